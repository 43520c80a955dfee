/*
 * Exposes raw materials, suppliers, products and recipes as StateFlows and passes edits on to the
 * repositories on viewModelScope. Each list flow starts empty and stays collected for five seconds
 * after its last subscriber leaves, so a brief UI restart such as a rotation does not start a new
 * collection. Write methods return at once, and their effects show up only through the observed
 * flows, not as return values.
 */
package com.evtaren.our.ui.stok

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.evtaren.our.data.local.dao.RecipeItemWithMaterial
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.RawMaterial
import com.evtaren.our.data.local.entity.RecipeItem
import com.evtaren.our.data.local.entity.Supplier
import com.evtaren.our.data.repository.ProductRepository
import com.evtaren.our.data.repository.RawMaterialRepository
import com.evtaren.our.data.repository.RecipeRepository
import com.evtaren.our.data.repository.SupplierRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class RawMaterialViewModel @Inject constructor(
    private val repository: RawMaterialRepository,
    private val productRepository: ProductRepository,
    private val recipeRepository: RecipeRepository,
    private val supplierRepository: SupplierRepository
) : ViewModel() {

    /**
     * emptyList() is the initial value, so the UI sees an empty list, not a loading state, until
     * the repository first emits.
     */
    val allRawMaterials: StateFlow<List<RawMaterial>> = repository.allRawMaterials
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val suppliers: StateFlow<List<Supplier>> = supplierRepository.allSuppliers
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val products: StateFlow<List<ProductWithVariants>> = productRepository.allProductsWithVariants
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val allRecipes: StateFlow<List<RecipeItemWithMaterial>> = recipeRepository.getAllRecipes()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun insertRawMaterial(
        name: String,
        sku: String,
        unit: String,
        costPrice: Double,
        stock: Double,
        minStock: Double = 0.0,
        supplier: String = "Supplier Umum"
    ) {
        // The launch is tied to viewModelScope, so the insert is cancelled if the ViewModel is
        // cleared before it finishes.
        viewModelScope.launch {
            repository.insertRawMaterial(
                RawMaterial(
                    name = name,
                    sku = sku,
                    stock = stock,
                    minStock = minStock,
                    unit = unit,
                    costPrice = costPrice,
                    supplier = supplier
                )
            )
        }
    }

    /**
     * quantity and reason go to the repository as given; no range or sign check on quantity
     * happens in this method.
     */
    fun reduceStock(rawMaterialId: Long, quantity: Double, reason: String) {
        viewModelScope.launch {
            repository.reduceStock(rawMaterialId, quantity, reason)
        }
    }

    /**
     * Null notes or newCostPrice are passed through unchanged, so the repository decides how to
     * treat a missing price.
     */
    fun addStock(rawMaterialId: Long, quantity: Double, notes: String? = null, newCostPrice: Double? = null) {
        viewModelScope.launch {
            repository.addStock(rawMaterialId, quantity, notes, newCostPrice)
        }
    }

    /**
     * The whole RawMaterial is sent on, so any fields the caller left unchanged are written back
     * with their current values.
     */
    fun updateRawMaterial(rawMaterial: RawMaterial) {
        viewModelScope.launch {
            repository.updateRawMaterial(rawMaterial)
        }
    }

    fun deleteRawMaterial(rawMaterial: RawMaterial) {
        viewModelScope.launch {
            repository.deleteRawMaterial(rawMaterial)
        }
    }

    // Recipe Methods
    fun getRecipesForVariant(variantId: Long): Flow<List<RecipeItemWithMaterial>> =
        recipeRepository.getRecipesForVariant(variantId)

    /**
     * Each call builds a new RecipeItem, storing quantity as quantityRequired for this variant and
     * raw material pair.
     */
    fun addRecipeItem(variantId: Long, rawMaterialId: Long, quantity: Double) {
        viewModelScope.launch {
            recipeRepository.insertRecipeItem(
                RecipeItem(
                    variantId = variantId,
                    rawMaterialId = rawMaterialId,
                    quantityRequired = quantity
                )
            )
        }
    }

    fun deleteRecipeItem(recipeItem: RecipeItem) {
        viewModelScope.launch {
            recipeRepository.deleteRecipeItem(recipeItem)
        }
    }
}
