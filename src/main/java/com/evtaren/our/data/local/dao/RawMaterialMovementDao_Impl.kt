/*
 * Stores and reads raw material stock movements through a RoomDatabase. The insert method hands a
 * movement to a shared insert adapter, which binds its seven fields to statement slots and returns
 * the new row id. The three read methods each return a Flow that re-runs its SELECT whenever the
 * raw_material_movements table changes. Each read binds its arguments, finds column positions by
 * name, steps through the rows into RawMaterialMovement objects newest timestamp first, and closes
 * the statement in a finally block. The read methods use the same row mapping and differ only in
 * their WHERE clause.
 */
package com.evtaren.our.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.evtaren.our.data.local.entity.RawMaterialMovement

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Every operation runs against the single RoomDatabase passed in, so writes through insertMovement
 * are what make the table-observing Flows emit again.
 */
public class RawMaterialMovementDao_Impl(
    private val __db: RoomDatabase,
) : RawMaterialMovementDao {
    /**
     * Created once and reused for every insert, so the INSERT text below is built once per DAO
     * instance rather than per call.
     */
    private val __insertAdapterOfRawMaterialMovement: EntityInsertAdapter<RawMaterialMovement> =
            object : EntityInsertAdapter<RawMaterialMovement>() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next rowid itself:
                // a movement with id 0 gets a fresh id, while id 42 is written as 42. OR REPLACE
                // makes a clash with an existing id overwrite the row rather than fail the
                // statement.
                protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `raw_material_movements` (`id`,`rawMaterialId`,`type`,`quantity`,`reason`,`referenceId`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

                // Slot numbers must follow the column order in createQuery: 1 id, 2 rawMaterialId,
                // 3 type, 4 quantity, 5 reason, 6 referenceId, 7 timestamp. Reordering either side
                // silently stores values in the wrong columns.
                protected override fun bind(statement: SQLiteStatement, entity: RawMaterialMovement) {
                    statement.bindLong(1, entity.id)
                    statement.bindLong(2, entity.rawMaterialId)
                    statement.bindText(3, entity.type)
                    statement.bindDouble(4, entity.quantity)
                    // reason and referenceId are nullable, so they are bound as SQL NULL when
                    // absent rather than as text or a number.
                    val _tmpReason: String? = entity.reason
                    if (_tmpReason == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindText(5, _tmpReason)
                    }
                    val _tmpReferenceId: Long? = entity.referenceId
                    if (_tmpReferenceId == null) {
                        statement.bindNull(6)
                    } else {
                        statement.bindLong(6, _tmpReferenceId)
                    }
                    statement.bindLong(7, entity.timestamp)
                }
            }

    /**
     * Runs on a writable connection inside a transaction and returns the rowid of the inserted
     * row. For a movement passed with id 0, that is the id SQLite just generated, which the caller
     * needs because the passed object still holds 0.
     */
    public override suspend fun insertMovement(movement: RawMaterialMovement): Long = performSuspending(__db, false, true) { _connection ->
        val _result: Long = __insertAdapterOfRawMaterialMovement.insertAndReturnId(_connection, movement)
        _result
    }

    /**
     * Emits the movements of one material, newest first, and emits again each time
     * raw_material_movements changes, including changes to other materials' rows.
     */
    public override fun getMovementsForMaterial(rawMaterialId: Long): Flow<List<RawMaterialMovement>> {
        val _sql: String = "SELECT * FROM raw_material_movements WHERE rawMaterialId = ? ORDER BY timestamp DESC"
        // The table name array decides which writes trigger a re-query. A query that also read
        // another table would have to list that table here too.
        return createFlow(__db, false, arrayOf("raw_material_movements")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // The query has one placeholder, so the material id goes into slot 1.
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, rawMaterialId)
                // Columns are looked up by name because SELECT * gives no fixed order. A renamed
                // or missing column makes this throw before any row is read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfRawMaterialId: Int = getColumnIndexOrThrow(_stmt, "rawMaterialId")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
                val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
                val _columnIndexOfReferenceId: Int = getColumnIndexOrThrow(_stmt, "referenceId")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _result: MutableList<RawMaterialMovement> = mutableListOf()
                // step() returns false after the last row, so a material with no movements yields
                // an empty list, not null.
                while (_stmt.step()) {
                    val _item: RawMaterialMovement
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpRawMaterialId: Long
                    _tmpRawMaterialId = _stmt.getLong(_columnIndexOfRawMaterialId)
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpQuantity: Double
                    _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity)
                    val _tmpReason: String?
                    if (_stmt.isNull(_columnIndexOfReason)) {
                        _tmpReason = null
                    } else {
                        _tmpReason = _stmt.getText(_columnIndexOfReason)
                    }
                    val _tmpReferenceId: Long?
                    if (_stmt.isNull(_columnIndexOfReferenceId)) {
                        _tmpReferenceId = null
                    } else {
                        _tmpReferenceId = _stmt.getLong(_columnIndexOfReferenceId)
                    }
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    // The constructor arguments are positional and must keep the entity's
                    // parameter order: id, rawMaterialId, type, quantity, reason, referenceId,
                    // timestamp.
                    _item = RawMaterialMovement(_tmpId,_tmpRawMaterialId,_tmpType,_tmpQuantity,_tmpReason,_tmpReferenceId,_tmpTimestamp)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Like getMovementsForMaterial but with no WHERE clause and so no arguments: every movement of
     * every material, newest first.
     */
    public override fun getAllMovements(): Flow<List<RawMaterialMovement>> {
        val _sql: String = "SELECT * FROM raw_material_movements ORDER BY timestamp DESC"
        return createFlow(__db, false, arrayOf("raw_material_movements")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfRawMaterialId: Int = getColumnIndexOrThrow(_stmt, "rawMaterialId")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
                val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
                val _columnIndexOfReferenceId: Int = getColumnIndexOrThrow(_stmt, "referenceId")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _result: MutableList<RawMaterialMovement> = mutableListOf()
                while (_stmt.step()) {
                    val _item: RawMaterialMovement
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpRawMaterialId: Long
                    _tmpRawMaterialId = _stmt.getLong(_columnIndexOfRawMaterialId)
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpQuantity: Double
                    _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity)
                    val _tmpReason: String?
                    if (_stmt.isNull(_columnIndexOfReason)) {
                        _tmpReason = null
                    } else {
                        _tmpReason = _stmt.getText(_columnIndexOfReason)
                    }
                    val _tmpReferenceId: Long?
                    if (_stmt.isNull(_columnIndexOfReferenceId)) {
                        _tmpReferenceId = null
                    } else {
                        _tmpReferenceId = _stmt.getLong(_columnIndexOfReferenceId)
                    }
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    _item = RawMaterialMovement(_tmpId,_tmpRawMaterialId,_tmpType,_tmpQuantity,_tmpReason,_tmpReferenceId,_tmpTimestamp)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * The lower bound is inclusive. With since = 1000, a row with timestamp 1000 is included and
     * one with 999 is not.
     */
    public override fun getMovementsSince(since: Long): Flow<List<RawMaterialMovement>> {
        val _sql: String = "SELECT * FROM raw_material_movements WHERE timestamp >= ? ORDER BY timestamp DESC"
        return createFlow(__db, false, arrayOf("raw_material_movements")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // since goes into the single placeholder of timestamp >= ?.
                _stmt.bindLong(_argIndex, since)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfRawMaterialId: Int = getColumnIndexOrThrow(_stmt, "rawMaterialId")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
                val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
                val _columnIndexOfReferenceId: Int = getColumnIndexOrThrow(_stmt, "referenceId")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _result: MutableList<RawMaterialMovement> = mutableListOf()
                // Rows come in timestamp-descending order, so the first element is the most recent
                // movement at or after since.
                while (_stmt.step()) {
                    val _item: RawMaterialMovement
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpRawMaterialId: Long
                    _tmpRawMaterialId = _stmt.getLong(_columnIndexOfRawMaterialId)
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpQuantity: Double
                    _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity)
                    val _tmpReason: String?
                    if (_stmt.isNull(_columnIndexOfReason)) {
                        _tmpReason = null
                    } else {
                        _tmpReason = _stmt.getText(_columnIndexOfReason)
                    }
                    val _tmpReferenceId: Long?
                    if (_stmt.isNull(_columnIndexOfReferenceId)) {
                        _tmpReferenceId = null
                    } else {
                        _tmpReferenceId = _stmt.getLong(_columnIndexOfReferenceId)
                    }
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    _item = RawMaterialMovement(_tmpId,_tmpRawMaterialId,_tmpType,_tmpQuantity,_tmpReason,_tmpReferenceId,_tmpTimestamp)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * The entity's columns are all Long, Double or String values that the statement binds
     * directly, so no type converters are listed.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
