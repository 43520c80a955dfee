/*
 * Binds a product to an edit callback as a no-argument function; invoking it passes only the
 * product's id.
 */
package com.evtaren.our.ui.product

import com.evtaren.our.data.local.entity.Product

// ── Action Helpers ─────────────────────────────────────────────────────────────
private class EditProductAction(
    private val product: Product,
    private val onEditProduct: (productId: Long) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEditProduct(product.id)
    }
}
