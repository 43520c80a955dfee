/*
 * Turns the stream of recorded stock movements into display rows for the history screen. Each time
 * the movement stream emits, every movement is matched to its product variant to get a readable
 * name. Its timestamp is formatted as Indonesian-locale text, and the finished list replaces the
 * history state flow in one assignment.
 */
package com.evtaren.our.ui.stok

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.repository.ProductRepository
import com.evtaren.our.data.repository.StockMovementRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class StockHistoryViewModel @Inject constructor(
    private val stockMovementRepository: StockMovementRepository,
    private val productRepository: ProductRepository
) : ViewModel() {

    private val _history = MutableStateFlow<List<StockMovementItemUI>>(emptyList())
    val history: StateFlow<List<StockMovementItemUI>> = _history.asStateFlow()

    init {
        loadHistory()
    }

    private fun loadHistory() {
        viewModelScope.launch {
            // Each emission rebuilds the whole list. The product list is read once per movement
            // through first(), which takes only its current snapshot instead of staying
            // subscribed.
            stockMovementRepository.getAllStockMovements().collect { movements ->
                val historyUI = movements.map { movement ->
                    // Resolve the display name of the movement's variant from the current product list.
                    val productsWithVariants = productRepository.allProductsWithVariants.first()
                    // This fallback label stays when no variant in the product list has the
                    // movement's variantId.
                    var productName = "Produk Tidak Dikenal"
                    
                    productsWithVariants.forEach { pwv ->
                        pwv.variants.find { it.id == movement.variantId }?.let { variant ->
                            productName = if (variant.name == "Default") {
                                pwv.product.name
                            } else {
                                "${pwv.product.name} - ${variant.name}"
                            }
                        }
                    }

                    // Formats in the device's default time zone, with Indonesian month
                    // abbreviations.
                    val millisColumns = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale("id", "ID"))
                    val dateString = millisColumns.format(Date(movement.timestamp))

                    StockMovementItemUI(
                        id = movement.id,
                        productName = productName,
                        type = movement.type,
                        quantity = movement.quantity,
                        reason = movement.reason ?: "",
                        dateFormatted = dateString
                    )
                }
                _history.value = historyUI
            }
        }
    }
}
