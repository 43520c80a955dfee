/*
 * Small pieces of the product list screen: the icons and labels of the retail header, the labels
 * of the empty-catalogue template buttons and the menu of a product row card. Each only draws what
 * its parameters carry; every click goes back to the caller.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.model.BusinessType

@Composable
internal fun RetailBackIcon(tint: Color) {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali", tint = tint)
}

/** Label of the header's template button, drawn inside its rounded surface. */
@Composable
internal fun RetailTemplateLabel(retailBlue: Color) {
    Row(modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Default.Description, contentDescription = null, tint = retailBlue, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(4.dp))
        Text("Template", color = retailBlue, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
internal fun RetailMenuIcon(tint: Color) {
    Icon(Icons.Default.MoreVert, contentDescription = "Menu", tint = tint)
}

@Composable
internal fun RowScope.RetailTemplateButtonLabel() {
    Icon(Icons.Default.Storefront, contentDescription = null, modifier = Modifier.size(16.dp))
    Spacer(Modifier.width(6.dp))
    Text("Isi dengan Template Retail", fontSize = 13.sp, fontWeight = FontWeight.Bold)
}

@Composable
internal fun RowScope.WorkshopTemplateButtonLabel() {
    Icon(Icons.Default.Build, contentDescription = null, modifier = Modifier.size(16.dp))
    Spacer(Modifier.width(6.dp))
    Text("Isi dengan Template Bengkel", fontSize = 13.sp, fontWeight = FontWeight.Bold)
}

/**
 * Entries of a product row card's menu, the same set as the grid card's: Edit, Hapus, and the
 * extra CELL and LAUNDRY entries, which also open the editor. Each entry closes the menu first.
 */
@Composable
internal fun ProductRowCardItemMenu(
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
    businessType: BusinessType,
    expanded: MutableState<Boolean>
) {
    DropdownMenuItem(text = { Text("Edit") }, onClick = { expanded.value = false; onEditClick() })
    DropdownMenuItem(
        text = { Text("Hapus", color = com.evtaren.our.ui.theme.DangerRed) },
        onClick = { expanded.value = false; onDeleteClick() }
    )
    if (businessType == BusinessType.CELL) {
        DropdownMenuItem(
            text = { Text("Tambah Stok", color = com.evtaren.our.ui.theme.CyanAccent) },
            onClick = { expanded.value = false; onEditClick() }
        )
    }
    if (businessType == BusinessType.LAUNDRY) {
        DropdownMenuItem(
            text = { Text("Pakai Mesin", color = com.evtaren.our.ui.theme.AccentOrange) },
            onClick = { expanded.value = false; onEditClick() }
        )
    }
}
