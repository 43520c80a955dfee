/*
 * Launches a coroutine that builds a product, inserts it with its variants and wholesale prices
 * through the repository, then syncs online products.
 */
package com.evtaren.our.ui.product

import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.WholesalePrice
import kotlinx.coroutines.launch

fun ProductViewModel.addProductWithVariants(
    name: String,
    description: String,
    photoUri: String,
    categoryId: Long?,
    variantsWithWholesale: List<Pair<ProductVariant, List<WholesalePrice>>>,
    showOnline: Boolean,
    isService: Boolean
) {
    viewModelScope.launch {
        // isVariant is true only for two or more variants, so one variant or an empty list gives
        // false.
        val product = Product(
            name = name,
            description = description,
            photoUri = photoUri,
            categoryId = categoryId,
            isVariant = variantsWithWholesale.size > 1,
            showOnline = showOnline,
            isService = isService
        )
        repository.insertProductWithVariants(product, variantsWithWholesale)
        // Runs only after the insert returns, in the same coroutine.
        syncAllOnlineProducts()
    }
}
