/*
 * Draws the header row above one category's products in a lazy list. The row holds the category
 * name, then a divider that stretches across the middle, then the product count and a sort icon.
 * The items are centred vertically and spaced 8 dp apart.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SwapVert
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.local.entity.ProductWithVariants

/**
 * Header baris kategori: label kategori, garis horizontal, jumlah item, dan ikon sort.
 */
@Composable
internal fun LazyItemScope.CategoryHeaderRow(
    catName: String,
    textSecondary: Color,
    cardBorder: Color,
    itemsInCategory: List<ProductWithVariants>
) {
    // The top padding of 16 dp separates this header from the previous category's cards. The
    // bottom padding of only 4 dp keeps the header close to its own items.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = catName,
            color = textSecondary,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.sp
        )

        // weight(1f) gives the divider all the width left over after the texts and the icon, which
        // pushes the count and the icon to the right edge.
        HorizontalDivider(
            modifier = Modifier.weight(1f),
            color = cardBorder
        )

        // Shows how many products are in the category. For example, a list of 3 items shows "3",
        // and an empty list shows "0".
        Text(
            text = "${itemsInCategory.size}",
            color = textSecondary,
            fontSize = 12.sp
        )

        // The icon uses the same secondary tint as the texts, so the whole header reads as one
        // muted line.
        Icon(
            Icons.Default.SwapVert,
            contentDescription = "Urutkan",
            modifier = Modifier.size(16.dp),
            tint = textSecondary
        )
    }
}
