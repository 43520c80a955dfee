/*
 * Declares the Room database that ties the app's local tables together: every entity class listed
 * in the annotation becomes a table, and each abstract accessor gets a generated DAO
 * implementation bound to the same database instance. Room generates a concrete subclass of
 * AppDatabase at compile time, so callers obtain one through a Room builder and reach tables only
 * through these DAO accessors. Because all DAOs share one database, Room's table-level
 * invalidation works across them: a write through one DAO makes Flow queries on the same table in
 * another DAO re-emit.
 */
package com.evtaren.our.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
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
import com.evtaren.our.data.local.entity.AppEvent
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.local.entity.Customer
import com.evtaren.our.data.local.entity.Expense
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductRecipe
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.Promo
import com.evtaren.our.data.local.entity.Purchase
import com.evtaren.our.data.local.entity.PurchaseItem
import com.evtaren.our.data.local.entity.RawMaterial
import com.evtaren.our.data.local.entity.RawMaterialMovement
import com.evtaren.our.data.local.entity.RecipeItem
import com.evtaren.our.data.local.entity.Shift
import com.evtaren.our.data.local.entity.StockMovement
import com.evtaren.our.data.local.entity.Supplier
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import com.evtaren.our.data.local.entity.UnitOfMeasure
import com.evtaren.our.data.local.entity.User
import com.evtaren.our.data.local.entity.WholesalePrice

/**
 * Each class in entities maps to one table, and version must rise whenever that set or any column
 * changes. An existing file at an older version then needs a migration, or a builder that allows
 * destructive fallback, or Room will not open it. With exportSchema = true, the Room compiler
 * writes each version's schema when a schema location is configured.
 */
@Database(
    entities = [
        Product::class,
        ProductVariant::class,
        Category::class,
        UnitOfMeasure::class,
        WholesalePrice::class,
        User::class,
        Transaction::class,
        TransactionItem::class,
        AppEvent::class,
        Promo::class,
        ProductRecipe::class,
        RawMaterial::class,
        RecipeItem::class,
        Shift::class,
        Expense::class,
        Supplier::class,
        Purchase::class,
        PurchaseItem::class,
        StockMovement::class,
        RawMaterialMovement::class,
        Customer::class
    ],
    version = 17,
    exportSchema = true
)
/**
 * Converters registered at database level apply to every entity and DAO, so fields of the types
 * they handle can be stored in columns.
 */
@androidx.room.TypeConverters(com.evtaren.our.data.local.converter.ReceiptItemTypeConverter::class, com.evtaren.our.data.local.converter.StringListConverter::class, com.evtaren.our.data.local.converter.DecimalConverter::class, com.evtaren.our.data.local.converter.VariantDetailListConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun productDao(): ProductDao
    abstract fun wholesalePriceDao(): WholesalePriceDao
    abstract fun userDao(): UserDao
    abstract fun transactionDao(): TransactionDao
    abstract fun promoDao(): PromoDao
    abstract fun recipeDao(): RecipeDao
    abstract fun rawMaterialDao(): RawMaterialDao
    abstract fun rawMaterialMovementDao(): RawMaterialMovementDao
    abstract fun shiftDao(): ShiftDao
    /**
     * CategoryDao and ProductDao both query the categories table, so a write through either one
     * makes category Flows from both re-emit.
     */
    abstract fun categoryDao(): CategoryDao
    abstract fun expenseDao(): ExpenseDao
    abstract fun supplierDao(): SupplierDao
    abstract fun purchaseDao(): PurchaseDao
    abstract fun stockMovementDao(): StockMovementDao
    abstract fun customerDao(): CustomerDao

    companion object {
    }
}
