/*
 * Renders the read-only supplier field and its menu inside an exposed dropdown box. The field
 * anchors the menu and shows either a placeholder or the chosen name. The open flag and the name
 * live in caller-owned MutableState holders that are shared with the icon and the menu items, so a
 * change in either recomposes this field.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.evtaren.our.data.local.entity.Supplier

/**
 * Holds no state of its own, so the caller decides the lifetime and initial values of all three
 * holders.
 */
class SupplierDropdownBoxContent(
    private val supplierName: MutableState<String>,
    private val supplierExpanded: MutableState<Boolean>,
    private val suppliers: State<List<Supplier>>
) {
    /**
     * Must be called with the scope of an enclosing ExposedDropdownMenuBox, because menuAnchor and
     * ExposedDropdownMenu are members of that scope.
     */
    @Composable operator fun invoke(scope: ExposedDropdownMenuBoxScope) {
        // Display text: show placeholder if no supplier selected, else show name
        val displayText = if (supplierName.value.isEmpty()) "Pilih konsinyor..." else supplierName.value
        OutlinedTextField(
            value = displayText,
            onValueChange = {},
            modifier = with(scope) {
                // menuAnchor ties this field to the box, so a tap on it requests expansion and the
                // menu is positioned against it.
                Modifier
                    .menuAnchor()
                    .fillMaxWidth()
            },
            readOnly = true,
            trailingIcon = {
                SupplierExpandedIcon(
                    supplierExpanded = supplierExpanded
                )
            },
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(
                // Text color on focused vs unfocused.
                focusedTextColor = MaterialTheme.colorScheme.onBackground,
                unfocusedTextColor = if (supplierName.value.isEmpty())
                    MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.onBackground,
                focusedBorderColor = Color(0xFF8B5CF6),
                unfocusedBorderColor = MaterialTheme.colorScheme.outline
            )
        )
        // Actual dropdown menu that appears when supplierExpanded=true.
        scope.ExposedDropdownMenu(
            expanded = supplierExpanded.value,
            onDismissRequest = { supplierExpanded.value = false }  // Close on outside tap.
        ) {
            // The menu items get the same holders as this field, so a name they write shows up
            // here on the next recomposition.
            SupplierMenuItems(
                suppliers = suppliers,
                supplierName = supplierName,
                supplierExpanded = supplierExpanded
            )
        }
    }
}
