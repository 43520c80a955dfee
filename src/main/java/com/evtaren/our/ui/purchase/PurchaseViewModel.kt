/*
 * Exposes purchases, products and suppliers from their repositories as state flows, and turns user
 * actions into repository writes launched in the view model's coroutine scope. Each write builds a
 * Purchase whose total cost comes from its items and passes the purchase and items to the purchase
 * repository together. It then calls the caller's onSuccess once that call returns.
 */
package com.evtaren.our.ui.purchase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.Purchase
import com.evtaren.our.data.local.entity.PurchaseItem
import com.evtaren.our.data.local.entity.Supplier
import com.evtaren.our.data.repository.ProductRepository
import com.evtaren.our.data.repository.PurchaseRepository
import com.evtaren.our.data.repository.SupplierRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class PurchaseViewModel @Inject constructor(
    private val purchaseRepository: PurchaseRepository,
    private val productRepository: ProductRepository,
    private val supplierRepository: SupplierRepository
) : ViewModel() {

    /**
     * Upstream stays active for 5 seconds after the last collector leaves, so brief gaps such as
     * rotation don't restart it; collectors see an empty list until the first emission.
     */
    val purchases: StateFlow<List<Purchase>> = purchaseRepository.allPurchases
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val products: StateFlow<List<ProductWithVariants>> = productRepository.allProductsWithVariants
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val suppliers: StateFlow<List<Supplier>> = supplierRepository.allSuppliers
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun recordPurchase(supplierName: String, notes: String?, type: String, status: String, items: List<PurchaseItem>, onSuccess: () -> Unit) {
        viewModelScope.launch {
            // Sums quantity times purchase price per item, e.g. 2 × 1500.0 plus 3 × 1000.0 gives
            // 6000.0; an empty list gives 0.0.
            val totalCost = items.sumOf { it.quantity * it.purchasePrice }
            val purchase = Purchase(supplierName = supplierName, totalAmount = totalCost, notes = notes, type = type, status = status)
            purchaseRepository.recordPurchase(purchase, items)
            // Reached only if the repository call returns without throwing; a failure skips the
            // callback.
            onSuccess()
        }
    }

    fun recordPurchaseWithNewProduct(
        supplierName: String,
        productName: String,
        sellPrice: Double,
        qty: Double,
        buyPrice: Double,
        notes: String?,
        onSuccess: () -> Unit
    ) {
        viewModelScope.launch {
            val newProduct = Product(name = productName)
            // The product must be inserted first because the purchase item needs the returned
            // variant id.
            val variantId = productRepository.insertProductAndGetVariantId(newProduct, sellPrice, buyPrice, 0.0)
            
            // purchaseId is 0 because the purchase row has not been written yet.
            val items = listOf(PurchaseItem(purchaseId = 0, variantId = variantId, quantity = qty, purchasePrice = buyPrice))
            val totalCost = buyPrice * qty
            // This path always uses these fixed type and status strings, whatever the caller
            // wants.
            val purchase = Purchase(supplierName = supplierName, totalAmount = totalCost, notes = notes, type = "Konsinyasi", status = "Submit PO")
            
            purchaseRepository.recordPurchase(purchase, items)
            onSuccess()
        }
    }

    /**
     * Runs in the caller's coroutine, so cancellation follows the caller's scope, not
     * viewModelScope.
     */
    suspend fun getPurchaseItems(purchaseId: Long): List<PurchaseItem> {
        return purchaseRepository.getItemsForPurchase(purchaseId)
    }

    fun settleConsignment(purchase: Purchase, onSuccess: () -> Unit) {
        viewModelScope.launch {
            // Items are read by purchase.id, so settlement uses the stored items rather than any
            // list the screen holds.
            val items = purchaseRepository.getItemsForPurchase(purchase.id)
            purchaseRepository.settleConsignment(purchase, items)
            onSuccess()
        }
    }

    fun deletePurchase(purchaseId: Long) {
        viewModelScope.launch {
            // No callback is taken, so callers get no signal when deletion finishes.
            purchaseRepository.deletePurchase(purchaseId)
        }
    }
}
