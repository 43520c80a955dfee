/*
 * Implements RawMaterialDao on a RoomDatabase for the raw_materials table: an observed list in
 * name order, a one-shot lookup by id, and insert, update and delete through adapters built once
 * per instance. Both reads share the same row mapping, with sku, supplier and categoryId nullable.
 */
package com.evtaren.our.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.evtaren.our.data.local.entity.RawMaterial

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Holds only __db and the three adapters built at construction. Every method gets its connection
 * inside performSuspending or createFlow and gives it up when the call ends.
 */
public class RawMaterialDao_Impl(
    private val __db: RoomDatabase,
) : RawMaterialDao {
    /**
     * REPLACE with nullif(?, 0): id 0 gets a fresh rowid, an existing id is deleted and written
     * again.
     */
    private val __insertAdapterOfRawMaterial: EntityInsertAdapter<RawMaterial> =
            object : EntityInsertAdapter<RawMaterial>() {
                // The nine columns are listed in the order bindRawMaterial fills positions 1 to 9.
                protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `raw_materials` (`id`,`name`,`sku`,`stock`,`minStock`,`unit`,`costPrice`,`supplier`,`categoryId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

                protected override fun bind(statement: SQLiteStatement, entity: RawMaterial) {
                    // Insert and update share bindRawMaterial, so both write the same nine columns
                    // in the same positions.
                    bindRawMaterial(statement, entity)
                }
            }

    /**
     * Only entity.id is bound, so a RawMaterial whose id matches no row deletes nothing and raises
     * no error.
     */
    private val __deleteAdapterOfRawMaterial: EntityDeleteOrUpdateAdapter<RawMaterial> =
            object : EntityDeleteOrUpdateAdapter<RawMaterial>() {
                protected override fun createQuery(): String = "DELETE FROM `raw_materials` WHERE `id` = ?"

                protected override fun bind(statement: SQLiteStatement, entity: RawMaterial) {
                    statement.bindLong(1, entity.id)
                }
            }

    /**
     * Rewrites every column of the row whose id equals entity.id; position 10 is the WHERE id.
     */
    private val __updateAdapterOfRawMaterial: EntityDeleteOrUpdateAdapter<RawMaterial> =
            object : EntityDeleteOrUpdateAdapter<RawMaterial>() {
                // SET `id` = ? gets entity.id at position 1, and the WHERE gets it again at 10, so
                // the key never changes. For example, updating id 4 rewrites row 4 and leaves
                // other rows alone. A missing id matches no row and raises no error.
                protected override fun createQuery(): String =
                    "UPDATE OR ABORT `raw_materials` SET `id` = ?,`name` = ?,`sku` = ?,`stock` = ?,`minStock` = ?,`unit` = ?,`costPrice` = ?,`supplier` = ?,`categoryId` = ? WHERE `id` = ?"

                protected override fun bind(statement: SQLiteStatement, entity: RawMaterial) {
                    bindRawMaterial(statement, entity)
                    // Must come after bindRawMaterial, which fills only positions 1 to 9.
                    statement.bindLong(10, entity.id)
                }
            }

    // Binds all raw material columns to positions 1..9
    private fun bindRawMaterial(statement: SQLiteStatement, entity: RawMaterial) {
        // In the insert, nullif turns an id of 0 into a new rowid. In the update, the same value
        // is repeated at position 10.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        // sku, supplier and categoryId are the nullable fields. Each is bound with bindNull when
        // null, so the column holds SQL NULL.
        val _tmpSku: String? = entity.sku
        if (_tmpSku == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpSku)
        }
        // stock, minStock and costPrice are bound as doubles, so fractional amounts such as 0.25
        // are kept.
        statement.bindDouble(4, entity.stock)
        statement.bindDouble(5, entity.minStock)
        statement.bindText(6, entity.unit)
        statement.bindDouble(7, entity.costPrice)
        val _tmpSupplier: String? = entity.supplier
        if (_tmpSupplier == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, _tmpSupplier)
        }
        // A null categoryId is stored as NULL, not as 0, so the two stay distinct when read back.
        val _tmpCategoryId: Long? = entity.categoryId
        if (_tmpCategoryId == null) {
            statement.bindNull(9)
        } else {
            statement.bindLong(9, _tmpCategoryId)
        }
    }

    /**
     * Returns the rowid written: a new id for id 0, or the same id when an existing row is
     * replaced.
     */
    public override suspend fun insertRawMaterial(rawMaterial: RawMaterial): Long = performSuspending(__db, false, true) { _connection ->
        val _result: Long = __insertAdapterOfRawMaterial.insertAndReturnId(_connection, rawMaterial)
        _result
    }

    /**
     * Runs in a write transaction; deleting a row that is not there returns normally.
     */
    public override suspend fun deleteRawMaterial(rawMaterial: RawMaterial): Unit = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfRawMaterial.handle(_connection, rawMaterial)
    }

    /**
     * Rows are matched by id only, so an update whose id matches no row changes nothing.
     */
    public override suspend fun updateRawMaterial(rawMaterial: RawMaterial): Unit = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfRawMaterial.handle(_connection, rawMaterial)
    }

    public override fun getAllRawMaterials(): Flow<List<RawMaterial>> {
        // name is the only sort key, so rows with the same name come back in no defined order.
        val _sql: String = "SELECT * FROM raw_materials ORDER BY name ASC"
        // Watches only raw_materials and runs without a transaction. Each change reruns the block
        // and emits a new list.
        return createFlow(__db, false, arrayOf("raw_materials")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // Indexes are resolved by name, since SELECT * follows the table's column order; a
                // missing column throws.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
                val _columnIndexOfStock: Int = getColumnIndexOrThrow(_stmt, "stock")
                val _columnIndexOfMinStock: Int = getColumnIndexOrThrow(_stmt, "minStock")
                val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
                val _columnIndexOfCostPrice: Int = getColumnIndexOrThrow(_stmt, "costPrice")
                val _columnIndexOfSupplier: Int = getColumnIndexOrThrow(_stmt, "supplier")
                val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
                val _result: MutableList<RawMaterial> = mutableListOf()
                // An empty table gives an empty list.
                while (_stmt.step()) {
                    val _item: RawMaterial
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    // Each nullable column is tested with isNull before reading, so NULL maps to
                    // Kotlin null. The non-null columns are read directly.
                    val _tmpSku: String?
                    if (_stmt.isNull(_columnIndexOfSku)) {
                        _tmpSku = null
                    } else {
                        _tmpSku = _stmt.getText(_columnIndexOfSku)
                    }
                    val _tmpStock: Double
                    _tmpStock = _stmt.getDouble(_columnIndexOfStock)
                    val _tmpMinStock: Double
                    _tmpMinStock = _stmt.getDouble(_columnIndexOfMinStock)
                    val _tmpUnit: String
                    _tmpUnit = _stmt.getText(_columnIndexOfUnit)
                    val _tmpCostPrice: Double
                    _tmpCostPrice = _stmt.getDouble(_columnIndexOfCostPrice)
                    val _tmpSupplier: String?
                    if (_stmt.isNull(_columnIndexOfSupplier)) {
                        _tmpSupplier = null
                    } else {
                        _tmpSupplier = _stmt.getText(_columnIndexOfSupplier)
                    }
                    val _tmpCategoryId: Long?
                    if (_stmt.isNull(_columnIndexOfCategoryId)) {
                        _tmpCategoryId = null
                    } else {
                        _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
                    }
                    // Constructor arguments follow RawMaterial's parameter order: id, name, sku,
                    // stock, minStock, unit, costPrice, supplier, categoryId.
                    _item = RawMaterial(_tmpId,_tmpName,_tmpSku,_tmpStock,_tmpMinStock,_tmpUnit,_tmpCostPrice,_tmpSupplier,_tmpCategoryId)
                    _result.add(_item)
                }
                _result
            } finally {
                // The statement is closed in finally even if a row fails to map.
                _stmt.close()
            }
        }
    }

    /**
     * Returns null when no raw material has this id.
     */
    public override suspend fun getRawMaterialById(id: Long): RawMaterial? {
        val _sql: String = "SELECT * FROM raw_materials WHERE id = ?"
        // A one-shot, read-only call with no transaction, so later changes to the row do not reach
        // the caller.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
                val _columnIndexOfStock: Int = getColumnIndexOrThrow(_stmt, "stock")
                val _columnIndexOfMinStock: Int = getColumnIndexOrThrow(_stmt, "minStock")
                val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
                val _columnIndexOfCostPrice: Int = getColumnIndexOrThrow(_stmt, "costPrice")
                val _columnIndexOfSupplier: Int = getColumnIndexOrThrow(_stmt, "supplier")
                val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
                // Only the first row is mapped; when there is no row, the result stays null.
                val _result: RawMaterial?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpSku: String?
                    if (_stmt.isNull(_columnIndexOfSku)) {
                        _tmpSku = null
                    } else {
                        _tmpSku = _stmt.getText(_columnIndexOfSku)
                    }
                    val _tmpStock: Double
                    _tmpStock = _stmt.getDouble(_columnIndexOfStock)
                    val _tmpMinStock: Double
                    _tmpMinStock = _stmt.getDouble(_columnIndexOfMinStock)
                    val _tmpUnit: String
                    _tmpUnit = _stmt.getText(_columnIndexOfUnit)
                    val _tmpCostPrice: Double
                    _tmpCostPrice = _stmt.getDouble(_columnIndexOfCostPrice)
                    val _tmpSupplier: String?
                    if (_stmt.isNull(_columnIndexOfSupplier)) {
                        _tmpSupplier = null
                    } else {
                        _tmpSupplier = _stmt.getText(_columnIndexOfSupplier)
                    }
                    val _tmpCategoryId: Long?
                    if (_stmt.isNull(_columnIndexOfCategoryId)) {
                        _tmpCategoryId = null
                    } else {
                        _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
                    }
                    _result = RawMaterial(_tmpId,_tmpName,_tmpSku,_tmpStock,_tmpMinStock,_tmpUnit,_tmpCostPrice,_tmpSupplier,_tmpCategoryId)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    public companion object {
        /**
         * Returns an empty list because every column maps to Long, Long?, Double, String or
         * String? without a converter.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
