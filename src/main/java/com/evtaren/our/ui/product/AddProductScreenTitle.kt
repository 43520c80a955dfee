/*
 * Shows the screen's bold title. It uses the edit wording when a product id is present and the add
 * wording otherwise, and appends EcosystemHelper's product name for the current business type in
 * both cases.
 */
package com.evtaren.our.ui.product

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight

import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.utils.EcosystemHelper

@Composable
internal fun AddProductScreenTitle(
    productId: Long?,
    businessType: State<BusinessType>
    ) {
        Text(
            if (productId != null) "Edit ${EcosystemHelper.getProductName(
                businessType.value
            )}" else "Tambah ${EcosystemHelper.getProductName(
                businessType.value
            )}", color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.Bold
        )
}
