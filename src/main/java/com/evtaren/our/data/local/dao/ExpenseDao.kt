/*
 * Stores expenses, lists them newest first and totals the amounts from a given time onward.
 */
package com.evtaren.our.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.evtaren.our.data.local.entity.Expense
import kotlinx.coroutines.flow.Flow

@Dao
interface ExpenseDao {
    @Query("SELECT * FROM expenses ORDER BY timestamp DESC")
    fun getAllExpenses(): Flow<List<Expense>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertExpense(expense: Expense): Long

    @Delete
    suspend fun deleteExpense(expense: Expense)

    /**
     * Rows with timestamp at or after startTime are summed, and SUM yields NULL, hence Double?,
     * when none match. For example, expenses of 10.0 at 100 and 5.0 at 200 give 5.0 for startTime
     * 150 and null for 300.
     */
    @Query("SELECT SUM(amount) FROM expenses WHERE timestamp >= :startTime")
    suspend fun getExpensesSince(startTime: Long): Double?
}
