/*
 * Holds one customer, loaded by id, in a state flow and applies debt payments and profile edits to
 * it. loadCustomer must run first, because payDebt and updateCustomerData read the current value
 * and return silently while it is null. Each change copies that value, saves it through the
 * repository in viewModelScope, and only then publishes the copy.
 */
package com.evtaren.our.ui.customer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.local.entity.Customer
import com.evtaren.our.data.repository.CustomerRepository
import com.evtaren.our.data.repository.TransactionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@HiltViewModel
class CustomerDetailViewModel @Inject constructor(
    private val customerRepository: CustomerRepository,
    private val transactionRepository: TransactionRepository
) : ViewModel() {

    private val _customer = MutableStateFlow<Customer?>(null)
    val customer: StateFlow<Customer?> = _customer

    private val updateMutex = Mutex()

    fun loadCustomer(customerId: Long) {
        viewModelScope.launch {
            _customer.value = customerRepository.getCustomerById(customerId)
        }
    }

    fun payDebt(amount: Double, paymentMethod: String) {
        val currentCustomer = _customer.value ?: return
        // Rejects zero, negative and overpaying amounts: with totalDebt 100, paying 30 goes ahead,
        // while 0 or 150 return unchanged.
        if (amount <= 0 || amount > currentCustomer.totalDebt) return

        viewModelScope.launch {
            updateMutex.withLock {
                val latest = _customer.value ?: return@withLock
                if (amount > latest.totalDebt) return@withLock
                // Kurangi totalDebt pelanggan secara langsung
                val newDebt = latest.totalDebt - amount
                // With a debt of 100 and a payment of 30, the copy has totalDebt 70.
                val updated = latest.copy(totalDebt = newDebt)
                customerRepository.updateCustomer(updated)
                _customer.value = updated
            }
        }
    }

    fun updateCustomerData(
        name: String,
        phone: String,
        email: String,
        address: String) {
        if (_customer.value == null) return

        viewModelScope.launch {
            updateMutex.withLock {
                val latest = _customer.value ?: return@withLock
                val updated = latest.copy(
                    name = name,
                    phone = phone,
                    email = email,
                    address = address
                )
                customerRepository.updateCustomer(updated)
                _customer.value = updated
            }
        }
    }
}
