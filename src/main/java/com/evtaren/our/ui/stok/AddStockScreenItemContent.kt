/*
 * Shows one product from the list as one clickable row per variant, for use as a lazy list's item
 * content. Clicking a row writes into three MutableStates passed in by the caller, which holds the
 * selected variant id, its display text and the dialog's visibility.
 */
package com.evtaren.our.ui.stok

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * An instance is called with the item's LazyItemScope and index from inside a lazy list's item
 * content.
 */
class AddStockScreenItemContent(
    private val items: List<ProductWithVariantList>,
    selectedVariantIdDelegate: MutableState<Long?>,
    selectedProductDisplayDelegate: MutableState<String>,
    showProductDialogDelegate: MutableState<Boolean>,
) {

    /**
     * These hold the caller's own state objects, so writes made here are seen by every reader of
     * that state.
     */
    private val selectedVariantIdDelegate = selectedVariantIdDelegate
    private val selectedProductDisplayDelegate = selectedProductDisplayDelegate
    private val showProductDialogDelegate = showProductDialogDelegate


    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {

            // The index must lie in 0 until items.size, or this throws; a product with no variants
            // shows nothing.
            val item = items[index]
            // For product "Tea", a variant named "default" or "" shows "Tea", while "Large" shows
            // "Tea - Large".
            item.variants.forEach { variant ->
                val displayName = if (variant.name.equals("Default", ignoreCase = true) || variant.name.isEmpty()) {
                    item.product.name
                } else {
                    "${item.product.name} - ${variant.name}"
                }
                // The click handler is remembered per variant and display name, so it is rebuilt
                // only when either of them changes.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = remember(variant, displayName) {
                            // Selecting a variant stores it, shows its display name and closes the dialog
                            {
                                selectedVariantIdDelegate.value = variant.id
                                selectedProductDisplayDelegate.value = displayName
                                showProductDialogDelegate.value = false
                            }
                        })
                        .padding(vertical = 12.dp, horizontal = 0.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = displayName,
                        color = MaterialTheme.colorScheme.onBackground
                    )
                }
            }

        }
    }
