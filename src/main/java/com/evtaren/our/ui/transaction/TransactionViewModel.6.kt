/*
 * Runs the transaction screen's actions on viewModelScope. Kitchen tickets go to PrintService with
 * the current printer address and auto-cut setting, and new customers go to CustomerRepository.
 * Kitchen orders on a POS server are fetched, completed or marked served through
 * PosNetworkManager. Print and insert calls return at once, and the direct server calls suspend
 * until the server answers.
 */
package com.evtaren.our.ui.transaction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.local.entity.Customer
import com.evtaren.our.data.repository.CustomerRepository
import com.evtaren.our.service.KitchenOrderTicket
import com.evtaren.our.service.PosNetworkManager
import com.evtaren.our.service.PrintService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TransactionViewModel(
    private val prefs: android.content.SharedPreferences
) : ViewModel() {

    // ROOT AGGREGATORS & SERVICES
    private val customerRepository: CustomerRepository
    private val posNetworkManager: PosNetworkManager
    private val printService: PrintService
    // ROOT REFERENCES
    val isAutoCut: StateFlow<Boolean>
    // Kitchen tickets that are ready to be served
    private val _liveReadyTickets = MutableStateFlow<List<KitchenOrderTicket>>(emptyList())
    fun printKitchenOrder(
        items: List<Pair<String, Double>>,
        tableNumber: String? = null,
        orderType: String? = null,
        notes: String? = null,
        orderId: String? = null,
        onResult: (Boolean) -> Unit = {}
    ) {
        // The callback runs only after printing finishes, so if the ViewModel is cleared first,
        // onResult is never called.
        viewModelScope.launch {
            // printerMacAddress and isAutoCut are read when the coroutine runs, not when the
            // method is called.
            val success = printService.printKitchenTicket(
                items, tableNumber, orderType, notes, orderId, printerMacAddress.value, isAutoCut.value
            )
            onResult(success)
        }
    }

    /**
     * Same flow as printKitchenOrder, but it takes KitchenItem entries and also passes
     * customerName.
     */
    fun printKitchenOrderDetailed(
        items: List<com.evtaren.our.service.KitchenItem>,
        tableNumber: String? = null,
        orderType: String? = null,
        customerName: String? = null,
        notes: String? = null,
        orderId: String? = null,
        onResult: (Boolean) -> Unit = {}
    ) {
        viewModelScope.launch {
            val success = printService.printKitchenTicketItems(
                items, tableNumber, orderType, customerName, notes, orderId, printerMacAddress.value, isAutoCut.value
            )
            onResult(success)
        }
    }

    // ==========================================
    // ☁️ ADD CUSTOMER RECORD
    // ==========================================
    fun addCustomer(name: String, phone: String? = null) {
        // Fire-and-forget: nothing tells the caller whether the insert succeeded.
        viewModelScope.launch {
            customerRepository.insertCustomer(
                Customer(
                    fullName = name,
                    mobileNumber = phone
                )
            )
        }
    }

    // ==========================================
    // 🖨️ KITCHEN ORDERS ON A POS SERVER
    // ==========================================
    // 🔄 DIRECT CALLS TO THE SERVER AT serverIp:port
    suspend fun fetchKitchenOrdersDirect(serverIp: String, port: Int = 8080): Result<List<KitchenOrderTicket>> {
        // The Result from the network manager is passed through unchanged.
        return posNetworkManager.fetchKitchenOrders(serverIp, port)
    }

    suspend fun completeKitchenOrderDirect(serverIp: String, port: Int = 8080, transactionId: Long): Result<Boolean> {
        return posNetworkManager.markKitchenOrderComplete(serverIp, port, transactionId)
    }

    suspend fun markOrderServedDirect(serverIp: String, port: Int = 8080, transactionId: Long): Result<Boolean> {
        val result = posNetworkManager.markOrderServed(serverIp, port, transactionId)
        if (result.isSuccess) {
            // filter builds a new list, so the StateFlow emits. For example, ids [3, 7] with
            // transactionId 7 become [3]. Every ticket with that id is removed, and a failure
            // leaves the list as it was.
            _liveReadyTickets.value = _liveReadyTickets.value.filter { it.id != transactionId }
        }
        return result
    }

}
