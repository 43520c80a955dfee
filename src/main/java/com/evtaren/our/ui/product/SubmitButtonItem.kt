/*
 * Draws the full-width submit button of the consignment form and, on tap, turns the form's text
 * state into a purchase record. The entered strings are parsed to numbers and checked. They are
 * then sent to PurchaseViewModel either as a purchase with a new product or as a one-item purchase
 * on the chosen variant. Both paths show the same toast, and navigation happens only when the view
 * model invokes onSuccess.
 */
package com.evtaren.our.ui.product

import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.evtaren.our.data.local.entity.PurchaseItem
import com.evtaren.our.ui.purchase.PurchaseViewModel

class SubmitButtonItem(
    private val context: Context,
    private val viewModel: PurchaseViewModel,
    private val onNavigateBack: () -> Unit,
    private val qtyStr: MutableState<String>,
    private val buyPriceStr: MutableState<String>,
    private val sellPriceStr: MutableState<String>,
    private val supplierName: MutableState<String>,
    private val isNewProduct: MutableState<Boolean>,
    private val productName: MutableState<String>,
    private val notes: MutableState<String>,
    private val selectedVariantId: MutableState<Long?>
) {
    @Composable operator fun invoke(scope: LazyItemScope) {
        Button(
            onClick = { submit() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF10B981))
        ) {
            with(ConsignmentSubmitLabel()) { invoke() }
        }
    }

    private fun submit() {
        // Empty or unparseable input becomes 0.0, which then fails validation: a quantity of "abc"
        // gives 0.0 and is rejected, while "2.5" passes.
        val qty = qtyStr.value.toDoubleOrNull() ?: 0.0
        val buyPrice = buyPriceStr.value.toDoubleOrNull() ?: 0.0
        val sellPrice = sellPriceStr.value.toDoubleOrNull() ?: 0.0

        // Validate required fields before submitting.
        val valid = supplierName.value.isNotBlank() && !(qty <= 0) && !(buyPrice <= 0) &&
            (!isNewProduct.value || (productName.value.isNotBlank() && !(sellPrice <= 0)))
        // Supplier, quantity and buy price are always required. Product name and a positive sell
        // price are required only for a new product, so an existing-product entry with sell price
        // 0 still passes.
        if (!valid) {
            Toast.makeText(context, "Harap lengkapi semua field bertanda *", Toast.LENGTH_SHORT).show()
            return
        }

        // On this path the selected variant is not read, and the view model receives the raw
        // fields, including the sell price.
        if (isNewProduct.value) {
            // Record the purchase together with a new product.
            viewModel.recordPurchaseWithNewProduct(
                supplierName = supplierName.value,
                productName = productName.value,
                sellPrice = sellPrice,
                qty = qty,
                buyPrice = buyPrice,
                notes = notes.value.ifBlank { null },
                onSuccess = {
                    Toast.makeText(context, "Konsinyasi Tersimpan!", Toast.LENGTH_SHORT).show()
                    onNavigateBack()
                }
            )
        } else {
            val variantId = selectedVariantId.value
            // This check runs after validation, so a filled-in existing-product form with no
            // picked variant gets its own message and records nothing.
            if (variantId == null) {
                Toast.makeText(context, "Pilih produk dari daftar terlebih dahulu", Toast.LENGTH_SHORT).show()
                return
            }
            // Record purchase against existing product.
            val items = listOf(PurchaseItem(
                purchaseId = 0L,
                variantId = variantId,
                quantity = qty,
                purchasePrice = buyPrice
            ))
            // The sell price is not sent on this path; only the buy price goes in, as the item's
            // purchasePrice, and blank notes become null.
            viewModel.recordPurchase(
                supplierName = supplierName.value,
                notes = notes.value.ifBlank { null },
                type = "Konsinyasi",
                status = "Submit PO",
                items = items,
                onSuccess = {
                    Toast.makeText(context, "Konsinyasi Tersimpan!", Toast.LENGTH_SHORT).show()
                    onNavigateBack()
                }
            )
        }
    }
}
