/*
 * Room implementation of ExpenseDao. getExpensesSince reads the single SUM column by position and
 * passes its NULL (no matching rows) back as null.
 */
package com.evtaren.our.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.evtaren.our.data.local.entity.Expense

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Maps the expenses table to Expense objects through Room's connection API. Two adapter objects
 * hold the write SQL and bind each Expense field to its placeholder. The DAO methods run those
 * adapters, or their own SELECTs, through performSuspending or createFlow. Writes run in a
 * transaction and getExpensesSince runs read-only. The list from getAllExpenses is re-queried
 * whenever Room sees the expenses table change, including after insertExpense or deleteExpense.
 */
public class ExpenseDao_Impl(
    private val __db: RoomDatabase,
) : ExpenseDao {
    /**
     * An id of 0 is turned into NULL by nullif so SQLite can assign a new row id. Any other id
     * goes through INSERT OR REPLACE and overwrites the row that holds it: id = 0 adds a row,
     * while id = 7 replaces row 7.
     */
    private val __insertAdapterOfExpense: EntityInsertAdapter<Expense> =
            object : EntityInsertAdapter<Expense>() {
                protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `expenses` (`id`,`title`,`amount`,`category`,`timestamp`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?)"

                // Placeholders are 1-based and follow the column list in createQuery, so the two
                // must be reordered together.
                protected override fun bind(statement: SQLiteStatement, entity: Expense) {
                    statement.bindLong(1, entity.id)
                    statement.bindText(2, entity.title)
                    statement.bindDouble(3, entity.amount)
                    statement.bindText(4, entity.category)
                    statement.bindLong(5, entity.timestamp)
                    val _tmpNotes: String? = entity.notes
                    if (_tmpNotes == null) {
                        statement.bindNull(6)
                    } else {
                        statement.bindText(6, _tmpNotes)
                    }
                }
            }

    /**
     * Matches on id alone: the other fields of the passed Expense play no part, and an unknown id
     * deletes nothing and raises no error.
     */
    private val __deleteAdapterOfExpense: EntityDeleteOrUpdateAdapter<Expense> =
            object : EntityDeleteOrUpdateAdapter<Expense>() {
                protected override fun createQuery(): String =
                    "DELETE FROM `expenses` WHERE `id` = ?"

                protected override fun bind(statement: SQLiteStatement, entity: Expense) {
                    statement.bindLong(1, entity.id)
                }
            }

    public override fun getAllExpenses(): Flow<List<Expense>> {
        val _sql: String = "SELECT * FROM expenses ORDER BY timestamp DESC"
        return createFlow(__db, false, arrayOf("expenses")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Positions are looked up by name once per run, before stepping, since SELECT *
                // fixes no column order in code; a column missing from the table throws here.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfAmount: Int = getColumnIndexOrThrow(_stmt, "amount")
                val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
                val _result: MutableList<Expense> = mutableListOf()
                // Rows come newest timestamp first, and an empty table gives an empty list, not
                // null.
                while (_stmt.step()) {
                    val _item: Expense
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpAmount: Double
                    _tmpAmount = _stmt.getDouble(_columnIndexOfAmount)
                    val _tmpCategory: String
                    _tmpCategory = _stmt.getText(_columnIndexOfCategory)
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpNotes: String?
                    if (_stmt.isNull(_columnIndexOfNotes)) {
                        _tmpNotes = null
                    } else {
                        _tmpNotes = _stmt.getText(_columnIndexOfNotes)
                    }
                    _item = Expense(_tmpId,_tmpTitle,_tmpAmount,_tmpCategory,_tmpTimestamp,_tmpNotes)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the row id of the written row, which for id = 0 is the id SQLite just assigned.
     */
    public override suspend fun insertExpense(expense: Expense): Long = performSuspending(__db, false, true) { _connection ->
        val _result: Long = __insertAdapterOfExpense.insertAndReturnId(_connection, expense)
        _result
    }

    /**
     * The affected-row count from handle is dropped, so callers cannot tell whether a row existed.
     */
    public override suspend fun deleteExpense(expense: Expense): Unit = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfExpense.handle(_connection, expense)
    }

    public override suspend fun getExpensesSince(startTime: Long): Double? {
        val _sql: String = "SELECT SUM(amount) FROM expenses WHERE timestamp >= ?"
        // The lower bound is inclusive: with startTime = 1000, amounts of 10.5 at 1000 and 4.5 at
        // 1500 sum to 15.0. An empty range gives null rather than 0.0, so callers that want zero
        // must map it themselves.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, startTime)
                val _result: Double?
                if (_stmt.step()) {
                    val _tmp: Double?
                    if (_stmt.isNull(0)) {
                        _tmp = null
                    } else {
                        _tmp = _stmt.getDouble(0)
                    }
                    _result = _tmp
                } else {
                    // A SUM without GROUP BY always yields one row, so this branch is only a
                    // fallback.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
