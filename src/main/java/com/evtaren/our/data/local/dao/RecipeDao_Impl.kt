/*
 * Implements RecipeDao on a RoomDatabase for the recipe_items table. Writes go through adapters
 * built once per instance. The two observed reads return each recipe item with its raw material:
 * the recipe rows are stepped over twice. The first pass seeds a LongSparseArray with the
 * rawMaterialId of every row, the relation fetch fills it with one IN query on raw_materials, and
 * the second pass pairs each item with its material. Both reads run in a transaction and watch
 * both tables.
 */
package com.evtaren.our.data.local.dao

import androidx.collection.LongSparseArray
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.evtaren.our.data.local.entity.RawMaterial
import com.evtaren.our.data.local.entity.RecipeItem

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Holds only __db and three adapters built once. The observed reads pass both their statement and
 * their connection to readRecipeItemsWithMaterial, so the material fetch runs on the same
 * connection.
 */
public class RecipeDao_Impl(
    private val __db: RoomDatabase,
) : RecipeDao {
    /**
     * REPLACE with nullif(?, 0): id 0 gets a fresh rowid, an existing id is deleted and written
     * again.
     */
    private val __insertAdapterOfRecipeItem: EntityInsertAdapter<RecipeItem> =
            object : EntityInsertAdapter<RecipeItem>() {
                // Columns match bind positions 1 to 4. An id of 0 becomes NULL through nullif and
                // gets a new rowid.
                protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `recipe_items` (`id`,`variantId`,`rawMaterialId`,`quantityRequired`) VALUES (nullif(?, 0),?,?,?)"

                protected override fun bind(statement: SQLiteStatement, entity: RecipeItem) {
                    statement.bindLong(1, entity.id)
                    statement.bindLong(2, entity.variantId)
                    // rawMaterialId is the key readRecipeItemsWithMaterial uses to find the
                    // material. An id with no raw_materials row makes those reads throw.
                    statement.bindLong(3, entity.rawMaterialId)
                    // quantityRequired is a double, so fractional amounts such as 0.5 are stored
                    // as given.
                    statement.bindDouble(4, entity.quantityRequired)
                }
            }

    private val __deleteAdapterOfRecipeItem: EntityDeleteOrUpdateAdapter<RecipeItem> =
            object : EntityDeleteOrUpdateAdapter<RecipeItem>() {
                // Deletes by id only; the other fields of the item passed in are not checked.
                protected override fun createQuery(): String = "DELETE FROM `recipe_items` WHERE `id` = ?"

                protected override fun bind(statement: SQLiteStatement, entity: RecipeItem) {
                    statement.bindLong(1, entity.id)
                }
            }

    private val __updateAdapterOfRecipeItem: EntityDeleteOrUpdateAdapter<RecipeItem> =
            object : EntityDeleteOrUpdateAdapter<RecipeItem>() {
                // id appears at position 1 and again at 5 in the WHERE, so an update never moves
                // the row to another id. An id with no row changes nothing.
                protected override fun createQuery(): String =
                    "UPDATE OR ABORT `recipe_items` SET `id` = ?,`variantId` = ?,`rawMaterialId` = ?,`quantityRequired` = ? WHERE `id` = ?"

                protected override fun bind(statement: SQLiteStatement, entity: RecipeItem) {
                    statement.bindLong(1, entity.id)
                    statement.bindLong(2, entity.variantId)
                    statement.bindLong(3, entity.rawMaterialId)
                    statement.bindDouble(4, entity.quantityRequired)
                    statement.bindLong(5, entity.id)
                }
            }

    /**
     * Returns the rowid of the written row, which is a new one when id is 0.
     */
    public override suspend fun insertRecipeItem(recipeItem: RecipeItem): Long = performSuspending(__db, false, true) { _connection ->
        val _result: Long = __insertAdapterOfRecipeItem.insertAndReturnId(_connection, recipeItem)
        _result
    }

    public override suspend fun deleteRecipeItem(recipeItem: RecipeItem): Unit = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfRecipeItem.handle(_connection, recipeItem)
    }

    public override suspend fun updateRecipeItem(recipeItem: RecipeItem): Unit = performSuspending(__db, false, true) { _connection ->
        __updateAdapterOfRecipeItem.handle(_connection, recipeItem)
    }

    public override fun getRecipesForVariant(variantId: Long): Flow<List<RecipeItemWithMaterial>> {
        val _sql: String = "SELECT * FROM recipe_items WHERE variantId = ?"
        // The true argument runs both queries in one transaction, so the recipe rows and the
        // materials they point to are read from the same state. raw_materials is watched, so a
        // material edit also re-emits the list.
        return createFlow(__db, true, arrayOf("raw_materials", "recipe_items")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The variant id is bound before the helper runs, because the helper steps the
                // statement and later resets it, and the reset keeps this binding.
                _stmt.bindLong(_argIndex, variantId)
                readRecipeItemsWithMaterial(_connection, _stmt)
            } finally {
                _stmt.close()
            }
        }
    }

    public override fun getAllRecipes(): Flow<List<RecipeItemWithMaterial>> {
        val _sql: String = "SELECT * FROM recipe_items"
        return createFlow(__db, true, arrayOf("raw_materials", "recipe_items")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // There are no parameters to bind; the helper pairs every recipe item in the table
                // with its material.
                readRecipeItemsWithMaterial(_connection, _stmt)
            } finally {
                _stmt.close()
            }
        }
    }

    public override suspend fun deleteRecipesByVariant(variantId: Long) {
        // Removes all recipe items of one variant in one statement; raw_materials rows are
        // untouched.
        val _sql: String = "DELETE FROM recipe_items WHERE variantId = ?"
        return performSuspending(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, variantId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    // Maps the recipe_items rows of a bound statement to items paired with their raw material
    private fun readRecipeItemsWithMaterial(_connection: SQLiteConnection, _stmt: SQLiteStatement): List<RecipeItemWithMaterial> {
        // Indexes are looked up by name on the caller's SELECT *, so both observed reads can share
        // this mapping.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfVariantId: Int = getColumnIndexOrThrow(_stmt, "variantId")
        val _columnIndexOfRawMaterialId: Int = getColumnIndexOrThrow(_stmt, "rawMaterialId")
        val _columnIndexOfQuantityRequired: Int = getColumnIndexOrThrow(_stmt, "quantityRequired")
        // First pass: one map key per raw material id, with no material loaded yet.
        val _collectionRawMaterial: LongSparseArray<RawMaterial?> = LongSparseArray<RawMaterial?>()
        // Repeated material ids collapse into one key. For example, three items using material 7
        // produce a single key 7 and one fetched row.
        while (_stmt.step()) {
            val _tmpKey: Long
            _tmpKey = _stmt.getLong(_columnIndexOfRawMaterialId)
            _collectionRawMaterial.put(_tmpKey, null)
        }
        // reset() rewinds the statement so it runs again from the first row while keeping its
        // bound parameters. This lets the second pass see the same rows as the first.
        _stmt.reset()
        // Replaces each null value in the map with its RawMaterial, so the lookup below is a map
        // read instead of one query per item.
        __fetchRelationshiprawMaterialsAscomEvtarenOurDataLocalEntityRawMaterial(_connection, _collectionRawMaterial)
        val _result: MutableList<RecipeItemWithMaterial> = mutableListOf()
        while (_stmt.step()) {
            val _item: RecipeItemWithMaterial
            val _tmpRecipeItem: RecipeItem
            val _tmpId: Long
            _tmpId = _stmt.getLong(_columnIndexOfId)
            val _tmpVariantId: Long
            _tmpVariantId = _stmt.getLong(_columnIndexOfVariantId)
            val _tmpRawMaterialId: Long
            _tmpRawMaterialId = _stmt.getLong(_columnIndexOfRawMaterialId)
            val _tmpQuantityRequired: Double
            _tmpQuantityRequired = _stmt.getDouble(_columnIndexOfQuantityRequired)
            _tmpRecipeItem = RecipeItem(_tmpId,_tmpVariantId,_tmpRawMaterialId,_tmpQuantityRequired)
            val _tmpRawMaterial: RawMaterial?
            val _tmpKey_1: Long
            // rawMaterialId is read again for the lookup; it equals _tmpRawMaterialId.
            _tmpKey_1 = _stmt.getLong(_columnIndexOfRawMaterialId)
            // get returns null both for a key the fetch did not fill and for a key that is absent.
            _tmpRawMaterial = _collectionRawMaterial.get(_tmpKey_1)
            // The RESTRICT foreign key keeps a used material from being deleted, so a missing one
            // means a broken row.
            if (_tmpRawMaterial == null) {
                // error() throws IllegalStateException, so one unmatched item fails the whole
                // emission and the flow ends with that exception.
                error("Relationship item 'rawMaterial' was expected to be NON-NULL but is NULL in @Relation involving a parent column named 'rawMaterialId' and entityColumn named 'id'.")
            }
            _item = RecipeItemWithMaterial(_tmpRecipeItem,_tmpRawMaterial)
            _result.add(_item)
        }
        return _result
    }

    /**
     * Puts into _map the raw material whose id equals each key. Keys with no material keep null.
     */
    private fun __fetchRelationshiprawMaterialsAscomEvtarenOurDataLocalEntityRawMaterial(_connection: SQLiteConnection, _map: LongSparseArray<RawMaterial?>) {
        // With no recipe rows there are no keys, and no query is run.
        if (_map.isEmpty()) {
            return
        }
        // Split large key sets into chunks that fit SQLite's bind parameter limit; false copies
        // each chunk's results back into _map.
        if (_map.size() > 999) {
            // For example, 2500 keys are split into chunks of 999, 999 and 502. Each chunk is
            // fetched by a recursive call with a map of at most 999 keys.
            recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
                __fetchRelationshiprawMaterialsAscomEvtarenOurDataLocalEntityRawMaterial(_connection, _tmpMap)
            }
            return
        }
        // Builds one IN query with a placeholder per key. For 3 keys, the SQL ends with IN
        // (?,?,?).
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `id`,`name`,`sku`,`stock`,`minStock`,`unit`,`costPrice`,`supplier`,`categoryId` FROM `raw_materials` WHERE `id` IN (")
        val _inputSize: Int = _map.size()
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        // Parameters are bound in key order starting at 1; the result of the IN list does not
        // depend on that order.
        for (i in 0 until _map.size()) {
            val _item: Long = _map.keyAt(i)
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        try {
            // getColumnIndex gives -1 when id is absent. Returning then leaves every value null,
            // which the caller turns into an error.
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
            if (_itemKeyIndex == -1) {
                return
            }
            // These fixed positions follow the explicit column list in the SELECT, so no name
            // lookup is needed.
            val _columnIndexOfId: Int = 0
            val _columnIndexOfName: Int = 1
            val _columnIndexOfSku: Int = 2
            val _columnIndexOfStock: Int = 3
            val _columnIndexOfMinStock: Int = 4
            val _columnIndexOfUnit: Int = 5
            val _columnIndexOfCostPrice: Int = 6
            val _columnIndexOfSupplier: Int = 7
            val _columnIndexOfCategoryId: Int = 8
            while (_stmt.step()) {
                val _tmpKey: Long
                _tmpKey = _stmt.getLong(_itemKeyIndex)
                // Rows come from the IN list of these keys, so this check only guards against ids
                // outside the map.
                if (_map.containsKey(_tmpKey)) {
                    val _item_1: RawMaterial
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
                    _item_1 = RawMaterial(_tmpId,_tmpName,_tmpSku,_tmpStock,_tmpMinStock,_tmpUnit,_tmpCostPrice,_tmpSupplier,_tmpCategoryId)
                    // Overwrites the null placeholder for this key with the mapped material.
                    _map.put(_tmpKey, _item_1)
                }
            }
        } finally {
            // The statement is closed in finally, including on the early return when id is absent.
            _stmt.close()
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
