/*
 * Exposes promos and products as lifecycle-bound state flows, and writes promo changes through the
 * promo repository on viewModelScope.
 */
package com.evtaren.our.ui.promo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.Promo
import com.evtaren.our.data.repository.ProductRepository
import com.evtaren.our.data.repository.PromoRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class PromoViewModel @Inject constructor(
    private val promoRepository: PromoRepository,
    private val productRepository: ProductRepository
) : ViewModel() {

    /**
     * The upstream stays active five seconds after the last collector leaves, and emptyList shows
     * until the first emission.
     */
    val allPromos: StateFlow<List<Promo>> = promoRepository.allPromos
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val products: StateFlow<List<ProductWithVariants>> = productRepository.allProductsWithVariants
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun savePromo(promo: Promo) {
        viewModelScope.launch {
            // An id of 0 marks a promo not yet stored, so it is inserted; any other id updates.
            if (promo.id == 0L) {
                promoRepository.insertPromo(promo)
            } else {
                promoRepository.updatePromo(promo)
            }
        }
    }

    fun toggleActive(promo: Promo, isActive: Boolean) {
        viewModelScope.launch {
            promoRepository.updatePromo(promo.copy(isActive = isActive))
        }
    }

    /**
     * Returns at once, and the delete runs in viewModelScope, so it is cancelled if the ViewModel
     * is cleared first.
     */
    fun deletePromo(promo: Promo) {
        viewModelScope.launch {
            promoRepository.deletePromo(promo)
        }
    }
}
