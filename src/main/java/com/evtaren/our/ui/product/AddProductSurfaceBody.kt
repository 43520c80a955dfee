/*
 * Renders the full-width save button of the product form and holds the validation and save logic
 * it runs on click. The handler checks name, category and then each variant, writing the first
 * failure into errorMessage. When all checks pass it clears the error and turns the variant form
 * states into ProductVariant entities, each paired with its WholesalePrice tiers. It then calls
 * the update or add method of ProductViewModel depending on whether productId is set, and
 * navigates back. All form values arrive as MutableState holders owned by the caller, so the
 * handler reads their current values at click time.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.model.BusinessType

@Composable
internal fun AddProductSurfaceBody(
    productId: Long?,
    viewModel: ProductViewModel,
    onNavigateBack: () -> Unit,
    accentColor: Color,
    name: MutableState<String>,
    errorMessage: MutableState<String?>,
    selectedCategoryId: MutableState<Long?>,
    variants: MutableState<List<ProductVariantState>>,
    isService: MutableState<Boolean>,
    description: MutableState<String>,
    photoUri: MutableState<android.net.Uri?>,
    showOnline: MutableState<Boolean>,
    businessType: State<BusinessType>,
) {
    // The remembered handler is keyed only on productId, viewModel and onNavigateBack. Form fields
    // are read through .value when the button is clicked, so edits made after the lambda was
    // remembered are still seen.
    val onSaveAction = remember(productId, viewModel, onNavigateBack) {
        {
            // Checks run in the order name, category, variants, and the chain stops at the first
            // failure, so only one message is shown at a time.
            if (name.value.isBlank()) {
                errorMessage.value = "Nama produk wajib diisi"
            } else if (selectedCategoryId.value == null) {
                errorMessage.value = "Kategori produk wajib dipilih"
            } else {
                // Only the first invalid variant is reported
                var validationError: String? = null
                variants.value.forEachIndexed { index, v ->
                    if (validationError != null) return@forEachIndexed
                    // A variant name is required only when there are several variants, because a
                    // single variant is saved as "Default" below.
                    if (variants.value.size > 1 && v.name.isBlank()) {
                        validationError = "Nama varian ${index + 1} wajib diisi"
                        return@forEachIndexed
                    }
                    // Blank or non-numeric prices become null. For example, "abc" and "0" both
                    // fail, while "1500" passes.
                    val p = if (v.price.isBlank()) null else v.price.toDoubleOrNull()
                    if (p == null || p <= 0.0) {
                        validationError = "Harga jual varian ${if (variants.value.size > 1) v.name else ""} wajib diisi dengan benar"
                        return@forEachIndexed
                    }
                    val s = v.stock.toDoubleOrNull()
                    // Stock is optional: a blank value passes and is later stored as 0.0. For
                    // services, stock is not checked at all.
                    if (!isService.value && v.stock.isNotBlank() && (s == null || s < 0.0)) {
                        validationError = "Stok varian ${if (variants.value.size > 1) v.name else ""} tidak boleh negatif"
                        return@forEachIndexed
                    }
                }

                if (validationError != null) {
                    errorMessage.value = validationError
                } else {
                    errorMessage.value = null
                    // Each variant is paired with its valid wholesale price tiers
                    val variantsList = variants.value.map { v ->
                        com.evtaren.our.data.local.entity.ProductVariant(
                            id = v.id,
                            productId = productId ?: 0L, 
                            name = if (variants.value.size == 1) "Default" else v.name.ifBlank { "Varian ${variants.value.indexOf(v) + 1}" },
                            price = v.price.toDoubleOrNull() ?: 0.0,
                            capitalPrice = if (!isService.value) v.capitalPrice.toDoubleOrNull() ?: 0.0 else 0.0,
                            stock = if (!isService.value) v.stock.toDoubleOrNull() ?: 0.0 else 0.0,
                            barcode = v.barcode.ifBlank { null },
                            sku = v.sku.ifBlank { null },
                            unitId = v.unitId
                        ) to v.wholesalePrices.mapNotNull { w ->
                            val mQty = w.minQty.toDoubleOrNull()
                            val price = w.price.toDoubleOrNull()
                            // A tier is kept only if both the minimum quantity and the price parse
                            // to positive numbers. For example, minQty "5" with a blank price is
                            // dropped without any error message.
                            if (mQty != null && mQty > 0 && price != null && price > 0) {
                                com.evtaren.our.data.local.entity.WholesalePrice(
                                    id = w.id,
                                    variantId = v.id,
                                    minQty = mQty,
                                    price = price
                                )
                            } else null
                        }
                    }

                    // A non-null productId means an existing product is being edited. New products
                    // instead give their variants productId 0L in the mapping above.
                    if (productId != null) {
                        viewModel.updateProductWithVariants(
                            productId = productId,
                            name = name.value,
                            description = description.value.ifBlank { null },
                            photoUri = photoUri.value?.toString(),
                            categoryId = selectedCategoryId.value,
                            showOnline = showOnline.value,
                            variantsWithWholesale = variantsList,
                            isService = isService.value
                        )
                    } else {
                        viewModel.addProductWithVariants(
                            name = name.value,
                            description = description.value.ifBlank { null },
                            photoUri = photoUri.value?.toString(),
                            categoryId = selectedCategoryId.value,
                            showOnline = showOnline.value,
                            variantsWithWholesale = variantsList,
                            isService = isService.value
                        )
                    }
                    // Navigation back happens only on the branch where validation passed, right
                    // after the view model call.
                    onNavigateBack()
                }
            }
        }
    }

    // The button gets the remembered handler directly, so recomposition creates no new click
    // lambda unless one of its keys changes.
    Button(
        onClick = onSaveAction,
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .height(54.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = accentColor),
        content = { AddProductSaveButtonLabel(businessType) }
    )
}
