/*
 * Implements PurchaseDao on a RoomDatabase for the purchases and purchase_items tables. Writes go
 * through adapters built once per instance; reads either run once through performSuspending or are
 * wrapped by createFlow, which reruns the query whenever a watched table changes. The price record
 * read joins purchase items with their purchase, variant and product and reads its result columns
 * by position.
 */
package com.evtaren.our.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.evtaren.our.data.local.entity.Purchase
import com.evtaren.our.data.local.entity.PurchaseItem

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Holds no mutable state besides __db and the three adapters, which are built once at
 * construction. Every method gets its connection inside performSuspending or createFlow, so no
 * connection or statement is kept between calls.
 */
public class PurchaseDao_Impl(
    private val __db: RoomDatabase,
) : PurchaseDao {
    /**
     * REPLACE: a purchase whose id already exists is deleted and written again. nullif(?, 0) turns
     * an id of 0 into NULL, so SQLite assigns the next rowid.
     */
    private val __insertAdapterOfPurchase: EntityInsertAdapter<Purchase> =
            object : EntityInsertAdapter<Purchase>() {
                // Columns are listed in the same order as the positions bound below, 1 for id
                // through 7 for status. Adding a column means changing this list and bind
                // together.
                protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `purchases` (`id`,`supplierName`,`totalAmount`,`timestamp`,`notes`,`type`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

                protected override fun bind(statement: SQLiteStatement, entity: Purchase) {
                    // The id is bound as it is, even when it is 0, because the nullif in the SQL
                    // turns 0 into NULL. For example, Purchase(id = 0) gets a new rowid, while
                    // Purchase(id = 5) replaces row 5.
                    statement.bindLong(1, entity.id)
                    statement.bindText(2, entity.supplierName)
                    statement.bindDouble(3, entity.totalAmount)
                    statement.bindLong(4, entity.timestamp)
                    // notes is the only nullable field of Purchase, so it is the only one that
                    // needs an explicit bindNull to store SQL NULL.
                    val _tmpNotes: String? = entity.notes
                    if (_tmpNotes == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindText(5, _tmpNotes)
                    }
                    statement.bindText(6, entity.type)
                    statement.bindText(7, entity.status)
                }
            }

    /**
     * ABORT: an item whose non-zero id already exists fails the insert, and the whole list with it.
     */
    private val __insertAdapterOfPurchaseItem: EntityInsertAdapter<PurchaseItem> =
            object : EntityInsertAdapter<PurchaseItem>() {
                // Column order matches the bind positions: 1 id, 2 purchaseId, 3 variantId, 4
                // quantity, 5 purchasePrice.
                protected override fun createQuery(): String =
                    "INSERT OR ABORT INTO `purchase_items` (`id`,`purchaseId`,`variantId`,`quantity`,`purchasePrice`) VALUES (nullif(?, 0),?,?,?,?)"

                protected override fun bind(statement: SQLiteStatement, entity: PurchaseItem) {
                    // An id of 0 becomes NULL through nullif and gets a new rowid, so new items
                    // can all share id 0 without setting off the ABORT.
                    statement.bindLong(1, entity.id)
                    // getItemsForPurchase finds an item by this value. getPriceRecords shows the
                    // item only when this value equals the id of an existing purchase, such as one
                    // returned by insertPurchase.
                    statement.bindLong(2, entity.purchaseId)
                    statement.bindLong(3, entity.variantId)
                    // quantity and purchasePrice are bound as doubles, so fractional values such
                    // as a quantity of 2.5 are stored as given.
                    statement.bindDouble(4, entity.quantity)
                    statement.bindDouble(5, entity.purchasePrice)
                }
            }

    /**
     * Deletes by primary key only; the items follow through the CASCADE foreign key.
     */
    private val __deleteAdapterOfPurchase: EntityDeleteOrUpdateAdapter<Purchase> =
            object : EntityDeleteOrUpdateAdapter<Purchase>() {
                // Only entity.id is read, so the other fields of the Purchase passed in do not
                // have to match the stored row.
                protected override fun createQuery(): String = "DELETE FROM `purchases` WHERE `id` = ?"

                protected override fun bind(statement: SQLiteStatement, entity: Purchase) {
                    statement.bindLong(1, entity.id)
                }
            }

    /**
     * Runs as a write (isReadOnly false) in its own transaction and returns the rowid of the
     * written row. That is a new id when entity.id is 0, or the same id when an existing row is
     * replaced.
     */
    public override suspend fun insertPurchase(purchase: Purchase): Long = performSuspending(__db, false, true) { _connection ->
        val _result: Long = __insertAdapterOfPurchase.insertAndReturnId(_connection, purchase)
        _result
    }

    /**
     * All items are inserted in one transaction, so either every row is written or none is. An
     * empty list writes nothing and returns normally.
     */
    public override suspend fun insertPurchaseItems(items: List<PurchaseItem>): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfPurchaseItem.insert(_connection, items)
    }

    /**
     * If no row has this id, the DELETE matches nothing and the call returns without error.
     */
    public override suspend fun deletePurchase(purchase: Purchase): Unit = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfPurchase.handle(_connection, purchase)
    }

    /**
     * Emits every purchase, newest timestamp first, and again after any write to purchases.
     */
    public override fun getAllPurchases(): Flow<List<Purchase>> {
        // Rows with equal timestamps come back in no defined order, since timestamp is the only
        // sort key.
        val _sql: String = "SELECT * FROM purchases ORDER BY timestamp DESC"
        // The false argument runs each query without a transaction. On every change to purchases
        // the whole block runs again with a newly prepared statement, so each emission is a new
        // list.
        return createFlow(__db, false, arrayOf("purchases")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Columns are looked up by name because SELECT * follows the table's column order.
                // A column missing from the result throws here instead of reading the wrong
                // position.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfSupplierName: Int = getColumnIndexOrThrow(_stmt, "supplierName")
                val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _result: MutableList<Purchase> = mutableListOf()
                // step() returns false once the rows run out, so an empty table emits an empty
                // list.
                while (_stmt.step()) {
                    val _item: Purchase
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpSupplierName: String
                    _tmpSupplierName = _stmt.getText(_columnIndexOfSupplierName)
                    val _tmpTotalAmount: Double
                    _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    // notes is checked with isNull first, so a SQL NULL becomes Kotlin null
                    // instead of being read as text.
                    val _tmpNotes: String?
                    if (_stmt.isNull(_columnIndexOfNotes)) {
                        _tmpNotes = null
                    } else {
                        _tmpNotes = _stmt.getText(_columnIndexOfNotes)
                    }
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpStatus: String
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus)
                    _item = Purchase(_tmpId,_tmpSupplierName,_tmpTotalAmount,_tmpTimestamp,_tmpNotes,_tmpType,_tmpStatus)
                    _result.add(_item)
                }
                _result
            } finally {
                // The statement is closed in finally, so a mapping error still releases it before
                // the exception leaves the block.
                _stmt.close()
            }
        }
    }

    /**
     * Returns null when no purchase has this id.
     */
    public override suspend fun getPurchaseById(purchaseId: Long): Purchase? {
        val _sql: String = "SELECT * FROM purchases WHERE id = ?"
        // Runs as a one-time read (isReadOnly true) with no transaction, unlike the observed
        // getAllPurchases.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, purchaseId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfSupplierName: Int = getColumnIndexOrThrow(_stmt, "supplierName")
                val _columnIndexOfTotalAmount: Int = getColumnIndexOrThrow(_stmt, "totalAmount")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
                val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                // Only the first row is read; any further rows are ignored.
                val _result: Purchase?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpSupplierName: String
                    _tmpSupplierName = _stmt.getText(_columnIndexOfSupplierName)
                    val _tmpTotalAmount: Double
                    _tmpTotalAmount = _stmt.getDouble(_columnIndexOfTotalAmount)
                    val _tmpTimestamp: Long
                    _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpNotes: String?
                    if (_stmt.isNull(_columnIndexOfNotes)) {
                        _tmpNotes = null
                    } else {
                        _tmpNotes = _stmt.getText(_columnIndexOfNotes)
                    }
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpStatus: String
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus)
                    _result = Purchase(_tmpId,_tmpSupplierName,_tmpTotalAmount,_tmpTimestamp,_tmpNotes,_tmpType,_tmpStatus)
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
     * Changes only the status column of one purchase, inside a write transaction.
     */
    public override suspend fun updatePurchaseStatus(purchaseId: Long, status: String) {
        // Parameters are bound in the order they appear in the SQL: status at 1, purchaseId at 2.
        val _sql: String = "UPDATE purchases SET status = ? WHERE id = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, status)
                _argIndex = 2
                _stmt.bindLong(_argIndex, purchaseId)
                // A single step() runs the UPDATE. An id that matches no row changes nothing, and
                // the number of changed rows is not returned.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun getItemsForPurchase(purchaseId: Long): List<PurchaseItem> {
        // There is no ORDER BY, so items come back in whatever order SQLite reads them.
        val _sql: String = "SELECT * FROM purchase_items WHERE purchaseId = ?"
        // Unlike getAllPurchases this is a one-shot read, so later item inserts do not reach a
        // caller holding the returned list.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, purchaseId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfPurchaseId: Int = getColumnIndexOrThrow(_stmt, "purchaseId")
                val _columnIndexOfVariantId: Int = getColumnIndexOrThrow(_stmt, "variantId")
                val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(_stmt, "quantity")
                val _columnIndexOfPurchasePrice: Int = getColumnIndexOrThrow(_stmt, "purchasePrice")
                val _result: MutableList<PurchaseItem> = mutableListOf()
                while (_stmt.step()) {
                    val _item: PurchaseItem
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpPurchaseId: Long
                    _tmpPurchaseId = _stmt.getLong(_columnIndexOfPurchaseId)
                    val _tmpVariantId: Long
                    _tmpVariantId = _stmt.getLong(_columnIndexOfVariantId)
                    val _tmpQuantity: Double
                    _tmpQuantity = _stmt.getDouble(_columnIndexOfQuantity)
                    val _tmpPurchasePrice: Double
                    _tmpPurchasePrice = _stmt.getDouble(_columnIndexOfPurchasePrice)
                    _item = PurchaseItem(_tmpId,_tmpPurchaseId,_tmpVariantId,_tmpQuantity,_tmpPurchasePrice)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun deletePurchaseItemsByPurchaseId(purchaseId: Long) {
        // Removes all items of one purchase in one statement and leaves the purchases row itself
        // in place.
        val _sql: String = "DELETE FROM purchase_items WHERE purchaseId = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, purchaseId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * One record per purchase item: product and variant names, the purchase's supplier and time,
     * and the price paid. Columns are read by position, matching the SELECT order. The four joined
     * tables are watched, so a new purchase or a renamed product re-emits the list.
     */
    public override fun getPriceRecords(): Flow<List<PriceRecord>> {
        // INNER JOIN drops any item whose purchase, variant or product row is missing, so the list
        // can be shorter than purchase_items. p.timestamp has no alias, but it is read by
        // position, so its result name does not matter.
        val _sql: String = "\n        SELECT \n            pr.name AS productName, \n            pv.name AS variantName,\n            p.supplierName AS supplierName,\n            pi.purchasePrice AS purchasePrice,\n            p.timestamp\n        FROM purchase_items pi\n        INNER JOIN purchases p ON pi.purchaseId = p.id\n        INNER JOIN product_variants pv ON pi.variantId = pv.id\n        INNER JOIN products pr ON pv.productId = pr.id\n        ORDER BY p.timestamp DESC\n    "
        // No transaction is opened for the read. The block reruns in full each time one of the
        // listed tables changes.
        return createFlow(__db, false, arrayOf("purchase_items", "purchases", "product_variants", "products")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _result: MutableList<PriceRecord> = mutableListOf()
                while (_stmt.step()) {
                    val _item: PriceRecord
                    val _tmpProductName: String
                    // Positions 0 to 4 follow the SELECT list: productName, variantName,
                    // supplierName, purchasePrice, timestamp. Reordering the SELECT without
                    // changing these indexes would put values in the wrong fields.
                    _tmpProductName = _stmt.getText(0)
                    val _tmpVariantName: String
                    _tmpVariantName = _stmt.getText(1)
                    val _tmpSupplierName: String
                    _tmpSupplierName = _stmt.getText(2)
                    val _tmpPurchasePrice: Double
                    _tmpPurchasePrice = _stmt.getDouble(3)
                    val _tmpTimestamp: Long
                    // Index 4 is p.timestamp, the same value the SQL sorts on, so records come out
                    // newest first.
                    _tmpTimestamp = _stmt.getLong(4)
                    _item = PriceRecord(_tmpProductName,_tmpVariantName,_tmpSupplierName,_tmpPurchasePrice,_tmpTimestamp)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * Returns an empty list, since every column here is bound and read as Long, Double or
         * String without a converter.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
