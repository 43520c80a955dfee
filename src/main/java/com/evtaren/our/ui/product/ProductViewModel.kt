/*
 * Backs the product screens by turning repository flows into lifecycle-bound StateFlows and
 * routing every catalogue write through the product, recipe and raw material repositories. Product
 * lists, counters, categories, units, raw materials and recipes are all hot flows that start on
 * first collection and stop five seconds after the last collector leaves, starting from empty
 * values. Each write that changes products runs in viewModelScope and then starts a
 * fire-and-forget background sync of the whole catalogue, which reads fresh snapshots only after
 * the write has returned. A separate explicit sync waits for the result and reports it through
 * isSyncingOnline, lastSyncResult and an optional callback. The template importers bulk-create
 * categories and products, skipping names that already exist.
 */
package com.evtaren.our.ui.product

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.local.dao.RecipeItemWithMaterial
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.RecipeItem
import com.evtaren.our.data.local.entity.StockMovement
import com.evtaren.our.data.local.entity.WholesalePrice
import com.evtaren.our.data.repository.ProductRepository
import com.evtaren.our.data.repository.RawMaterialRepository
import com.evtaren.our.data.repository.RecipeRepository
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.data.repository.SyncRepository
import com.evtaren.our.data.repository.UserSessionManager
import com.evtaren.our.ui.transaction.workshop.isWorkshopServiceItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Hilt supplies all six repositories; the class keeps no mutable state apart from the two sync
 * flows, so every list shown to the UI comes straight from the repositories.
 */
