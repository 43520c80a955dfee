/*
 * Builds a Product from the edited form fields, saves it with its variants and wholesale tiers
 * through the repository, then resyncs online products.
 */
package com.evtaren.our.ui.product

import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.WholesalePrice
import kotlin.Pair

internal suspend fun ProductViewModel.updateProductWithVariantsBody(
    productId: Long,
    name: String,
    description: String,
    photoUri: String,
    categoryId: Long?,
    variantsWithWholesale: List<Pair<ProductVariant, List<WholesalePrice>>>,
    showOnline: Boolean,
    isService: Boolean
) {
    val product = Product(
        id = productId,
        name = name,
        description = description,
        photoUri = photoUri,
        categoryId = categoryId,
        hasVariants = variantsWithWholesale.size > 1,
        showOnline = showOnline,
        isService = isService
    )
    repository.updateProductWithVariants(product, variantsWithWholesale)
    // Runs only after the suspend update returns, so the sync sees the saved data.
    syncAllOnlineProducts()
}
