/*
 * Exposes the repository's price records filtered by a search query that the screen sets through
 * updateSearchQuery. Both streams are combined, so a new query or new repository data recomputes
 * the list.
 */
package com.evtaren.our.ui.product

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.evtaren.our.data.local.dao.PriceRecord
import com.evtaren.our.data.repository.PurchaseRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class PriceRecordViewModel @Inject constructor(
    private val purchaseRepository: PurchaseRepository
) : ViewModel() {

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery

    val priceRecords: StateFlow<List<PriceRecord>> = combine(
        purchaseRepository.priceRecords,
        _searchQuery
    ) { records, query ->
        if (query.isBlank()) records
        else records.filter { r ->
            r.productName.contains(query, ignoreCase = true) ||
            r.variantName.contains(query, ignoreCase = true) ||
            r.supplierName.contains(query, ignoreCase = true)
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun updateSearchQuery(query: String) { _searchQuery.value = query }
}
