/*
 * Exposes the repository's customer list as a state flow and forwards create, delete and
 * debt-payment requests to the repository, each in its own viewModelScope coroutine. The list
 * starts empty and updates from the repository's allCustomers stream; the calls return at once
 * without waiting for the write.
 */
package com.evtaren.our.ui.customer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.local.entity.Customer
import com.evtaren.our.data.repository.CustomerRepository
import com.evtaren.our.data.repository.SettingsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class CustomerViewModel @Inject constructor(
    private val repository: CustomerRepository,
    val settingsRepository: SettingsRepository
) : ViewModel() {

    // MERANGKUM daftar pelanggan otomatis dari database
    val customerList: StateFlow<List<Customer>> = repository.allCustomers
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    // CREATE
    fun addCustomer(name: String, phone: String?, email: String?, address: String?) {
        viewModelScope.launch {
            // Only the four given fields are set; the rest of Customer, including its id, comes
            // from its constructor defaults.
            repository.insertCustomer(
                Customer(
                    name = name,
                    phone = phone,
                    email = email,
                    address = address
                )
            )
        }
    }

    // DELETE
    fun deleteCustomer(customer: Customer) {
        viewModelScope.launch {
            repository.deleteCustomer(customer)
        }
    }

    // PAY DEBT
    fun payCustomerDebt(
        customerId: Long,
        amount: Double,
        onSuccess: () -> Unit
    ) {
        viewModelScope.launch {
            repository.payDebt(customerId, amount)
            // Runs after payDebt returns, on viewModelScope's main dispatcher; a throwing payDebt
            // skips it.
            onSuccess()
        }
    }
}
