package com.evtaren.our.ui.transaction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.data.repository.TransactionRepository
import com.evtaren.our.data.repository.UserSessionManager
import com.evtaren.our.service.KitchenOrderTicket
import com.evtaren.our.service.KitchenOrderTicketItem
import com.evtaren.our.service.PosNetworkManager
import com.evtaren.our.util.EvtarenNotificationHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Holds the list of kitchen orders that are ready to serve and raises a one-time alert for each
 * order that newly becomes ready.
 */
class TransactionViewModel constructor(
    internal val transactionRepository: TransactionRepository,
    private val settingsRepository: SettingsRepository,
    private val posNetworkManager: PosNetworkManager,
    private val notificationHelper: EvtarenNotificationHelper,
    private val userSessionManager: UserSessionManager
) : ViewModel() {

    // In-memory live ready orders list
    private val _liveReadyTickets = MutableStateFlow<List<KitchenOrderTicket>>(emptyList())

    // Shared flow emitting newly ready tickets for UI alerts
    private val _kitchenReadyAlert = MutableSharedFlow<KitchenOrderTicket>(extraBufferCapacity = 8)

    // Track already notified ready ticket IDs to avoid duplicate alerts
    private val notifiedReadyTicketIds = mutableSetOf<Long>()

    // Initial fetch flag to prevent notifying a huge queue of pre-existing ready orders on launch
    private var isInitialReadyFetch = true

    /**
     * Each pass waits for syncReadyOrdersOnce to finish before the 3-second pause, so passes never
     * overlap within this loop; the loop ends when viewModelScope is cancelled.
     */
    private fun startReadyOrdersSyncLoop() {
        viewModelScope.launch {
            while (isActive) {
                syncReadyOrdersOnce()
                delay(3000L) // Polls every 3 seconds
            }
        }
    }

    /**
     * Triggers immediate fetch of ready orders
     */
    fun refreshLiveReadyOrders() {
        // Returns at once; the sync runs in its own coroutine and may run alongside a polling
        // pass.
        viewModelScope.launch {
            syncReadyOrdersOnce()
        }
    }

    /**
     * Reads the ready orders from the POS server when this device acts as a client or the user is
     * a waiter, and otherwise builds them from local transactions. Any exception ends the pass and
     * leaves the previous list in place.
     */
    private suspend fun syncReadyOrdersOnce() {
        try {
            // first() takes the current setting value once per pass, so changed settings apply on
            // the next pass.
            val serverIp = settingsRepository.getServerIp().first()
            val serverPort = settingsRepository.getServerPort().first().toInt()
            val localRole = settingsRepository.getDeviceRole().first()
            val userRole = userSessionManager.getLoggedInUserRole().first() ?: ""

            // A device whose role is "SERVER" never counts as connected, even when an IP is
            // stored.
            val isServerConnected = serverIp.isNotBlank() && localRole != "SERVER"
            // A "WAITER" user still gets the remote branch on a "SERVER" device when an IP is
            // stored.
            val isWaiter = localRole == "CLIENT_WAITER" || userRole.equals("WAITER", ignoreCase = true)

            // The second check matters only for waiters: a waiter with a blank IP falls through to
            // the local branch.
            if ((isServerConnected || isWaiter) && serverIp.isNotBlank()) {
                val result = posNetworkManager.fetchKitchenOrders(serverIp, serverPort)
                if (result.isSuccess) {
                    // A successful result holding null is treated as no tickets.
                    val tickets = result.getOrNull() ?: emptyList()
                    val readyTickets = tickets.filter { it.status == "READY" }
                    
                    // The flag is cleared only after a successful remote fetch, so failed fetches
                    // and local-branch passes leave seeding still pending.
                    if (isInitialReadyFetch) {
                        // Initialize known IDs on first launch so we don't spam alerts for existing queue
                        notifiedReadyTicketIds.addAll(readyTickets.map { it.id })
                        isInitialReadyFetch = false
                    } else {
                        // Check if ANY new ready ticket appeared
                        val newlyReady = readyTickets.filter { !notifiedReadyTicketIds.contains(it.id) }
                        newlyReady.forEach { newTicket: KitchenOrderTicket ->
                            notifiedReadyTicketIds.add(newTicket.id)
                            notificationHelper.showKitchenReadyNotification(
                                orderNumber = "ORD-${newTicket.id}",
                                tableNumber = newTicket.tableNumber,
                                customerName = newTicket.customerName ?: ""
                            )
                            // tryEmit does not suspend; if the eight-slot buffer is full behind a
                            // slow collector, this alert is dropped, though the system
                            // notification was already shown.
                            _kitchenReadyAlert.tryEmit(newTicket)
                        }
                    }
                    // The whole list is replaced on each successful fetch, and a failed result
                    // keeps the old list.
                    _liveReadyTickets.value = readyTickets
                }
            } else {
                // Build ready tickets from the local database
                val all = transactionRepository.getAllTransactions().first()
                // Only unpaid top-level transactions whose online status is READY count; child
                // transactions are excluded.
                val readyOrders = all.filter { it.status == "UNPAID" && it.onlineOrderStatus == "READY" && it.parentTransactionId == null }
                
                // Fetch local items to build tickets
                val mappedTickets = readyOrders.map { order ->
                    val orderItems = transactionRepository.getItemsForTransaction(order.id)
                    // A missing table number or order type falls back to "Meja Umum" and
                    // "DINE_IN", and local tickets have no customer name.
                    KitchenOrderTicket(
                        id = order.id,
                        tableNumber = order.tableNumber ?: "Meja Umum",
                        orderType = order.orderType ?: "DINE_IN",
                        createdAt = order.timestamp,
                        status = "READY",
                        customerName = null,
                        items = orderItems.map { item ->
                            KitchenOrderTicketItem(
                                id = item.id,
                                productName = item.productName,
                                quantity = item.quantity,
                                notes = item.notes
                            )
                        }
                    )
                }
                _liveReadyTickets.value = mappedTickets
            }
        } catch (e: Exception) {
            // Silently ignore poll exceptions
        }
    }
}
