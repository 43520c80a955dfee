package com.evtaren.our.ui.transaction

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.repository.CustomerRepository
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.data.repository.TransactionRepository
import com.evtaren.our.service.PrintService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Holds the checkout flow for the cart. It saves the sale, settles loyalty points, optionally
 * prints a receipt and publishes the result, then tries to forward the order to other devices
 * through the cloud or the local network.
 */
class TransactionViewModel(
    private val transactionRepository: TransactionRepository,
    private val customerRepository: CustomerRepository,
    private val settingsRepository: SettingsRepository,
    private val printService: PrintService,
    private val posNetworkManager: com.evtaren.our.service.PosNetworkManager,
    private val userSessionManager: com.evtaren.our.data.repository.UserSessionManager,
    private val syncRepository: com.evtaren.our.data.repository.SyncRepository
) : ViewModel() {

    // Sinkronisasi Antarmuka Khusus (Waiter Sync)
    private val _waiterSyncStatus = MutableStateFlow<String?>(null)

    /**
     * Works entirely inside one coroutine: totals from the cart, a Transaction row, the repository
     * save, cart reset, customer points, printing, the published result and finally order sync, in
     * that order.
     */
    fun checkout(
        additionalDiscount: Double,
        taxAmount: Double,
        shippingCost: Double,
        paymentMethod: String,
        paymentAmount: Double,
        customerId: Long?,
        isPreOrder: Boolean,
        pickupDate: Long?,
        redeemedPoints: Int,
        pointsDiscount: Double,
        orderType: String?,
        tableNumber: String?,
        vehiclePlate: String? = null,
        vehicleModel: String? = null,
        vehicleMileage: Int? = null,
        mechanicName: String? = null,
        serviceStatus: String? = null,
        serviceNotes: String? = null
    ) {
        // Checked before launching, so an empty cart saves nothing, clears nothing and publishes
        // no result.
        if (_cart.isEmpty()) return

        viewModelScope.launch {
            val (subtotal, itemDiscount, items) = calculateCartTotals()

            // All three discounts stack, e.g. item discount 5000 + additional 10000 + points 5000
            // = 20000.
            val totalDiscount = itemDiscount + additionalDiscount + pointsDiscount
            // Clamped so discounts larger than the bill give 0, never a negative total; e.g.
            // 100000 - 20000 + 10000 tax + 5000 shipping = 95000.
            val total = (subtotal - totalDiscount + taxAmount + shippingCost).coerceAtLeast(0.0)

            // Smart Payment Status
            val paymentStatus = when {
                // "Simpan" wins over any amount paid, so a saved order is always UNPAID.
                paymentMethod == "Simpan" -> "UNPAID"
                // Branch order matters: when total is 0, any payment, even 0, lands here as PAID.
                paymentAmount >= total -> "PAID"
                // Any positive amount short of the total, e.g. 50000 of 95000.
                paymentAmount > 0 -> "PARTIAL"
                else -> "UNPAID"
            }

            // Change is only given for full cash payment on a regular order; paying 100000 for
            // 95000 gives 5000, while a cash pre-order overpayment keeps the full paymentAmount
            // with 0 change.
            val changeAmount =
                if (paymentMethod == "Cash" && paymentAmount >= total && !isPreOrder) paymentAmount - total else 0.0

            // totalAmount stores the pre-discount subtotal and grandTotal the clamped total. When
            // no serviceStatus is passed, a PAID sale becomes COMPLETED and anything else
            // IN_PROGRESS.
            val transactionData = Transaction(
                totalAmount = subtotal,
                totalDiscount = totalDiscount,
                tax = taxAmount,
                shippingCost = shippingCost,
                grandTotal = total,
                paymentMethod = paymentMethod,
                paymentAmount = paymentAmount,
                changeAmount = changeAmount,
                customerId = customerId,
                paymentStatus = paymentStatus,
                orderType = orderType,
                type = if (isPreOrder) "PRE_ORDER" else "REGULAR",
                pickupDate = if (isPreOrder) pickupDate else null,
                tableNumber = tableNumber,
                vehiclePlate = vehiclePlate,
                vehicleModel = vehicleModel,
                vehicleMileage = vehicleMileage,
                mechanicName = mechanicName,
                serviceStatus = serviceStatus ?: (if (paymentStatus == "PAID") "COMPLETED" else "IN_PROGRESS"),
                serviceNotes = serviceNotes
            )

            // The id returned by the repository is the only link between this in-memory object and
            // the saved row.
            val transactionId =
                transactionRepository.checkout(transaction = transactionData, items = items)

            // Copies the generated id in so the receipt, the published result and the later cloud
            // update all refer to the saved row.
            val finalTransaction = transactionData.copy(id = transactionId.toLong())

            // Runs only after the save returns, so if the save throws, the coroutine stops and the
            // cart keeps its contents.
            _cart.clear()
            _cartNotes.clear()
            _cartCustomPrices.clear()

            var customerName: String? = null
            // Stays null when there is no customer, so the receipt and result carry no points
            // balance.
            var customerPointsBalance: Int? = null

            if (customerId != null) {
                // An unknown id yields a null customer, giving a null name and an old balance of
                // 0.
                val customer = customerRepository.getCustomerById(customerId)
                customerName = customer?.name

                val oldPoints = customer?.points ?: 0

                // first() takes the setting's current value once instead of collecting the flow.
                val isLoyaltyActive = settingsRepository.isLoyaltyActive().first()

                // Calculate Earned Points ONLY if active
                val pointsEarned = if (isLoyaltyActive) {
                    // Dinamis dari Settings
                    val spendPerPoint = settingsRepository.getLoyaltySpendPerPoint().first()
                    // Truncates toward zero, e.g. 95000 / 10000 gives 9 points; a zero or negative
                    // rate earns nothing instead of dividing by it.
                    if (spendPerPoint > 0) (total / spendPerPoint).toInt() else 0
                } else {
                    0
                }

                // Update Customer Points Logic
                // Operation: OldPoints + Earned - Redeemed
                val deltaPoints = pointsEarned - redeemedPoints
                // This balance is computed here for display only. Example: old 5, earned 9,
                // redeemed 20 gives -6, shown as 0.
                customerPointsBalance = (oldPoints + deltaPoints).coerceAtLeast(0)

                // Skips the write when nothing changes. Earned and redeemed points are passed
                // separately instead of the computed balance.
                if (pointsEarned > 0 || redeemedPoints > 0) {
                    customerRepository.updateCustomerPoints(
                        customerId,
                        pointsEarned,
                        redeemedPoints
                    )
                }
            }

            // Only fully paid sales auto-print; PARTIAL, UNPAID and "Simpan" orders never do.
            if (isAutoPrint.value && paymentStatus == "PAID") {
                printService.printReceipt(
                    transaction = finalTransaction,
                    items = items,
                    storeName = storeName.value,
                    storeAddress = storeAddress.value,
                    footerText = footerText.value,
                    autoCut = isAutoCut.value,
                    printLogo = isPrintLogo.value,
                    printAddress = isPrintAddress.value,
                    printReceiptNo = isPrintReceiptNo.value,
                    printDiscount = isPrintDiscount.value,
                    printTax = isPrintTax.value,
                    printCustomerName = isPrintCustomerName.value,
                    printCashierName = isPrintCashierName.value,
                    printerAddress = printerMacAddress.value,
                    customerName = customerName,
                    pointsBalance = customerPointsBalance,
                    customFooterUrl = storeSlug.value,
                    taxName = taxName.value,
                    storePhone = storePhone.value
                )
            }

            // Published after printing and before network sync, so the result appears even if sync
            // later fails.
            _completedTransactionState.value = TransactionResult(
                transaction = finalTransaction,
                items = items,
                customerName = customerName,
                customerPointsBalance = customerPointsBalance
            )
            // Auto-sync Multi-POS Pesanan (Kasir -> Dapur, Waiter -> Kasir)
            try {
                // Every setting is read up front; an exception from any of these reads, including
                // the port conversion, goes to the catch below.
                val deviceRole = settingsRepository.getDeviceRole().first()
                val isLocalNetworkEnabled = settingsRepository.isLocalSyncEnabled().first()
                val isCloudSyncEnabled = settingsRepository.isCloudSyncEnabled().first()
                val storeSlugSetting = settingsRepository.getStoreSlug().first()
                val mainPosIp = settingsRepository.getServerIp().first()
                val serverPort = settingsRepository.getServerPort().first().toInt()
                val groupPin = settingsRepository.getPairingPin().first()
                val deviceName = settingsRepository.getDeviceName().first()
                val currentRole = userSessionManager.getLoggedInUserRole().first() ?: ""

                // Label falls back from table number to customer name to "Meja Tamu". A blank
                // table "" with customer "Budi" gives "Budi".
                val targetLabel = tableNumber?.takeIf { it.isNotBlank() } ?: customerName?.takeIf { it.isNotBlank() } ?: "Meja Tamu"

                // 1. STANDALONE TANPA CLOUD SYNC -> SIMPAN LOKAL SAJA
                if (deviceRole == "STANDALONE" && !isCloudSyncEnabled) {
                    // A standalone device without cloud sync stops here, so neither cloud nor LAN
                    // sending is attempted.
                    _waiterSyncStatus.value = "✅ Pesanan $targetLabel tersimpan lokal di kasir!"
                    return@launch
                }

                // 2. JIKA STORE SLUG TERISI -> LANGSUNG KIRIM KE CLOUD
                if (storeSlugSetting.isNotBlank()) {
                    // Prefers the device name, then the user role, then "Staf".
                    val initiatedBy = if (deviceName.isBlank()) (currentRole.ifBlank { "Staf" }) else deviceName
                    // Each cart item is mapped positionally into the cloud DTO, with 0L as its
                    // first field and an empty string as its fourth.
                    val onlineItems = items.map { item ->
                        com.evtaren.our.data.repository.OnlineOrderItemDto(
                            0L,
                            item.variantId,
                            item.productName,
                            "",
                            item.quantity,
                            item.priceAtTransaction,
                            item.notes
                        )
                    }
                    // Runs whenever a store slug is set, regardless of device role.
                    val cloudResult = syncRepository.sendStaffOrder(
                        storeId = storeSlugSetting,
                        tableNumber = targetLabel,
                        customerName = customerName ?: "",
                        initiatedBy = initiatedBy,
                        items = onlineItems
                    )

                    // A failed cloud send does not return, so control falls through to the LAN
                    // attempt below.
                    if (cloudResult.isSuccess) {
                        val cloudOrderId = cloudResult.getOrNull()
                        // Only ids starting with "ORD-" are written back. Any other success still
                        // reports delivery but leaves the local row untracked.
                        if (!cloudOrderId.isNullOrBlank() && cloudOrderId.startsWith("ORD-")) {
                            // Catat id_transaksi_kasir di database lokal selama id tersebut valid Cloud
                            val updatedTrackedOrder = finalTransaction.copy(
                                isOnlineOrder = true,
                                deliveryStatus = "ACCEPTED",
                                siraTicketId = cloudOrderId
                            )
                            // Marks the saved row as an accepted online order, keyed by the cloud
                            // id.
                            transactionRepository.updateTransaction(updatedTrackedOrder)
                        }
                        _waiterSyncStatus.value = "✅ Pesanan $targetLabel berhasil terkirim ke Kasir & Dapur via Cloud!"
                        Log.i("TransactionViewModel", "Pesanan berhasil dikirim ke Cloud untuk $targetLabel")
                        // Returning here means a successful cloud send never also goes over the
                        // LAN.
                        return@launch
                    }
                }

                // 3. JIKA TIDAK ADA CLOUD -> COBA KIRIM VIA LOCAL LAN JIKA LOCAL SYNC AKTIF & IP TERISI
                if (isLocalNetworkEnabled && mainPosIp.isNotBlank()) {
                    // Kirim pesanan meja ke kasir utama via WiFi
                    val waitedName = if (deviceName.isBlank()) (if (currentRole.isNotBlank()) "Pelayan ($currentRole)" else "Pelayan") else deviceName
                    
                    val dto = com.evtaren.our.service.WaiterOrderDto(
                        pin = groupPin,
                        waitedName = waitedName,
                        tableNumber = targetLabel,
                        customerName = customerName ?: "",
                        items = items.map { item ->
                            com.evtaren.our.service.WaiterOrderItemDto(
                                productId = item.variantId,
                                productName = item.productName,
                                quantity = item.quantity,
                                price = item.priceAtTransaction,
                                notes = item.notes
                            )
                        }
                    )

                    // Sends to the configured main POS address and port, with the group PIN inside
                    // the DTO.
                    val sendResult = posNetworkManager.sendOrder(mainPosIp, serverPort, dto)
                    if (sendResult.isSuccess) {
                        _waiterSyncStatus.value = "✅ Pesanan $targetLabel berhasil terkirim via WiFi Lokal!"
                    } else {
                        // The status names the target IP and the exception message, or "Gagal
                        // terhubung" when there is none; the sale itself is already saved.
                        _waiterSyncStatus.value = "⚠️ Pesanan $targetLabel tersimpan lokal (WiFi $mainPosIp: ${sendResult.exceptionOrNull()?.message ?: "Gagal terhubung"})"
                    }
                } else if (deviceRole == "SERVER" || deviceRole == "STANDALONE") {
                    // Jika kasir sendiri yang order dan tidak ada sync, abaikan sinkronisasi jaringan
                    _waiterSyncStatus.value = "✅ Pesanan $targetLabel tersimpan di database kasir!"
                }

            } catch (e: Exception) {
                // Sync errors are only logged. The saved transaction, points and published result
                // stay as they are, and the sync status is not updated.
                Log.e("TransactionViewModel", "Multi-POS order sync error: ${e.message}")
            }
        }
    }

}
