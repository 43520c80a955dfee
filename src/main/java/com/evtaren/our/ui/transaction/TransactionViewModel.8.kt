/*
 * Turns cashier actions into repository writes and print jobs. A typed-in service becomes a real
 * product variant under a service category and goes into the cart at its entered price. Print
 * calls read the current store and printer settings from state flows at the moment they run. Work
 * runs in viewModelScope, so callers learn the outcome only through callbacks that fire after the
 * suspend calls finish. Both plate lookups strip spaces before querying, so "B 1234 XY" and
 * "B1234XY" produce the same query.
 */
package com.evtaren.our.ui.transaction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import com.evtaren.our.data.repository.ProductRepository
import com.evtaren.our.data.repository.TransactionRepository
import com.evtaren.our.service.PrintService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

// This file shows part 8 of 8 of TransactionViewModel: manual service items,
// workshop estimate and receipt printing, vehicle history lookups, plus the
// transaction result holder.
// Members used here but declared in other parts:
//   val categories: StateFlow<List<Category>>
//   val isAutoCut: StateFlow<Boolean>
//   val storeName: StateFlow<String>
//   val storeAddress: StateFlow<String>
//   val footerText: StateFlow<String>
//   val isPrintLogo: StateFlow<Boolean>
//   val isPrintAddress: StateFlow<Boolean>
//   val isPrintReceiptNo: StateFlow<Boolean>
//   val isPrintDiscount: StateFlow<Boolean>
//   val isPrintTax: StateFlow<Boolean>
//   val taxName: StateFlow<String>
//   val storePhone: StateFlow<String>
//   val isPrintCustomerName: StateFlow<Boolean>
//   val isPrintCashierName: StateFlow<Boolean>
//   val printerMacAddress: StateFlow<String>
//   val storeSlug: StateFlow<String>
//   private val _cart: SnapshotStateMap<Long, Double>
//   private val _cartCustomPrices: SnapshotStateMap<Long, Double>
class TransactionViewModel(
    val transactionRepository: TransactionRepository,
    private val productRepository: ProductRepository,
    val printService: PrintService
) : ViewModel() {


    /**
     * Reuses the first category named JASA SERVIS or Jasa, ignoring case, and creates JASA SERVIS
     * only when neither exists. Every call inserts a new product, so adding the same service name
     * twice yields two separate variants. Any exception is only printed, and onAdded is then never
     * invoked.
     */
    fun addManualWorkshopService(serviceName: String, price: Double, onAdded: ((Long) -> Unit)?) {
        viewModelScope.launch {
            try {
                var jasaCatId = categories.value.find {
                    it.name.equals("JASA SERVIS", ignoreCase = true) || it.name.equals("Jasa", ignoreCase = true)
                }?.id
                
                if (jasaCatId == null) {
                    jasaCatId = productRepository.insertCategory(
                        Category(
                            name = "JASA SERVIS",
                            color = "#2563EB"
                        )
                    )
                }

                // The service is stored with zero cost and a fixed stock of 9999 instead of
                // tracked inventory. The returned variant id, not a product id, keys the cart.
                val vendorId = productRepository.insertProductAndGetVariantId(
                    product = Product(
                        name = serviceName,
                        categoryId = jasaCatId
                    ),
                    price = price,
                    cost = 0.0,
                    stock = 9999.0
                )
                // Assigning rather than adding sets the quantity to exactly 1 for this new id. The
                // custom price entry pins the cart line to the entered price.
                _cart[vendorId] = 1.0
                _cartCustomPrices[vendorId] = price
                onAdded?.invoke(vendorId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Every setting is read when the coroutine evaluates the arguments, so a setting changed
     * before a later call is picked up by that call. A blank store name falls back to Evtaren
     * Bengkel.
     */
    fun printCompletedReceipt(
        transaction: Transaction,
        items: List<TransactionItem>,
        customerName: String? = null,
        customerPoints: Int? = null,
        onResult: ((Boolean) -> Unit) = {}
    ) {
        viewModelScope.launch {
            val success = printService.printReceipt(
                transaction = transaction,
                items = items,
                storeName = storeName.value.ifBlank { "Evtaren Bengkel" },
                storeAddress = storeAddress.value,
                footerText = footerText.value,
                isAutoCut = isAutoCut.value,
                isPrintLogo = isPrintLogo.value,
                isPrintAddress = isPrintAddress.value,
                isPrintReceiptNo = isPrintReceiptNo.value,
                isPrintDiscount = isPrintDiscount.value,
                isPrintTax = isPrintTax.value,
                isPrintCustomerName = isPrintCustomerName.value,
                isPrintCashierName = isPrintCashierName.value,
                printerMacAddress = printerMacAddress.value,
                customerName = customerName,
                customerPoints = customerPoints,
                storeSlug = storeSlug.value,
                taxName = taxName.value,
                storePhone = storePhone.value
            )
            // Passes back whatever Boolean printReceipt returned; nothing here retries on false.
            onResult(success)
        }
    }

    /**
     * Totals are passed through as given and never recomputed from the item lists. The caller must
     * keep subTotal consistent with totalService and totalParts. Only the store, printer and
     * auto-cut settings are used, with the same blank-name fallback as the receipt.
     */
    fun printWorkshopEstimate(
        customerName: String?,
        vehiclePlate: String?,
        vehicleModel: String?,
        complaint: String?,
        serviceItems: List<TransactionItem>,
        partItems: List<TransactionItem>,
        totalService: Double,
        totalParts: Double,
        subTotal: Double,
        onResult: (Boolean) -> Unit = {}
    ) {
        viewModelScope.launch {
            val success = printService.printWorkshopEstimate(
                storeName = storeName.value.ifBlank { "Evtaren Bengkel" },
                storeAddress = storeAddress.value,
                storePhone = storePhone.value,
                customerName = customerName,
                vehiclePlate = vehiclePlate,
                vehicleModel = vehicleModel,
                complaint = complaint,
                serviceItems = serviceItems,
                partItems = partItems,
                totalService = totalService,
                totalParts = totalParts,
                subTotal = subTotal,
                printerMacAddress = printerMacAddress.value,
                isAutoCut = isAutoCut.value
            )
            onResult(success)
        }
    }

    /**
     * Bundles a saved transaction with its items and the optional customer name and points that
     * printCompletedReceipt also accepts.
     */
    data class TransactionResult(
        val transaction: Transaction,
        val items: List<TransactionItem>,
        val customerName: String? = null,
        val customerPoints: Int? = null
    )

    suspend fun getVehicleServiceHistory(plate: String): List<Pair<Transaction, List<TransactionItem>>> {
        /**
         * Removing every space already clears inner and edge spaces, so trim only strips other
         * whitespace such as tabs or newlines at the ends. A plate made only of spaces becomes
         * blank and returns an empty list without querying.
         */
        val cleanPlate = plate.replace(" ", "").trim()
        if (cleanPlate.isBlank()) return emptyList()
        return transactionRepository.getVehicleServiceHistory(cleanPlate)
    }

    /**
     * Uses the same normalisation but has no blank check, so a blank plate is still passed to the
     * repository query.
     */
    fun getVehicleHistoryFlow(plate: String): Flow<List<Transaction>> = transactionRepository.getTransactionsByVehiclePlate(plate.replace(" ", "").trim())

}
