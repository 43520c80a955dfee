/*
 * Renders one template card inside a lazy list. It reads the item by index and wraps its body in a
 * rounded, bordered surface. The body composable receives the colors, the item and onAddTemplate.
 */
package com.evtaren.our.ui.stok

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.model.RawMaterialTemplateItem

@Composable
internal fun LazyItemScope.RawMaterialTemplateItemContent(
    index: Int,
    items: List<RawMaterialTemplateItem>,
    isDarkMode: Boolean,
    cardBorder: Color,
    pineGreen: Color,
    onAddTemplate: (RawMaterialTemplateItem) -> Unit,
    textSecondary: Color,
    textPrimary: Color,
    mintBg: Color
) {
    // The index must lie within items, or this access throws.
    val item = items[index]
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = Color(if (isDarkMode) 0xFF1E1513 else 0xFFF9F6F0),
        border = BorderStroke(1.dp, cardBorder),
        content = RawMaterialTemplateItemBody(pineGreen, onAddTemplate, item, textSecondary, textPrimary, mintBg)
    )
}
