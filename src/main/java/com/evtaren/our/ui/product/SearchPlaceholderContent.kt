/*
 * Draws the search field's decoration: a faded hint shown only while the query is empty, with the
 * real text field composed after it.
 */
package com.evtaren.our.ui.product

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal class SearchPlaceholderContent(
    private val searchQuery: String,
    private val textSecondary: Color
) {
    @Composable
    fun Content(innerTextField: @Composable () -> Unit) {
        if (searchQuery.isEmpty()) {
            Text(
                text = "Cari produk retail, barcode, atau kategori...",
                color = textSecondary.copy(alpha = 0.7f),
                fontSize = 13.5.sp
            )
        }
        // innerTextField must always be called, even when the hint shows, or the editable text and
        // cursor would not appear.
        innerTextField()
    }
}
