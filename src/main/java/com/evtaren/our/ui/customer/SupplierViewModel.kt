/*
 * Holds the supplier list for the UI and forwards add and delete requests to SupplierRepository,
 * each in its own viewModelScope coroutine. Collection starts in init and runs until the ViewModel
 * is cleared, so the state changes whenever the repository's flow emits.
 */
package com.evtaren.our.ui.customer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.local.entity.Supplier
import com.evtaren.our.data.repository.SupplierRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SupplierViewModel @Inject constructor(
    private val supplierRepository: SupplierRepository
) : ViewModel() {

    internal val _suppliers = MutableStateFlow<List<Supplier>>(emptyList())
    val suppliers: StateFlow<List<Supplier>> = _suppliers.asStateFlow()

    init {
        // Mirror the repository's supplier list into the exposed state
        viewModelScope.launch {
            supplierRepository.allSuppliers.collect {
                _suppliers.value = it
            }
        }
    }

    /**
     * onSuccess runs only after addSupplier returns normally, on the scope's main dispatcher; if
     * the call throws, the callback is skipped.
     */
    fun addSupplier(name: String, phone: String?, address: String?, onSuccess: () -> Unit) {
        viewModelScope.launch {
            supplierRepository.addSupplier(name, phone.orEmpty(), address.orEmpty())
            onSuccess()
        }
    }

    fun updateSupplier(supplier: Supplier, onSuccess: () -> Unit) {
        viewModelScope.launch {
            supplierRepository.updateSupplier(supplier)
            onSuccess()
        }
    }

    /**
     * Fire-and-forget: no callback or result is returned, and the list updates only through the
     * repository flow.
     */
    fun deleteSupplier(supplier: Supplier) {
        viewModelScope.launch {
            supplierRepository.deleteSupplier(supplier)
        }
    }
}
