/*
 * Room implementation of ShiftDao. A shift is open while its endTime is NULL; closing it means
 * updating the row with an endTime.
 */
package com.evtaren.our.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.evtaren.our.data.local.entity.Shift

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Holds one RoomDatabase and builds its insert and update adapters once per instance. Both writes
 * run through performSuspending as non-read-only calls inside a transaction. The two reactive
 * reads go through createFlow keyed on the shifts table, so any write made here makes both flows
 * query again.
 */
public class ShiftDao_Impl(
    private val __db: RoomDatabase,
) : ShiftDao {
    /**
     * Writes a whole Shift in the column order id, userId, startTime, endTime, startingCash,
     * expectedEndingCash, actualEndingCash, notes, isSynced; the nine parameter indexes in bind
     * must stay in step with the column list in the SQL.
     */
    private val __insertAdapterOfShift: EntityInsertAdapter<Shift> =
            object : EntityInsertAdapter<Shift>() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite picks a new key. OR REPLACE
                // makes a non-zero id that already exists delete that row and write this one in
                // its place instead of failing. For example, inserting a Shift with id 5 when row
                // 5 exists overwrites row 5 with every field of the new object.
                protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `shifts` (`id`,`userId`,`startTime`,`endTime`,`startingCash`,`expectedEndingCash`,`actualEndingCash`,`notes`,`isSynced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

                // Statement parameters are numbered from 1. Nullable fields get bindNull, so an
                // open shift (endTime null) and a shift with no counted cash or no notes are
                // stored as SQL NULL, not as zero or an empty string.
                protected override fun bind(statement: SQLiteStatement, entity: Shift) {
                    statement.bindLong(1, entity.id)
                    statement.bindLong(2, entity.userId)
                    statement.bindLong(3, entity.startTime)
                    val _tmpEndTime: Long? = entity.endTime
                    if (_tmpEndTime == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindLong(4, _tmpEndTime)
                    }
                    statement.bindDouble(5, entity.startingCash)
                    statement.bindDouble(6, entity.expectedEndingCash)
                    val _tmpActualEndingCash: Double? = entity.actualEndingCash
                    if (_tmpActualEndingCash == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindDouble(7, _tmpActualEndingCash)
                    }
                    val _tmpNotes: String? = entity.notes
                    if (_tmpNotes == null) {
                        statement.bindNull(8)
                    } else {
                        statement.bindText(8, _tmpNotes)
                    }
                    // The Boolean is stored as an integer, 1 for true and 0 for false; the readers
                    // below turn any non-zero value back into true.
                    val _tmp: Long = if (entity.isSynced) 1L else 0L
                    statement.bindLong(9, _tmp)
                }
            }

    /**
     * Rewrites every column of the row whose id matches, id included. A Shift whose id matches no
     * row changes nothing, and because updateShift drops the count that handle returns, the caller
     * gets no sign of it.
     */
    private val __updateAdapterOfShift: EntityDeleteOrUpdateAdapter<Shift> =
            object : EntityDeleteOrUpdateAdapter<Shift>() {
                // OR ABORT makes a constraint failure undo this statement and raise an error
                // rather than resolve the conflict by replacing or skipping.
                protected override fun createQuery(): String =
                    "UPDATE OR ABORT `shifts` SET `id` = ?,`userId` = ?,`startTime` = ?,`endTime` = ?,`startingCash` = ?,`expectedEndingCash` = ?,`actualEndingCash` = ?,`notes` = ?,`isSynced` = ? WHERE `id` = ?"

                protected override fun bind(statement: SQLiteStatement, entity: Shift) {
                    statement.bindLong(1, entity.id)
                    statement.bindLong(2, entity.userId)
                    statement.bindLong(3, entity.startTime)
                    val _tmpEndTime: Long? = entity.endTime
                    if (_tmpEndTime == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindLong(4, _tmpEndTime)
                    }
                    statement.bindDouble(5, entity.startingCash)
                    statement.bindDouble(6, entity.expectedEndingCash)
                    val _tmpActualEndingCash: Double? = entity.actualEndingCash
                    if (_tmpActualEndingCash == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindDouble(7, _tmpActualEndingCash)
                    }
                    val _tmpNotes: String? = entity.notes
                    if (_tmpNotes == null) {
                        statement.bindNull(8)
                    } else {
                        statement.bindText(8, _tmpNotes)
                    }
                    val _tmp: Long = if (entity.isSynced) 1L else 0L
                    statement.bindLong(9, _tmp)
                    // The tenth parameter is the WHERE key, the same id as the first, so the row
                    // keeps its key.
                    statement.bindLong(10, entity.id)
                }
            }

    /**
     * Returns the rowid of the row just written, obtained through insertAndReturnId on the same
     * connection inside the transaction.
     */
    public override suspend fun insertShift(shift: Shift): Long = performSuspending(__db, false, true) { _connection ->
        val _result: Long = __insertAdapterOfShift.insertAndReturnId(_connection, shift)
        _result
    }

    /**
     * Setting endTime to a non-null value here takes the row out of the endTime IS NULL results
     * below, and both active-shift readers then stop returning it.
     */
    public override suspend fun updateShift(shift: Shift): Unit = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfShift.handle(_connection, shift)
    }

    /**
     * Emits the open shift, or null when none is open, and queries again after every write to
     * shifts. Closing a shift through updateShift therefore makes it emit null, or another row
     * that still has endTime NULL.
     */
    public override fun getActiveShift(): Flow<Shift?> {
        // LIMIT 1 with no ORDER BY: if more than one row has endTime NULL, the query names no
        // order, so which one comes back is left to SQLite.
        val _sql: String = "SELECT * FROM shifts WHERE endTime IS NULL LIMIT 1"
        return createFlow(__db, false, arrayOf("shifts")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // The try/finally closes the prepared statement on every path, including when a column
            // lookup throws.
            try {
                // Column positions are looked up by name on each run. getColumnIndexOrThrow throws
                // if the result lacks one of these columns, so a table without, say, isSynced
                // fails here instead of reading a wrong position.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
                val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "endTime")
                val _columnIndexOfStartingCash: Int = getColumnIndexOrThrow(_stmt, "startingCash")
                val _columnIndexOfExpectedEndingCash: Int = getColumnIndexOrThrow(_stmt, "expectedEndingCash")
                val _columnIndexOfActualEndingCash: Int = getColumnIndexOrThrow(_stmt, "actualEndingCash")
                val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
                val _result: Shift?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpUserId: Long
                    _tmpUserId = _stmt.getLong(_columnIndexOfUserId)
                    val _tmpStartTime: Long
                    _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
                    val _tmpEndTime: Long?
                    if (_stmt.isNull(_columnIndexOfEndTime)) {
                        _tmpEndTime = null
                    } else {
                        _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime)
                    }
                    val _tmpStartingCash: Double
                    _tmpStartingCash = _stmt.getDouble(_columnIndexOfStartingCash)
                    val _tmpExpectedEndingCash: Double
                    _tmpExpectedEndingCash = _stmt.getDouble(_columnIndexOfExpectedEndingCash)
                    val _tmpActualEndingCash: Double?
                    if (_stmt.isNull(_columnIndexOfActualEndingCash)) {
                        _tmpActualEndingCash = null
                    } else {
                        _tmpActualEndingCash = _stmt.getDouble(_columnIndexOfActualEndingCash)
                    }
                    val _tmpNotes: String?
                    if (_stmt.isNull(_columnIndexOfNotes)) {
                        _tmpNotes = null
                    } else {
                        _tmpNotes = _stmt.getText(_columnIndexOfNotes)
                    }
                    val _tmpIsSynced: Boolean
                    val _tmp: Int
                    // Reads the stored integer back as a Boolean: 0 gives false, 1 or any other
                    // non-zero value gives true.
                    _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp != 0
                    // The arguments are positional, so their order must match Shift's primary
                    // constructor.
                    _result = Shift(_tmpId,_tmpUserId,_tmpStartTime,_tmpEndTime,_tmpStartingCash,_tmpExpectedEndingCash,_tmpActualEndingCash,_tmpNotes,_tmpIsSynced)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * One-shot form of getActiveShift for suspend callers that need the current value rather than
     * a stream. It runs once as a read-only call outside a transaction and returns the same row or
     * null; later writes are not observed.
     */
    public override suspend fun getActiveShiftSync(): Shift? {
        val _sql: String = "SELECT * FROM shifts WHERE endTime IS NULL LIMIT 1"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
                val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "endTime")
                val _columnIndexOfStartingCash: Int = getColumnIndexOrThrow(_stmt, "startingCash")
                val _columnIndexOfExpectedEndingCash: Int = getColumnIndexOrThrow(_stmt, "expectedEndingCash")
                val _columnIndexOfActualEndingCash: Int = getColumnIndexOrThrow(_stmt, "actualEndingCash")
                val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
                val _result: Shift?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpUserId: Long
                    _tmpUserId = _stmt.getLong(_columnIndexOfUserId)
                    val _tmpStartTime: Long
                    _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
                    val _tmpEndTime: Long?
                    if (_stmt.isNull(_columnIndexOfEndTime)) {
                        _tmpEndTime = null
                    } else {
                        _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime)
                    }
                    val _tmpStartingCash: Double
                    _tmpStartingCash = _stmt.getDouble(_columnIndexOfStartingCash)
                    val _tmpExpectedEndingCash: Double
                    _tmpExpectedEndingCash = _stmt.getDouble(_columnIndexOfExpectedEndingCash)
                    val _tmpActualEndingCash: Double?
                    if (_stmt.isNull(_columnIndexOfActualEndingCash)) {
                        _tmpActualEndingCash = null
                    } else {
                        _tmpActualEndingCash = _stmt.getDouble(_columnIndexOfActualEndingCash)
                    }
                    val _tmpNotes: String?
                    if (_stmt.isNull(_columnIndexOfNotes)) {
                        _tmpNotes = null
                    } else {
                        _tmpNotes = _stmt.getText(_columnIndexOfNotes)
                    }
                    val _tmpIsSynced: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp != 0
                    _result = Shift(_tmpId,_tmpUserId,_tmpStartTime,_tmpEndTime,_tmpStartingCash,_tmpExpectedEndingCash,_tmpActualEndingCash,_tmpNotes,_tmpIsSynced)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Emits every shift with the newest startTime first and queries again after each write to
     * shifts; an empty table emits an empty list, never null.
     */
    public override fun getAllShifts(): Flow<List<Shift>> {
        // Rows that share a startTime have no set order between them.
        val _sql: String = "SELECT * FROM shifts ORDER BY startTime DESC"
        return createFlow(__db, false, arrayOf("shifts")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                val _columnIndexOfStartTime: Int = getColumnIndexOrThrow(_stmt, "startTime")
                val _columnIndexOfEndTime: Int = getColumnIndexOrThrow(_stmt, "endTime")
                val _columnIndexOfStartingCash: Int = getColumnIndexOrThrow(_stmt, "startingCash")
                val _columnIndexOfExpectedEndingCash: Int = getColumnIndexOrThrow(_stmt, "expectedEndingCash")
                val _columnIndexOfActualEndingCash: Int = getColumnIndexOrThrow(_stmt, "actualEndingCash")
                val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
                val _result: MutableList<Shift> = mutableListOf()
                // Each step() moves to the next row and returns false after the last one, so the
                // list keeps the query's order.
                while (_stmt.step()) {
                    val _item: Shift
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpUserId: Long
                    _tmpUserId = _stmt.getLong(_columnIndexOfUserId)
                    val _tmpStartTime: Long
                    _tmpStartTime = _stmt.getLong(_columnIndexOfStartTime)
                    val _tmpEndTime: Long?
                    if (_stmt.isNull(_columnIndexOfEndTime)) {
                        _tmpEndTime = null
                    } else {
                        _tmpEndTime = _stmt.getLong(_columnIndexOfEndTime)
                    }
                    val _tmpStartingCash: Double
                    _tmpStartingCash = _stmt.getDouble(_columnIndexOfStartingCash)
                    val _tmpExpectedEndingCash: Double
                    _tmpExpectedEndingCash = _stmt.getDouble(_columnIndexOfExpectedEndingCash)
                    val _tmpActualEndingCash: Double?
                    if (_stmt.isNull(_columnIndexOfActualEndingCash)) {
                        _tmpActualEndingCash = null
                    } else {
                        _tmpActualEndingCash = _stmt.getDouble(_columnIndexOfActualEndingCash)
                    }
                    val _tmpNotes: String?
                    if (_stmt.isNull(_columnIndexOfNotes)) {
                        _tmpNotes = null
                    } else {
                        _tmpNotes = _stmt.getText(_columnIndexOfNotes)
                    }
                    val _tmpIsSynced: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp != 0
                    _item = Shift(_tmpId,_tmpUserId,_tmpStartTime,_tmpEndTime,_tmpStartingCash,_tmpExpectedEndingCash,_tmpActualEndingCash,_tmpNotes,_tmpIsSynced)
                    // A new Shift is built for every row; no object is reused between rows or
                    // between emissions.
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns an empty list because every Shift field is bound and read with the statement's own
     * long, double and text calls, so no type converter is involved.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
