/*
 * Holds the state for a point-of-sale screen. Fire-and-forget coroutines in viewModelScope hand
 * online-order syncing, accepting, rejecting and merging to TransactionRepository, and read the
 * store slug once from SettingsRepository. An in-memory cart keeps quantities, notes and custom
 * prices in three Compose state maps keyed by variant id. Every path that drops a variant from the
 * cart also drops its note and custom price, and clearCart empties all three maps, so the maps
 * stay aligned.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.runtime.mutableStateMapOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.data.repository.TransactionRepository
import com.evtaren.our.utils.SyncStatusTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class TransactionViewModel(
    private val transactionRepository: TransactionRepository,
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    fun refreshOnlineOrders() {
        viewModelScope.launch {
            // first() reads the current slug once rather than observing it, and a blank slug skips
            // the network call entirely.
            val slug = settingsRepository.getStoreSlug().first()
            if (slug.isBlank()) return@launch
            try {
                transactionRepository.fetchAndSyncOnlineOrders(slug)
                // The sync time updates only when the fetch did not throw. Failures are printed
                // and swallowed, so the caller gets no signal.
                SyncStatusTracker.updateLastSyncTime()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun acceptOnlineOrder(transaction: Transaction, onSuccess: () -> Unit = {}, onError: (String) -> Unit = {}) {
        viewModelScope.launch {
            val result = transactionRepository.acceptOnlineOrder(transaction)
            if (result.isSuccess) {
                onSuccess()
            } else {
                // Falls back to a fixed message when the failure carries none, so onError always
                // receives a string.
                val errorMsg = result.exceptionOrNull()?.message ?: "Gagal menerima pesanan"
                onError(errorMsg)
            }
        }
    }

    fun rejectOnlineOrder(transaction: Transaction) {
        viewModelScope.launch {
            transactionRepository.rejectOnlineOrder(transaction)
        }
    }

    fun mergeOnlineOrderToActive(onlineTx: Transaction, targetTx: Transaction) {
        viewModelScope.launch {
            transactionRepository.mergeOnlineOrderToActiveTransaction(onlineTx, targetTx)
        }
    }

    suspend fun getItemsForTransaction(transactionId: Long): List<TransactionItem> {
        return transactionRepository.getItemsForTransaction(transactionId)
    }

    fun payActiveTransaction(
        transaction: Transaction,
        paymentMethod: String,
        paymentAmount: Double
    ) {
        viewModelScope.launch {
            // Makes the ViewModel the receiver for payActiveTransactionLogic inside the launched
            // coroutine.
            with(this@TransactionViewModel) {
                payActiveTransactionLogic(paymentMethod, paymentAmount, transaction)
            }
        }
    }

    fun clearCompletedTransactionState() {
        _completedTransactionState.value = null
    }

    // ── In-Memory Cart ────────────────────────────────────────────────────────

    private val _cart = mutableStateMapOf<Long, Double>()
    /**
     * Exposes the map read-only, so only methods in this class change it, while Compose readers
     * still observe every change.
     */
    val cart: Map<Long, Double> get() = _cart

    private val _cartNotes = mutableStateMapOf<Long, String>()
    val cartNotes: Map<Long, String> get() = _cartNotes

    private val _cartCustomPrices = mutableStateMapOf<Long, Double>()
    val cartCustomPrices: Map<Long, Double> get() = _cartCustomPrices

    fun updateCartPrice(variantId: Long, customPrice: Double) {
        // A zero or negative price removes the override entry instead of storing it.
        if (customPrice > 0) {
            _cartCustomPrices[variantId] = customPrice
        } else {
            _cartCustomPrices.remove(variantId)
        }
    }

    fun updateCartNote(variantId: Long, note: String) {
        if (note.isBlank()) {
            _cartNotes.remove(variantId)
        } else {
            _cartNotes[variantId] = note
        }
    }

    fun addToCart(productWithVariants: ProductWithVariants) {
        // A product with no variants is ignored; otherwise its first variant is added.
        val default = productWithVariants.variants.firstOrNull() ?: return
        addToCart(default)
    }

    /** Standar: tambah 1 unit, selama tidak melebihi stok varian. */
    fun addToCart(variant: ProductVariant, qty: Double = 1.0) {
        val current = _cart[variant.id] ?: 0.0
        // The whole qty must fit within stock. With stock 5 and 4 in the cart, adding 2 does
        // nothing rather than capping at 5.
        if (current + qty <= variant.stock) {
            _cart[variant.id] = current + qty
        }
    }

    /**
     * Tambahkan 1 unit ke cart langsung dari variantId, selama jumlahnya masih di bawah maxStock.
     */
    fun addToCartVariantId(variantId: Long, maxStock: Double = Double.MAX_VALUE) {
        val current = _cart[variantId] ?: 0.0
        // The check runs before adding a whole unit, so the result can pass maxStock by less than
        // one: current 2.5 with maxStock 3 becomes 3.5.
        if (current < maxStock) {
            _cart[variantId] = current + 1.0
        }
    }

    fun clearCart() {
        _cart.clear()
        // Bersihkan semua metadata keranjang sekaligus
        _cartNotes.clear()
        _cartCustomPrices.clear()
    }

    fun setCartQuantity(productWithVariants: ProductWithVariants, newQty: Double) {
        val default = productWithVariants.variants.firstOrNull() ?: return
        setCartQuantity(default.id, newQty, default.stock)
    }

    /**
     * setCartQuantity dengan cap stok opsional; maxStock <= 0 berarti tanpa batas.
     */
    fun setCartQuantity(variantId: Long, newQty: Double, maxStock: Double = Double.MAX_VALUE) {
        if (newQty <= 0) {
            _cart.remove(variantId)
            _cartNotes.remove(variantId)
            _cartCustomPrices.remove(variantId)
        } else {
            // A non-positive maxStock caps newQty at itself, which means no cap. For example,
            // newQty 7 with maxStock 5 stores 5, and with maxStock 0 it stores 7.
            _cart[variantId] = newQty.coerceAtMost(if (maxStock > 0) maxStock else newQty)
        }
    }

    fun removeFromCart(productWithVariants: ProductWithVariants) {
        val default = productWithVariants.variants.firstOrNull() ?: return
        removeFromCart(default)
    }

    fun removeFromCart(variant: ProductVariant, qty: Double = 1.0) {
        removeFromCartVariantId(variant.id, qty)
    }

    /**
     * Kurangi jumlah variantId di cart sebanyak qty (default 1); bila habis, hapus beserta
     * catatan dan harga khususnya.
     */
    fun removeFromCartVariantId(variantId: Long, qty: Double = 1.0) {
        val current = _cart[variantId] ?: 0.0
        // A variant not in the cart is a no-op, so no empty entries are created. Removing 2 from
        // 1.5 drops the entry together with its note and price.
        if (current > 0) {
            val newQty = current - qty
            if (newQty <= 0) {
                _cart.remove(variantId)
                _cartNotes.remove(variantId)
                _cartCustomPrices.remove(variantId)
            } else {
                _cart[variantId] = newQty
            }
        }
    }

    /**
     * Holds a TransactionResult or null, and clearCompletedTransactionState resets it to null.
     */
    private val _completedTransactionState = MutableStateFlow<TransactionResult?>(null)
}
