/*
 * Passes expense reads and writes straight through to ExpenseDao; the list Flow is newest first.
 */
package com.evtaren.our.data.repository

import com.evtaren.our.data.local.dao.ExpenseDao
import com.evtaren.our.data.local.entity.Expense
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class ExpenseRepository @Inject constructor(private val expenseDao: ExpenseDao) {
    fun getAllExpenses(): Flow<List<Expense>> = expenseDao.getAllExpenses()

    suspend fun insertExpense(expense: Expense): Long = expenseDao.insertExpense(expense)

    suspend fun deleteExpense(expense: Expense) {
        expenseDao.deleteExpense(expense)
    }
}
