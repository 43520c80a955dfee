/*
 * Implements ProductDao on a RoomDatabase, turning each call into SQL for the products,
 * product_variants, categories, unit_of_measures and stock_movements tables. Writes go through
 * insert, delete and update adapters that are built once. Their bind steps share bindProduct,
 * bindProductVariant and bindCategory, so INSERT and UPDATE fill the same column positions. Reads
 * either run once through performSuspending or are wrapped by createFlow, which reruns the query
 * whenever a named table changes. Reads that return products with their variants step over the
 * product rows twice. The first pass seeds a LongSparseArray with product ids,
 * fetchRelationshipProductVariants fills it with one IN query, and the second pass pairs each
 * product with its list.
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

import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.StockMovement
import com.evtaren.our.data.local.entity.UnitOfMeasure

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Every method runs on the single __db passed in. The adapter fields are built once when the
 * object is created and reused on every call, each supplying its own SQL text and bind step.
 */
@Suppress("ktlint:standard:max-line-length", "ktlint:standard:trailing-comma-on-call-site", "ktlint:standard:trailing-comma-on-declaration-site", "KotlinRedundantDiagnosticSuppress")
public class ProductDao_Impl(
    private val __db: RoomDatabase,
) : ProductDao {
    /**
     * Inserts one products row. INSERT OR REPLACE, as ProductDao declares, makes a row whose id
     * already exists take the new values instead of failing the statement.
     */
    private val insertAdapterOfProduct: EntityInsertAdapter<Product> =
        object : EntityInsertAdapter<Product>() {
            // The column order here must match the positions bindProduct fills, from id at 1 to
            // isService at 9. Adding or moving a column means changing both.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `products` (`id`,`name`,`description`,`photoUri`,`categoryId`,`hasVariants`,`showOnline`,`isSynced`,`isService`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: Product) {
                // The bind work is delegated, so the insert and the update adapter write the same
                // nine positions in the same way.
                bindProduct(statement, entity)
            }
        }

    /**
     * Same pattern for product_variants with ten columns. The value order in this query must stay
     * aligned with bindProductVariant, which fills positions 1 to 10.
     */
    private val insertAdapterOfProductVariant: EntityInsertAdapter<ProductVariant> =
        object : EntityInsertAdapter<ProductVariant>() {
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `product_variants` (`id`,`productId`,`name`,`price`,`capitalPrice`,`wholesalePrice`,`stock`,`barcode`,`sku`,`unitId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: ProductVariant) {
                bindProductVariant(statement, entity)
            }
        }

    /**
     * Categories have three columns, bound by bindCategory at positions 1 to 3. A duplicate id
     * replaces the row.
     */
    private val insertAdapterOfCategory: EntityInsertAdapter<Category> =
        object : EntityInsertAdapter<Category>() {
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `categories` (`id`,`name`,`colorHex`) VALUES (nullif(?, 0),?,?)"

            override fun bind(statement: SQLiteStatement, entity: Category) {
                bindCategory(statement, entity)
            }
        }

    /**
     * Units have no shared bind helper because only this adapter writes them. Both name and
     * abbreviation are bound as non-null text.
     */
    private val insertAdapterOfUnitOfMeasure: EntityInsertAdapter<UnitOfMeasure> =
        object : EntityInsertAdapter<UnitOfMeasure>() {
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `unit_of_measures` (`id`,`name`,`abbreviation`) VALUES (nullif(?, 0),?,?)"

            override fun bind(statement: SQLiteStatement, entity: UnitOfMeasure) {
                // The id is bound exactly as the entity holds it, so the key written is whatever
                // value the caller put in the UnitOfMeasure, except 0, which nullif turns into a
                // fresh id.
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.name)
                statement.bindText(3, entity.abbreviation)
            }
        }

    /**
     * Writes one stock movement row. This class has no update or delete adapter for
     * stock_movements, so movements can only be added through it.
     */
    private val insertAdapterOfStockMovement: EntityInsertAdapter<StockMovement> =
        object : EntityInsertAdapter<StockMovement>() {
            override fun createQuery(): String =
                "INSERT OR ABORT INTO `stock_movements` (`id`,`variantId`,`type`,`quantity`,`reason`,`referenceId`,`timestamp`,`userId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: StockMovement) {
                // variantId is bound as a plain long. Nothing in this bind step checks that such a
                // variant exists.
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.variantId)
                statement.bindText(3, entity.type)
                statement.bindDouble(4, entity.quantity)
                // reason, referenceId and userId are optional. Each one is written as SQL NULL
                // when absent, which keeps a missing value apart from an empty string or zero.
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
                // timestamp is required and is the column getStockMovements sorts on, newest
                // first.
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
     * Deletes by primary key only. Every other field of the passed Product is ignored, so a stale
     * copy with the right id still removes the current row.
     */
    private val deleteAdapterOfProduct: EntityDeleteOrUpdateAdapter<Product> =
        object : EntityDeleteOrUpdateAdapter<Product>() {
            override fun createQuery(): String = "DELETE FROM `products` WHERE `id` = ?"

            override fun bind(statement: SQLiteStatement, entity: Product) {
                statement.bindLong(1, entity.id)
            }
        }

    /**
     * Removes a single variant by its own id. To remove several in one statement, use
     * deleteVariantsByIds or deleteAllVariantsByProductId.
     */
    private val deleteAdapterOfProductVariant: EntityDeleteOrUpdateAdapter<ProductVariant> =
        object : EntityDeleteOrUpdateAdapter<ProductVariant>() {
            override fun createQuery(): String = "DELETE FROM `product_variants` WHERE `id` = ?"

            override fun bind(statement: SQLiteStatement, entity: ProductVariant) {
                statement.bindLong(1, entity.id)
            }
        }

    /**
     * Category deletion also matches on id alone. Name and colorHex in the passed object play no
     * part.
     */
    private val deleteAdapterOfCategory: EntityDeleteOrUpdateAdapter<Category> =
        object : EntityDeleteOrUpdateAdapter<Category>() {
            override fun createQuery(): String = "DELETE FROM `categories` WHERE `id` = ?"

            override fun bind(statement: SQLiteStatement, entity: Category) {
                statement.bindLong(1, entity.id)
            }
        }

    /**
     * Overwrites every column of the row whose id equals entity.id. UPDATE OR ABORT fails the
     * statement on a constraint clash instead of resolving it.
     */
    private val updateAdapterOfProduct: EntityDeleteOrUpdateAdapter<Product> =
        object : EntityDeleteOrUpdateAdapter<Product>() {
            override fun createQuery(): String =
                "UPDATE OR ABORT `products` SET `id` = ?,`name` = ?,`description` = ?,`photoUri` = ?,`categoryId` = ?,`hasVariants` = ?,`showOnline` = ?,`isSynced` = ?,`isService` = ? WHERE `id` = ?"

            override fun bind(statement: SQLiteStatement, entity: Product) {
                // bindProduct fills positions 1 to 9 for the SET list, and that includes id, which
                // is set to the same value it is matched on.
                bindProduct(statement, entity)
                // Position 10 is the WHERE id. Because entity.id is bound here too, an update
                // never moves a row to a new id. If no row has that id, nothing changes and no
                // error is raised.
                statement.bindLong(10, entity.id)
            }
        }

    /**
     * The variant update mirrors the product one: bindProductVariant supplies ten SET values, then
     * the WHERE id goes at position 11.
     */
    private val updateAdapterOfProductVariant: EntityDeleteOrUpdateAdapter<ProductVariant> =
        object : EntityDeleteOrUpdateAdapter<ProductVariant>() {
            override fun createQuery(): String =
                "UPDATE OR ABORT `product_variants` SET `id` = ?,`productId` = ?,`name` = ?,`price` = ?,`capitalPrice` = ?,`wholesalePrice` = ?,`stock` = ?,`barcode` = ?,`sku` = ?,`unitId` = ? WHERE `id` = ?"

            override fun bind(statement: SQLiteStatement, entity: ProductVariant) {
                bindProductVariant(statement, entity)
                // The same id on both sides keeps the row's key unchanged. An id with no row
                // matches nothing.
                statement.bindLong(11, entity.id)
            }
        }

    /**
     * The category update binds three SET values through bindCategory and puts the WHERE id at
     * position 4.
     */
    private val updateAdapterOfCategory: EntityDeleteOrUpdateAdapter<Category> =
        object : EntityDeleteOrUpdateAdapter<Category>() {
            override fun createQuery(): String =
                "UPDATE OR ABORT `categories` SET `id` = ?,`name` = ?,`colorHex` = ? WHERE `id` = ?"

            override fun bind(statement: SQLiteStatement, entity: Category) {
                bindCategory(statement, entity)
                statement.bindLong(4, entity.id)
            }
        }

    // Binds all product columns to positions 1..9
    private fun bindProduct(statement: SQLiteStatement, entity: Product) {
        // id and name are bound directly. name is non-null text, so it needs no null branch.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        // Each nullable field takes the bindNull branch when absent, so a null description,
        // photoUri or categoryId is stored as SQL NULL rather than as some default.
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpDescription)
        }
        val _tmpPhotoUri: String? = entity.photoUri
        if (_tmpPhotoUri == null) {
            statement.bindNull(4)
        } else {
            statement.bindText(4, _tmpPhotoUri)
        }
        val _tmpCategoryId: Long? = entity.categoryId
        if (_tmpCategoryId == null) {
            statement.bindNull(5)
        } else {
            statement.bindLong(5, _tmpCategoryId)
        }
        // Booleans are stored as the integers 1 or 0. The readers below treat any non-zero value
        // as true, so a stored 2 would also come back as true.
        statement.bindLong(6, if (entity.hasVariants) 1L else 0L)
        statement.bindLong(7, if (entity.showOnline) 1L else 0L)
        statement.bindLong(8, if (entity.isSynced) 1L else 0L)
        statement.bindLong(9, if (entity.isService) 1L else 0L)
    }

    // Binds all variant columns to positions 1..10
    private fun bindProductVariant(statement: SQLiteStatement, entity: ProductVariant) {
        // Required variant fields come first. productId ties the row to its product and is the key
        // that fetchRelationshipProductVariants groups on.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.productId)
        statement.bindText(3, entity.name)
        // price, capitalPrice and stock are doubles, so a fractional amount such as 0.5 is stored
        // as given.
        statement.bindDouble(4, entity.price)
        statement.bindDouble(5, entity.capitalPrice)
        // wholesalePrice, barcode, sku and unitId are optional, and each is bound as NULL when the
        // entity holds null.
        val _tmpWholesalePrice: Double? = entity.wholesalePrice
        if (_tmpWholesalePrice == null) {
            statement.bindNull(6)
        } else {
            statement.bindDouble(6, _tmpWholesalePrice)
        }
        statement.bindDouble(7, entity.stock)
        val _tmpBarcode: String? = entity.barcode
        if (_tmpBarcode == null) {
            statement.bindNull(8)
        } else {
            statement.bindText(8, _tmpBarcode)
        }
        val _tmpSku: String? = entity.sku
        if (_tmpSku == null) {
            statement.bindNull(9)
        } else {
            statement.bindText(9, _tmpSku)
        }
        val _tmpUnitId: Long? = entity.unitId
        if (_tmpUnitId == null) {
            statement.bindNull(10)
        } else {
            statement.bindLong(10, _tmpUnitId)
        }
    }

    // Binds all category columns to positions 1..3
    private fun bindCategory(statement: SQLiteStatement, entity: Category) {
        // colorHex is the only optional category column and becomes NULL when absent.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        val _tmpColorHex: String? = entity.colorHex
        if (_tmpColorHex == null) {
            statement.bindNull(3)
        } else {
            statement.bindText(3, _tmpColorHex)
        }
    }

    /**
     * Runs as a write (read-only false) inside a transaction (true) and returns the rowid of the
     * inserted row. An aborted insert comes back to the caller as an exception from this suspend
     * call.
     */
    override suspend fun insertProduct(product: Product): Long {
        return performSuspending(__db, false, true) { __connection ->
            insertAdapterOfProduct.insertAndReturnId(__connection, product)
        }
    }

    /**
     * Returns the new variant's rowid. The parent productId is taken from the variant as given.
     */
    override suspend fun insertProductVariant(variant: ProductVariant): Long {
        return performSuspending(__db, false, true) { __connection ->
            insertAdapterOfProductVariant.insertAndReturnId(__connection, variant)
        }
    }

    /**
     * Returns the new category's rowid, using the same write-in-transaction mode as the other
     * inserts.
     */
    override suspend fun insertCategory(category: Category): Long {
        return performSuspending(__db, false, true) { __connection ->
            insertAdapterOfCategory.insertAndReturnId(__connection, category)
        }
    }

    /**
     * Returns the new unit's rowid. Any id clash aborts the insert, as with the other adapters.
     */
    override suspend fun insertUnit(unit: UnitOfMeasure): Long {
        return performSuspending(__db, false, true) { __connection ->

            insertAdapterOfUnitOfMeasure.insertAndReturnId(__connection, unit)
        }
    }

    /**
     * Uses insert rather than insertAndReturnId, so the caller gets no rowid back for the
     * movement.
     */
    override suspend fun insertStockMovement(movement: StockMovement) {
        performSuspending(__db, false, true) { __connection ->
            insertAdapterOfStockMovement.insert(__connection, movement)
        }
    }

    /**
     * Delete methods return nothing. Deleting an id that has no row finishes without error and
     * without any signal to the caller.
     */
    override suspend fun deleteProduct(product: Product) {
        performSuspending(__db, false, true) { __connection ->
            deleteAdapterOfProduct.handle(__connection, product)
        }
    }

    /**
     * A variant id with no row is deleted silently in the same way.
     */
    override suspend fun deleteProductVariant(variant: ProductVariant) {
        performSuspending(__db, false, true) { __connection ->
            deleteAdapterOfProductVariant.handle(__connection, variant)
        }
    }

    /**
     * Runs in its own transaction, separate from any product changes the caller makes before or
     * after.
     */
    override suspend fun deleteCategory(category: Category) {
        performSuspending(__db, false, true) { __connection ->
            deleteAdapterOfCategory.handle(__connection, category)
        }
    }

    /**
     * An update for an id with no row changes nothing and reports nothing back.
     */
    override suspend fun updateProduct(product: Product) {
        performSuspending(__db, false, true) { __connection ->
            updateAdapterOfProduct.handle(__connection, product)
        }
    }

    /**
     * Replaces every column of the matching variant row, so all fields, price and stock included,
     * take the values held in variant.
     */
    override suspend fun updateProductVariant(variant: ProductVariant) {
        performSuspending(__db, false, true) { __connection ->
            updateAdapterOfProductVariant.handle(__connection, variant)
        }
    }

    /**
     * Overwrites name and colorHex of the category whose id matches.
     */
    override suspend fun updateCategory(category: Category) {
        performSuspending(__db, false, true) { __connection ->
            updateAdapterOfCategory.handle(__connection, category)
        }
    }

    /**
     * Returns a Flow that runs the query when collected and again whenever the products table
     * changes. The false argument means the read is not wrapped in a transaction, since it is a
     * single statement.
     */
    override fun getAllProducts(): Flow<List<Product>> {
        return createFlow(__db, false, arrayOf("products")) {  __connection ->
            __connection.prepare("SELECT * FROM products ORDER BY name ASC").use {  __stmt ->
                val _columnIndexOfId: Int = getColumnIndexOrThrow(__stmt, "id")
                // Columns are found by name because the query uses SELECT *. A missing column
                // makes getColumnIndexOrThrow throw before any row is read.
                val _columnIndexOfName: Int = getColumnIndexOrThrow(__stmt, "name")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(__stmt, "description")
                val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(__stmt, "photoUri")
                val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(__stmt, "categoryId")
                val _columnIndexOfHasVariants: Int = getColumnIndexOrThrow(__stmt, "hasVariants")
                val _columnIndexOfShowOnline: Int = getColumnIndexOrThrow(__stmt, "showOnline")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(__stmt, "isSynced")
                val _columnIndexOfIsService: Int = getColumnIndexOrThrow(__stmt, "isService")
                // An empty table gives an empty list, never null.
                val _result: MutableList<Product> = mutableListOf()
                // step returns false once the rows run out. Rows arrive sorted by name ascending,
                // as the ORDER BY requests.
                while (__stmt.step()) {
                    val _item: Product
                    val _tmpId: Long
                    _tmpId = __stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = __stmt.getText(_columnIndexOfName)
                    val _tmpDescription: String?
                    if (__stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = __stmt.getText(_columnIndexOfDescription)
                    }
                    val _tmpPhotoUri: String?
                    if (__stmt.isNull(_columnIndexOfPhotoUri)) {
                        _tmpPhotoUri = null
                    } else {
                        _tmpPhotoUri = __stmt.getText(_columnIndexOfPhotoUri)
                    }
                    val _tmpCategoryId: Long?
                    if (__stmt.isNull(_columnIndexOfCategoryId)) {
                        _tmpCategoryId = null
                    } else {
                        _tmpCategoryId = __stmt.getLong(_columnIndexOfCategoryId)
                    }
                    val _tmpHasVariants: Boolean
                    val _tmp: Int
                    // SQLite has no boolean type, so the flag is read as a long, converted to Int
                    // and compared with 0.
                    _tmp = __stmt.getLong(_columnIndexOfHasVariants).toInt()
                    _tmpHasVariants = _tmp != 0
                    val _tmpShowOnline: Boolean
                    val _tmp_1: Int
                    _tmp_1 = __stmt.getLong(_columnIndexOfShowOnline).toInt()
                    _tmpShowOnline = _tmp_1 != 0
                    val _tmpIsSynced: Boolean
                    val _tmp_2: Int
                    _tmp_2 = __stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp_2 != 0
                    val _tmpIsService: Boolean
                    val _tmp_3: Int
                    _tmp_3 = __stmt.getLong(_columnIndexOfIsService).toInt()
                    _tmpIsService = _tmp_3 != 0
                    _item =
                        Product(_tmpId,
                            _tmpName,
                            _tmpDescription,
                            _tmpPhotoUri,
                            _tmpCategoryId,
                            _tmpHasVariants,
                            _tmpShowOnline,
                            _tmpIsSynced,
                            _tmpIsService)
                    _result.add(_item)
                }
                _result
            }
        }
    }

    /**
     * Emits each product together with all of its variants. The Flow watches both tables, so a
     * change to product_variants alone also produces a fresh list. The true argument runs the
     * product query and the variant lookup in one transaction, so both see the same data.
     */
    override fun getAllProductsWithVariants(): Flow<List<ProductWithVariants>> {
        return createFlow(__db, true, arrayOf("product_variants", "products")) {  __connection ->
            __connection.prepare("SELECT * FROM products ORDER BY name ASC").use {  _stmt ->
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
                val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
                val _columnIndexOfHasVariants: Int = getColumnIndexOrThrow(_stmt, "hasVariants")
                val _columnIndexOfShowOnline: Int = getColumnIndexOrThrow(_stmt, "showOnline")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
                val _columnIndexOfIsService: Int = getColumnIndexOrThrow(_stmt, "isService")
                // Maps each product id to a list of its variants. The list starts empty and is
                // filled in place by fetchRelationshipProductVariants.
                val _collectionVariants: LongSparseArray<MutableList<ProductVariant>> =
                    LongSparseArray<MutableList<ProductVariant>>()
                // First pass: only ids are read, to seed the map before any variant is loaded.
                while (_stmt.step()) {
                    val _key: Long
                    _key = _stmt.getLong(_columnIndexOfId)
                    // The containsKey guard keeps an already created list if an id repeats, so a
                    // repeat shares one list instead of replacing it.
                    if (!_collectionVariants.containsKey(_key)) {
                        _collectionVariants.put(_key, mutableListOf())
                    }
                }
                // reset rewinds the statement so the same result set can be stepped again in the
                // second pass without preparing it a second time.
                _stmt.reset()
                // A single query loads the variants of every seeded id, and products with no
                // variants keep their empty list. Example: ids 4 and 9 are seeded and variants
                // exist only for 4, so 9 ends up mapped to an empty list.
                fetchRelationshipProductVariants(__connection, _collectionVariants)
                val _result: MutableList<ProductWithVariants> = mutableListOf()
                // Second pass: builds each Product from the same rows, in the same name order as
                // the first pass.
                while (_stmt.step()) {
                    val _item: ProductWithVariants
                    val _tmpProduct: Product
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpDescription: String?
                    if (_stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    }
                    val _tmpPhotoUri: String?
                    if (_stmt.isNull(_columnIndexOfPhotoUri)) {
                        _tmpPhotoUri = null
                    } else {
                        _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
                    }
                    val _tmpCategoryId: Long?
                    if (_stmt.isNull(_columnIndexOfCategoryId)) {
                        _tmpCategoryId = null
                    } else {
                        _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
                    }
                    val _tmpHasVariants: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfHasVariants).toInt()
                    _tmpHasVariants = _tmp != 0
                    val _tmpShowOnline: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfShowOnline).toInt()
                    _tmpShowOnline = _tmp_1 != 0
                    val _tmpIsSynced: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp_2 != 0
                    val _tmpIsService: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfIsService).toInt()
                    _tmpIsService = _tmp_3 != 0
                    _tmpProduct =
                        Product(_tmpId,
                            _tmpName,
                            _tmpDescription,
                            _tmpPhotoUri,
                            _tmpCategoryId,
                            _tmpHasVariants,
                            _tmpShowOnline,
                            _tmpIsSynced,
                            _tmpIsService)
                    // Looks the list up by product id again. Because the first pass seeded every
                    // id, each row normally finds a list here.
                    val _tmpVariantsCollection: MutableList<ProductVariant>? =
                        _collectionVariants.get(_stmt.getLong(_columnIndexOfId))
                    // error throws IllegalStateException. It is reached only when the second pass
                    // meets an id that the first pass never seeded.
                    if (_tmpVariantsCollection == null) {
                        error("Required value was null.")
                    }
                    // The list is the same mutable object held in the map and is passed on without
                    // copying.
                    _item = ProductWithVariants(_tmpProduct, _tmpVariantsCollection)
                    _result.add(_item)
                }
                _result
            }
        }
    }

    /**
     * One-shot form of getAllProductsWithVariants. It uses the same two passes and relation fetch,
     * runs once as a read-only call inside a transaction and returns a plain list.
     */
    override suspend fun getAllProductsWithVariantsList(): List<ProductWithVariants> {
        return performSuspending(__db, true, true) {  __connection ->
            __connection.prepare("SELECT * FROM products ORDER BY name ASC").use {  _stmt ->
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
                val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
                val _columnIndexOfHasVariants: Int = getColumnIndexOrThrow(_stmt, "hasVariants")
                val _columnIndexOfShowOnline: Int = getColumnIndexOrThrow(_stmt, "showOnline")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
                val _columnIndexOfIsService: Int = getColumnIndexOrThrow(_stmt, "isService")
                val _collectionVariants: LongSparseArray<MutableList<ProductVariant>> =
                    LongSparseArray<MutableList<ProductVariant>>()
                while (_stmt.step()) {
                    val _key: Long
                    _key = _stmt.getLong(_columnIndexOfId)
                    if (!_collectionVariants.containsKey(_key)) {
                        _collectionVariants.put(_key, mutableListOf())
                    }
                }
                // This rewind is required. Without it the second pass would find no rows and the
                // result would be empty.
                _stmt.reset()
                // The seeded lists must be filled before any ProductWithVariants is built, because
                // the second pass only reads from the map.
                fetchRelationshipProductVariants(__connection, _collectionVariants)
                val _result: MutableList<ProductWithVariants> = mutableListOf()
                while (_stmt.step()) {
                    val _item: ProductWithVariants
                    val _tmpProduct: Product
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpDescription: String?
                    if (_stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    }
                    val _tmpPhotoUri: String?
                    if (_stmt.isNull(_columnIndexOfPhotoUri)) {
                        _tmpPhotoUri = null
                    } else {
                        _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
                    }
                    val _tmpCategoryId: Long?
                    if (_stmt.isNull(_columnIndexOfCategoryId)) {
                        _tmpCategoryId = null
                    } else {
                        _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
                    }
                    val _tmpHasVariants: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfHasVariants).toInt()
                    _tmpHasVariants = _tmp != 0
                    val _tmpShowOnline: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfShowOnline).toInt()
                    _tmpShowOnline = _tmp_1 != 0
                    val _tmpIsSynced: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp_2 != 0
                    val _tmpIsService: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfIsService).toInt()
                    _tmpIsService = _tmp_3 != 0
                    _tmpProduct =
                        Product(_tmpId,
                            _tmpName,
                            _tmpDescription,
                            _tmpPhotoUri,
                            _tmpCategoryId,
                            _tmpHasVariants,
                            _tmpShowOnline,
                            _tmpIsSynced,
                            _tmpIsService)
                    val _tmpVariantsCollection: MutableList<ProductVariant>? =
                        _collectionVariants.get(_stmt.getLong(_columnIndexOfId))
                    if (_tmpVariantsCollection == null) {
                        error("Required value was null.")
                    }
                    _item = ProductWithVariants(_tmpProduct, _tmpVariantsCollection)
                    _result.add(_item)
                }
                _result
            }
        }
    }

    /**
     * Same relation loading, limited to rows where showOnline = 1. Variants of hidden products are
     * never fetched, because their ids never enter the map.
     */
    override fun getOnlineProductsWithVariants(): Flow<List<ProductWithVariants>> {
        return createFlow(__db, true, arrayOf("product_variants", "products")) {  __connection ->
            __connection.prepare("SELECT * FROM products WHERE showOnline = 1 ORDER BY name ASC").use {  _stmt ->
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
                val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
                val _columnIndexOfHasVariants: Int = getColumnIndexOrThrow(_stmt, "hasVariants")
                val _columnIndexOfShowOnline: Int = getColumnIndexOrThrow(_stmt, "showOnline")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
                val _columnIndexOfIsService: Int = getColumnIndexOrThrow(_stmt, "isService")
                val _collectionVariants: LongSparseArray<MutableList<ProductVariant>> =
                    LongSparseArray<MutableList<ProductVariant>>()
                // Only ids of online products are seeded, so the IN list holds just those.
                while (_stmt.step()) {
                    val _key: Long
                    _key = _stmt.getLong(_columnIndexOfId)
                    if (!_collectionVariants.containsKey(_key)) {
                        _collectionVariants.put(_key, mutableListOf())
                    }
                }
                _stmt.reset()
                fetchRelationshipProductVariants(__connection, _collectionVariants)
                val _result: MutableList<ProductWithVariants> = mutableListOf()
                while (_stmt.step()) {
                    val _item: ProductWithVariants
                    val _tmpProduct: Product
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpDescription: String?
                    if (_stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    }
                    val _tmpPhotoUri: String?
                    if (_stmt.isNull(_columnIndexOfPhotoUri)) {
                        _tmpPhotoUri = null
                    } else {
                        _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
                    }
                    val _tmpCategoryId: Long?
                    if (_stmt.isNull(_columnIndexOfCategoryId)) {
                        _tmpCategoryId = null
                    } else {
                        _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
                    }
                    val _tmpHasVariants: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfHasVariants).toInt()
                    _tmpHasVariants = _tmp != 0
                    val _tmpShowOnline: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfShowOnline).toInt()
                    _tmpShowOnline = _tmp_1 != 0
                    val _tmpIsSynced: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp_2 != 0
                    val _tmpIsService: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfIsService).toInt()
                    _tmpIsService = _tmp_3 != 0
                    _tmpProduct =
                        Product(_tmpId,
                            _tmpName,
                            _tmpDescription,
                            _tmpPhotoUri,
                            _tmpCategoryId,
                            _tmpHasVariants,
                            _tmpShowOnline,
                            _tmpIsSynced,
                            _tmpIsService)
                    val _tmpVariantsCollection: MutableList<ProductVariant>? =
                        _collectionVariants.get(_stmt.getLong(_columnIndexOfId))
                    if (_tmpVariantsCollection == null) {
                        error("Required value was null.")
                    }
                    _item = ProductWithVariants(_tmpProduct, _tmpVariantsCollection)
                    _result.add(_item)
                }
                _result
            }
        }
    }

    /**
     * Loads one product with its variants, or returns null when no product has that id. It runs
     * read-only inside a transaction so the product and its variants match.
     */
    override suspend fun getProductWithVariantsById(id: Long): ProductWithVariants? {
        return performSuspending(__db, true, true) {  __connection ->
            __connection.prepare("SELECT * FROM products WHERE id = ?").use {  _stmt ->
                var _argIndex: Int = 1
                // The id is the only placeholder and sits at index 1.
                _stmt.bindLong(_argIndex, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
                val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
                val _columnIndexOfHasVariants: Int = getColumnIndexOrThrow(_stmt, "hasVariants")
                val _columnIndexOfShowOnline: Int = getColumnIndexOrThrow(_stmt, "showOnline")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
                val _columnIndexOfIsService: Int = getColumnIndexOrThrow(_stmt, "isService")
                val _collectionVariants: LongSparseArray<MutableList<ProductVariant>> =
                    LongSparseArray<MutableList<ProductVariant>>()
                // The two-pass pattern is kept even though one row is expected: collect ids, fetch
                // variants, then rewind.
                while (_stmt.step()) {
                    val _key: Long
                    _key = _stmt.getLong(_columnIndexOfId)
                    if (!_collectionVariants.containsKey(_key)) {
                        _collectionVariants.put(_key, mutableListOf())
                    }
                }
                _stmt.reset()
                fetchRelationshipProductVariants(__connection, _collectionVariants)
                // Only the first row returned becomes the result. Any further rows are ignored.
                val _result: ProductWithVariants?
                if (_stmt.step()) {
                    val _tmpProduct: Product
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpDescription: String?
                    if (_stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    }
                    val _tmpPhotoUri: String?
                    if (_stmt.isNull(_columnIndexOfPhotoUri)) {
                        _tmpPhotoUri = null
                    } else {
                        _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
                    }
                    val _tmpCategoryId: Long?
                    if (_stmt.isNull(_columnIndexOfCategoryId)) {
                        _tmpCategoryId = null
                    } else {
                        _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
                    }
                    val _tmpHasVariants: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfHasVariants).toInt()
                    _tmpHasVariants = _tmp != 0
                    val _tmpShowOnline: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfShowOnline).toInt()
                    _tmpShowOnline = _tmp_1 != 0
                    val _tmpIsSynced: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp_2 != 0
                    val _tmpIsService: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfIsService).toInt()
                    _tmpIsService = _tmp_3 != 0
                    _tmpProduct =
                        Product(_tmpId,
                            _tmpName,
                            _tmpDescription,
                            _tmpPhotoUri,
                            _tmpCategoryId,
                            _tmpHasVariants,
                            _tmpShowOnline,
                            _tmpIsSynced,
                            _tmpIsService)
                    // A product found with no variants still gets an empty list here, never null.
                    val _tmpVariantsCollection: MutableList<ProductVariant>? =
                        _collectionVariants.get(_stmt.getLong(_columnIndexOfId))
                    if (_tmpVariantsCollection == null) {
                        error("Required value was null.")
                    }
                    _result = ProductWithVariants(_tmpProduct, _tmpVariantsCollection)
                } else {
                    // An id with no row gives null rather than an exception.
                    _result = null
                }
                _result
            }
        }
    }

    /**
     * Reads a single product without its variants. The arguments true and false mean read-only and
     * no transaction, since only one statement runs.
     */
    override suspend fun getProductById(id: Long): Product? {
        return performSuspending(__db, true, false) {  __connection ->
            __connection.prepare("SELECT * FROM products WHERE id = ?").use {  _stmt ->
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
                val _columnIndexOfPhotoUri: Int = getColumnIndexOrThrow(_stmt, "photoUri")
                val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
                val _columnIndexOfHasVariants: Int = getColumnIndexOrThrow(_stmt, "hasVariants")
                val _columnIndexOfShowOnline: Int = getColumnIndexOrThrow(_stmt, "showOnline")
                val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
                val _columnIndexOfIsService: Int = getColumnIndexOrThrow(_stmt, "isService")
                // Only the first row is mapped, and an unknown id returns null.
                val _result: Product?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpDescription: String?
                    if (_stmt.isNull(_columnIndexOfDescription)) {
                        _tmpDescription = null
                    } else {
                        _tmpDescription = _stmt.getText(_columnIndexOfDescription)
                    }
                    val _tmpPhotoUri: String?
                    if (_stmt.isNull(_columnIndexOfPhotoUri)) {
                        _tmpPhotoUri = null
                    } else {
                        _tmpPhotoUri = _stmt.getText(_columnIndexOfPhotoUri)
                    }
                    val _tmpCategoryId: Long?
                    if (_stmt.isNull(_columnIndexOfCategoryId)) {
                        _tmpCategoryId = null
                    } else {
                        _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
                    }
                    val _tmpHasVariants: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfHasVariants).toInt()
                    _tmpHasVariants = _tmp != 0
                    val _tmpShowOnline: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfShowOnline).toInt()
                    _tmpShowOnline = _tmp_1 != 0
                    val _tmpIsSynced: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfIsSynced).toInt()
                    _tmpIsSynced = _tmp_2 != 0
                    val _tmpIsService: Boolean
                    val _tmp_3: Int
                    _tmp_3 = _stmt.getLong(_columnIndexOfIsService).toInt()
                    _tmpIsService = _tmp_3 != 0
                    _result =
                        Product(_tmpId,
                            _tmpName,
                            _tmpDescription,
                            _tmpPhotoUri,
                            _tmpCategoryId,
                            _tmpHasVariants,
                            _tmpShowOnline,
                            _tmpIsSynced,
                            _tmpIsService)
                } else {
                    _result = null
                }
                _result
            }
        }
    }

    /**
     * Reads one variant by its own id and returns null when none exists.
     */
    override suspend fun getProductVariantById(id: Long): ProductVariant? {
        return performSuspending(__db, true, false) {  __connection ->
            __connection.prepare("SELECT * FROM product_variants WHERE id = ?").use {  _stmt ->
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, id)
                // Positions come from column names, so the physical column order of the table does
                // not matter here.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
                val _columnIndexOfCapitalPrice: Int = getColumnIndexOrThrow(_stmt, "capitalPrice")
                val _columnIndexOfWholesalePrice: Int =
                    getColumnIndexOrThrow(_stmt, "wholesalePrice")
                val _columnIndexOfStock: Int = getColumnIndexOrThrow(_stmt, "stock")
                val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
                val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
                val _columnIndexOfUnitId: Int = getColumnIndexOrThrow(_stmt, "unitId")
                val _result: ProductVariant?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpProductId: Long
                    _tmpProductId = _stmt.getLong(_columnIndexOfProductId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpPrice: Double
                    _tmpPrice = _stmt.getDouble(_columnIndexOfPrice)
                    val _tmpCapitalPrice: Double
                    _tmpCapitalPrice = _stmt.getDouble(_columnIndexOfCapitalPrice)
                    // Optional columns are checked with isNull first, so NULL becomes Kotlin null
                    // instead of the 0.0 or empty text a plain getter would give.
                    val _tmpWholesalePrice: Double?
                    if (_stmt.isNull(_columnIndexOfWholesalePrice)) {
                        _tmpWholesalePrice = null
                    } else {
                        _tmpWholesalePrice = _stmt.getDouble(_columnIndexOfWholesalePrice)
                    }
                    val _tmpStock: Double
                    _tmpStock = _stmt.getDouble(_columnIndexOfStock)
                    val _tmpBarcode: String?
                    if (_stmt.isNull(_columnIndexOfBarcode)) {
                        _tmpBarcode = null
                    } else {
                        _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
                    }
                    val _tmpSku: String?
                    if (_stmt.isNull(_columnIndexOfSku)) {
                        _tmpSku = null
                    } else {
                        _tmpSku = _stmt.getText(_columnIndexOfSku)
                    }
                    val _tmpUnitId: Long?
                    if (_stmt.isNull(_columnIndexOfUnitId)) {
                        _tmpUnitId = null
                    } else {
                        _tmpUnitId = _stmt.getLong(_columnIndexOfUnitId)
                    }
                    _result =
                        ProductVariant(_tmpId,
                            _tmpProductId,
                            _tmpName,
                            _tmpPrice,
                            _tmpCapitalPrice,
                            _tmpWholesalePrice,
                            _tmpStock,
                            _tmpBarcode,
                            _tmpSku,
                            _tmpUnitId)
                } else {
                    // An unknown id yields null.
                    _result = null
                }
                _result
            }
        }
    }

    /**
     * Lists the variants of one product, ordered by id ascending, and gives an empty list when
     * none match. Unlike the relation loader, this is a single read outside a transaction and is
     * not observed for changes.
     */
    override suspend fun getVariantsByProductId(productId: Long): List<ProductVariant> {
        return performSuspending(__db, true, false) {  __connection ->
            __connection.prepare("SELECT * FROM product_variants WHERE productId = ? ORDER BY id ASC").use {  _stmt ->
                var _argIndex: Int = 1
                // productId is bound at the only placeholder, index 1.
                _stmt.bindLong(_argIndex, productId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
                val _columnIndexOfCapitalPrice: Int = getColumnIndexOrThrow(_stmt, "capitalPrice")
                val _columnIndexOfWholesalePrice: Int =
                    getColumnIndexOrThrow(_stmt, "wholesalePrice")
                val _columnIndexOfStock: Int = getColumnIndexOrThrow(_stmt, "stock")
                val _columnIndexOfBarcode: Int = getColumnIndexOrThrow(_stmt, "barcode")
                val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
                val _columnIndexOfUnitId: Int = getColumnIndexOrThrow(_stmt, "unitId")
                val _result: MutableList<ProductVariant> = mutableListOf()
                while (_stmt.step()) {
                    val _item: ProductVariant
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpProductId: Long
                    _tmpProductId = _stmt.getLong(_columnIndexOfProductId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpPrice: Double
                    _tmpPrice = _stmt.getDouble(_columnIndexOfPrice)
                    val _tmpCapitalPrice: Double
                    _tmpCapitalPrice = _stmt.getDouble(_columnIndexOfCapitalPrice)
                    val _tmpWholesalePrice: Double?
                    if (_stmt.isNull(_columnIndexOfWholesalePrice)) {
                        _tmpWholesalePrice = null
                    } else {
                        _tmpWholesalePrice = _stmt.getDouble(_columnIndexOfWholesalePrice)
                    }
                    val _tmpStock: Double
                    _tmpStock = _stmt.getDouble(_columnIndexOfStock)
                    val _tmpBarcode: String?
                    if (_stmt.isNull(_columnIndexOfBarcode)) {
                        _tmpBarcode = null
                    } else {
                        _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
                    }
                    val _tmpSku: String?
                    if (_stmt.isNull(_columnIndexOfSku)) {
                        _tmpSku = null
                    } else {
                        _tmpSku = _stmt.getText(_columnIndexOfSku)
                    }
                    val _tmpUnitId: Long?
                    if (_stmt.isNull(_columnIndexOfUnitId)) {
                        _tmpUnitId = null
                    } else {
                        _tmpUnitId = _stmt.getLong(_columnIndexOfUnitId)
                    }
                    _item =
                        ProductVariant(_tmpId,
                            _tmpProductId,
                            _tmpName,
                            _tmpPrice,
                            _tmpCapitalPrice,
                            _tmpWholesalePrice,
                            _tmpStock,
                            _tmpBarcode,
                            _tmpSku,
                            _tmpUnitId)
                    _result.add(_item)
                }
                _result
            }
        }
    }

    /**
     * Observes all categories sorted by name. The list is emitted again after any change to the
     * categories table.
     */
    override fun getAllCategories(): Flow<List<Category>> {
        return createFlow(__db, false, arrayOf("categories")) {  __connection ->
            __connection.prepare("SELECT * FROM categories ORDER BY name ASC").use {  __stmt ->
                val _columnIndexOfId: Int = getColumnIndexOrThrow(__stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(__stmt, "name")
                val _columnIndexOfColorHex: Int = getColumnIndexOrThrow(__stmt, "colorHex")
                val _result: MutableList<Category> = mutableListOf()
                while (__stmt.step()) {
                    val _item: Category
                    val _tmpId: Long
                    _tmpId = __stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = __stmt.getText(_columnIndexOfName)
                    // colorHex may be NULL, and then it maps to null.
                    val _tmpColorHex: String?
                    if (__stmt.isNull(_columnIndexOfColorHex)) {
                        _tmpColorHex = null
                    } else {
                        _tmpColorHex = __stmt.getText(_columnIndexOfColorHex)
                    }
                    _item = Category(_tmpId, _tmpName, _tmpColorHex)
                    _result.add(_item)
                }
                _result
            }
        }
    }

    /**
     * One-shot list of categories in name order, read-only and with no transaction.
     */
    override suspend fun getAllCategoriesList(): List<Category> {
        return performSuspending(__db, true, false) {  __connection ->
            __connection.prepare("SELECT * FROM categories ORDER BY name ASC").use {  _stmt ->
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfColorHex: Int = getColumnIndexOrThrow(_stmt, "colorHex")
                val _result: MutableList<Category> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Category
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpColorHex: String?
                    if (_stmt.isNull(_columnIndexOfColorHex)) {
                        _tmpColorHex = null
                    } else {
                        _tmpColorHex = _stmt.getText(_columnIndexOfColorHex)
                    }
                    _item = Category(_tmpId, _tmpName, _tmpColorHex)
                    _result.add(_item)
                }
                _result
            }
        }
    }

    /**
     * Observes units sorted by name. Only changes to unit_of_measures trigger a rerun.
     */
    override fun getAllUnits(): Flow<List<UnitOfMeasure>> {
        return createFlow(__db, false, arrayOf("unit_of_measures")) {  __connection ->
            __connection.prepare("SELECT * FROM unit_of_measures ORDER BY name ASC").use {  __stmt ->
                val _columnIndexOfId: Int = getColumnIndexOrThrow(__stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(__stmt, "name")
                val _columnIndexOfAbbreviation: Int = getColumnIndexOrThrow(__stmt, "abbreviation")
                val _result: MutableList<UnitOfMeasure> = mutableListOf()
                while (__stmt.step()) {
                    val _item: UnitOfMeasure
                    val _tmpId: Long
                    _tmpId = __stmt.getLong(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = __stmt.getText(_columnIndexOfName)
                    // abbreviation is read as non-null text, matching how
                    // insertAdapterOfUnitOfMeasure always binds it.
                    val _tmpAbbreviation: String
                    _tmpAbbreviation = __stmt.getText(_columnIndexOfAbbreviation)
                    _item = UnitOfMeasure(_tmpId, _tmpName, _tmpAbbreviation)
                    _result.add(_item)
                }
                _result
            }
        }
    }

    /**
     * Observes one variant's stock history, newest first by timestamp. The Flow is keyed on the
     * whole stock_movements table, so inserting a movement for any variant reruns this query,
     * which then filters again by variantId.
     */
    override fun getStockMovements(variantId: Long): Flow<List<StockMovement>> {
        return createFlow(__db, false, arrayOf("stock_movements")) {  __connection ->
            __connection.prepare("SELECT * FROM stock_movements WHERE variantId = ? ORDER BY timestamp DESC").use {  __stmt ->
                var _argIndex: Int = 1
                // The filter value comes from the call, so every rerun for this collector reads
                // the same variant.
                __stmt.bindLong(_argIndex, variantId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(__stmt, "id")
                val _columnIndexOfVariantId: Int = getColumnIndexOrThrow(__stmt, "variantId")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(__stmt, "type")
                val _columnIndexOfQuantity: Int = getColumnIndexOrThrow(__stmt, "quantity")
                val _columnIndexOfReason: Int = getColumnIndexOrThrow(__stmt, "reason")
                val _columnIndexOfReferenceId: Int = getColumnIndexOrThrow(__stmt, "referenceId")
                val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(__stmt, "timestamp")
                val _columnIndexOfUserId: Int = getColumnIndexOrThrow(__stmt, "userId")
                val _result: MutableList<StockMovement> = mutableListOf()
                while (__stmt.step()) {
                    val _item: StockMovement
                    val _tmpId: Long
                    _tmpId = __stmt.getLong(_columnIndexOfId)
                    val _tmpVariantId: Long
                    _tmpVariantId = __stmt.getLong(_columnIndexOfVariantId)
                    val _tmpType: String
                    _tmpType = __stmt.getText(_columnIndexOfType)
                    val _tmpQuantity: Double
                    _tmpQuantity = __stmt.getDouble(_columnIndexOfQuantity)
                    // reason, referenceId and userId map NULL back to null, the reverse of the
                    // null branches in insertAdapterOfStockMovement.
                    val _tmpReason: String?
                    if (__stmt.isNull(_columnIndexOfReason)) {
                        _tmpReason = null
                    } else {
                        _tmpReason = __stmt.getText(_columnIndexOfReason)
                    }
                    val _tmpReferenceId: Long?
                    if (__stmt.isNull(_columnIndexOfReferenceId)) {
                        _tmpReferenceId = null
                    } else {
                        _tmpReferenceId = __stmt.getLong(_columnIndexOfReferenceId)
                    }
                    val _tmpTimestamp: Long
                    _tmpTimestamp = __stmt.getLong(_columnIndexOfTimestamp)
                    val _tmpUserId: Long?
                    if (__stmt.isNull(_columnIndexOfUserId)) {
                        _tmpUserId = null
                    } else {
                        _tmpUserId = __stmt.getLong(_columnIndexOfUserId)
                    }
                    _item =
                        StockMovement(_tmpId,
                            _tmpVariantId,
                            _tmpType,
                            _tmpQuantity,
                            _tmpReason,
                            _tmpReferenceId,
                            _tmpTimestamp,
                            _tmpUserId)
                    _result.add(_item)
                }
                _result
            }
        }
    }

    /**
     * Deletes those variants of the given product whose ids are not in keepIds, and leaves other
     * products' variants alone. The SQL is built before the transaction opens because the number
     * of placeholders depends on the list size.
     */
    override suspend fun deleteVariantsNotIn(productId: Long, keepIds: List<Long>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM product_variants WHERE productId = ? AND id NOT IN (")
        // Example: keepIds [4, 7] gives two placeholders, so the text ends with NOT IN (?,?).
        val _inputSize: Int = keepIds.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // Runs as a write inside a transaction, like the adapter-based writes.
        performSuspending(__db, false, true) {  __connection ->

            __connection.prepare(_sql).use {  _stmt ->
                var _argIndex: Int = 1
                // productId takes position 1, so the kept ids start at position 2. With [4, 7]
                // they land at 2 and 3.
                _stmt.bindLong(_argIndex, productId)
                _argIndex = 2
                for (_item: Long in keepIds) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                // A single step runs the DELETE, and there is no result row to read.
                _stmt.step()
            }
        }
    }

    /**
     * Removes every variant of one product in one statement. For a product with no variants it
     * deletes nothing.
     */
    override suspend fun deleteAllVariantsByProductId(productId: Long) {
        performSuspending(__db, false, true) {  __connection ->
            __connection.prepare("DELETE FROM product_variants WHERE productId = ?").use {  _stmt ->
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, productId)
                _stmt.step()
            }
        }
    }

    /**
     * Deletes variants whose id appears in ids, whichever product owns them.
     */
    override suspend fun deleteVariantsByIds(ids: List<Long>) {
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("DELETE FROM product_variants WHERE id IN (")
        val _inputSize: Int = ids.size
        // One placeholder per list element: [3, 5, 9] becomes IN (?,?,?), bound at positions 1, 2
        // and 3. A repeated id just matches the same row again.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        performSuspending(__db, false, true) {  __connection ->
            __connection.prepare(_sql).use {  _stmt ->
                var _argIndex: Int = 1
                for (_item: Long in ids) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                _stmt.step()
            }
        }
    }

    /**
     * Fills each list in _map with the variants whose productId equals its key. Callers seed the
     * map with empty lists. This method only appends to those lists and never adds or removes
     * keys.
     */
    private fun fetchRelationshipProductVariants(_connection: SQLiteConnection,
        _map: LongSparseArray<MutableList<ProductVariant>>) {
        // With no keys there is nothing to ask for, and returning early avoids building an IN list
        // with zero placeholders.
        if (_map.isEmpty()) {
            return
        }
        // Split large key sets into chunks that fit SQLite's bind parameter limit
        if (_map.size() > 999) {
                // The helper copies up to 999 keys at a time into a smaller map and calls back
                // here with it. Passing true tells it the values are shared lists filled in place,
                // so nothing has to be copied back. Example: 2,500 keys go through as chunks of
                // 999, 999 and 502.
                recursiveFetchLongSparseArray(_map, true, { _tmpMap ->
                fetchRelationshipProductVariants(_connection, _tmpMap)
            })
            // Returns after chunking, so the full map is never bound in one statement.
            return
        }
        // Columns are listed explicitly, which fixes their positions at 0 to 9. That lets the
        // reader below use constant indexes instead of looking names up.
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `id`,`productId`,`name`,`price`,`capitalPrice`,`wholesalePrice`,`stock`,`barcode`,`sku`,`unitId` FROM `product_variants` WHERE `productId` IN (")
        val _inputSize: Int = _map.size()
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // The statement is prepared before try, and the finally block closes it once reading ends,
        // including on the early return.
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        // Keys are bound in the map's own index order, starting at position 1. keyAt walks the
        // LongSparseArray by index rather than by key.
        for (_index in 0 until _map.size()) {
            val _item: Long = _map.keyAt(_index)
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        try {
            // getColumnIndex returns -1 instead of throwing when productId is absent. In that case
            // the method returns and every list stays as it was.
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "productId")
            if (_itemKeyIndex == -1) {
                return
            }
            // These constants must change together with the SELECT list above. Reordering one
            // without the other would put values into the wrong fields.
            val _columnIndexOfId: Int = 0
            val _columnIndexOfProductId: Int = 1
            val _columnIndexOfName: Int = 2
            val _columnIndexOfPrice: Int = 3
            val _columnIndexOfCapitalPrice: Int = 4
            val _columnIndexOfWholesalePrice: Int = 5
            val _columnIndexOfStock: Int = 6
            val _columnIndexOfBarcode: Int = 7
            val _columnIndexOfSku: Int = 8
            val _columnIndexOfUnitId: Int = 9
            // The query has no ORDER BY, so each product's list follows whatever row order SQLite
            // returns.
            while (_stmt.step()) {
                val _tmpKey: Long
                _tmpKey = _stmt.getLong(_itemKeyIndex)
                // The row's productId picks the target list. In a chunked run, only keys from the
                // current chunk are present.
                val _tmpRelation: MutableList<ProductVariant>? = _map.get(_tmpKey)
                // Rows whose productId has no list in the map are skipped rather than adding a new
                // key.
                if (_tmpRelation != null) {
                    val _item_1: ProductVariant
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpProductId: Long
                    _tmpProductId = _stmt.getLong(_columnIndexOfProductId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpPrice: Double
                    _tmpPrice = _stmt.getDouble(_columnIndexOfPrice)
                    val _tmpCapitalPrice: Double
                    _tmpCapitalPrice = _stmt.getDouble(_columnIndexOfCapitalPrice)
                    val _tmpWholesalePrice: Double?
                    if (_stmt.isNull(_columnIndexOfWholesalePrice)) {
                        _tmpWholesalePrice = null
                    } else {
                        _tmpWholesalePrice = _stmt.getDouble(_columnIndexOfWholesalePrice)
                    }
                    val _tmpStock: Double
                    _tmpStock = _stmt.getDouble(_columnIndexOfStock)
                    val _tmpBarcode: String?
                    if (_stmt.isNull(_columnIndexOfBarcode)) {
                        _tmpBarcode = null
                    } else {
                        _tmpBarcode = _stmt.getText(_columnIndexOfBarcode)
                    }
                    val _tmpSku: String?
                    if (_stmt.isNull(_columnIndexOfSku)) {
                        _tmpSku = null
                    } else {
                        _tmpSku = _stmt.getText(_columnIndexOfSku)
                    }
                    val _tmpUnitId: Long?
                    if (_stmt.isNull(_columnIndexOfUnitId)) {
                        _tmpUnitId = null
                    } else {
                        _tmpUnitId = _stmt.getLong(_columnIndexOfUnitId)
                    }
                    _item_1 =
                        ProductVariant(_tmpId,
                            _tmpProductId,
                            _tmpName,
                            _tmpPrice,
                            _tmpCapitalPrice,
                            _tmpWholesalePrice,
                            _tmpStock,
                            _tmpBarcode,
                            _tmpSku,
                            _tmpUnitId)
                    // Appending to the list stored in the map is what makes the result visible to
                    // the caller, which holds the same list objects.
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            // Closing in finally frees the statement whether reading finishes, returns early or
            // throws.
            _stmt.close()
        }
    }

    /**
     * Reports the type converter classes this DAO needs. The list is empty because every column
     * here is read and written with plain long, double or text calls.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
