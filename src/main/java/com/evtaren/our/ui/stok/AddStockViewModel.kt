/*
 * Streams all products with their variants into a StateFlow for a stock form, and records stock
 * movements. Each save moves saveStatus from Saving to Success or Error. resetStatus is the only
 * thing that sets it back to Idle.
 */
package com.evtaren.our.ui.stok

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.repository.ProductRepository
import com.evtaren.our.data.repository.StockMovementRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AddStockViewModel @Inject constructor(
    private val productRepository: ProductRepository,
    private val stockMovementRepository: StockMovementRepository
) : ViewModel() {

    private val _products = MutableStateFlow<List<ProductWithVariantList>>(emptyList())
    val products: StateFlow<List<ProductWithVariantList>> = _products.asStateFlow()

    private val _saveStatus = MutableStateFlow<SaveStatus>(SaveStatus.Idle)
    val saveStatus: StateFlow<SaveStatus> = _saveStatus.asStateFlow()

    init {
        loadProducts()
    }

    private fun loadProducts() {
        viewModelScope.launch {
            // This collect lasts until viewModelScope is cancelled, and each emission replaces the
            // whole list.
            productRepository.allProductsWithVariants.collect { list ->
                _products.value = list.map { ProductWithVariantList(it.product, it.variants) }
            }
        }
    }

    fun addStock(
        variantId: Long,
        quantity: Double,
        type: String,
        reason: String
    ) {
        viewModelScope.launch {
            _saveStatus.value = SaveStatus.Saving
            try {
                // The repository takes type before quantity, which is the reverse of this method's
                // parameter order.
                productRepository.addStockMovement(variantId, type, quantity, reason)
                _saveStatus.value = SaveStatus.Success
            } catch (e: Exception) {
                // An exception without a message is shown as "Unknown error".
                _saveStatus.value = SaveStatus.Error(e.message ?: "Unknown error")
            }
        }
    }

    fun resetStatus() {
        _saveStatus.value = SaveStatus.Idle
    }
}
