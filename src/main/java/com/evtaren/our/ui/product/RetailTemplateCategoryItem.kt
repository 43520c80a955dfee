/*
 * Adds one header item to a lazy list for a category, showing the category name, a divider across
 * the free width and a selected/total counter. It only reads selectedIds and never changes it.
 * Because that snapshot list is read inside the item, any change to the selection recomposes the
 * header and updates the counter.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.model.RetailTemplateItem

fun LazyListScope.RetailTemplateCategoryItem(
    categoryName: String,
    itemsInCategory: List<RetailTemplateItem>,
    selectedIds: SnapshotStateList<String>,
    royalBlue: Color,
    textSecondary: Color,
    cardBorder: Color
) {
    // Category Separator Hint
    item {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                categoryName,
                color = royalBlue,
                fontSize = 11.5.sp,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = 0.8.sp
            )
            // weight(1f) lets the divider take whatever width the name and the counter leave free.
            HorizontalDivider(modifier = Modifier.weight(1f), color = cardBorder)
            // Item Count inside category
            val selectedCountInCat = itemsInCategory.count { selectedIds.contains(it.id) }
            // Only items in this category are counted, so ids selected in other categories do not
            // raise the number. For example, with 5 items in the category and 2 of their ids in
            // selectedIds, the text reads 2/5.
            Text(
                "$selectedCountInCat/${itemsInCategory.size}",
                color = textSecondary,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
