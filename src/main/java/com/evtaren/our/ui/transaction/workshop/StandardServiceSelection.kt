/*
 * Click handler that always passes the stored default variant with that variant's own price, never
 * a separately entered amount.
 */
package com.evtaren.our.ui.transaction.workshop

import com.evtaren.our.data.local.entity.ProductVariant

/**
 * Selects the default variant of a standard service at its own price.
 */
internal class StandardServiceSelection(
    private val onSelectStandardService: (ProductVariant, Double) -> Unit,
    private val defaultVariant: ProductVariant
) : () -> Unit {
    override fun invoke() {
        onSelectStandardService(defaultVariant, defaultVariant.price)
    }
}
