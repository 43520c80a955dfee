/*
 * Assembles the add/edit product top app bar on the background colour, passing productId and the
 * business type state to the title and the back callback to the arrow icon.
 */
package com.evtaren.our.ui.product

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.evtaren.our.data.model.BusinessType

@Composable
internal fun AddProductTopBar(productId: Long?, businessType: State<BusinessType>, onNavigateBack: () -> Unit) {
    TopAppBar(
        title = { AddProductScreenTitle(productId = productId, businessType = businessType) },
        navigationIcon = { AddProductTopBarNavIcon(onNavigateBack = onNavigateBack) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)
    )
}
