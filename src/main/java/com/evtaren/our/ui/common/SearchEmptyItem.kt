/*
 * Renders a card, used as one lazy list item, that tells the user a search matched nothing and
 * shows the query back to them. The query lives in a MutableState shared with the caller. The text
 * reads it and the button writes it, so both stay in step without extra callbacks. All colours
 * come through the constructor.
 */
package com.evtaren.our.ui.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// ═══════════════════════════════════════════════════════════════════
// KELOLA SEARCH EMPTY STATE  (LazyColumn item)
// ═══════════════════════════════════════════════════════════════════

private class SearchEmptyItem(
    private val cardBg: Color,
    private val cardBorder: Color,
    private val textSecondary: Color,
    private val textPrimary: Color,
    private val primaryAccent: Color,
    private val searchQuery: MutableState<String>
) {
    /**
     * Declared as an extension on LazyItemScope, so it can only be called inside a lazy list item
     * block. The scope itself is not used in the body.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // Zero tonal and shadow elevation keep the card flat, so cardBg is drawn exactly as given
        // and only the 1 dp border separates it from the list.
        Surface(
            modifier        = Modifier.fillMaxWidth(),
            shape           = RoundedCornerShape(16.dp),
            color           = cardBg,
            tonalElevation  = 0.dp,
            shadowElevation = 0.dp,
            border          = BorderStroke(1.dp, cardBorder)
        ) {
            Column(
                modifier            = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(
                    imageVector        = Icons.Default.Search,
                    contentDescription = null,
                    modifier           = Modifier.size(36.dp),
                    tint               = textSecondary.copy(alpha = 0.4f)
                )
                Spacer(Modifier.height(10.dp))
                Text("Menu tidak ditemukan", color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                // Reads searchQuery.value during composition, so this line recomposes whenever the
                // query changes. An empty query shows as empty quotes.
                Text("Tidak ada hasil pencarian untuk \"${searchQuery.value}\"",
                    color = textSecondary, fontSize = 12.sp)
                Spacer(Modifier.height(12.dp))
                // Writes an empty string to the shared query. What the list shows next depends on
                // how the caller reacts to that state.
                OutlinedButton(
                    onClick = { searchQuery.value = "" },
                    shape   = RoundedCornerShape(8.dp),
                    border  = BorderStroke(1.dp, primaryAccent)
                ) { ResetSearchLabel(primaryAccent) }
            }
        }
    }
}
