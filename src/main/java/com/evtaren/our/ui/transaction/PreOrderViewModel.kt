/*
 * Exposes saved pre-orders as a state flow and settles one by adding a payment. Settlement runs in
 * the view model's scope: the transaction is saved first, then the linked customer's totals are
 * shifted by the same amount.
 */
package com.evtaren.our.ui.transaction

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.repository.CustomerRepository
import com.evtaren.our.data.repository.TransactionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class PreOrderViewModel @Inject constructor(
    private val transactionRepository: TransactionRepository,
    private val customerRepository: CustomerRepository
) : ViewModel() {

    /**
     * Upstream collection stays active for 5 seconds after the last subscriber leaves; collectors
     * see an empty list until the repository emits.
     */
    val preOrders: StateFlow<List<Transaction>> = transactionRepository.getPreOrders()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun fulfillPreOrder(transaction: Transaction, additionalPayment: Double) {
        viewModelScope.launch {
            val updatedTransaction = transaction.copy(
                paymentAmount = transaction.paymentAmount + additionalPayment,
                status = if (transaction.paymentAmount + additionalPayment >= transaction.totalAmount) "PAID" else "PARTIAL",
                transactionType = "REGULAR" // Mark as fulfilled
            )
            transactionRepository.fulfillPreOrder(updatedTransaction)

            // Update customer debt if applicable
            transaction.customerId?.let { customerId ->
                val customer = customerRepository.getCustomerById(customerId)
                customer?.let {
                    // Debt drops and spending rises by the payment alone; a customer that cannot
                    // be found leaves nothing changed.
                    val newDebt = it.totalDebt - additionalPayment
                    val newTotalSpent = it.totalSpent + additionalPayment
                    customerRepository.updateCustomer(it.copy(totalDebt = newDebt, totalSpent = newTotalSpent))
                }
            }
        }
    }
}
