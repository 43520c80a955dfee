/*
 * As an object, this is one shared, stateless instance that every caller reuses.
 */
package com.evtaren.our.ui.stok

import com.evtaren.our.data.model.RawMaterialTemplateItem

// Default content type for the template list: every item gets null.
private object RawMaterialTemplateNullKey : (RawMaterialTemplateItem) -> Nothing? {
    override fun invoke(item: RawMaterialTemplateItem): Nothing? = null
}
