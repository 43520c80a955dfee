/*
 * Renders three dropdown menu entries, for the product template dialog, the barcode scanner and
 * category management, each with a label and a blue leading icon. The class holds only callbacks,
 * colours and a shared MutableState flag. On any click, Content first writes false to that flag
 * and then calls the matching callback. The expanded state therefore belongs to whoever created
 * the flag, and this class only ever clears it.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/**
 * menuExpanded is held by reference, so the false written in each onClick is seen by every reader
 * of that same MutableState, not by a local copy.
 */
internal class MenuItemsContent(
    private val onOpenTemplateDialog: () -> Unit,
    private val onOpenBarcodeScanner: () -> Unit,
    private val onNavigateToCategoryManagement: () -> Unit,
    private val textPrimary: Color,
    private val menuExpanded: MutableState<Boolean>,
    private val retailBlue: Color
) {
    // Each item closes the menu before running its action.
    @Composable
    fun ColumnScope.Content() {
        // The icons pass a null contentDescription, so they are decorative, and the label text is
        // what accessibility services announce.
        DropdownMenuItem(
            text = { Text(text = "Template Produk", color = textPrimary) },
            onClick = {
                menuExpanded.value = false
                onOpenTemplateDialog()
            },
            leadingIcon = { Icon(imageVector = Icons.Default.Description, contentDescription = null, tint = retailBlue) }
        )
        DropdownMenuItem(
            text = { Text(text = "Pindai Barcode", color = textPrimary) },
            onClick = {
                menuExpanded.value = false
                onOpenBarcodeScanner()
            },
            leadingIcon = { Icon(imageVector = Icons.Default.QrCodeScanner, contentDescription = null, tint = retailBlue) }
        )
        DropdownMenuItem(
            text = { Text(text = "Kelola Kategori", color = textPrimary) },
            onClick = {
                menuExpanded.value = false
                onNavigateToCategoryManagement()
            },
            leadingIcon = { Icon(imageVector = Icons.Default.Category, contentDescription = null, tint = retailBlue) }
        )
    }
}
