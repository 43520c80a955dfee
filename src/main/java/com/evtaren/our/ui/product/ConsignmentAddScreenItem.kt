/*
 * Renders a form section where the user picks an existing product variant from a dropdown inside a
 * lazy list item. All data lives in Compose state objects owned by the caller: the product list
 * and selected id are read to label the anchor field, and a click writes the selected id, a
 * display name, the price text and the expanded flag back. Because the caller holds these states,
 * whatever else reads them recomposes after a selection.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.entity.ProductWithVariants

/**
 * Only products is read-only here; the four mutable states are written by the dropdown and shared
 * with the caller.
 */
class ConsignmentAddScreenItem(
    private val products: State<List<ProductWithVariants>>,
    private val selectedVariantId: MutableState<Long?>,
    private val productExpanded: MutableState<Boolean>,
    private val productName: MutableState<String>,
    private val sellPriceStr: MutableState<String>
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun LazyItemScope.Content() {
        Text(
            "PRODUK DARI DAFTAR *",
            color = MaterialTheme.colorScheme.secondary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(8.dp))

        // Clicking the anchor flips the expanded flag, so a second click closes the menu.
        ExposedDropdownMenuBox(
            expanded = productExpanded.value,
            onExpandedChange = { productExpanded.value = !productExpanded.value }
        ) {
            // Label of the selected variant, looked up by variant id
            val selectedProductVariantLabel = products.value.flatMap { p ->
                p.variants.map { v ->
                    v.id to
                            if (!v.name.equals("Default", ignoreCase = true) && v.name.isNotBlank())
                                "${p.product.name} (${v.name})"
                            else
                                p.product.name
                }
            }.toMap()[selectedVariantId.value]
                ?: "Pilih produk yang sudah ada..."
            // Read-only with an ignored onValueChange, so the text changes only through a menu
            // selection; the placeholder is drawn in the muted secondary color while nothing is
            // selected.
            OutlinedTextField(
                value = selectedProductVariantLabel,
                onValueChange = {},
                readOnly = true,
                trailingIcon = {
                    ConsignmentAddScreenTrailingIcon(productExpanded)
                },
                modifier = Modifier
                    .menuAnchor()
                    .fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = MaterialTheme.colorScheme.onBackground,
                    unfocusedTextColor = if (selectedVariantId.value == null)
                        MaterialTheme.colorScheme.secondary
                    else
                        MaterialTheme.colorScheme.onBackground,
                    focusedBorderColor = Color(0xFF8B5CF6),
                    unfocusedBorderColor = MaterialTheme.colorScheme.outline
                )
            )
            // Dismissing closes the menu without touching the current selection.
            ExposedDropdownMenu(
                expanded = productExpanded.value,
                onDismissRequest = { productExpanded.value = false }
            ) {
                // One entry per variant across every product, in list order.
                products.value.forEach { p ->
                    p.variants.forEach { v ->
                        DropdownMenuItem(
                            text = {
                                ConsignmentAddScreenVariantText(v, p)
                            },
                            onClick = {
                                selectedVariantId.value = v.id
                                productName.value = if (!v.name.equals("Default", true) && v.name.isNotBlank()) "${p.product.name} - ${v.name}" else p.product.name
                                sellPriceStr.value = v.price.toString()
                                productExpanded.value = false
                            }
                        )
                    }
                }
            }
        }
    }
}
