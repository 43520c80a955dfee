/*
 * Exposes transaction history to the screen as state flows, and handles paying an open transaction
 * and printing its receipt. The three lists all come from the repository's single allTransactions
 * flow and are split by the status string. Each flow stays active while it has a collector and for
 * five seconds after the last one leaves. payActiveTransaction and printReceipt both run on the IO
 * dispatcher and go through doPrintReceipt, which reads the store and printer settings before
 * calling the print service. Callers learn the outcome only through the callbacks they pass in.
 */
package com.evtaren.our.ui.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import com.evtaren.our.data.local.pref.PreferenceManager
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.data.repository.TransactionRepository
import com.evtaren.our.service.PrintService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class HistoryViewModel @Inject constructor(
    private val repository: TransactionRepository,
    private val printService: PrintService,
    private val settingsRepository: SettingsRepository,
    private val preferenceManager: PreferenceManager
) : ViewModel() {

    /**
     * Holds the preference manager's default business type until the preference flow emits its
     * first value.
     */
    val businessType: StateFlow<BusinessType> = preferenceManager.businessType
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), preferenceManager.getDefaultBusinessType())

    val transactions: StateFlow<List<Transaction>> = repository.getAllTransactions()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Keeps only transactions whose status is exactly "UNPAID", compared case-sensitively.
     */
    val activeTransactions: StateFlow<List<Transaction>> = repository.getAllTransactions()
        .map { it.filter { t -> t.status == "UNPAID" } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * This filter is the exact complement of activeTransactions, so every transaction appears in
     * exactly one of the two lists. Any status other than "UNPAID", including an unexpected one,
     * counts as completed.
     */
    val completedTransactions: StateFlow<List<Transaction>> = repository.getAllTransactions()
        .map { it.filter { t -> t.status != "UNPAID" } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * This is a suspend function, so it must be called from a coroutine. It returns whatever the
     * repository holds for that id.
     */
    suspend fun getTransactionItems(transactionId: Long): List<TransactionItem> {
        return repository.getItemsForTransaction(transactionId)
    }

    /**
     * Takes the current value of each setting with first() at print time, one setting after
     * another. A setting changed after that read does not affect this receipt. Returns the print
     * service's Boolean result unchanged.
     */
    private suspend fun doPrintReceipt(
        transaction: Transaction,
        items: List<TransactionItem>
    ): Boolean {
        val shopName      = settingsRepository.storeName.first()
        val address       = settingsRepository.storeAddress.first()
        val footerMsg     = settingsRepository.footerText.first()
        val isAutoCut     = settingsRepository.isAutoCut.first()
        val printLogo     = settingsRepository.isPrintLogo.first()
        val printShopAddr = settingsRepository.isPrintAddress.first()
        val printOrderId  = settingsRepository.isPrintReceiptNo.first()
        val printDiscount = settingsRepository.isPrintDiscount.first()
        val printTax      = settingsRepository.isPrintTax.first()
        val printCustomer = settingsRepository.isPrintCustomerName.first()
        val printCashier  = settingsRepository.isPrintCashierName.first()
        val macAddress    = settingsRepository.printerMacAddress.first()
        val taxName       = settingsRepository.taxName.first()
        val phone         = settingsRepository.storePhone.first()
        val slug          = settingsRepository.storeSlug.first()

        return printService.printReceipt(
            transaction         = transaction,
            items               = items,
            storeName           = shopName,
            storeAddress        = address,
            footerText          = footerMsg,
            autoCut             = isAutoCut,
            isPrintLogo         = printLogo,
            isPrintAddress      = printShopAddr,
            isPrintReceiptNo    = printOrderId,
            isPrintDiscount     = printDiscount,
            isPrintTax          = printTax,
            isPrintCustomerName = printCustomer,
            isPrintCashierName  = printCashier,
            printerMacAddress   = macAddress,
            storeSlug           = slug,
            taxName             = taxName,
            storePhone          = phone
        )
    }

    fun payActiveTransaction(
        transaction: Transaction,
        paymentMethod: String,
        paymentAmount: Double,
        onResult: (Boolean) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only "Cash" or "Tunai", in any letter case, count as cash. Any other method never
            // gets change.
            val isCashEquivalent = paymentMethod.equals("Cash", ignoreCase = true) || 
                                  paymentMethod.equals("Tunai", ignoreCase = true)
            
            // Example with a total of 50000: paying 60000 in cash gives PAID with change 10000.
            // Paying 60000 by another method gives PAID with change 0. Paying 40000 gives UNPAID
            // with change 0, and paymentAmount is still stored as 40000.
            val newStatus = if (paymentAmount >= transaction.totalAmount) "PAID" else "UNPAID"
            val change = if (isCashEquivalent && paymentAmount >= transaction.totalAmount) 
                             paymentAmount - transaction.totalAmount 
                         else 0.0

            // Only transactions with a vehiclePlate are moved to "COMPLETED", and only when fully
            // paid. In every other case the existing serviceStatus is kept.
            val nextServiceStatus = if (transaction.vehiclePlate != null && paymentAmount >= transaction.totalAmount) {
                "COMPLETED"
            } else transaction.serviceStatus

            // Copy transaction and update status fields
            val updatedTransaction = transaction.copy(
                paymentMethod = paymentMethod,
                paymentAmount = paymentAmount,
                changeAmount = change,
                status = newStatus,
                serviceStatus = nextServiceStatus
            )
            // The payment is saved before printing, so a failed print never rolls back the
            // payment.
            repository.updateTransaction(updatedTransaction)
            
            // Auto print receipt
            val items = repository.getItemsForTransaction(updatedTransaction.id)
            // The print result is discarded here.
            doPrintReceipt(updatedTransaction, items)
            
            // Reports true whether or not printing succeeded. The callback runs inside the IO
            // coroutine, not on the main thread.
            onResult(true)
        }
    }

    fun printReceipt(
        transaction: Transaction,
        items: List<TransactionItem>,
        onResult: (String) -> Unit
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Prints the items the caller supplied; unlike payActiveTransaction, this path does
            // not reload them from the repository.
            val success = doPrintReceipt(transaction, items)
            val msg = if (success) "Berhasil mencetak struk" 
                      else "Gagal mencetak struk. Pastikan printer terhubung."
            // The message is delivered from the IO coroutine, so a UI caller must switch threads
            // itself before touching views.
            onResult(msg)
        }
    }
}
