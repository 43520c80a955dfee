/*
 * Room implementation of PromoDao. The promos table has no creation time, so getAllPromos orders
 * by the autoincrement id, newest first.
 */
package com.evtaren.our.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.evtaren.our.data.local.entity.Promo

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Maps the promos table to Promo objects for Room. Three adapter objects hold the insert, delete
 * and update SQL and bind a Promo's fields to placeholders, and each DAO method runs one of them
 * or a SELECT through performSuspending or createFlow. Every read turns rows back into Promo with
 * the same column-by-name mapping. isActive is stored as 1 or 0, and the seven optional columns
 * stay NULL when their Kotlin values are null. Writes run in a transaction, getActivePromos is a
 * one-shot read-only query, and both Flow methods re-query after any write through this DAO
 * touches the promos table.
 */
public class PromoDao_Impl(
    private val __db: RoomDatabase,
) : PromoDao {
    /**
     * nullif turns an id of 0 into NULL so SQLite can pick a new row id, while any other id runs
     * as INSERT OR REPLACE and overwrites the row that holds it. For example, a Promo with id = 0
     * becomes a new row, but id = 12 replaces row 12 with every field of the passed object, nulls
     * included.
     */
    private val __insertAdapterOfPromo: EntityInsertAdapter<Promo> =
            object : EntityInsertAdapter<Promo>() {
                protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `promos` (`id`,`name`,`type`,`isActive`,`buyVariantId`,`buyQty`,`freeVariantId`,`freeQty`,`minTransactionAmount`,`promoVariantId`,`promoPrice`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

                // Eleven 1-based placeholders follow the column list above. The update adapter
                // repeats this order for positions 1 to 11, so a column change must be made in
                // createQuery and in both bind methods.
                protected override fun bind(statement: SQLiteStatement, entity: Promo) {
                    statement.bindLong(1, entity.id)
                    statement.bindText(2, entity.name)
                    statement.bindText(3, entity.type)
                    // The Boolean is stored as the integer 1 or 0. These adapters write no other
                    // value, and the isActive = 1 filters in the read queries rely on that.
                    val _tmp: Long = if (entity.isActive) 1L else 0L
                    statement.bindLong(4, _tmp)
                    // Each of the seven optional fields is bound on its own, so any mix of them
                    // can be NULL. A null is written as SQL NULL rather than 0, so it reads back
                    // as null.
                    val _tmpBuyVariantId: Long? = entity.buyVariantId
                    if (_tmpBuyVariantId == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindLong(5, _tmpBuyVariantId)
                    }
                    // Quantities and amounts are bound as doubles, so a fractional value such as
                    // 1.5 is stored as given.
                    val _tmpBuyQty: Double? = entity.buyQty
                    if (_tmpBuyQty == null) {
                        statement.bindNull(6)
                    } else {
                        statement.bindDouble(6, _tmpBuyQty)
                    }
                    val _tmpFreeVariantId: Long? = entity.freeVariantId
                    if (_tmpFreeVariantId == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindLong(7, _tmpFreeVariantId)
                    }
                    val _tmpFreeQty: Double? = entity.freeQty
                    if (_tmpFreeQty == null) {
                        statement.bindNull(8)
                    } else {
                        statement.bindDouble(8, _tmpFreeQty)
                    }
                    // A null minimum is stored as NULL, not 0.0, so an absent minimum and a zero
                    // minimum stay distinct when read back.
                    val _tmpMinTransactionAmount: Double? = entity.minTransactionAmount
                    if (_tmpMinTransactionAmount == null) {
                        statement.bindNull(9)
                    } else {
                        statement.bindDouble(9, _tmpMinTransactionAmount)
                    }
                    val _tmpPromoVariantId: Long? = entity.promoVariantId
                    if (_tmpPromoVariantId == null) {
                        statement.bindNull(10)
                    } else {
                        statement.bindLong(10, _tmpPromoVariantId)
                    }
                    val _tmpPromoPrice: Double? = entity.promoPrice
                    if (_tmpPromoPrice == null) {
                        statement.bindNull(11)
                    } else {
                        statement.bindDouble(11, _tmpPromoPrice)
                    }
                }
            }

    /**
     * Deletes by id alone: the other fields of the passed Promo play no part, and an id that
     * matches no row changes nothing and raises no error.
     */
    private val __deleteAdapterOfPromo: EntityDeleteOrUpdateAdapter<Promo> =
            object : EntityDeleteOrUpdateAdapter<Promo>() {
                protected override fun createQuery(): String =
                    "DELETE FROM `promos` WHERE `id` = ?"

                // Only position 1 is bound, matching the single placeholder in the WHERE clause.
                protected override fun bind(statement: SQLiteStatement, entity: Promo) {
                    statement.bindLong(1, entity.id)
                }
            }

    /**
     * Rewrites every column of the row whose id matches the Promo's id. With OR ABORT, a
     * constraint violation stops this statement and raises an error out of updatePromo instead of
     * replacing another row. An id with no row updates nothing.
     */
    private val __updateAdapterOfPromo: EntityDeleteOrUpdateAdapter<Promo> =
            object : EntityDeleteOrUpdateAdapter<Promo>() {
                protected override fun createQuery(): String =
                    "UPDATE OR ABORT `promos` SET `id` = ?,`name` = ?,`type` = ?,`isActive` = ?,`buyVariantId` = ?,`buyQty` = ?,`freeVariantId` = ?,`freeQty` = ?,`minTransactionAmount` = ?,`promoVariantId` = ?,`promoPrice` = ? WHERE `id` = ?"

                // Twelve placeholders: the eleven SET values, then the WHERE id at position 12.
                protected override fun bind(statement: SQLiteStatement, entity: Promo) {
                    statement.bindLong(1, entity.id)
                    statement.bindText(2, entity.name)
                    statement.bindText(3, entity.type)
                    // Uses the same 1/0 encoding as the insert adapter, so an updated row that is
                    // true still matches the isActive = 1 filters.
                    val _tmp: Long = if (entity.isActive) 1L else 0L
                    statement.bindLong(4, _tmp)
                    val _tmpBuyVariantId: Long? = entity.buyVariantId
                    if (_tmpBuyVariantId == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindLong(5, _tmpBuyVariantId)
                    }
                    val _tmpBuyQty: Double? = entity.buyQty
                    if (_tmpBuyQty == null) {
                        statement.bindNull(6)
                    } else {
                        statement.bindDouble(6, _tmpBuyQty)
                    }
                    val _tmpFreeVariantId: Long? = entity.freeVariantId
                    if (_tmpFreeVariantId == null) {
                        statement.bindNull(7)
                    } else {
                        statement.bindLong(7, _tmpFreeVariantId)
                    }
                    val _tmpFreeQty: Double? = entity.freeQty
                    if (_tmpFreeQty == null) {
                        statement.bindNull(8)
                    } else {
                        statement.bindDouble(8, _tmpFreeQty)
                    }
                    val _tmpMinTransactionAmount: Double? = entity.minTransactionAmount
                    if (_tmpMinTransactionAmount == null) {
                        statement.bindNull(9)
                    } else {
                        statement.bindDouble(9, _tmpMinTransactionAmount)
                    }
                    val _tmpPromoVariantId: Long? = entity.promoVariantId
                    if (_tmpPromoVariantId == null) {
                        statement.bindNull(10)
                    } else {
                        statement.bindLong(10, _tmpPromoVariantId)
                    }
                    val _tmpPromoPrice: Double? = entity.promoPrice
                    if (_tmpPromoPrice == null) {
                        statement.bindNull(11)
                    } else {
                        statement.bindDouble(11, _tmpPromoPrice)
                    }
                    // Positions 1 and 12 both take entity.id, so the row keeps its key, and this
                    // path cannot move a promo to a different id.
                    statement.bindLong(12, entity.id)
                }
            }

    /**
     * Each emission carries the whole table, inactive promos included.
     */
    public override fun getAllPromos(): Flow<List<Promo>> {
        val _sql: String = "SELECT * FROM promos ORDER BY id DESC"
        // createFlow watches the promos table. Each insert, update or delete through this DAO
        // invalidates it, the block below re-runs and a new list is emitted. The finally closes
        // the statement after each run.
        return createFlow(__db, false, arrayOf("promos")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Column positions are resolved by name once per run, before stepping, because
                // SELECT * fixes no order in code; a column missing from the table throws here.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
                val _columnIndexOfBuyVariantId: Int = getColumnIndexOrThrow(_stmt, "buyVariantId")
                val _columnIndexOfBuyQty: Int = getColumnIndexOrThrow(_stmt, "buyQty")
                val _columnIndexOfFreeVariantId: Int = getColumnIndexOrThrow(_stmt, "freeVariantId")
                val _columnIndexOfFreeQty: Int = getColumnIndexOrThrow(_stmt, "freeQty")
                val _columnIndexOfMinTransactionAmount: Int = getColumnIndexOrThrow(_stmt, "minTransactionAmount")
                val _columnIndexOfPromoVariantId: Int = getColumnIndexOrThrow(_stmt, "promoVariantId")
                val _columnIndexOfPromoPrice: Int = getColumnIndexOrThrow(_stmt, "promoPrice")
                val _result: MutableList<Promo> = mutableListOf()
                // Each step() moves to the next row and returns false after the last, so an empty
                // table yields an empty list rather than null.
                while (_stmt.step()) {
                    val _item: Promo
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpIsActive: Boolean
                    val _tmp: Int
                    // Any non-zero integer reads as true. The adapters write only 1 for true, so
                    // rows written here round-trip exactly.
                    _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
                    _tmpIsActive = _tmp != 0
                    // Each optional column is checked with isNull before the typed getter, so NULL
                    // comes back as null and stays distinct from a stored 0.
                    val _tmpBuyVariantId: Long?
                    if (_stmt.isNull(_columnIndexOfBuyVariantId)) {
                        _tmpBuyVariantId = null
                    } else {
                        _tmpBuyVariantId = _stmt.getLong(_columnIndexOfBuyVariantId)
                    }
                    val _tmpBuyQty: Double?
                    if (_stmt.isNull(_columnIndexOfBuyQty)) {
                        _tmpBuyQty = null
                    } else {
                        _tmpBuyQty = _stmt.getDouble(_columnIndexOfBuyQty)
                    }
                    val _tmpFreeVariantId: Long?
                    if (_stmt.isNull(_columnIndexOfFreeVariantId)) {
                        _tmpFreeVariantId = null
                    } else {
                        _tmpFreeVariantId = _stmt.getLong(_columnIndexOfFreeVariantId)
                    }
                    val _tmpFreeQty: Double?
                    if (_stmt.isNull(_columnIndexOfFreeQty)) {
                        _tmpFreeQty = null
                    } else {
                        _tmpFreeQty = _stmt.getDouble(_columnIndexOfFreeQty)
                    }
                    val _tmpMinTransactionAmount: Double?
                    if (_stmt.isNull(_columnIndexOfMinTransactionAmount)) {
                        _tmpMinTransactionAmount = null
                    } else {
                        _tmpMinTransactionAmount = _stmt.getDouble(_columnIndexOfMinTransactionAmount)
                    }
                    val _tmpPromoVariantId: Long?
                    if (_stmt.isNull(_columnIndexOfPromoVariantId)) {
                        _tmpPromoVariantId = null
                    } else {
                        _tmpPromoVariantId = _stmt.getLong(_columnIndexOfPromoVariantId)
                    }
                    val _tmpPromoPrice: Double?
                    if (_stmt.isNull(_columnIndexOfPromoPrice)) {
                        _tmpPromoPrice = null
                    } else {
                        _tmpPromoPrice = _stmt.getDouble(_columnIndexOfPromoPrice)
                    }
                    // Arguments are passed by position, so they must follow Promo's constructor
                    // order. Several are Long? or Double? of the same type, so a mismatch would
                    // compile and quietly swap values.
                    _item = Promo(_tmpId,_tmpName,_tmpType,_tmpIsActive,_tmpBuyVariantId,_tmpBuyQty,_tmpFreeVariantId,_tmpFreeQty,_tmpMinTransactionAmount,_tmpPromoVariantId,_tmpPromoPrice)
                    _result.add(_item)
                }
                // The list is built fresh on each run, so a list already emitted is not touched by
                // later runs.
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * A one-shot suspend read that runs read-only and outside a transaction, returning the active
     * promos at that moment without tracking later changes. The query has no ORDER BY, so callers
     * must not rely on row order.
     */
    public override suspend fun getActivePromos(): List<Promo> {
        // Matches only the value 1, which is what the adapters store for true.
        val _sql: String = "SELECT * FROM promos WHERE isActive = 1"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Same name-based column lookup and row mapping as getAllPromos, so a change to
                // the Promo columns has to be made in all three read methods.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
                val _columnIndexOfBuyVariantId: Int = getColumnIndexOrThrow(_stmt, "buyVariantId")
                val _columnIndexOfBuyQty: Int = getColumnIndexOrThrow(_stmt, "buyQty")
                val _columnIndexOfFreeVariantId: Int = getColumnIndexOrThrow(_stmt, "freeVariantId")
                val _columnIndexOfFreeQty: Int = getColumnIndexOrThrow(_stmt, "freeQty")
                val _columnIndexOfMinTransactionAmount: Int = getColumnIndexOrThrow(_stmt, "minTransactionAmount")
                val _columnIndexOfPromoVariantId: Int = getColumnIndexOrThrow(_stmt, "promoVariantId")
                val _columnIndexOfPromoPrice: Int = getColumnIndexOrThrow(_stmt, "promoPrice")
                val _result: MutableList<Promo> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Promo
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpIsActive: Boolean
                    val _tmp: Int
                    // As in getAllPromos, non-zero reads as true, though the WHERE clause already
                    // limits rows to isActive = 1.
                    _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
                    _tmpIsActive = _tmp != 0
                    val _tmpBuyVariantId: Long?
                    if (_stmt.isNull(_columnIndexOfBuyVariantId)) {
                        _tmpBuyVariantId = null
                    } else {
                        _tmpBuyVariantId = _stmt.getLong(_columnIndexOfBuyVariantId)
                    }
                    val _tmpBuyQty: Double?
                    if (_stmt.isNull(_columnIndexOfBuyQty)) {
                        _tmpBuyQty = null
                    } else {
                        _tmpBuyQty = _stmt.getDouble(_columnIndexOfBuyQty)
                    }
                    val _tmpFreeVariantId: Long?
                    if (_stmt.isNull(_columnIndexOfFreeVariantId)) {
                        _tmpFreeVariantId = null
                    } else {
                        _tmpFreeVariantId = _stmt.getLong(_columnIndexOfFreeVariantId)
                    }
                    val _tmpFreeQty: Double?
                    if (_stmt.isNull(_columnIndexOfFreeQty)) {
                        _tmpFreeQty = null
                    } else {
                        _tmpFreeQty = _stmt.getDouble(_columnIndexOfFreeQty)
                    }
                    val _tmpMinTransactionAmount: Double?
                    if (_stmt.isNull(_columnIndexOfMinTransactionAmount)) {
                        _tmpMinTransactionAmount = null
                    } else {
                        _tmpMinTransactionAmount = _stmt.getDouble(_columnIndexOfMinTransactionAmount)
                    }
                    val _tmpPromoVariantId: Long?
                    if (_stmt.isNull(_columnIndexOfPromoVariantId)) {
                        _tmpPromoVariantId = null
                    } else {
                        _tmpPromoVariantId = _stmt.getLong(_columnIndexOfPromoVariantId)
                    }
                    val _tmpPromoPrice: Double?
                    if (_stmt.isNull(_columnIndexOfPromoPrice)) {
                        _tmpPromoPrice = null
                    } else {
                        _tmpPromoPrice = _stmt.getDouble(_columnIndexOfPromoPrice)
                    }
                    // A positional constructor call in the same order as in getAllPromos.
                    _item = Promo(_tmpId,_tmpName,_tmpType,_tmpIsActive,_tmpBuyVariantId,_tmpBuyQty,_tmpFreeVariantId,_tmpFreeQty,_tmpMinTransactionAmount,_tmpPromoVariantId,_tmpPromoPrice)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * The observable form of getActivePromos, using the same SQL. It re-queries on any write to
     * promos, so it also emits when only an inactive promo changes: renaming an inactive promo
     * produces a new list equal to the previous one.
     */
    public override fun getActivePromosFlow(): Flow<List<Promo>> {
        val _sql: String = "SELECT * FROM promos WHERE isActive = 1"
        // The statement is prepared on each run and closed in finally, so no statement outlives a
        // single emission.
        return createFlow(__db, false, arrayOf("promos")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
                val _columnIndexOfBuyVariantId: Int = getColumnIndexOrThrow(_stmt, "buyVariantId")
                val _columnIndexOfBuyQty: Int = getColumnIndexOrThrow(_stmt, "buyQty")
                val _columnIndexOfFreeVariantId: Int = getColumnIndexOrThrow(_stmt, "freeVariantId")
                val _columnIndexOfFreeQty: Int = getColumnIndexOrThrow(_stmt, "freeQty")
                val _columnIndexOfMinTransactionAmount: Int = getColumnIndexOrThrow(_stmt, "minTransactionAmount")
                val _columnIndexOfPromoVariantId: Int = getColumnIndexOrThrow(_stmt, "promoVariantId")
                val _columnIndexOfPromoPrice: Int = getColumnIndexOrThrow(_stmt, "promoPrice")
                val _result: MutableList<Promo> = mutableListOf()
                // Rows come in whatever order SQLite returns them, since the query does not fix
                // one.
                while (_stmt.step()) {
                    val _item: Promo
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpIsActive: Boolean
                    val _tmp: Int
                    // Same rule as the other readers: non-zero is true.
                    _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
                    _tmpIsActive = _tmp != 0
                    val _tmpBuyVariantId: Long?
                    if (_stmt.isNull(_columnIndexOfBuyVariantId)) {
                        _tmpBuyVariantId = null
                    } else {
                        _tmpBuyVariantId = _stmt.getLong(_columnIndexOfBuyVariantId)
                    }
                    val _tmpBuyQty: Double?
                    if (_stmt.isNull(_columnIndexOfBuyQty)) {
                        _tmpBuyQty = null
                    } else {
                        _tmpBuyQty = _stmt.getDouble(_columnIndexOfBuyQty)
                    }
                    val _tmpFreeVariantId: Long?
                    if (_stmt.isNull(_columnIndexOfFreeVariantId)) {
                        _tmpFreeVariantId = null
                    } else {
                        _tmpFreeVariantId = _stmt.getLong(_columnIndexOfFreeVariantId)
                    }
                    val _tmpFreeQty: Double?
                    if (_stmt.isNull(_columnIndexOfFreeQty)) {
                        _tmpFreeQty = null
                    } else {
                        _tmpFreeQty = _stmt.getDouble(_columnIndexOfFreeQty)
                    }
                    val _tmpMinTransactionAmount: Double?
                    if (_stmt.isNull(_columnIndexOfMinTransactionAmount)) {
                        _tmpMinTransactionAmount = null
                    } else {
                        _tmpMinTransactionAmount = _stmt.getDouble(_columnIndexOfMinTransactionAmount)
                    }
                    val _tmpPromoVariantId: Long?
                    if (_stmt.isNull(_columnIndexOfPromoVariantId)) {
                        _tmpPromoVariantId = null
                    } else {
                        _tmpPromoVariantId = _stmt.getLong(_columnIndexOfPromoVariantId)
                    }
                    val _tmpPromoPrice: Double?
                    if (_stmt.isNull(_columnIndexOfPromoPrice)) {
                        _tmpPromoPrice = null
                    } else {
                        _tmpPromoPrice = _stmt.getDouble(_columnIndexOfPromoPrice)
                    }
                    _item = Promo(_tmpId,_tmpName,_tmpType,_tmpIsActive,_tmpBuyVariantId,_tmpBuyQty,_tmpFreeVariantId,_tmpFreeQty,_tmpMinTransactionAmount,_tmpPromoVariantId,_tmpPromoPrice)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Runs in a write transaction and returns the row id SQLite reports for the written row; for
     * id = 0 this is the newly assigned id.
     */
    public override suspend fun insertPromo(promo: Promo): Long = performSuspending(__db, false, true) { _connection ->
        val _result: Long = __insertAdapterOfPromo.insertAndReturnId(_connection, promo)
        _result
    }

    /**
     * A write transaction around the update adapter. The affected-row count from handle is
     * dropped, so updating a missing id looks the same as a success.
     */
    public override suspend fun updatePromo(promo: Promo): Unit = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfPromo.handle(_connection, promo)
    }

    /**
     * A write transaction around the delete adapter; as with updatePromo, callers get no row count
     * back.
     */
    public override suspend fun deletePromo(promo: Promo): Unit = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfPromo.handle(_connection, promo)
    }

    public companion object {
        /**
         * Reports no type converters, since each Promo field is bound above as an integer, double
         * or text value.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
