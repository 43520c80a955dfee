/*
 * Renders the product-picking part of the stock adjustment form: a bold heading above a
 * single-line search field whose text lives in a MutableState owned by the caller. Typing writes
 * straight into that state. The clear button appears only while the query is non-empty and resets
 * it to an empty string, so the caller sees every change and can react to it.
 */
package com.evtaren.our.ui.stok

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The caller passes in all three colors, so this section follows its palette and chooses no colors
 * of its own.
 */
@Composable
internal fun StockAdjustmentColumnContent(
    productSearchQuery: MutableState<String>,
    primaryAccent: Color,
    textSecondary: Color,
    textPrimary: Color
) {
    Column {
        // Pemilihan produk (Variant)
        Text("Pilih Produk", fontWeight = FontWeight.Bold, color = textPrimary)
        Spacer(Modifier.height(10.dp))
        OutlinedTextField(
            value = productSearchQuery.value,
            onValueChange = { productSearchQuery.value = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("Cari produk...", color = textSecondary) },
            leadingIcon = { Icon(Icons.Default.Search, null, tint = primaryAccent) },
            trailingIcon = {
                if (productSearchQuery.value.isNotEmpty()) {
                    // Once the query is cleared, the isNotEmpty check fails on the next
                    // recomposition, which hides this button again.
                    IconButton(onClick = { productSearchQuery.value = "" }) {
                        Icon(Icons.Default.Clear, "Clear")
                    }
                }
            },
            singleLine = true,
            shape = RoundedCornerShape(10.dp)
        )
    }
}
