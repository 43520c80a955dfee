/*
 * Changes order status on local transactions and keeps a shared list of ready kitchen tickets in
 * step with them. markOrderServed reads the server address and device role from settings, notifies
 * the POS server first when this device is not the server, marks the row SERVED and drops its
 * ticket. markOrderCompletedLocal marks a row READY, shows a notification and pushes the status
 * online. clearAllTransactions wipes local rows and tickets, then clears cloud orders for the
 * stored slug.
 */
package com.evtaren.our.ui.transaction

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.data.repository.SyncRepository
import com.evtaren.our.data.repository.TransactionRepository
import com.evtaren.our.service.KitchenOrderTicket
import com.evtaren.our.service.PosNetworkManager
import com.evtaren.our.util.EvtarenNotificationHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The ready-ticket flow is passed in rather than created here, so every holder of the same
 * instance sees the removals and clearing done below.
 */
class TransactionViewModel(
    private val transactionRepository: TransactionRepository,
    private val settingsRepository: SettingsRepository,
    private val posNetworkManager: PosNetworkManager,
    private val notificationHelper: EvtarenNotificationHelper,
    private val syncRepository: SyncRepository,
    val storeSlug: StateFlow<String>,
    private val _liveReadyTickets: MutableStateFlow<List<KitchenOrderTicket>>
) : ViewModel() {

    fun markOrderServed(transactionId: Long, onComplete: () -> Unit) {
        viewModelScope.launch {
            val posServerIp = settingsRepository.getServerIp().first()
            val posServerPort = settingsRepository.getServerPort().first()
            val currentRole = settingsRepository.getDeviceRole().first()

            // Client devices also notify the POS server before updating locally
            if (currentRole != "SERVER" && posServerIp.isNotBlank()) {
                posNetworkManager.markOrderServed(posServerIp, posServerPort, transactionId)
            }
            
            // If the id is not in the snapshot, no local update happens, but the ticket is still
            // removed and onComplete still runs.
            val transaction = transactionRepository.getAllTransactions().first().find { it.id == transactionId }
            if (transaction != null) {
                transactionRepository.updateTransaction(transaction.copy(status = "SERVED"))
            }
            _liveReadyTickets.value = _liveReadyTickets.value.filter { it.id != transactionId }
            onComplete()
        }
    }

    /**
     * Returns silently when the id is not found, so no notification or online sync happens.
     */
    suspend fun markOrderCompletedLocal(transactionId: Long) {
        val transactions = transactionRepository.getAllTransactions().first()
        val transaction = transactions.find { it.id == transactionId } ?: return
        
        transactionRepository.updateTransaction(transaction.copy(status = "READY"))
        // Without a reference code the label falls back to "ORD-" plus the id, so id 42 gives
        // "ORD-42". The same label is the key for the online sync below.
        notificationHelper.showKitchenReadyNotification(transaction.onlineReferenceCode ?: "ORD-${transaction.id}", transaction.tableNumber ?: "Meja", "")
        
        // Online status sync is best effort; failures are ignored
        try { syncRepository.updateOnlineOrderStatus(transaction.onlineReferenceCode ?: "ORD-${transaction.id}", "READY") } catch (e: Exception) {}
    }

    fun clearAllTransactions(onComplete: (Boolean) -> Unit = {}) {
        viewModelScope.launch {
            try {
                transactionRepository.clearAllTransactions()
                // Kosongkan tiket dapur live juga saat semua transaksi dihapus
                _liveReadyTickets.value = emptyList()
                
                // Cloud cleanup
                val slug = settingsRepository.getStoreSlug().first()
                // A blank slug skips cloud cleanup but still reports true.
                if (slug.isNotBlank()) {
                    syncRepository.clearCloudOrders(slug)
                }
                
                onComplete(true)
            } catch (e: Exception) {
                Log.e("TransactionViewModel", "Gagal membersihkan transaksi: ${e.message}")
                onComplete(false)
            }
        }
    }
}
