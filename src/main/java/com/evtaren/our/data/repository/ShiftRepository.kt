/*
 * Opens, tracks and closes cash-register shifts through ShiftDao, and works out how much cash a
 * drawer should hold from the transaction and expense totals. A caller starts a shift with its
 * opening cash. It later calls calculateExpectedCash with that shift's start time and starting
 * cash. It then passes that result and the counted cash to endShift. Both flows are read from the
 * DAO once, when the repository is built.
 */
package com.evtaren.our.data.repository

import com.evtaren.our.data.local.dao.ExpenseDao
import com.evtaren.our.data.local.dao.ShiftDao
import com.evtaren.our.data.local.dao.TransactionDao
import com.evtaren.our.data.local.entity.Shift
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class ShiftRepository @Inject constructor(
    private val shiftDao: ShiftDao,
    private val transactionDao: TransactionDao,
    private val expenseDao: ExpenseDao
) {
    val allShifts: Flow<List<Shift>> = shiftDao.getAllShifts()
    val activeShiftFlow: Flow<Shift?> = shiftDao.getActiveShift()

    suspend fun getActiveShiftSync(): Shift? = shiftDao.getActiveShiftSync()

    /**
     * Null sums from the DAOs count as zero, so a shift with no sales or expenses yet returns
     * startingCash. For example, 100 starting cash plus 250 in cash sales minus 40 in expenses
     * gives 310.
     */
    suspend fun calculateExpectedCash(startTime: Long, startingCash: Double): Double {
        val cashSales = transactionDao.getCashSalesSince(startTime) ?: 0.0
        val expenses = expenseDao.getExpensesSince(startTime) ?: 0.0
        return startingCash + cashSales - expenses
    }

    suspend fun startShift(userId: Long, startingCash: Double): Long {
        val newShift = Shift(userId = userId, startingCash = startingCash)
        return shiftDao.insertShift(newShift)
    }

    /**
     * The shift is closed only when shiftId matches the currently active shift. Otherwise, or when
     * no shift is open, the call does nothing and reports nothing.
     */
    suspend fun endShift(shiftId: Long, expectedCash: Double, actualCash: Double, notes: String?) {
        val activeShift = shiftDao.getActiveShiftSync()
        if (activeShift != null && activeShift.id == shiftId) {
            val closedShift = activeShift.copy(
                endTime = System.currentTimeMillis(),
                expectedEndingCash = expectedCash,
                actualEndingCash = actualCash,
                notes = notes
            )
            shiftDao.updateShift(closedShift)
        }
    }
}
