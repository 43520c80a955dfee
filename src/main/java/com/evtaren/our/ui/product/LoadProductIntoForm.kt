/*
 * Fills an edit form's Compose states from a product fetched through ProductViewModel, so the form
 * shows the stored values. Small private setters each write one MutableState, and
 * loadProductIntoForm calls them in order: plain product fields first, then the variant list, then
 * either a single base price or a base price plus extra-price cafe variants. Prices meant for
 * display are whole numbers grouped with dots. The function suspends while the product is fetched,
 * so it must run in a coroutine.
 */
package com.evtaren.our.ui.product

import android.net.Uri
import androidx.compose.runtime.MutableState
import java.util.Locale
import kotlinx.coroutines.flow.first

@Suppress("UNCHECKED_CAST")
private fun setVariants(variantsState: MutableState<List<ProductVariantState>>, value: List<ProductVariantState>) { variantsState.value = value }

@Suppress("UNCHECKED_CAST")
private fun setCafeVariants(cafeVariantsState: MutableState<List<CafeVariantState>>, value: List<CafeVariantState>) { cafeVariantsState.value = value }

@Suppress("UNCHECKED_CAST")
private fun setName(nameState: MutableState<String>, value: String) { nameState.value = value }

@Suppress("UNCHECKED_CAST")
private fun setDescription(descriptionState: MutableState<String>, value: String) { descriptionState.value = value }

@Suppress("UNCHECKED_CAST")
private fun setPhotoUri(photoUriState: MutableState<Uri?>, value: Uri?) { photoUriState.value = value }

@Suppress("UNCHECKED_CAST")
private fun setSelectedCategoryId(selectedCategoryIdState: MutableState<Long?>, value: Long?) { selectedCategoryIdState.value = value }

@Suppress("UNCHECKED_CAST")
private fun setShowOnline(showOnlineState: MutableState<Boolean>, value: Boolean) { showOnlineState.value = value }

@Suppress("UNCHECKED_CAST")
private fun setIsService(isServiceState: MutableState<Boolean>, value: Boolean) { isServiceState.value = value }

@Suppress("UNCHECKED_CAST")
private fun setBasePrice(basePriceState: MutableState<String>, value: String) { basePriceState.value = value }

/**
 * When the product detail was loaded, this maps its variants and prices into the form state.
 * A single "Default"/"Reguler" variant only fills the base price; otherwise the cheapest variant
 * becomes the base price and every variant keeps its extra price above it.
 */
suspend fun loadProductIntoForm(
    productId: Long?,
    viewModel: ProductViewModel,
    nameState: MutableState<String>,
    descriptionState: MutableState<String>,
    photoUriState: MutableState<Uri?>,
    selectedCategoryIdState: MutableState<Long?>,
    showOnlineState: MutableState<Boolean>,
    isServiceState: MutableState<Boolean>,
    variantsState: MutableState<List<ProductVariantState>>,
    basePriceState: MutableState<String>,
    cafeVariantsState: MutableState<List<CafeVariantState>>
) {
    // With no id nothing is fetched and every state keeps its current value.
    if (productId == null) return
    // A null result likewise leaves all states untouched.
    val res = viewModel.getProductById(productId)
    res?.let { pwv ->
        setName(nameState, pwv.product.name)
        // A missing description becomes an empty string, while a missing photo string stays null
        // instead of being parsed.
        setDescription(descriptionState, pwv.product.description ?: "")
        setPhotoUri(photoUriState, pwv.product.photoUri?.let { Uri.parse(it) })
        setSelectedCategoryId(selectedCategoryIdState, pwv.product.categoryId)
        setShowOnline(showOnlineState, pwv.product.showOnline)
        setIsService(isServiceState, pwv.product.isService)

        // With no variants, the variant list, base price and cafe variants keep whatever they held
        // before.
        if (pwv.variants.isNotEmpty()) {
            // Each variant is copied with its numbers turned to text by toString rather than the
            // dotted display format, together with its stored wholesale tiers.
            setVariants(
                variantsState,
                pwv.variants.map { variant ->
                    ProductVariantState(
                        id = variant.id,
                        name = variant.name,
                        price = variant.price.toString(),
                        capitalPrice = variant.capitalPrice.toString(),
                        stock = variant.stock.toString(),
                        barcode = variant.barcode ?: "",
                        sku = variant.sku ?: "",
                        unitId = variant.unitId,
                        wholesalePrices = viewModel.getWholesalePricesForVariant(variant.id).first().map { w ->
                            WholesalePriceState(id = w.id, minQty = w.minQty.toString(), price = w.price.toString())
                        }
                    )
                }
            )

            // The name match ignores case, so "DEFAULT" or "reguler" also count.
            val isSingleDefault = pwv.variants.size == 1 && (pwv.variants[0].name.equals("Default", true) || pwv.variants[0].name.equals("Reguler", true))
            if (isSingleDefault) {
                val finalPrice = pwv.variants[0].price.toLong()
                // toLong drops any fraction, and a zero or negative price gives an empty field.
                // Where the default locale groups digits with commas, 15000 becomes "15,000" and
                // then "15.000".
                val priceStr = if (finalPrice > 0) String.format(Locale.US, "%,d", finalPrice).replace(',', '.') else ""
                setBasePrice(basePriceState, priceStr)
                // Cleared so the lone default variant is not also listed as a selectable option.
                setCafeVariants(cafeVariantsState, emptyList())
            } else {
                // The cheapest price becomes the base, so prices 20000 and 25000 give a base of
                // 20000, shown as "20.000".
                val baseMarketPrice = pwv.variants.minOfOrNull { it.price } ?: 0.0
                val basePriceStr = if (baseMarketPrice > 0) String.format(Locale.US, "%,d", baseMarketPrice.toLong()).replace(',', '.') else ""
                setBasePrice(basePriceState, basePriceStr)

                setCafeVariants(
                    cafeVariantsState,
                    pwv.variants.map { variant ->
                        val delta = (variant.price - baseMarketPrice).coerceAtLeast(0.0).toLong()
                        CafeVariantState(
                            id = variant.id,
                            name = variant.name,
                            extraPrice = if (delta > 0) String.format(Locale.US, "%,d", delta).replace(',', '.') else "0"
                        )
                    }
                )
            }
        }
    }
}
