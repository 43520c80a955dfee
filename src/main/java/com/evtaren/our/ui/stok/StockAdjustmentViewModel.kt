/*
 * Backs the stock adjustment screen. On creation it starts collecting every product with its
 * variants into a state flow for the picker. Each addStock call records one stock movement through
 * the product repository and publishes Saving, then Success or Error, until resetStatus sets the
 * status back to Idle.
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
class StockAdjustmentViewModel @Inject constructor(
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

    /**
     * Collection runs for the ViewModel's lifetime, so every repository emission replaces the
     * whole list; an empty emission clears it.
     */
    private fun loadProducts() {
        viewModelScope.launch {
            productRepository.allProductsWithVariants.collect {
                _products.value = it.map { pwv -> ProductWithVariantList(pwv.product, pwv.variants) }
            }
        }
    }

    /**
     * Quantity, type and reason are passed on unchanged, and no check on sign or zero happens
     * here.
     */
    fun addStock(variantId: Long, quantity: Double, type: String, reason: String) {
        viewModelScope.launch {
            _saveStatus.value = SaveStatus.Saving
            try {
                productRepository.addStockMovement(variantId, type, quantity, reason)
                _saveStatus.value = SaveStatus.Success
            } catch (e: Exception) {
                // An exception with a null message still yields an Error, with generic text.
                _saveStatus.value = SaveStatus.Error(e.message ?: "Unknown error")
            }
        }
    }

    /**
     * Returns to Idle once the screen has handled a result.
     */
    fun resetStatus() {
        _saveStatus.value = SaveStatus.Idle
    }
}
