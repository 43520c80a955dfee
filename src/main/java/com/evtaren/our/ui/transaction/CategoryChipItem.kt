/*
 * Draws one category chip in a lazy list. It reads the category at index and compares it with the
 * shared selectedCategory state. From that and the isRetail and isCafe flags it picks background,
 * border and elevation. A tap runs a SetSelectedCategoryAction built from the category and
 * selectedCategory, and CategoryChipText supplies the body.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private class CategoryChipItem(
    private val items: List<String>,
    private val isRetail: Boolean,
    private val isCafe: Boolean,
    private val selectedCategory: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) { 
        val category = items[index]
        // Matches by string value, so two equal names in items would both show as selected.
        val isSelected = (selectedCategory.value
                == category)
        val chipShape = RoundedCornerShape(20.dp)
        // Branches are checked in order, so retail wins over cafe when both flags are true, and
        // any selected case beats the unselected colours.
        val chipBg = when {
            isSelected && isRetail -> Color(0xFF1E40AF)    // blue selected
            isSelected && isCafe -> Color(0xFF134B38)    // green selected
            isSelected -> AccentPurple               // purple selected
            isRetail -> Color(0xFFFFFFFF)
            isCafe -> Color.White
            else -> CardBackground
        }
        // Follows the same order as the background; a selected chip gets the same colour for
        // border and fill.
        val chipBorder = when {
            isSelected && isRetail -> Color(0xFF1E40AF)
            isSelected && isCafe -> Color(0xFF134B38)
            isSelected -> AccentPurple
            isRetail -> Color(0xFFE2E8F0)
            isCafe -> Color(0xFFEDEFEA)
            else -> CardBorder
        }
        Surface(
            modifier = Modifier
                .clickable(
                    onClick = remember(category) {
                        SetSelectedCategoryAction(category, selectedCategory)
                    }
                ),
            shape = chipShape,
            color = chipBg,
            border = BorderStroke(1.dp, chipBorder),
            shadowElevation = if (isSelected) 0.5.dp else 0.dp,
            content = { CategoryChipText(isSelected, isRetail, isCafe, category)() }
        )
    }

}
