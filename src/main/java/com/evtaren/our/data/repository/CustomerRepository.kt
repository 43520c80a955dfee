/*
 * Wraps CustomerDao for the customer list, lookups and edits, and applies debt payments and
 * loyalty-point changes to the stored customer row.
 */
package com.evtaren.our.data.repository

import com.evtaren.our.data.local.dao.CustomerDao
import com.evtaren.our.data.local.entity.Customer
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class CustomerRepository @Inject constructor(private val customerDao: CustomerDao) {
    val allCustomers: Flow<List<Customer>> = customerDao.getAllCustomers()

    // Callers use both names; the JVM name keeps this apart from the property's getter.
    @JvmName("getAllCustomersFlow")
    fun getAllCustomers(): Flow<List<Customer>> = allCustomers

    suspend fun getCustomerById(id: Long): Customer? = customerDao.getCustomerById(id)

    suspend fun insertCustomer(customer: Customer): Long = customerDao.insertCustomer(customer)

    suspend fun updateCustomer(customer: Customer) {
        customerDao.updateCustomer(customer)
    }

    suspend fun deleteCustomer(customer: Customer) {
        customerDao.deleteCustomer(customer)
    }

    /**
     * Lowers the customer's totalDebt by amount, e.g. a debt of 100 and a payment of 30 leave 70.
     * An unknown id changes nothing.
     */
    suspend fun payDebt(customerId: Long, amount: Double) {
        val customer = customerDao.getCustomerById(customerId) ?: return
        customerDao.updateCustomer(customer.copy(totalDebt = customer.totalDebt - amount))
    }

    /**
     * New balance = old points + earned - redeemed, never below 0: old 5, earned 9, redeemed 20
     * gives 0.
     */
    suspend fun updateCustomerPoints(customerId: Long, pointsEarned: Int, redeemedPoints: Int) {
        val customer = customerDao.getCustomerById(customerId) ?: return
        val newPoints = (customer.points + pointsEarned - redeemedPoints).coerceAtLeast(0)
        customerDao.updateCustomer(customer.copy(points = newPoints))
    }
}
