/*
 * Builds the one Room database the app uses and supplies its DAOs to Hilt's application-wide
 * graph. Each Migration object moves the stored schema up one version with raw SQL that adds
 * columns or creates tables and indexes. Room chains these steps, so a database at 18 runs 18→19,
 * then 19→20, and so on through the last step supplied. provideAppDatabase registers the whole
 * chain once, and every DAO provider below draws from that same database instance.
 */
package com.evtaren.our.di

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.evtaren.our.data.local.AppDatabase
import com.evtaren.our.data.local.dao.CategoryDao
import com.evtaren.our.data.local.dao.CustomerDao
import com.evtaren.our.data.local.dao.ExpenseDao
import com.evtaren.our.data.local.dao.ProductDao
import com.evtaren.our.data.local.dao.PromoDao
import com.evtaren.our.data.local.dao.PurchaseDao
import com.evtaren.our.data.local.dao.RawMaterialDao
import com.evtaren.our.data.local.dao.RawMaterialMovementDao
import com.evtaren.our.data.local.dao.RecipeDao
import com.evtaren.our.data.local.dao.ShiftDao
import com.evtaren.our.data.local.dao.StockMovementDao
import com.evtaren.our.data.local.dao.SupplierDao
import com.evtaren.our.data.local.dao.TransactionDao
import com.evtaren.our.data.local.dao.UserDao
import com.evtaren.our.data.local.dao.WholesalePriceDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /**
     * Adds three nullable text columns with no default, so existing transactions and items hold
     * NULL in each.
     */
    val MIGRATION_16_17 = object : Migration(16, 17) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE transactions ADD COLUMN orderType TEXT")
            database.execSQL("ALTER TABLE transactions ADD COLUMN tableNumber TEXT")
            database.execSQL("ALTER TABLE transaction_items ADD COLUMN notes TEXT")
        }
    }

    /**
     * Each recipe_items row records how much of one raw material one product variant needs. The
     * SQL must match the entities exactly, because Room checks the table layout after migrating
     * and fails on any difference.
     */
    val MIGRATION_17_18 = object : Migration(17, 18) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // 1. Create raw_materials table
            database.execSQL("""
                CREATE TABLE IF NOT EXISTS `raw_materials` (
                    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                    `name` TEXT NOT NULL, 
                    `sku` TEXT, 
                    `stock` REAL NOT NULL, 
                    `unit` TEXT NOT NULL, 
                    `costPrice` REAL NOT NULL, 
                    `categoryId` INTEGER
                )
            """)

            // 2. Create recipe_items table
            database.execSQL("""
                CREATE TABLE IF NOT EXISTS `recipe_items` (
                    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                    `variantId` INTEGER NOT NULL, 
                    `rawMaterialId` INTEGER NOT NULL, 
                    `quantityRequired` REAL NOT NULL, 
                    FOREIGN KEY(`variantId`) REFERENCES `product_variants`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , 
                    FOREIGN KEY(`rawMaterialId`) REFERENCES `raw_materials`(`id`) ON UPDATE NO ACTION ON DELETE RESTRICT 
                )
            """)

            // The index names follow Room's index_<table>_<column> pattern so the schema check
            // accepts them. Deleting a variant cascades to its recipe rows, while RESTRICT on
            // rawMaterialId refuses to delete a raw material still used in a recipe.
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_recipe_items_variantId` ON `recipe_items` (`variantId`)")
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_recipe_items_rawMaterialId` ON `recipe_items` (`rawMaterialId`)")
        }
    }

    /**
     * The raw_materials table it references exists only from the 17→18 step, which Room always
     * runs first for databases below 18. Deleting a raw material also deletes its movement rows.
     */
    val MIGRATION_18_19 = object : Migration(18, 19) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("""
                CREATE TABLE IF NOT EXISTS `raw_material_movements` (
                    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 
                    `rawMaterialId` INTEGER NOT NULL, 
                    `type` TEXT NOT NULL, 
                    `quantity` REAL NOT NULL, 
                    `reason` TEXT, 
                    `referenceId` INTEGER, 
                    `timestamp` INTEGER NOT NULL, 
                    FOREIGN KEY(`rawMaterialId`) REFERENCES `raw_materials`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE 
                )
            """)
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_raw_material_movements_rawMaterialId` ON `raw_material_movements` (`rawMaterialId`)")
        }
    }

    val MIGRATION_19_20 = object : Migration(19, 20) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // SQLite only accepts a NOT NULL added column if it has a default, so existing rows
            // start at minStock 0.0. supplier stays nullable, but existing rows receive the
            // default text instead of NULL.
            database.execSQL("ALTER TABLE `raw_materials` ADD COLUMN `minStock` REAL NOT NULL DEFAULT 0.0")
            database.execSQL("ALTER TABLE `raw_materials` ADD COLUMN `supplier` TEXT DEFAULT 'Supplier Umum'")
        }
    }

    val MIGRATION_20_21 = object : Migration(20, 21) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Add online order columns to transactions table
            database.execSQL("ALTER TABLE `transactions` ADD COLUMN `isOnlineOrder` INTEGER NOT NULL DEFAULT 0")
            // isOnlineOrder is an INTEGER flag defaulting to 0, so old transactions read as not
            // online; the other three columns stay NULL for them.
            database.execSQL("ALTER TABLE `transactions` ADD COLUMN `parentTransactionId` INTEGER DEFAULT NULL")
            database.execSQL("ALTER TABLE `transactions` ADD COLUMN `onlineOrderStatus` TEXT DEFAULT NULL")
            database.execSQL("ALTER TABLE `transactions` ADD COLUMN `onlineReferenceCode` TEXT DEFAULT NULL")
        }
    }

    val MIGRATION_21_22 = object : Migration(21, 22) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Add vehicle service columns to transactions table
            database.execSQL("ALTER TABLE `transactions` ADD COLUMN `vehiclePlate` TEXT DEFAULT NULL")
            database.execSQL("ALTER TABLE `transactions` ADD COLUMN `vehicleModel` TEXT DEFAULT NULL")
            database.execSQL("ALTER TABLE `transactions` ADD COLUMN `vehicleMileage` INTEGER DEFAULT NULL")
            database.execSQL("ALTER TABLE `transactions` ADD COLUMN `mechanicName` TEXT DEFAULT NULL")
            database.execSQL("ALTER TABLE `transactions` ADD COLUMN `serviceStatus` TEXT DEFAULT NULL")
            database.execSQL("ALTER TABLE `transactions` ADD COLUMN `serviceNotes` TEXT DEFAULT NULL")
        }
    }

    /**
     * The NOT NULL flag defaults to 0, so every existing product counts as a non-service item
     * after the upgrade.
     */
    val MIGRATION_22_23 = object : Migration(22, 23) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Add service flag column to products table
            database.execSQL("ALTER TABLE `products` ADD COLUMN `isService` INTEGER NOT NULL DEFAULT 0")
        }
    }

    @Provides
    @Singleton
    fun provideAppDatabase(
        @ApplicationContext context: Context
    ): AppDatabase {
        // Room matches migrations by their start and end versions, so the order in addMigrations
        // doesn't matter. A stored schema below 16 has no path here and goes to the fallback,
        // which drops all existing rows.
        return Room.databaseBuilder(
            context,
            AppDatabase::class.java,
            "evtaren_db"
        )
            .addMigrations(MIGRATION_16_17, MIGRATION_17_18, MIGRATION_18_19, MIGRATION_19_20, MIGRATION_20_21, MIGRATION_21_22, MIGRATION_22_23)
            .fallbackToDestructiveMigration() // Recreates the database if no migration path exists
            .build()
    }

    /**
     * These providers have no scope, so Hilt calls them on each injection, and each one asks the
     * shared database for its DAO.
     */
    @Provides
    fun provideProductDao(database: AppDatabase): ProductDao {
        return database.productDao()
    }

    @Provides
    fun provideTransactionDao(database: AppDatabase): TransactionDao {
        return database.transactionDao()
    }

    @Provides
    fun provideCustomerDao(database: AppDatabase): CustomerDao {
        return database.customerDao()
    }

    @Provides
    fun provideSupplierDao(database: AppDatabase): SupplierDao {
        return database.supplierDao()
    }

    @Provides
    fun provideCategoryDao(database: AppDatabase): CategoryDao {
        return database.categoryDao()
    }

    @Provides
    fun providePromoDao(database: AppDatabase): PromoDao {
        return database.promoDao()
    }

    @Provides
    fun provideWholesalePriceDao(database: AppDatabase): WholesalePriceDao {
        return database.wholesalePriceDao()
    }

    @Provides
    fun provideUserDao(database: AppDatabase): UserDao {
        return database.userDao()
    }

    @Provides
    fun provideShiftDao(database: AppDatabase): ShiftDao {
        return database.shiftDao()
    }

    @Provides
    fun providePurchaseDao(database: AppDatabase): PurchaseDao {
        return database.purchaseDao()
    }

    @Provides
    fun provideExpenseDao(database: AppDatabase): ExpenseDao {
        return database.expenseDao()
    }

    @Provides
    fun provideStockMovementDao(database: AppDatabase): StockMovementDao {
        return database.stockMovementDao()
    }

    @Provides
    fun provideRawMaterialDao(database: AppDatabase): RawMaterialDao {
        return database.rawMaterialDao()
    }

    @Provides
    fun provideRecipeDao(database: AppDatabase): RecipeDao {
        return database.recipeDao()
    }

    @Provides
    fun provideRawMaterialMovementDao(database: AppDatabase): RawMaterialMovementDao {
        return database.rawMaterialMovementDao()
    }
}
