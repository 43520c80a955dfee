/*
 * Draws one supplier row of a lazy list, taking the supplier at the given index and pairing it
 * with a click action bound to the view model.
 */
package com.evtaren.our.ui.customer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.evtaren.our.data.local.entity.Supplier

internal class SupplierItemContent(
    private val items: List<Supplier>,
    private val viewModel: SupplierViewModel,
    private val onEdit: (Supplier) -> Unit = {}
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
        override fun invoke(scope: LazyItemScope, index: Int) {
            val supplier = items[index]
            // Keyed on both view model and supplier, so the action is rebuilt only when either one
            // changes.
            val onClick = remember(viewModel, supplier) {
                SupplierClickAction(
                    viewModel = viewModel,
                    supplier = supplier
                )
            }

            SupplierItem(
                supplier = supplier,
                onClick = onClick,
                onEdit = { onEdit(supplier) }
            )
        }
}
