/*
 * Builds, checks and serves the SQLite schema behind AppDatabase, and hands out one DAO object per
 * DAO interface. Room opens the database through the delegate from createOpenDelegate: a new file
 * gets every table from createAllTables, migrations end with onValidateSchema comparing each live
 * table to the expected layout, and every open turns on foreign keys and starts the invalidation
 * tracker. The invalidation tracker watches the same 21 tables the delegate creates, so observers
 * of DAO queries hear about writes. Each DAO implementation is built lazily on first request,
 * receives this database, and is then reused for the life of the object.
 */
package com.evtaren.our.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.evtaren.our.data.local.dao.CategoryDao
import com.evtaren.our.data.local.dao.CategoryDao_Impl
import com.evtaren.our.data.local.dao.CustomerDao
import com.evtaren.our.data.local.dao.CustomerDao_Impl
import com.evtaren.our.data.local.dao.ExpenseDao
import com.evtaren.our.data.local.dao.ExpenseDao_Impl
import com.evtaren.our.data.local.dao.ProductDao
import com.evtaren.our.data.local.dao.ProductDao_Impl
import com.evtaren.our.data.local.dao.PromoDao
import com.evtaren.our.data.local.dao.PromoDao_Impl
import com.evtaren.our.data.local.dao.PurchaseDao
import com.evtaren.our.data.local.dao.PurchaseDao_Impl
import com.evtaren.our.data.local.dao.RawMaterialDao
import com.evtaren.our.data.local.dao.RawMaterialDao_Impl
import com.evtaren.our.data.local.dao.RawMaterialMovementDao
import com.evtaren.our.data.local.dao.RawMaterialMovementDao_Impl
import com.evtaren.our.data.local.dao.RecipeDao
import com.evtaren.our.data.local.dao.RecipeDao_Impl
import com.evtaren.our.data.local.dao.ShiftDao
import com.evtaren.our.data.local.dao.ShiftDao_Impl
import com.evtaren.our.data.local.dao.StockMovementDao
import com.evtaren.our.data.local.dao.StockMovementDao_Impl
import com.evtaren.our.data.local.dao.SupplierDao
import com.evtaren.our.data.local.dao.SupplierDao_Impl
import com.evtaren.our.data.local.dao.TransactionDao
import com.evtaren.our.data.local.dao.TransactionDao_Impl
import com.evtaren.our.data.local.dao.UserDao
import com.evtaren.our.data.local.dao.UserDao_Impl
import com.evtaren.our.data.local.dao.WholesalePriceDao
import com.evtaren.our.data.local.dao.WholesalePriceDao_Impl

import kotlin.reflect.KClass