@HiltViewModel
class ProductViewModel @Inject constructor(
    private val repository: ProductRepository,
    private val sessionManager: UserSessionManager,
    private val settingsRepository: SettingsRepository,
    private val syncRepository: SyncRepository,
    private val rawMaterialRepository: RawMaterialRepository,
    private val recipeRepository: RecipeRepository
) : ViewModel() {

    /**
     * Starts as null until the session flow emits, so a collector must treat null as "role not yet
     * known" as well as "no user".
     */
    val userRole: StateFlow<String?> = sessionManager.loggedInUserRole
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    init {
        // Cleanup existing duplicates on ViewModel initialization to clean database lists automatically
        viewModelScope.launch {
            // A failure here is only printed, so construction and all later flows go on even if
            // the cleanup throws.
            try {
                repository.cleanupDuplicateVariants()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Every product counter and the online list below derive from this one flow, so they all
     * update together whenever the product or variant tables change.
     */
    val productList = repository.allProductsWithVariants
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Keeps products whose showOnline flag is set, in the same order as productList; the variants
     * of a kept product are not filtered.
     */
    val onlineProducts: StateFlow<List<ProductWithVariants>> = productList
        .map { list -> list.filter { it.product.showOnline } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Dashboard aggregated metrics
    val totalProducts = productList.map { it.size }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /**
     * A product counts if any single variant has more than 10 in stock, so a product with variants
     * at 15 and 5 counts here and in lowStockCount too.
     */
    val safeStockCount = productList.map { list ->
        list.count { productWithVariants ->
            productWithVariants.variants.any { it.stock > 10 }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /**
     * The range is inclusive on both ends, so stock of exactly 1 or exactly 10 counts as low,
     * while 0.5 counts neither here nor as out of stock.
     */
    val lowStockCount = productList.map { list ->
        list.count { productWithVariants ->
            productWithVariants.variants.any { it.stock in 1.0..10.0 }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /**
     * Because all() on an empty list is true, a product with no variants at all is counted as out
     * of stock.
     */
    val outOfStockCount = productList.map { list ->
        list.count { productWithVariants ->
            productWithVariants.variants.all { it.stock <= 0 }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    val categoryList = repository.allCategories
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val unitList = repository.allUnits
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Online synchronization state
    private val _isSyncingOnline = MutableStateFlow(false)
    /**
     * Only the explicit sync sets this flag; background syncs after edits never change it.
     */
    val isSyncingOnline: StateFlow<Boolean> = _isSyncingOnline.asStateFlow()

    /**
     * Holds the message of the latest explicit sync and keeps it until the next one replaces it;
     * it starts as null.
     */
    private val _lastSyncResult = MutableStateFlow<String?>(null)
    val lastSyncResult: StateFlow<String?> = _lastSyncResult.asStateFlow()

    val allRawMaterials = rawMaterialRepository.allRawMaterials
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val allRecipes = recipeRepository.getAllRecipes()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * The new category id reaches onSuccess only after the insert finishes, and the callback runs
     * inside viewModelScope, so it is dropped if the ViewModel is cleared first.
     */
    fun addCategory(name: String, colorHex: String, onSuccess: ((Long) -> Unit)? = null) {
        viewModelScope.launch {
            val catId = repository.insertCategory(Category(name = name, colorHex = colorHex))
            onSuccess?.invoke(catId)
        }
    }

    fun updateCategory(category: Category) {
        viewModelScope.launch {
            repository.updateCategory(category)
        }
    }

    fun deleteCategory(category: Category) {
        viewModelScope.launch {
            repository.deleteCategory(category)
        }
    }

    /**
     * Creates a product with a single default variant from price and stock; the sync starts only
     * after the insert has returned, so it sees the new row.
     */
    fun addProduct(name: String, price: Double, stock: Double) {
        viewModelScope.launch {
            repository.insertProductWithDefaultVariant(Product(name = name), price, stock)
            syncAllOnlineProducts()
        }
    }

    /**
     * Suspends on a one-shot lookup rather than returning a flow, so later edits to the product
     * are not reflected in the returned value.
     */
    suspend fun getProductById(id: Long): ProductWithVariants? {
        return repository.getProductWithVariantsById(id)
    }

    fun updateProductWithVariants(
        productId: Long,
        name: String,
        description: String?,
        photoUri: String?,
        categoryId: Long?,
        showOnline: Boolean,
        variantsWithWholesale: List<Pair<ProductVariant, List<WholesalePrice>>>,
        isService: Boolean = false
    ) {
        // hasVariants follows the size of the submitted list: one variant gives false, two
        // or more give true. Fields not passed here take the Product constructor defaults.
        viewModelScope.launch {
            repository.updateProductWithVariants(
                product = Product(
                    id = productId,
                    name = name,
                    description = description,
                    hasVariants = variantsWithWholesale.size > 1,
                    categoryId = categoryId,
                    photoUri = photoUri,
                    showOnline = showOnline,
                    isService = isService
                ),
                variantsWithWholesale = variantsWithWholesale
            )
            syncAllOnlineProducts()
        }
    }

    /**
     * Returns the repository flow as it is, without stateIn, so each collector gets its own
     * upstream.
     */
    fun getRecipesForVariant(variantId: Long): Flow<List<RecipeItemWithMaterial>> {
        return recipeRepository.getRecipesForVariant(variantId)
    }

    /**
     * No check for an existing item with the same variant and raw material is done here; whatever
     * the repository does with a repeat decides the outcome.
     */
    fun addRecipeItem(variantId: Long, rawMaterialId: Long, quantity: Double) {
        viewModelScope.launch {
            recipeRepository.insertRecipeItem(RecipeItem(variantId = variantId, rawMaterialId = rawMaterialId, quantityRequired = quantity))
        }
    }

    fun deleteRecipeItem(recipeItem: RecipeItem) {
        viewModelScope.launch {
            recipeRepository.deleteRecipeItem(recipeItem)
        }
    }

    fun addProductWithVariants(
        name: String,
        description: String?,
        photoUri: String?,
        categoryId: Long?,
        showOnline: Boolean,
        variantsWithWholesale: List<Pair<ProductVariant, List<WholesalePrice>>>,
        isService: Boolean = false
    ) {
        // Same Product build as the update path but without an id, so the repository inserts the
        // product and its variants with their wholesale tiers as new rows.
        viewModelScope.launch {
            repository.insertProductWithVariants(
                product = Product(
                    name = name,
                    description = description,
                    hasVariants = variantsWithWholesale.size > 1,
                    categoryId = categoryId,
                    photoUri = photoUri,
                    showOnline = showOnline,
                    isService = isService
                ),
                variantsWithWholesale = variantsWithWholesale
            )
            syncAllOnlineProducts()
        }
    }

    /**
     * Lets callers pass only a callback; it delegates with a null slug, so the stored store slug
     * is used.
     */
    fun syncAllOnlineProductsExplicitly(onComplete: ((Boolean, String) -> Unit)?) {
        syncAllOnlineProductsExplicitly(null, onComplete)
    }

    fun syncAllOnlineProductsExplicitly(targetSlug: String? = null, onComplete: ((Boolean, String) -> Unit)? = null) {
        viewModelScope.launch {
            _isSyncingOnline.value = true
            try {
                // A null, empty or whitespace-only target falls back to the slug stored in
                // settings; a non-blank target wins over the stored value.
                var slug = targetSlug
                if (slug.isNullOrBlank()) {
                    slug = settingsRepository.storeSlug.first()
                }

                // Only a non-blank slug leads to a network call; otherwise the message below is
                // reported as a failure without touching syncRepository.
                if (slug.isNotBlank()) {
                    // The full product and category lists are passed, not only onlineProducts, so
                    // any filtering by showOnline is left to syncProducts.
                    val products = repository.allProductsWithVariants.first()
                    val categories = repository.allCategories.first()
                    val bName = settingsRepository.storeName.first()
                    val result = syncRepository.syncProducts(slug, products, categories, bName)
                    if (result.isSuccess) {
                        // The reported count covers only products marked for online display, even
                        // though every product was sent.
                        val count = products.count { it.product.showOnline }
                        val msg = "Berhasil menyinkronkan $count menu/produk ke shop.example/$slug"
                        _lastSyncResult.value = msg
                        onComplete?.invoke(true, msg)
                    } else {
                        // A failed Result without an exception message falls back to a fixed text,
                        // so the callback always gets a non-null message.
                        val err = result.exceptionOrNull()?.message ?: "Gagal menyinkronkan menu"
                        _lastSyncResult.value = err
                        onComplete?.invoke(false, err)
                    }
                } else {
                    val msg = "URL Toko (Slug) belum diatur. Silakan simpan Tautan Toko terlebih dahulu."
                    _lastSyncResult.value = msg
                    onComplete?.invoke(false, msg)
                }
            } catch (e: Exception) {
                // Exceptions from reading settings or the repositories also end here and are
                // reported the same way as a failed sync result.
                val msg = e.message ?: "Terjadi kesalahan saat sinkronisasi"
                _lastSyncResult.value = msg
                onComplete?.invoke(false, msg)
            } finally {
                // Runs on success, failure and exception alike, so the flag cannot stay true after
                // an error; cancellation of the scope also clears it.
                _isSyncingOnline.value = false
            }
        }
    }

    /**
     * Called after each write; it launches its own coroutine, so the calling write never waits on
     * the network and a failure here cannot undo the write.
     */
    private fun syncAllOnlineProducts() {
        viewModelScope.launch {
            try {
                val slug = settingsRepository.storeSlug.first()
                val bName = settingsRepository.storeName.first()
                // Unlike the explicit sync, a blank slug ends this silently with no message and no
                // flag change.
                if (slug.isNotBlank()) {
                    val products = repository.allProductsWithVariants.first()
                    val categories = repository.allCategories.first()
                    syncRepository.triggerBackgroundProductSync(slug, products, categories, bName)
                }
            } catch (e: Exception) {
                // Background sync failures are ignored
            }
        }
    }

    /** The stored wholesale tiers of one variant, which the edit form loads with the variant. */
    fun getWholesalePricesForVariant(variantId: Long): Flow<List<WholesalePrice>> {
        return repository.getWholesalePricesForVariant(variantId)
    }

    fun getStockMovements(variantId: Long): Flow<List<StockMovement>> {
        return repository.getStockMovements(variantId)
    }

    /**
     * Deletes only the parent Product row; how its variants are removed depends on the repository
     * and the database schema.
     */
    fun deleteProduct(product: ProductWithVariants) {
        viewModelScope.launch {
            repository.deleteProduct(product.product)
            syncAllOnlineProducts()
        }
    }

    /**
     * Imports retail templates one by one. A product is skipped when its trimmed name matches an
     * existing product ignoring case, or when any existing variant has the same barcode.
     */
    fun insertRetailTemplates(templates: List<com.evtaren.our.data.model.RetailTemplateItem>, onComplete: ((Int) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val categories = repository.allCategories.first()
                val existingProducts = repository.allProductsWithVariants.first()

                // Keys are trimmed and upper-cased, so existing categories " Snack" and "SNACK"
                // fall on one key, and the later one in the list keeps the id.
                val categoryMap = categories.associate { it.name.trim().uppercase() to it.id }.toMutableMap()
                var insertedCount = 0

                for (tpl in templates) {
                    val catUpper = tpl.categoryName.trim().uppercase()
                    // A missing category is inserted once under its upper-cased name and its new
                    // id is cached, so later templates with "snack" or "Snack " reuse it rather
                    // than inserting it again.
                    val categoryId = categoryMap.getOrPut(catUpper) {
                        repository.insertCategory(Category(name = catUpper))
                    }

                    // existingProducts is read once before the loop, so only products present
                    // before the import are checked; two templates with the same name in one list
                    // are both inserted.
                    val nameExists = existingProducts.any { it.product.name.trim().equals(tpl.name.trim(), ignoreCase = true) }
                    val barcodeExists = existingProducts.any { it.variants.any { v -> v.barcode == tpl.barcode } }

                    if (!nameExists && !barcodeExists) {
                        val product = com.evtaren.our.data.local.entity.Product(
                            name = tpl.name,
                            description = tpl.description,
                            categoryId = categoryId,
                            hasVariants = false,
                            showOnline = true
                        )
                        val variant = com.evtaren.our.data.local.entity.ProductVariant(
                            productId = 0L,
                            name = "Default",
                            price = tpl.basePrice,
                            capitalPrice = tpl.capitalPrice,
                            stock = tpl.stock,
                            barcode = tpl.barcode
                        )
                        // Every imported product gets one variant named Default with no wholesale
                        // tiers, and hasVariants is false to match.
                        repository.insertProductWithVariants(product, listOf(variant to emptyList()))
                        insertedCount++
                    }
                }
                // A single background sync runs after the whole batch rather than one per product.
                syncAllOnlineProducts()
                onComplete?.invoke(insertedCount)
            } catch (e: Exception) {
                e.printStackTrace()
                // An exception stops the loop and reports 0, though products already inserted
                // before it remain in the database.
                onComplete?.invoke(0)
            }
        }
    }

    /**
     * Follows the retail import, with the same category and duplicate checks, but each template is
     * also classed as a workshop service or a physical part.
     */
    fun insertWorkshopTemplates(templates: List<com.evtaren.our.data.model.WorkshopTemplateItem>, onComplete: ((Int) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val categories = repository.allCategories.first()
                val existingProducts = repository.allProductsWithVariants.first()

                val categoryMap = categories.associate { it.name.trim().uppercase() to it.id }.toMutableMap()
                var insertedCount = 0

                for (tpl in templates) {
                    val catUpper = tpl.categoryName.trim().uppercase()
                    val categoryId = categoryMap.getOrPut(catUpper) {
                        repository.insertCategory(Category(name = catUpper))
                    }

                    val nameExists = existingProducts.any { it.product.name.trim().equals(tpl.name.trim(), ignoreCase = true) }
                    val barcodeExists = existingProducts.any { it.variants.any { v -> v.barcode == tpl.barcode } }

                    if (!nameExists && !barcodeExists) {
                        // Uses the original categoryName, not the upper-cased key, when deciding
                        // if the item is a service.
                        val isService = isWorkshopServiceItem(tpl.name, tpl.categoryName)
                        val product = com.evtaren.our.data.local.entity.Product(
                            name = tpl.name,
                            description = tpl.description,
                            categoryId = categoryId,
                            hasVariants = false,
                            showOnline = true,
                            isService = isService
                        )
                        val variant = com.evtaren.our.data.local.entity.ProductVariant(
                            productId = 0L,
                            name = "Default",
                            price = tpl.basePrice,
                            capitalPrice = if (isService) 0.0 else tpl.capitalPrice,
                            stock = if (!isService) tpl.stock else 0.0,
                            barcode = tpl.barcode
                        )
                        repository.insertProductWithVariants(product, listOf(variant to emptyList()))
                        insertedCount++
                    }
                }
                syncAllOnlineProducts()
                onComplete?.invoke(insertedCount)
            } catch (e: Exception) {
                e.printStackTrace()
                onComplete?.invoke(0)
            }
        }
    }

    /**
     * Cafe templates are matched by name only, with no barcode check, and may carry several sized
     * or flavoured variants.
     */
    fun insertCafeTemplates(templates: List<com.evtaren.our.data.model.CafeTemplateItem>, onComplete: ((Int) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val categories = repository.allCategories.first()
                val existingProducts = repository.allProductsWithVariants.first()

                // Look up categories by normalized name
                val categoryMap = categories.associate { it.name.trim().uppercase() to it.id }.toMutableMap()
                var insertedCount = 0

                for (tpl in templates) {
                    val catUpper = tpl.categoryName.trim().uppercase()
                    val categoryId = categoryMap.getOrPut(catUpper) {
                        repository.insertCategory(Category(name = catUpper))
                    }

                    // Check duplicate product name to prevent redundancy
                    val nameExists = existingProducts.any { it.product.name.trim().equals(tpl.name.trim(), ignoreCase = true) }
                    // A product that already exists is skipped whole, together with all its
                    // template variants.
                    if (!nameExists) {
                        val product = com.evtaren.our.data.local.entity.Product(
                            name = tpl.name,
                            description = tpl.description,
                            categoryId = categoryId,
                            hasVariants = tpl.variants.size > 1,
                            showOnline = true
                        )
                        // Each template variant gets a capital price of 40% of its price and a
                        // fixed stock of 99; for a price of 25000 the capital price is 10000.
                        val variantsList = tpl.variants.map { variant ->
                            com.evtaren.our.data.local.entity.ProductVariant(
                                productId = 0L,
                                name = variant.name,
                                price = variant.price,
                                capitalPrice = variant.price * 0.40, // Default capital price: 40% of the selling price
                                stock = 99.0
                            ) to emptyList<com.evtaren.our.data.local.entity.WholesalePrice>()
                        }
                        
                        // If there are no variants provided (basePrice flat), create a default single variant
                        val finalVariants = if (variantsList.isEmpty()) {
                            // A template with no variants gets one Default variant built from
                            // basePrice, with the same 40% capital price and stock of 99.
                            listOf(
                                com.evtaren.our.data.local.entity.ProductVariant(
                                    productId = 0L,
                                    name = "Default",
                                    price = tpl.basePrice,
                                    capitalPrice = tpl.basePrice * 0.40,
                                    stock = 99.0
                                ) to emptyList<com.evtaren.our.data.local.entity.WholesalePrice>()
                            )
                        } else {
                            variantsList
                        }

                        // hasVariants was set from the template variant count, so the
                        // Default fallback gives a product with one variant and the flag false.
                        repository.insertProductWithVariants(product, finalVariants)
                        insertedCount++
                    }
                }
                syncAllOnlineProducts()
                onComplete?.invoke(insertedCount)
            } catch (e: Exception) {
                e.printStackTrace()
                onComplete?.invoke(0)
            }
        }
    }
}
