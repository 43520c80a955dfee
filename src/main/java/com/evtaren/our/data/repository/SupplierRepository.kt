/*
 * Wraps SupplierDao for listing, adding, editing and deleting suppliers. New Supplier rows are
 * built from plain name, phone and address fields.
 */
package com.evtaren.our.data.repository

import com.evtaren.our.data.local.dao.SupplierDao
import com.evtaren.our.data.local.entity.Supplier
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class SupplierRepository @Inject constructor(
    private val supplierDao: SupplierDao
) {
    /**
     * The custom getter calls getAllSuppliers again on every access, instead of keeping one flow
     * taken at construction.
     */
    val allSuppliers: Flow<List<Supplier>>
        get() = supplierDao.getAllSuppliers()

    suspend fun addSupplier(name: String, phone: String, address: String) {
        supplierDao.insertSupplier(Supplier(name = name, phone = phone, address = address))
    }

    suspend fun updateSupplier(supplier: Supplier) {
        supplierDao.updateSupplier(supplier)
    }

    suspend fun deleteSupplier(supplier: Supplier) {
        supplierDao.deleteSupplier(supplier)
    }
}
