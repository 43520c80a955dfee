/*
 * Wraps the product and wholesale-price DAOs so callers can create, edit and prune products
 * together with their variants, categories, units and stock movements. A product is inserted or
 * updated first, and its id is stamped onto each variant, whose own id is then stamped onto its
 * wholesale rows. Stock changes go through addStockMovement, which logs a movement and rewrites
 * the variant's stock from the value it just read. Read queries are passed straight through as
 * Flows or suspend lookups.
 */
package com.evtaren.our.data.repository

import com.evtaren.our.data.local.dao.ProductDao
import com.evtaren.our.data.local.dao.WholesalePriceDao
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.StockMovement
import com.evtaren.our.data.local.entity.UnitOfMeasure
import com.evtaren.our.data.local.entity.WholesalePrice
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class ProductRepository @Inject constructor(
    private val productDao: ProductDao,
    private val wholesalePriceDao: WholesalePriceDao
) {
    /**
     * These Flows are taken from the DAO once, when the singleton is built, so every collector
     * shares the same Flow instances.
     */
    val allProductsWithVariants: Flow<List<ProductWithVariants>> = productDao.getAllProductsWithVariants()
    val allCategories: Flow<List<Category>> = productDao.getAllCategories()
    val allUnits: Flow<List<UnitOfMeasure>> = productDao.getAllUnits()

    /**
     * Creates a product with one variant named Default whose capital price is fixed at 0.0; the
     * new variant's id is not returned.
     */
    suspend fun insertProductWithDefaultVariant(product: Product, price: Double, stock: Double) {
        val productId = productDao.insertProduct(product)
        val variant = ProductVariant(
            productId = productId,
            name = "Default",
            price = price,
            capitalPrice = 0.0,
            stock = stock
        )
        productDao.insertProductVariant(variant)
    }

    /**
     * Works like insertProductWithDefaultVariant but keeps the given capital price and returns the
     * id produced by inserting the variant.
     */
    suspend fun insertProductAndGetVariantId(product: Product, price: Double, capitalPrice: Double, stock: Double): Long {
        val productId = productDao.insertProduct(product)
        val variant = ProductVariant(
            productId = productId,
            name = "Default",
            price = price,
            capitalPrice = capitalPrice,
            stock = stock
        )
        return productDao.insertProductVariant(variant)
    }

    suspend fun insertProductWithVariants(product: Product, variantsWithWholesale: List<Pair<ProductVariant, List<WholesalePrice>>>) {
        val productId = productDao.insertProduct(product)
        
        // Any productId already set on a variant, and any variantId set on its wholesale rows, is
        // replaced with the freshly generated id. A variant with an empty wholesale list makes no
        // wholesale call.
        for ((variant, wholesale) in variantsWithWholesale) {
            val variantWithProductId = variant.copy(productId = productId)
            val variantId = productDao.insertProductVariant(variantWithProductId)
            
            if (wholesale.isNotEmpty()) {
                val wholesaleWithVariantId = wholesale.map { it.copy(variantId = variantId) }
                wholesalePriceDao.insertWholesalePrices(wholesaleWithVariantId)
            }
        }
    }

    suspend fun getProductWithVariantsById(id: Long): ProductWithVariants? {
        return productDao.getProductWithVariantsById(id)
    }

    /**
     * Variants with id 0 are treated as new. Pruning runs before the loop: with stored ids 5, 6
     * and 7 and incoming ids 6 and 0, variants 5 and 7 are deleted, 6 is updated and a new variant
     * is inserted. If every incoming variant is new, all stored variants of the product are
     * deleted first.
     */
    suspend fun updateProductWithVariants(product: Product, variantsWithWholesale: List<Pair<ProductVariant, List<WholesalePrice>>>) {
        productDao.updateProduct(product)
        
        // Obtener IDs de los variantes que vienen desde la UI (solo los que ya existen en BD)
        val incomingIds = variantsWithWholesale.map { it.first.id }.filter { it != 0L }
        
        // Eliminar del producto original los que ya no están presentes en lo enviado
        if (incomingIds.isNotEmpty()) {
            productDao.deleteVariantsNotIn(product.id, incomingIds)
        } else {
            productDao.deleteAllVariantsByProductId(product.id)
        }
        
        for ((variant, wholesale) in variantsWithWholesale) {
            if (variant.id == 0L) {
                // Nueva variante, proceder a insertar
                val newVariantId = productDao.insertProductVariant(variant.copy(productId = product.id))
                if (wholesale.isNotEmpty()) {
                    wholesalePriceDao.insertWholesalePrices(wholesale.map { it.copy(variantId = newVariantId) })
                }
            } else {
                // Update existing variant
                productDao.updateProductVariant(variant)
                // The submitted tiers replace the variant's earlier rows, so a tier removed in the
                // form is removed here too.
                wholesalePriceDao.deleteWholesalePricesForVariant(variant.id)
                // Insert revised wholesale prices
                if (wholesale.isNotEmpty()) {
                    wholesalePriceDao.insertWholesalePrices(wholesale.map { it.copy(variantId = variant.id) })
                }
            }
        }
    }

    /**
     * For each product, keeps the first variant of each name after trimming and lowercasing, in
     * the order the DAO returns them. For variants named Red and then " red ", the second one is
     * deleted.
     */
    suspend fun cleanupDuplicateVariants() {
        val productsWithVariants = productDao.getAllProductsWithVariantsList()
        for (pwv in productsWithVariants) {
            val variants = pwv.variants
            if (variants.size <= 1) continue
            
            val idsToDelete = mutableListOf<Long>()
            val seen = mutableSetOf<String>()
            for (v in variants) {
                val key = v.name.trim().lowercase()
                if (seen.contains(key)) {
                    idsToDelete.add(v.id)
                } else {
                    seen.add(key)
                }
            }
            if (idsToDelete.isNotEmpty()) {
                productDao.deleteVariantsByIds(idsToDelete)
            }
        }
    }
    
    suspend fun insertProductVariant(variant: ProductVariant) {
        productDao.insertProductVariant(variant)
    }

    suspend fun updateProductVariant(variant: ProductVariant) {
        productDao.updateProductVariant(variant)
    }

    suspend fun deleteProduct(product: Product) = productDao.deleteProduct(product)

    fun getStockMovements(variantId: Long): Flow<List<StockMovement>> = productDao.getStockMovements(variantId)

    suspend fun insertCategory(category: Category): Long = productDao.insertCategory(category)
    suspend fun updateCategory(category: Category) = productDao.updateCategory(category)
    suspend fun deleteCategory(category: Category) = productDao.deleteCategory(category)
    suspend fun insertUnit(unit: UnitOfMeasure) {
        productDao.insertUnit(unit)
    }

    suspend fun addStockMovement(variantId: Long, type: String, quantity: Double, reason: String? = null) {
        // Returns without recording a movement when no variant has this id.
        val variant = productDao.getProductVariantById(variantId) ?: return
        val movement = StockMovement(variantId = variantId, type = type, quantity = quantity, reason = reason)
        productDao.insertStockMovement(movement)
        
        // Only IN and ADJUSTMENT_UP add to stock; any other type string subtracts, so stock 10
        // with OUT 3 becomes 7. The new stock is computed from the value read above and is not
        // re-read after the movement is inserted.
        val newStock = if (type == "IN" || type == "ADJUSTMENT_UP") variant.stock + quantity else variant.stock - quantity
        productDao.updateProductVariant(variant.copy(stock = newStock))
    }

    suspend fun getAllWholesalePrices(): List<WholesalePrice> {
        return wholesalePriceDao.getAllWholesalePrices()
    }

    fun getAllWholesalePricesFlow(): Flow<List<WholesalePrice>> {
        return wholesalePriceDao.getAllWholesalePricesFlow()
    }

    fun getWholesalePricesForVariant(variantId: Long): Flow<List<WholesalePrice>> {
        return wholesalePriceDao.getWholesalePricesForVariant(variantId)
    }

    suspend fun insertWholesalePrices(prices: List<WholesalePrice>) {
        wholesalePriceDao.insertWholesalePrices(prices)
    }
}
