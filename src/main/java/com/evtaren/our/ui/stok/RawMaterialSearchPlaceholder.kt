/*
 * Wraps the inner text field supplied by the caller and adds a search hint while the shared query
 * string is empty.
 */
package com.evtaren.our.ui.stok

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal class RawMaterialSearchPlaceholder(
    private val textSecondary: Color,
    private val searchQuery: MutableState<String>) {
    @Composable
    fun Content(innerTextField: @Composable () -> Unit) {
        // Placeholder shown only while the query is empty
        if (searchQuery.value.isEmpty()) {
            Text(
                "Cari nama bahan atau supplier...",
                color = textSecondary.copy(alpha = 0.7f),
                fontSize = 13.5.sp
            )
        }
        // This call does not depend on the query, so the editable field is always composed, even
        // while the hint shows.
        innerTextField()
    }
}
