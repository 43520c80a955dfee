/*
 * Wraps a per-variant content-type lambda as an index-based function, looking each index up in the
 * captured list.
 */
package com.evtaren.our.ui.stok

// Resolves the lazy list content type for the variant at the given index.
class RecipeTabVariantContentType(
    private val contentType: (ProductVariantItem) -> Any?,
    private val items: List<ProductVariantItem>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return (contentType)(items[index])
    }
}
