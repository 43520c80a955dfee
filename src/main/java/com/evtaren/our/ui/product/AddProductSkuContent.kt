/*
 * Shows a row stating whether the product SKU is typed by hand or generated, and lets the user
 * switch between the two. The caller owns both skuManual and businessType. This composable reads
 * both values and writes only skuManual, so the parent form decides what the flag means for SKU
 * entry.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.utils.EcosystemHelper

/**
 * Recomposes whenever skuManual or businessType changes, because both are read as State values
 * during composition.
 */
@Composable
internal fun AddProductSkuContent(
    accentColor: Color,
    skuManual: MutableState<Boolean>,
    businessType: State<BusinessType>
) {
    // SKU setting
    Row(
        modifier = Modifier.padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            Icons.Default.Info,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.secondary
        )
        Spacer(modifier = Modifier.width(8.dp))
        // weight(1f) gives this column all the width left after the icon, spacer and toggle label,
        // which keeps the toggle pinned at the right end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                if (skuManual.value) "SKU diisi manual" else "SKU otomatis oleh sistem",
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
            // The product word comes from EcosystemHelper for the current business type. It is
            // lowercased to sit mid-sentence and updates when businessType changes.
            Text(
                "SKU adalah kode unik internal untuk ${EcosystemHelper.getProductName(businessType.value).lowercase()} ini.",
                color = Color(0xFF9CA3AF),
                fontSize = 10.sp
            )
        }
        // The label names the mode a tap switches to, not the current one, and each tap negates
        // the flag.
        Text(
            if (skuManual.value) "Auto SKU" else "Isi manual",
            modifier = Modifier.clickable { skuManual.value = !skuManual.value },
            color = accentColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
