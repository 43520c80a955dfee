/*
 * Loads the selected purchase's items through the view model into shared state, then opens the
 * settle dialog.
 */
package com.evtaren.our.ui.product

import androidx.compose.runtime.MutableState
import com.evtaren.our.data.local.entity.Purchase
import com.evtaren.our.data.local.entity.PurchaseItem
import com.evtaren.our.ui.purchase.PurchaseViewModel

private suspend fun loadConsignmentItems(
    selectedPurchase: MutableState<Purchase?>,
    viewModel: PurchaseViewModel,
    purchaseItems: MutableState<List<PurchaseItem>>,
    showSettleDialog: MutableState<Boolean>
) {
    // With no purchase selected, nothing changes.
    selectedPurchase.value?.let { purchase ->
        val items = viewModel.getPurchaseItems(purchase.id)
        purchaseItems.value = items
        // Set after storing the items so the dialog shows them.
        showSettleDialog.value = true
    }
}
