/*
 * Shows a bold header with the number of categories in the list.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.ui.stok.TextSecondary

@Composable
internal fun LazyItemScope.CategoryCountHeader(categories: State<List<Category>>) {
    // Reading categories.value during composition makes the header recompose when the list
    // changes; an empty list shows (0).
    Text(
        text = "Daftar Kategori Produk (${categories.value.size})",
        color = TextSecondary,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
}
