/*
 * Implements WholesalePriceDao on a RoomDatabase for the wholesale_prices table: a bulk insert
 * through an adapter built once per instance, and reads ordered by variant and minimum quantity,
 * either once, observed, or observed for one variant.
 */
package com.evtaren.our.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.evtaren.our.data.local.entity.WholesalePrice

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Every read maps rows by looking up column positions by name, then builds WholesalePrice from id,
 * variantId, minQty and price in that order.
 */
public class WholesalePriceDao_Impl(
    private val __db: RoomDatabase,
) : WholesalePriceDao {
    /**
     * ABORT with nullif(?, 0): id 0 gets a fresh rowid, while an existing non-zero id fails the
     * insert and the whole list with it.
     */
    private val __insertAdapterOfWholesalePrice: EntityInsertAdapter<WholesalePrice> =
            object : EntityInsertAdapter<WholesalePrice>() {
                // The column list fixes which value each ? receives in bind below, so the two must
                // change together.
                protected override fun createQuery(): String =
                    "INSERT OR ABORT INTO `wholesale_prices` (`id`,`variantId`,`minQty`,`price`) VALUES (nullif(?, 0),?,?,?)"

                // minQty is bound as a double, so fractional thresholds such as 2.5 are stored as
                // REAL rather than truncated.
                protected override fun bind(statement: SQLiteStatement, entity: WholesalePrice) {
                    statement.bindLong(1, entity.id)
                    statement.bindLong(2, entity.variantId)
                    statement.bindDouble(3, entity.minQty)
                    statement.bindDouble(4, entity.price)
                }
            }

    /**
     * The list is inserted inside one write transaction, so if any row aborts, rows already
     * inserted by this call are rolled back with it. An empty list inserts nothing and succeeds.
     */
    public override suspend fun insertWholesalePrices(prices: List<WholesalePrice>): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfWholesalePrice.insert(_connection, prices)
    }

    /**
     * One-shot read where each variant's tiers are adjacent and rise by minQty, for example
     * (variant 3, 10), (variant 3, 50), (variant 7, 5).
     */
    public override suspend fun getAllWholesalePrices(): List<WholesalePrice> {
        val _sql: String = "SELECT * FROM wholesale_prices ORDER BY variantId ASC, minQty ASC"
        // true, false: run as read-only and not wrapped in a transaction.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfVariantId: Int = getColumnIndexOrThrow(_stmt, "variantId")
                val _columnIndexOfMinQty: Int = getColumnIndexOrThrow(_stmt, "minQty")
                val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
                val _result: MutableList<WholesalePrice> = mutableListOf()
                // step() returns false once rows run out, so an empty table gives an empty list.
                while (_stmt.step()) {
                    val _item: WholesalePrice
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpVariantId: Long
                    _tmpVariantId = _stmt.getLong(_columnIndexOfVariantId)
                    val _tmpMinQty: Double
                    // getDouble reads minQty as a floating value; a stored 12 comes back as 12.0.
                    _tmpMinQty = _stmt.getDouble(_columnIndexOfMinQty)
                    val _tmpPrice: Double
                    _tmpPrice = _stmt.getDouble(_columnIndexOfPrice)
                    _item = WholesalePrice(_tmpId,_tmpVariantId,_tmpMinQty,_tmpPrice)
                    _result.add(_item)
                }
                _result
            } finally {
                // Closed in finally so the prepared statement is released even if mapping throws.
                _stmt.close()
            }
        }
    }

    /**
     * Observes the whole table: any write to wholesale_prices, including one for an unrelated
     * variant, re-runs the query and emits the full list again.
     */
    public override fun getAllWholesalePricesFlow(): Flow<List<WholesalePrice>> {
        val _sql: String = "SELECT * FROM wholesale_prices ORDER BY variantId ASC, minQty ASC"
        // false keeps the query outside a transaction; arrayOf("wholesale_prices") is the table
        // whose changes trigger a new emission.
        return createFlow(__db, false, arrayOf("wholesale_prices")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfVariantId: Int = getColumnIndexOrThrow(_stmt, "variantId")
                val _columnIndexOfMinQty: Int = getColumnIndexOrThrow(_stmt, "minQty")
                val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
                val _result: MutableList<WholesalePrice> = mutableListOf()
                while (_stmt.step()) {
                    val _item: WholesalePrice
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpVariantId: Long
                    _tmpVariantId = _stmt.getLong(_columnIndexOfVariantId)
                    val _tmpMinQty: Double
                    _tmpMinQty = _stmt.getDouble(_columnIndexOfMinQty)
                    val _tmpPrice: Double
                    _tmpPrice = _stmt.getDouble(_columnIndexOfPrice)
                    _item = WholesalePrice(_tmpId,_tmpVariantId,_tmpMinQty,_tmpPrice)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * The watched table is all of wholesale_prices, so writes to other variants' tiers also re-run
     * this variant's query.
     */
    public override fun getWholesalePricesForVariant(variantId: Long): Flow<List<WholesalePrice>> {
        val _sql: String = "SELECT * FROM wholesale_prices WHERE variantId = ? ORDER BY minQty ASC"
        return createFlow(__db, false, arrayOf("wholesale_prices")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The statement is prepared anew on every run of the block, so variantId is bound
                // again each time the Flow re-queries.
                _stmt.bindLong(_argIndex, variantId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfVariantId: Int = getColumnIndexOrThrow(_stmt, "variantId")
                val _columnIndexOfMinQty: Int = getColumnIndexOrThrow(_stmt, "minQty")
                val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
                val _result: MutableList<WholesalePrice> = mutableListOf()
                // No matching tiers gives an empty list, which is how a variant with no wholesale
                // pricing shows up.
                while (_stmt.step()) {
                    val _item: WholesalePrice
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpVariantId: Long
                    _tmpVariantId = _stmt.getLong(_columnIndexOfVariantId)
                    val _tmpMinQty: Double
                    _tmpMinQty = _stmt.getDouble(_columnIndexOfMinQty)
                    val _tmpPrice: Double
                    _tmpPrice = _stmt.getDouble(_columnIndexOfPrice)
                    _item = WholesalePrice(_tmpId,_tmpVariantId,_tmpMinQty,_tmpPrice)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Runs as a write in its own transaction. A delete followed by insertWholesalePrices commits
     * twice, once per call, unless both run inside one outer transaction.
     */
    public override suspend fun deleteWholesalePricesForVariant(variantId: Long) {
        val _sql: String = "DELETE FROM wholesale_prices WHERE variantId = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, variantId)
                // A single step() executes the DELETE; it returns no rows, and a variant with no
                // tiers deletes nothing without error.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Empty list: id, variantId, minQty and price are all Long or Double and are stored directly
     * without converters.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
