/*
 * Renders the save button's label as bold white 16sp text that puts "Simpan" before the product
 * name EcosystemHelper gives for the business type. Reading businessType.value here makes the
 * label recompose when that state changes.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.utils.EcosystemHelper

@Composable
internal fun RowScope.AddProductSaveButtonLabel(businessType: State<BusinessType>) {
    Text(
        "Simpan ${EcosystemHelper.getProductName(businessType.value)}",
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}
