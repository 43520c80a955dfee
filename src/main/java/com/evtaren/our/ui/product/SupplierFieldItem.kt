/*
 * Builds the supplier entry of a lazy form list: a bold label, a spacer, then a dropdown box. Each
 * expand request toggles the box's expanded flag, and the box's contents are delegated to
 * SupplierDropdownBoxContent with the same state holders.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.local.entity.Supplier

class SupplierFieldItem(
    private val supplierExpanded: MutableState<Boolean>,
    private val supplierName: MutableState<String>,
    private val suppliers: State<List<Supplier>>
) {
    @Composable operator fun invoke(scope: LazyItemScope) {
        Text(
            "KONSINYOR *",
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.secondary,
            fontSize = 12.sp
        )
        Spacer(Modifier.height(8.dp))
        // onExpandedChange ignores its argument and inverts the current flag, so each request
        // flips the menu between open and closed.
        ExposedDropdownMenuBox(
            expanded = supplierExpanded.value,
            onExpandedChange = { supplierExpanded.value = !supplierExpanded.value }
        ) {
            // this@ExposedDropdownMenuBox passes the box scope so the content can anchor its field
            // and menu.
            with(SupplierDropdownBoxContent(
                supplierName = supplierName,
                supplierExpanded = supplierExpanded,
                suppliers = suppliers
            )) { invoke(this@ExposedDropdownMenuBox) }
        }
    }
}