/**
 * Unchecked casts and deprecated Room APIs used in this class would otherwise produce warnings;
 * the annotation silences only those two kinds.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION"])
public class AppDatabase_Impl : AppDatabase() {
  /**
   * No DAO is built when the database object is constructed, only on first use. Kotlin's default
   * lazy is synchronized, so two threads asking at once still share one ProductDao_Impl. That
   * instance keeps a reference to this database for all its queries.
   */
  private val _productDao: Lazy<ProductDao> = lazy {
    ProductDao_Impl(this)
  }

  /**
   * Same lazy pattern: the TransactionDao_Impl instance is created once and lives as long as this
   * database object.
   */
  private val _transactionDao: Lazy<TransactionDao> = lazy {
    TransactionDao_Impl(this)
  }

  /**
   * Built on the first customerDao() call and reused afterwards.
   */
  private val _customerDao: Lazy<CustomerDao> = lazy {
    CustomerDao_Impl(this)
  }

  private val _categoryDao: Lazy<CategoryDao> = lazy {
    CategoryDao_Impl(this)
  }

  private val _promoDao: Lazy<PromoDao> = lazy {
    PromoDao_Impl(this)
  }

  private val _wholesalePriceDao: Lazy<WholesalePriceDao> = lazy {
    WholesalePriceDao_Impl(this)
  }

  /**
   * Built on the first userDao() call; like every DAO here it is handed this database in its
   * constructor.
   */
  private val _userDao: Lazy<UserDao> = lazy {
    UserDao_Impl(this)
  }

  private val _shiftDao: Lazy<ShiftDao> = lazy {
    ShiftDao_Impl(this)
  }

  private val _purchaseDao: Lazy<PurchaseDao> = lazy {
    PurchaseDao_Impl(this)
  }

  private val _expenseDao: Lazy<ExpenseDao> = lazy {
    ExpenseDao_Impl(this)
  }

  /**
   * Built on the first stockMovementDao() call and shared by every later caller.
   */
  private val _stockMovementDao: Lazy<StockMovementDao> = lazy {
    StockMovementDao_Impl(this)
  }

  private val _supplierDao: Lazy<SupplierDao> = lazy {
    SupplierDao_Impl(this)
  }

  private val _rawMaterialDao: Lazy<RawMaterialDao> = lazy {
    RawMaterialDao_Impl(this)
  }

  private val _recipeDao: Lazy<RecipeDao> = lazy {
    RecipeDao_Impl(this)
  }

  /**
   * The last lazily built DAO; the accessors at the end of the class read these holders.
   */
  private val _rawMaterialMovementDao: Lazy<RawMaterialMovementDao> = lazy {
    RawMaterialMovementDao_Impl(this)
  }

  /**
   * Room calls this while setting up the database and drives the returned delegate through its
   * lifecycle: createAllTables for a new file, onPreMigrate and onPostMigrate around migration
   * steps, onValidateSchema after migrating, and onOpen once the connection is ready for use.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // 23 is the schema version Room compares with the version stored in the file to decide whether
    // migration is needed. The first hash identifies this exact schema and is the value
    // createAllTables writes into room_master_table; the second is an older-style hash that Room
    // also accepts when it checks the stored identity on open.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(23,
        "c43a42f7b67c615984da365dca77ea1c", "a3e28043e3a0250168b6f4ef9a7b81da") {
      // Runs against an empty database file. Every statement uses IF NOT EXISTS, so a table that
      // already exists keeps its rows and layout and only missing tables and indexes are added.
      // Each parent table is created before the tables whose foreign keys point at it, for example
      // products before product_variants and raw_materials before recipe_items.
      public override fun createAllTables(connection: SQLiteConnection) {
        // AUTOINCREMENT makes SQLite record the highest id ever used in sqlite_sequence, so an id
        // is never handed out again after its row is deleted. categoryId carries no foreign key,
        // so a product can keep a categoryId whose categories row no longer exists.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `products` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `photoUri` TEXT, `categoryId` INTEGER, `hasVariants` INTEGER NOT NULL, `showOnline` INTEGER NOT NULL, `isSynced` INTEGER NOT NULL, `isService` INTEGER NOT NULL)")
        // Deleting a products row removes its variants through ON DELETE CASCADE, once foreign
        // keys are enabled in onOpen. That delete cascades further into product_batches,
        // stock_movements, wholesale_prices and recipe_items, which all cascade from
        // product_variants. Inserting a variant whose productId has no products row fails.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `product_variants` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` INTEGER NOT NULL, `name` TEXT NOT NULL, `price` REAL NOT NULL, `capitalPrice` REAL NOT NULL, `wholesalePrice` REAL, `stock` REAL NOT NULL, `barcode` TEXT, `sku` TEXT, `unitId` INTEGER, FOREIGN KEY(`productId`) REFERENCES `products`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // The index on the foreign-key column lets the cascade and lookups by productId find a
        // product's variants without scanning every variant.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_product_variants_productId` ON `product_variants` (`productId`)")
        // Two variants cannot share a non-null barcode: the second insert or update fails with a
        // constraint error. SQLite treats NULLs as distinct in a unique index, so any number of
        // variants may have a null barcode.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_product_variants_barcode` ON `product_variants` (`barcode`)")
        // A batch belongs to exactly one variant and is deleted with it. expiryDate is nullable,
        // so batches without an expiry can be stored, while both quantity columns are required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `product_batches` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `variantId` INTEGER NOT NULL, `batchNumber` TEXT NOT NULL, `expiryDate` INTEGER, `initialQuantity` REAL NOT NULL, `currentQuantity` REAL NOT NULL, `dateReceived` INTEGER NOT NULL, FOREIGN KEY(`variantId`) REFERENCES `product_variants`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_product_batches_variantId` ON `product_batches` (`variantId`)")
        // Movement history is tied to its variant and disappears with it through the cascade.
        // referenceId and userId are plain nullable integers that the database does not check
        // against any table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `stock_movements` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `variantId` INTEGER NOT NULL, `type` TEXT NOT NULL, `quantity` REAL NOT NULL, `reason` TEXT, `referenceId` INTEGER, `timestamp` INTEGER NOT NULL, `userId` INTEGER, FOREIGN KEY(`variantId`) REFERENCES `product_variants`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_stock_movements_variantId` ON `stock_movements` (`variantId`)")
        // No declared foreign key points at unit_of_measures; product_variants.unitId is a bare
        // nullable integer, so deleting a unit leaves variants that still hold its id.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `unit_of_measures` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `abbreviation` TEXT NOT NULL)")
        // colorHex is optional. products.categoryId and raw_materials.categoryId hold ids from
        // here without a declared constraint, so deleting a category changes neither table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `colorHex` TEXT)")
        // transactions declares no foreign keys: customerId, shiftId and parentTransactionId are
        // nullable integers the database does not check, so deleting a customer or a shift leaves
        // its transactions untouched. Only debt_payments depends on this table through a
        // constraint.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `transactions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `subTotal` REAL NOT NULL, `discountTotal` REAL NOT NULL, `taxAmount` REAL NOT NULL, `shippingCost` REAL NOT NULL, `totalAmount` REAL NOT NULL, `paymentMethod` TEXT NOT NULL, `paymentAmount` REAL NOT NULL, `changeAmount` REAL NOT NULL, `customerId` INTEGER, `status` TEXT NOT NULL, `transactionType` TEXT NOT NULL, `pickupDate` INTEGER, `shiftId` INTEGER, `isSynced` INTEGER NOT NULL, `orderType` TEXT, `tableNumber` TEXT, `isOnlineOrder` INTEGER NOT NULL, `parentTransactionId` INTEGER, `onlineOrderStatus` TEXT, `onlineReferenceCode` TEXT, `vehiclePlate` TEXT, `vehicleModel` TEXT, `vehicleMileage` INTEGER, `mechanicName` TEXT, `serviceStatus` TEXT, `serviceNotes` TEXT)")
        // transaction_items declares no foreign key, so the database does not remove items when
        // their transaction is deleted and does not require variantId to exist. productName and
        // both price columns are stored on the item row itself, so later edits to the product or
        // variant do not change recorded items.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `transaction_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `transactionId` INTEGER NOT NULL, `variantId` INTEGER NOT NULL, `productName` TEXT NOT NULL, `quantity` REAL NOT NULL, `priceAtTransaction` REAL NOT NULL, `capitalPriceAtTransaction` REAL NOT NULL, `discount` REAL NOT NULL, `notes` TEXT)")
        // totalDebt, totalSpent, transactionCount and points are stored columns; nothing in the
        // schema recomputes them from transactions, so they change only when a row is written with
        // new values.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `customers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `phone` TEXT, `email` TEXT, `address` TEXT, `createdAt` INTEGER NOT NULL, `totalDebt` REAL NOT NULL, `totalSpent` REAL NOT NULL, `transactionCount` INTEGER NOT NULL, `lastVisit` INTEGER, `isSynced` INTEGER NOT NULL, `points` INTEGER NOT NULL)")
        // Each payment must reference an existing transaction, and deleting that transaction
        // deletes all its payments through the cascade.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `debt_payments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `transactionId` INTEGER NOT NULL, `amountPaid` REAL NOT NULL, `paymentDate` INTEGER NOT NULL, `paymentMethod` TEXT NOT NULL, FOREIGN KEY(`transactionId`) REFERENCES `transactions`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Indexing transactionId keeps the cascade from transactions and lookups of a
        // transaction's payments from scanning the whole table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_debt_payments_transactionId` ON `debt_payments` (`transactionId`)")
        // The variant ids in promos are not foreign keys, so deleting a variant leaves promos that
        // still mention it. Every column after isActive is nullable, so a row needs only name,
        // type and isActive.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `promos` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `isActive` INTEGER NOT NULL, `buyVariantId` INTEGER, `buyQty` REAL, `freeVariantId` INTEGER, `freeQty` REAL, `minTransactionAmount` REAL, `promoVariantId` INTEGER, `promoPrice` REAL)")
        // Several rows may exist per variant, each with its own minQty and price; no unique index
        // stops two rows with the same variantId and minQty. All of a variant's tiers are removed
        // with the variant.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `wholesale_prices` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `variantId` INTEGER NOT NULL, `minQty` REAL NOT NULL, `price` REAL NOT NULL, FOREIGN KEY(`variantId`) REFERENCES `product_variants`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_wholesale_prices_variantId` ON `wholesale_prices` (`variantId`)")
        // username has no unique index, so the database itself accepts two users with the same
        // username.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT NOT NULL, `pin` TEXT NOT NULL, `role` TEXT NOT NULL, `isSynced` INTEGER NOT NULL)")
        // endTime and actualEndingCash are nullable, so a shift row can be stored with only its
        // start values. userId is not a foreign key to users.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `shifts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER, `startingCash` REAL NOT NULL, `expectedEndingCash` REAL NOT NULL, `actualEndingCash` REAL, `notes` TEXT, `isSynced` INTEGER NOT NULL)")
        // supplierName is stored text, not a link to suppliers, so renaming or deleting a supplier
        // does not change existing purchases.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `purchases` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `supplierName` TEXT NOT NULL, `totalAmount` REAL NOT NULL, `timestamp` INTEGER NOT NULL, `notes` TEXT, `type` TEXT NOT NULL, `status` TEXT NOT NULL)")
        // Items are deleted with their purchase through the cascade. variantId has no foreign key,
        // so deleting a variant leaves purchase items that still name it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `purchase_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `purchaseId` INTEGER NOT NULL, `variantId` INTEGER NOT NULL, `quantity` REAL NOT NULL, `purchasePrice` REAL NOT NULL, FOREIGN KEY(`purchaseId`) REFERENCES `purchases`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_items_purchaseId` ON `purchase_items` (`purchaseId`)")
        // variantId is indexed even without a constraint, so items can be found by variant without
        // scanning the table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_purchase_items_variantId` ON `purchase_items` (`variantId`)")
        // category is free text here, not a reference to the categories table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `expenses` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `amount` REAL NOT NULL, `category` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `notes` TEXT)")
        // suppliers stands alone: no other table holds a declared foreign key to it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `suppliers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `phone` TEXT, `address` TEXT, `timestamp` INTEGER NOT NULL)")
        // stock and minStock are REAL, so fractional quantities fit; unit and supplier are stored
        // as text rather than as references to other tables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `raw_materials` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `sku` TEXT, `stock` REAL NOT NULL, `minStock` REAL NOT NULL, `unit` TEXT NOT NULL, `costPrice` REAL NOT NULL, `supplier` TEXT, `categoryId` INTEGER)")
        // The two constraints differ: removing a variant deletes its recipe lines, but deleting a
        // raw_materials row that any recipe line still uses fails under RESTRICT. For example, a
        // raw material used by one recipe line cannot be deleted until that line is removed or its
        // variant is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `recipe_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `variantId` INTEGER NOT NULL, `rawMaterialId` INTEGER NOT NULL, `quantityRequired` REAL NOT NULL, FOREIGN KEY(`variantId`) REFERENCES `product_variants`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`rawMaterialId`) REFERENCES `raw_materials`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_recipe_items_variantId` ON `recipe_items` (`variantId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_recipe_items_rawMaterialId` ON `recipe_items` (`rawMaterialId`)")
        // Unlike recipe_items, movements cascade: deleting a raw material that no recipe line uses
        // also deletes its whole movement history.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `raw_material_movements` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `rawMaterialId` INTEGER NOT NULL, `type` TEXT NOT NULL, `quantity` REAL NOT NULL, `reason` TEXT, `referenceId` INTEGER, `timestamp` INTEGER NOT NULL, FOREIGN KEY(`rawMaterialId`) REFERENCES `raw_materials`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_raw_material_movements_rawMaterialId` ON `raw_material_movements` (`rawMaterialId`)")
        // room_master_table is Room's own bookkeeping table, not an entity; it holds the schema
        // identity that Room reads on later opens.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed primary key keeps exactly one row, so running this again
        // overwrites the stored hash instead of adding a second row. The value matches the
        // identity hash passed to the delegate above, which lets Room spot a schema that changed
        // without a version bump.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c43a42f7b67c615984da365dca77ea1c')")
      }

      // Used when Room discards the schema instead of migrating it. IF EXISTS keeps a drop from
      // failing for a table that was never created. room_master_table is not dropped; the next
      // createAllTables overwrites its single row.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `products`")
        connection.execSQL("DROP TABLE IF EXISTS `product_variants`")
        connection.execSQL("DROP TABLE IF EXISTS `product_batches`")
        connection.execSQL("DROP TABLE IF EXISTS `stock_movements`")
        connection.execSQL("DROP TABLE IF EXISTS `unit_of_measures`")
        connection.execSQL("DROP TABLE IF EXISTS `categories`")
        connection.execSQL("DROP TABLE IF EXISTS `transactions`")
        connection.execSQL("DROP TABLE IF EXISTS `transaction_items`")
        connection.execSQL("DROP TABLE IF EXISTS `customers`")
        connection.execSQL("DROP TABLE IF EXISTS `debt_payments`")
        connection.execSQL("DROP TABLE IF EXISTS `promos`")
        connection.execSQL("DROP TABLE IF EXISTS `wholesale_prices`")
        connection.execSQL("DROP TABLE IF EXISTS `users`")
        connection.execSQL("DROP TABLE IF EXISTS `shifts`")
        connection.execSQL("DROP TABLE IF EXISTS `purchases`")
        connection.execSQL("DROP TABLE IF EXISTS `purchase_items`")
        connection.execSQL("DROP TABLE IF EXISTS `expenses`")
        connection.execSQL("DROP TABLE IF EXISTS `suppliers`")
        connection.execSQL("DROP TABLE IF EXISTS `raw_materials`")
        connection.execSQL("DROP TABLE IF EXISTS `recipe_items`")
        connection.execSQL("DROP TABLE IF EXISTS `raw_material_movements`")
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step and removes the triggers Room uses to keep full-text-search
      // tables in sync, so migration SQL can alter or rebuild tables without those triggers
      // firing.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Nothing extra happens after first creation; all schema work is in createAllTables.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Nothing runs after migrations here; the check that the migrated schema is correct lives in
      // onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection): Unit {
      }

      // Compares all 21 tables, in creation order, with what the file actually contains. On the
      // first mismatch it returns a failed result naming the table, its entity class and the
      // expected and found descriptions, and skips the remaining tables. It returns success with
      // no message only when every table matches.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        // TableInfo.Column takes name, type, notNull, primary-key position, default value and
        // origin. The id entry reads as INTEGER, NOT NULL and first column of the primary key;
        // every other column has position 0, meaning it is not part of the key, and none declares
        // a default value.
        val _columnsProducts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsProducts.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("description", TableInfo.Column("description", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("photoUri", TableInfo.Column("photoUri", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("categoryId", TableInfo.Column("categoryId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("hasVariants", TableInfo.Column("hasVariants", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("showOnline", TableInfo.Column("showOnline", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProducts.put("isService", TableInfo.Column("isService", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // products declares no foreign keys or indexes, so both expected sets stay empty; an index
        // added by hand to the live table would make it differ from this description.
        val _foreignKeysProducts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProducts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoProducts: TableInfo = TableInfo("products", _columnsProducts, _foreignKeysProducts,
            _indicesProducts)
        // read queries the live table's columns, foreign keys and indexes over this connection,
        // producing a description in the same form as the expected one.
        val _existingProducts: TableInfo = read(connection, "products")
        // TableInfo equality covers columns, foreign keys and indexes; a single difference, such
        // as one column made nullable, fails the whole check.
        if (!_infoProducts.equals(_existingProducts)) {
          // trimMargin strips everything up to each leading '|', so the message lines start flush:
          // table and entity class, then the expected and found descriptions.
          return ValidationResult(false, """
              |products(com.evtaren.our.data.local.entity.Product).
              | Expected:
              |${_infoProducts}
              | Found:
              |${_existingProducts}
              """.trimMargin())
        }
        // product_variants is the first table checked with constraints, so its expected
        // description also carries one foreign key and two indexes.
        val _columnsProductVariants: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsProductVariants.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProductVariants.put("productId", TableInfo.Column("productId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductVariants.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProductVariants.put("price", TableInfo.Column("price", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProductVariants.put("capitalPrice", TableInfo.Column("capitalPrice", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // wholesalePrice is the only optional price column here; price and capitalPrice are marked
        // notNull true, matching their NOT NULL declarations.
        _columnsProductVariants.put("wholesalePrice", TableInfo.Column("wholesalePrice", "REAL",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductVariants.put("stock", TableInfo.Column("stock", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProductVariants.put("barcode", TableInfo.Column("barcode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProductVariants.put("sku", TableInfo.Column("sku", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProductVariants.put("unitId", TableInfo.Column("unitId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysProductVariants: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // ForeignKey takes the parent table, the on-delete action, the on-update action, then
        // child and parent columns. Here productId points at products.id with CASCADE on delete
        // and NO ACTION on update, the same rules the CREATE statement declares; a live key that
        // said RESTRICT would fail the check.
        _foreignKeysProductVariants.add(TableInfo.ForeignKey("products", "CASCADE", "NO ACTION",
            listOf("productId"), listOf("id")))
        val _indicesProductVariants: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index takes name, unique flag, columns and sort orders; false marks the productId index
        // as non-unique, with one ascending column.
        _indicesProductVariants.add(TableInfo.Index("index_product_variants_productId", false,
            listOf("productId"), listOf("ASC")))
        // true marks the barcode index unique, matching CREATE UNIQUE INDEX; a live non-unique
        // index of the same name would fail validation.
        _indicesProductVariants.add(TableInfo.Index("index_product_variants_barcode", true,
            listOf("barcode"), listOf("ASC")))
        val _infoProductVariants: TableInfo = TableInfo("product_variants",
            _columnsProductVariants, _foreignKeysProductVariants, _indicesProductVariants)
        val _existingProductVariants: TableInfo = read(connection, "product_variants")
        if (!_infoProductVariants.equals(_existingProductVariants)) {
          return ValidationResult(false, """
              |product_variants(com.evtaren.our.data.local.entity.ProductVariant).
              | Expected:
              |${_infoProductVariants}
              | Found:
              |${_existingProductVariants}
              """.trimMargin())
        }
        // product_batches is checked for its variant foreign key and the index on it, along with
        // two required quantity columns.
        val _columnsProductBatches: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsProductBatches.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsProductBatches.put("variantId", TableInfo.Column("variantId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductBatches.put("batchNumber", TableInfo.Column("batchNumber", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // expiryDate is the one optional column in batches: notNull is false.
        _columnsProductBatches.put("expiryDate", TableInfo.Column("expiryDate", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductBatches.put("initialQuantity", TableInfo.Column("initialQuantity", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductBatches.put("currentQuantity", TableInfo.Column("currentQuantity", "REAL",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsProductBatches.put("dateReceived", TableInfo.Column("dateReceived", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysProductBatches: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The parent here is product_variants, not products, so a batch is removed as soon as its
        // variant is, whether the variant was deleted directly or by a product cascade.
        _foreignKeysProductBatches.add(TableInfo.ForeignKey("product_variants", "CASCADE",
            "NO ACTION", listOf("variantId"), listOf("id")))
        val _indicesProductBatches: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesProductBatches.add(TableInfo.Index("index_product_batches_variantId", false,
            listOf("variantId"), listOf("ASC")))
        val _infoProductBatches: TableInfo = TableInfo("product_batches", _columnsProductBatches,
            _foreignKeysProductBatches, _indicesProductBatches)
        val _existingProductBatches: TableInfo = read(connection, "product_batches")
        if (!_infoProductBatches.equals(_existingProductBatches)) {
          return ValidationResult(false, """
              |product_batches(com.evtaren.our.data.local.entity.ProductBatch).
              | Expected:
              |${_infoProductBatches}
              | Found:
              |${_existingProductBatches}
              """.trimMargin())
        }
        // stock_movements is expected to mirror batches in its constraints: a variant foreign key
        // with CASCADE and an index on variantId; reason, referenceId and userId may be null.
        val _columnsStockMovements: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStockMovements.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("variantId", TableInfo.Column("variantId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("quantity", TableInfo.Column("quantity", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("reason", TableInfo.Column("reason", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("referenceId", TableInfo.Column("referenceId", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStockMovements.put("userId", TableInfo.Column("userId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStockMovements: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysStockMovements.add(TableInfo.ForeignKey("product_variants", "CASCADE",
            "NO ACTION", listOf("variantId"), listOf("id")))
        val _indicesStockMovements: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesStockMovements.add(TableInfo.Index("index_stock_movements_variantId", false,
            listOf("variantId"), listOf("ASC")))
        val _infoStockMovements: TableInfo = TableInfo("stock_movements", _columnsStockMovements,
            _foreignKeysStockMovements, _indicesStockMovements)
        val _existingStockMovements: TableInfo = read(connection, "stock_movements")
        if (!_infoStockMovements.equals(_existingStockMovements)) {
          return ValidationResult(false, """
              |stock_movements(com.evtaren.our.data.local.entity.StockMovement).
              | Expected:
              |${_infoStockMovements}
              | Found:
              |${_existingStockMovements}
              """.trimMargin())
        }
        // unit_of_measures, like categories below, is a plain table: only its columns are
        // compared, against empty foreign-key and index sets.
        val _columnsUnitOfMeasures: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUnitOfMeasures.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUnitOfMeasures.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUnitOfMeasures.put("abbreviation", TableInfo.Column("abbreviation", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUnitOfMeasures: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUnitOfMeasures: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUnitOfMeasures: TableInfo = TableInfo("unit_of_measures", _columnsUnitOfMeasures,
            _foreignKeysUnitOfMeasures, _indicesUnitOfMeasures)
        val _existingUnitOfMeasures: TableInfo = read(connection, "unit_of_measures")
        if (!_infoUnitOfMeasures.equals(_existingUnitOfMeasures)) {
          return ValidationResult(false, """
              |unit_of_measures(com.evtaren.our.data.local.entity.UnitOfMeasure).
              | Expected:
              |${_infoUnitOfMeasures}
              | Found:
              |${_existingUnitOfMeasures}
              """.trimMargin())
        }
        // categories is compared on its three columns alone, with colorHex as the only nullable
        // one.
        val _columnsCategories: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCategories.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("colorHex", TableInfo.Column("colorHex", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCategories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCategories: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCategories: TableInfo = TableInfo("categories", _columnsCategories,
            _foreignKeysCategories, _indicesCategories)
        val _existingCategories: TableInfo = read(connection, "categories")
        if (!_infoCategories.equals(_existingCategories)) {
          return ValidationResult(false, """
              |categories(com.evtaren.our.data.local.entity.Category).
              | Expected:
              |${_infoCategories}
              | Found:
              |${_existingCategories}
              """.trimMargin())
        }
        // transactions has the widest layout, 28 columns, yet no constraints; each column must
        // match in name, type, nullability and key position, so a live table missing any one of
        // them fails the check.
        val _columnsTransactions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTransactions.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("subTotal", TableInfo.Column("subTotal", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("discountTotal", TableInfo.Column("discountTotal", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("taxAmount", TableInfo.Column("taxAmount", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("shippingCost", TableInfo.Column("shippingCost", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("totalAmount", TableInfo.Column("totalAmount", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("paymentMethod", TableInfo.Column("paymentMethod", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("paymentAmount", TableInfo.Column("paymentAmount", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("changeAmount", TableInfo.Column("changeAmount", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("customerId", TableInfo.Column("customerId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("transactionType", TableInfo.Column("transactionType", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("pickupDate", TableInfo.Column("pickupDate", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("shiftId", TableInfo.Column("shiftId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("orderType", TableInfo.Column("orderType", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("tableNumber", TableInfo.Column("tableNumber", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("isOnlineOrder", TableInfo.Column("isOnlineOrder", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("parentTransactionId", TableInfo.Column("parentTransactionId",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("onlineOrderStatus", TableInfo.Column("onlineOrderStatus", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("onlineReferenceCode", TableInfo.Column("onlineReferenceCode",
            "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("vehiclePlate", TableInfo.Column("vehiclePlate", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("vehicleModel", TableInfo.Column("vehicleModel", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("vehicleMileage", TableInfo.Column("vehicleMileage", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("mechanicName", TableInfo.Column("mechanicName", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("serviceStatus", TableInfo.Column("serviceStatus", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("serviceNotes", TableInfo.Column("serviceNotes", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTransactions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTransactions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTransactions: TableInfo = TableInfo("transactions", _columnsTransactions,
            _foreignKeysTransactions, _indicesTransactions)
        val _existingTransactions: TableInfo = read(connection, "transactions")
        if (!_infoTransactions.equals(_existingTransactions)) {
          return ValidationResult(false, """
              |transactions(com.evtaren.our.data.local.entity.Transaction).
              | Expected:
              |${_infoTransactions}
              | Found:
              |${_existingTransactions}
              """.trimMargin())
        }
        // transaction_items is compared against empty foreign-key and index sets, matching its
        // CREATE statement; an index added by hand on transactionId would make validation fail.
        val _columnsTransactionItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTransactionItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionItems.put("transactionId", TableInfo.Column("transactionId", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionItems.put("variantId", TableInfo.Column("variantId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionItems.put("productName", TableInfo.Column("productName", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionItems.put("quantity", TableInfo.Column("quantity", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionItems.put("priceAtTransaction", TableInfo.Column("priceAtTransaction",
            "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionItems.put("capitalPriceAtTransaction",
            TableInfo.Column("capitalPriceAtTransaction", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionItems.put("discount", TableInfo.Column("discount", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionItems.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTransactionItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTransactionItems: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTransactionItems: TableInfo = TableInfo("transaction_items",
            _columnsTransactionItems, _foreignKeysTransactionItems, _indicesTransactionItems)
        val _existingTransactionItems: TableInfo = read(connection, "transaction_items")
        if (!_infoTransactionItems.equals(_existingTransactionItems)) {
          return ValidationResult(false, """
              |transaction_items(com.evtaren.our.data.local.entity.TransactionItem).
              | Expected:
              |${_infoTransactionItems}
              | Found:
              |${_existingTransactionItems}
              """.trimMargin())
        }
        // customers: the counters and totals are required (notNull true), while phone, email,
        // address and lastVisit may be null.
        val _columnsCustomers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCustomers.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("phone", TableInfo.Column("phone", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("email", TableInfo.Column("email", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("address", TableInfo.Column("address", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("totalDebt", TableInfo.Column("totalDebt", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("totalSpent", TableInfo.Column("totalSpent", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("transactionCount", TableInfo.Column("transactionCount", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("lastVisit", TableInfo.Column("lastVisit", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCustomers.put("points", TableInfo.Column("points", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCustomers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCustomers: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCustomers: TableInfo = TableInfo("customers", _columnsCustomers,
            _foreignKeysCustomers, _indicesCustomers)
        val _existingCustomers: TableInfo = read(connection, "customers")
        if (!_infoCustomers.equals(_existingCustomers)) {
          return ValidationResult(false, """
              |customers(com.evtaren.our.data.local.entity.Customer).
              | Expected:
              |${_infoCustomers}
              | Found:
              |${_existingCustomers}
              """.trimMargin())
        }
        // debt_payments is expected to keep its foreign key to transactions and the index on
        // transactionId, with every column required.
        val _columnsDebtPayments: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDebtPayments.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDebtPayments.put("transactionId", TableInfo.Column("transactionId", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDebtPayments.put("amountPaid", TableInfo.Column("amountPaid", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsDebtPayments.put("paymentDate", TableInfo.Column("paymentDate", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDebtPayments.put("paymentMethod", TableInfo.Column("paymentMethod", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDebtPayments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysDebtPayments.add(TableInfo.ForeignKey("transactions", "CASCADE", "NO ACTION",
            listOf("transactionId"), listOf("id")))
        val _indicesDebtPayments: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDebtPayments.add(TableInfo.Index("index_debt_payments_transactionId", false,
            listOf("transactionId"), listOf("ASC")))
        val _infoDebtPayments: TableInfo = TableInfo("debt_payments", _columnsDebtPayments,
            _foreignKeysDebtPayments, _indicesDebtPayments)
        val _existingDebtPayments: TableInfo = read(connection, "debt_payments")
        if (!_infoDebtPayments.equals(_existingDebtPayments)) {
          return ValidationResult(false, """
              |debt_payments(com.evtaren.our.data.local.entity.DebtPayment).
              | Expected:
              |${_infoDebtPayments}
              | Found:
              |${_existingDebtPayments}
              """.trimMargin())
        }
        // promos: only id, name, type and isActive are required; the seven remaining columns are
        // optional.
        val _columnsPromos: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPromos.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPromos.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPromos.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPromos.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPromos.put("buyVariantId", TableInfo.Column("buyVariantId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromos.put("buyQty", TableInfo.Column("buyQty", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPromos.put("freeVariantId", TableInfo.Column("freeVariantId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromos.put("freeQty", TableInfo.Column("freeQty", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPromos.put("minTransactionAmount", TableInfo.Column("minTransactionAmount", "REAL",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromos.put("promoVariantId", TableInfo.Column("promoVariantId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPromos.put("promoPrice", TableInfo.Column("promoPrice", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPromos: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPromos: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPromos: TableInfo = TableInfo("promos", _columnsPromos, _foreignKeysPromos,
            _indicesPromos)
        val _existingPromos: TableInfo = read(connection, "promos")
        if (!_infoPromos.equals(_existingPromos)) {
          return ValidationResult(false, """
              |promos(com.evtaren.our.data.local.entity.Promo).
              | Expected:
              |${_infoPromos}
              | Found:
              |${_existingPromos}
              """.trimMargin())
        }
        // wholesale_prices must keep its variant foreign key with CASCADE and the non-unique index
        // on variantId.
        val _columnsWholesalePrices: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWholesalePrices.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWholesalePrices.put("variantId", TableInfo.Column("variantId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWholesalePrices.put("minQty", TableInfo.Column("minQty", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWholesalePrices.put("price", TableInfo.Column("price", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWholesalePrices: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysWholesalePrices.add(TableInfo.ForeignKey("product_variants", "CASCADE",
            "NO ACTION", listOf("variantId"), listOf("id")))
        val _indicesWholesalePrices: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesWholesalePrices.add(TableInfo.Index("index_wholesale_prices_variantId", false,
            listOf("variantId"), listOf("ASC")))
        val _infoWholesalePrices: TableInfo = TableInfo("wholesale_prices",
            _columnsWholesalePrices, _foreignKeysWholesalePrices, _indicesWholesalePrices)
        val _existingWholesalePrices: TableInfo = read(connection, "wholesale_prices")
        if (!_infoWholesalePrices.equals(_existingWholesalePrices)) {
          return ValidationResult(false, """
              |wholesale_prices(com.evtaren.our.data.local.entity.WholesalePrice).
              | Expected:
              |${_infoWholesalePrices}
              | Found:
              |${_existingWholesalePrices}
              """.trimMargin())
        }
        // users is compared on its five columns alone; no index on username is expected.
        val _columnsUsers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUsers.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("username", TableInfo.Column("username", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("pin", TableInfo.Column("pin", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("role", TableInfo.Column("role", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsers.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUsers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUsers: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUsers: TableInfo = TableInfo("users", _columnsUsers, _foreignKeysUsers,
            _indicesUsers)
        val _existingUsers: TableInfo = read(connection, "users")
        if (!_infoUsers.equals(_existingUsers)) {
          return ValidationResult(false, """
              |users(com.evtaren.our.data.local.entity.User).
              | Expected:
              |${_infoUsers}
              | Found:
              |${_existingUsers}
              """.trimMargin())
        }
        // shifts: endTime, actualEndingCash and notes are the optional columns; everything else,
        // including userId, is required.
        val _columnsShifts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsShifts.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShifts.put("userId", TableInfo.Column("userId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShifts.put("startTime", TableInfo.Column("startTime", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShifts.put("endTime", TableInfo.Column("endTime", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShifts.put("startingCash", TableInfo.Column("startingCash", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShifts.put("expectedEndingCash", TableInfo.Column("expectedEndingCash", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsShifts.put("actualEndingCash", TableInfo.Column("actualEndingCash", "REAL", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsShifts.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsShifts.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysShifts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesShifts: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoShifts: TableInfo = TableInfo("shifts", _columnsShifts, _foreignKeysShifts,
            _indicesShifts)
        val _existingShifts: TableInfo = read(connection, "shifts")
        if (!_infoShifts.equals(_existingShifts)) {
          return ValidationResult(false, """
              |shifts(com.evtaren.our.data.local.entity.Shift).
              | Expected:
              |${_infoShifts}
              | Found:
              |${_existingShifts}
              """.trimMargin())
        }
        // purchases has no constraints to compare; type and status are required text columns.
        val _columnsPurchases: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPurchases.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("supplierName", TableInfo.Column("supplierName", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("totalAmount", TableInfo.Column("totalAmount", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchases.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPurchases: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPurchases: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPurchases: TableInfo = TableInfo("purchases", _columnsPurchases, _foreignKeysPurchases,
            _indicesPurchases)
        val _existingPurchases: TableInfo = read(connection, "purchases")
        if (!_infoPurchases.equals(_existingPurchases)) {
          return ValidationResult(false, """
              |purchases(com.evtaren.our.data.local.entity.Purchase).
              | Expected:
              |${_infoPurchases}
              | Found:
              |${_existingPurchases}
              """.trimMargin())
        }
        // Two indexes are expected here, one on each id column, but only purchaseId has a foreign
        // key; both indexes must exist in the live table.
        val _columnsPurchaseItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPurchaseItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItems.put("purchaseId", TableInfo.Column("purchaseId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItems.put("variantId", TableInfo.Column("variantId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItems.put("quantity", TableInfo.Column("quantity", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPurchaseItems.put("purchasePrice", TableInfo.Column("purchasePrice", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPurchaseItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysPurchaseItems.add(TableInfo.ForeignKey("purchases", "CASCADE", "NO ACTION",
            listOf("purchaseId"), listOf("id")))
        val _indicesPurchaseItems: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPurchaseItems.add(TableInfo.Index("index_purchase_items_purchaseId", false,
            listOf("purchaseId"), listOf("ASC")))
        _indicesPurchaseItems.add(TableInfo.Index("index_purchase_items_variantId", false,
            listOf("variantId"), listOf("ASC")))
        val _infoPurchaseItems: TableInfo = TableInfo("purchase_items", _columnsPurchaseItems,
            _foreignKeysPurchaseItems, _indicesPurchaseItems)
        val _existingPurchaseItems: TableInfo = read(connection, "purchase_items")
        if (!_infoPurchaseItems.equals(_existingPurchaseItems)) {
          return ValidationResult(false, """
              |purchase_items(com.evtaren.our.data.local.entity.PurchaseItem).
              | Expected:
              |${_infoPurchaseItems}
              | Found:
              |${_existingPurchaseItems}
              """.trimMargin())
        }
        // expenses is compared on columns alone; only notes may be null.
        val _columnsExpenses: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsExpenses.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("amount", TableInfo.Column("amount", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("category", TableInfo.Column("category", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExpenses.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysExpenses: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesExpenses: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoExpenses: TableInfo = TableInfo("expenses", _columnsExpenses, _foreignKeysExpenses,
            _indicesExpenses)
        val _existingExpenses: TableInfo = read(connection, "expenses")
        if (!_infoExpenses.equals(_existingExpenses)) {
          return ValidationResult(false, """
              |expenses(com.evtaren.our.data.local.entity.Expense).
              | Expected:
              |${_infoExpenses}
              | Found:
              |${_existingExpenses}
              """.trimMargin())
        }
        // suppliers is compared on columns alone; phone and address may be null.
        val _columnsSuppliers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSuppliers.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSuppliers.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSuppliers.put("phone", TableInfo.Column("phone", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSuppliers.put("address", TableInfo.Column("address", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSuppliers.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSuppliers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSuppliers: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSuppliers: TableInfo = TableInfo("suppliers", _columnsSuppliers,
            _foreignKeysSuppliers, _indicesSuppliers)
        val _existingSuppliers: TableInfo = read(connection, "suppliers")
        if (!_infoSuppliers.equals(_existingSuppliers)) {
          return ValidationResult(false, """
              |suppliers(com.evtaren.our.data.local.entity.Supplier).
              | Expected:
              |${_infoSuppliers}
              | Found:
              |${_existingSuppliers}
              """.trimMargin())
        }
        // raw_materials carries no constraints of its own, though recipe_items and
        // raw_material_movements point at it.
        val _columnsRawMaterials: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRawMaterials.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRawMaterials.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRawMaterials.put("sku", TableInfo.Column("sku", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRawMaterials.put("stock", TableInfo.Column("stock", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRawMaterials.put("minStock", TableInfo.Column("minStock", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRawMaterials.put("unit", TableInfo.Column("unit", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRawMaterials.put("costPrice", TableInfo.Column("costPrice", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRawMaterials.put("supplier", TableInfo.Column("supplier", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRawMaterials.put("categoryId", TableInfo.Column("categoryId", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRawMaterials: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRawMaterials: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRawMaterials: TableInfo = TableInfo("raw_materials", _columnsRawMaterials,
            _foreignKeysRawMaterials, _indicesRawMaterials)
        val _existingRawMaterials: TableInfo = read(connection, "raw_materials")
        if (!_infoRawMaterials.equals(_existingRawMaterials)) {
          return ValidationResult(false, """
              |raw_materials(com.evtaren.our.data.local.entity.RawMaterial).
              | Expected:
              |${_infoRawMaterials}
              | Found:
              |${_existingRawMaterials}
              """.trimMargin())
        }
        // recipe_items is the only table with two foreign keys, each checked with its own
        // on-delete action.
        val _columnsRecipeItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRecipeItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecipeItems.put("variantId", TableInfo.Column("variantId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecipeItems.put("rawMaterialId", TableInfo.Column("rawMaterialId", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecipeItems.put("quantityRequired", TableInfo.Column("quantityRequired", "REAL", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRecipeItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysRecipeItems.add(TableInfo.ForeignKey("product_variants", "CASCADE", "NO ACTION",
            listOf("variantId"), listOf("id")))
        // RESTRICT must be the on-delete action for the raw_materials key, while the variant key
        // is CASCADE; set equality ignores the order in which the two keys were added.
        _foreignKeysRecipeItems.add(TableInfo.ForeignKey("raw_materials", "RESTRICT", "NO ACTION",
            listOf("rawMaterialId"), listOf("id")))
        val _indicesRecipeItems: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesRecipeItems.add(TableInfo.Index("index_recipe_items_variantId", false,
            listOf("variantId"), listOf("ASC")))
        _indicesRecipeItems.add(TableInfo.Index("index_recipe_items_rawMaterialId", false,
            listOf("rawMaterialId"), listOf("ASC")))
        val _infoRecipeItems: TableInfo = TableInfo("recipe_items", _columnsRecipeItems,
            _foreignKeysRecipeItems, _indicesRecipeItems)
        val _existingRecipeItems: TableInfo = read(connection, "recipe_items")
        if (!_infoRecipeItems.equals(_existingRecipeItems)) {
          return ValidationResult(false, """
              |recipe_items(com.evtaren.our.data.local.entity.RecipeItem).
              | Expected:
              |${_infoRecipeItems}
              | Found:
              |${_existingRecipeItems}
              """.trimMargin())
        }
        // raw_material_movements is the last table checked and must keep its CASCADE key to
        // raw_materials and the index on rawMaterialId.
        val _columnsRawMaterialMovements: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRawMaterialMovements.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRawMaterialMovements.put("rawMaterialId", TableInfo.Column("rawMaterialId", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRawMaterialMovements.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRawMaterialMovements.put("quantity", TableInfo.Column("quantity", "REAL", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRawMaterialMovements.put("reason", TableInfo.Column("reason", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRawMaterialMovements.put("referenceId", TableInfo.Column("referenceId", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRawMaterialMovements.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRawMaterialMovements: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysRawMaterialMovements.add(TableInfo.ForeignKey("raw_materials", "CASCADE",
            "NO ACTION", listOf("rawMaterialId"), listOf("id")))
        val _indicesRawMaterialMovements: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesRawMaterialMovements.add(TableInfo.Index("index_raw_material_movements_rawMaterialId",
            false, listOf("rawMaterialId"), listOf("ASC")))
        val _infoRawMaterialMovements: TableInfo = TableInfo("raw_material_movements",
            _columnsRawMaterialMovements, _foreignKeysRawMaterialMovements,
            _indicesRawMaterialMovements)
        val _existingRawMaterialMovements: TableInfo = read(connection, "raw_material_movements")
        if (!_infoRawMaterialMovements.equals(_existingRawMaterialMovements)) {
          return ValidationResult(false, """
              |raw_material_movements(com.evtaren.our.data.local.entity.RawMaterialMovement).
              | Expected:
              |${_infoRawMaterialMovements}
              | Found:
              |${_existingRawMaterialMovements}
              """.trimMargin())
        }
        // Reached only when all 21 comparisons matched; success carries no message.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Every table that DAO queries may read is listed, so a write to any of them marks it changed
   * and observers of queries over that table are notified. The shadow-table map is empty because
   * no full-text-search tables exist, and there are no views. A new entity table left out of this
   * list would not notify observers.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "products", "product_variants",
        "product_batches", "stock_movements", "unit_of_measures", "categories", "transactions",
        "transaction_items", "customers", "debt_payments", "promos", "wholesale_prices", "users",
        "shifts", "purchases", "purchase_items", "expenses", "suppliers", "raw_materials",
        "recipe_items", "raw_material_movements")
  }

  /**
   * Deletes every row from the listed tables but keeps the tables themselves; the true argument
   * tells Room the schema has foreign keys. recipe_items comes before raw_materials because its
   * RESTRICT key would reject deleting a raw material still used by a recipe line; the other child
   * tables lose their rows through cascades or their own delete.
   */
  public override fun clearAllTables() {
    super.performClear(true, "products", "product_variants", "product_batches", "stock_movements",
        "unit_of_measures", "categories", "transactions", "transaction_items", "customers",
        "debt_payments", "promos", "wholesale_prices", "users", "shifts", "purchases",
        "purchase_items", "expenses", "suppliers", "recipe_items", "raw_materials",
        "raw_material_movements")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports it needs. Room
   * uses this map to check, when the database is built, that converters which must be supplied to
   * the builder have been registered.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ProductDao::class, ProductDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TransactionDao::class, TransactionDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CustomerDao::class, CustomerDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CategoryDao::class, CategoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PromoDao::class, PromoDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(WholesalePriceDao::class, WholesalePriceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(UserDao::class, UserDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ShiftDao::class, ShiftDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(PurchaseDao::class, PurchaseDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ExpenseDao::class, ExpenseDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(StockMovementDao::class, StockMovementDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SupplierDao::class, SupplierDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RawMaterialDao::class, RawMaterialDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RecipeDao::class, RecipeDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RawMaterialMovementDao::class,
        RawMaterialMovementDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * An empty set: this database declares no AutoMigrationSpec classes for Room to require.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      /**
       * Returns an empty list, so Room gets no automatic migrations from this class; moving an
       * older file to version 23 depends on migrations registered on the builder or on destructive
       * fallback.
       */
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Reading value builds ProductDao_Impl on the first call and returns that same object on every
   * later call.
   */
  public override fun productDao(): ProductDao = _productDao.value

  /**
   * Same single shared instance per database: the first call builds TransactionDao_Impl.
   */
  public override fun transactionDao(): TransactionDao = _transactionDao.value

  public override fun customerDao(): CustomerDao = _customerDao.value

  public override fun categoryDao(): CategoryDao = _categoryDao.value

  public override fun promoDao(): PromoDao = _promoDao.value

  public override fun wholesalePriceDao(): WholesalePriceDao = _wholesalePriceDao.value

  /**
   * Returns the one UserDao_Impl tied to this database.
   */
  public override fun userDao(): UserDao = _userDao.value

  public override fun shiftDao(): ShiftDao = _shiftDao.value

  public override fun purchaseDao(): PurchaseDao = _purchaseDao.value

  public override fun expenseDao(): ExpenseDao = _expenseDao.value

  public override fun stockMovementDao(): StockMovementDao = _stockMovementDao.value

  public override fun supplierDao(): SupplierDao = _supplierDao.value

  public override fun rawMaterialDao(): RawMaterialDao = _rawMaterialDao.value

  public override fun recipeDao(): RecipeDao = _recipeDao.value

  /**
   * The last accessor follows the same pattern; all fifteen DAOs share this database, its
   * connections and its invalidation tracker.
   */
  public override fun rawMaterialMovementDao(): RawMaterialMovementDao = _rawMaterialMovementDao.value
}
