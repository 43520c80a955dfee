/*
 * Implements StockMovementDao on a RoomDatabase: adds stock movements through an insert adapter
 * built once per instance, observes them newest first (all, or for one variant), and observes the
 * current stock of one variant from product_variants.
 */
package com.evtaren.our.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.evtaren.our.data.local.entity.StockMovement

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Holds one RoomDatabase and one insert adapter. The movement reads use createFlow keyed on
 * stock_movements, while the stock read is keyed only on product_variants. Inserting a movement
 * therefore makes both movement flows query again, but the stock flow reruns only when
 * product_variants is written too.
 */
public class StockMovementDao_Impl(
    private val __db: RoomDatabase,
) : StockMovementDao {
    /**
     * ABORT with nullif(?, 0): id 0 gets a fresh rowid, while an existing non-zero id fails the
     * insert.
     */
    private val __insertAdapterOfStockMovement: EntityInsertAdapter<StockMovement> =
            object : EntityInsertAdapter<StockMovement>() {
                protected override fun createQuery(): String =
                    "INSERT OR ABORT INTO `stock_movements` (`id`,`variantId`,`type`,`quantity`,`reason`,`referenceId`,`timestamp`,`userId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

                // Binds the eight columns in the order the SQL lists them, starting at parameter
                // 1. reason, referenceId and userId become SQL NULL when absent.
                protected override fun bind(statement: SQLiteStatement, entity: StockMovement) {
                    statement.bindLong(1, entity.id)
                    statement.bindLong(2, entity.variantId)
                    // type is a non-null String, so it is bound directly as text with no NULL
                    // branch.
                    statement.bindText(3, entity.type)
                    statement.bindDouble(4, entity.quantity)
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
                    // timestamp is bound as a plain long, the same column both movement queries
                    // sort on.
                    statement.bindLong(7, entity.timestamp)
                    val _tmpUserId: Long? = entity.userId
                    if (_tmpUserId == null) {
                        statement.bindNull(8)
                    } else {
                        statement.bindLong(8, _tmpUserId)
                    }
                }
            }

    /**
     * Runs as a write inside a transaction and returns the rowid of the inserted movement; an
     * insert that breaks a constraint throws instead of returning.
     */
    public override suspend fun insertStockMovement(stockMovement: StockMovement): Long = performSuspending(__db, false, true) { _connection ->
        val _result: Long = __insertAdapterOfStockMovement.insertAndReturnId(_connection, stockMovement)
        _result
    }

    /**
     * Emits all movements with the newest timestamp first, and rows with equal timestamps have no
     * set order. It queries again on each write to stock_movements, and an empty table emits an
     * empty list.
     */
    public override fun getAllStockMovements(): Flow<List<StockMovement>> {
        val _sql: String = "SELECT * FROM stock_movements ORDER BY timestamp DESC"
        return createFlow(__db, false, arrayOf("stock_movements")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // The finally block closes the statement even when a column lookup throws because a
            // column is missing.
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfVariantId: Int = getColumnIndexOrThrow(_stmt, "variantId")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
                val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
                val _columnIndexOfReferenceId: Int = getColumnIndexOrThrow(_stmt, "referenceId")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                val _result: MutableList<StockMovement> = mutableListOf()
                while (_stmt.step()) {
                    val _item: StockMovement
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpVariantId: Long
                    _tmpVariantId = _stmt.getLong(_columnIndexOfVariantId)
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpQuantity: Double
                    _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity)
                    // reason, referenceId and userId are read through isNull first, so a movement
                    // with no reference keeps referenceId null rather than 0.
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
                    val _tmpUserId: Long?
                    if (_stmt.isNull(_columnIndexOfUserId)) {
                        _tmpUserId = null
                    } else {
                        _tmpUserId = _stmt.getLong(_columnIndexOfUserId)
                    }
                    // The arguments are positional and must follow StockMovement's constructor
                    // order.
                    _item = StockMovement(_tmpId,_tmpVariantId,_tmpType,_tmpQuantity,_tmpReason,_tmpReferenceId,_tmpTimestamp,_tmpUserId)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Same mapping as getAllStockMovements, limited to one variantId; a variant with no movements
     * emits an empty list. Any write to stock_movements reruns this query, even a write for
     * another variant.
     */
    public override fun getStockMovementsByVariant(variantId: Long): Flow<List<StockMovement>> {
        val _sql: String = "SELECT * FROM stock_movements WHERE variantId = ? ORDER BY timestamp DESC"
        return createFlow(__db, false, arrayOf("stock_movements")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Parameters are 1-based, so the single ? takes index 1; the value is bound again
                // each time the flow runs the query.
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, variantId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfVariantId: Int = getColumnIndexOrThrow(_stmt, "variantId")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
                val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
                val _columnIndexOfReferenceId: Int = getColumnIndexOrThrow(_stmt, "referenceId")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
                val _result: MutableList<StockMovement> = mutableListOf()
                while (_stmt.step()) {
                    val _item: StockMovement
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpVariantId: Long
                    _tmpVariantId = _stmt.getLong(_columnIndexOfVariantId)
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
                    val _tmpUserId: Long?
                    if (_stmt.isNull(_columnIndexOfUserId)) {
                        _tmpUserId = null
                    } else {
                        _tmpUserId = _stmt.getLong(_columnIndexOfUserId)
                    }
                    _item = StockMovement(_tmpId,_tmpVariantId,_tmpType,_tmpQuantity,_tmpReason,_tmpReferenceId,_tmpTimestamp,_tmpUserId)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Emits the variant's stock, or null when no variant has this id; reruns on any write to
     * product_variants.
     */
    public override fun getCurrentStockForVariant(variantId: Long): Flow<Double?> {
        val _sql: String = "SELECT stock FROM product_variants WHERE id = ?"
        return createFlow(__db, false, arrayOf("product_variants")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, variantId)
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
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * No converters are needed: every StockMovement field maps to a long, double or text binding.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
