/*
 * Draws the inventory-list entry as one lazy-list item and passes taps up through onNavigateTo.
 */
package com.evtaren.our.ui.stok

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Topic
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class StokMenuItemTopic(
    private val onNavigateTo: (String) -> Unit
) {
    @Composable
    operator fun invoke(item: LazyItemScope) = with(item) {
        // The key sent on tap is "Daftar Stok", not the shown title "Daftar Persediaan", so
        // whatever handles onNavigateTo receives that key.
        StokMenuItem(
            "Daftar Persediaan", "Lihat dan export daftar stok produk",
            Icons.Default.Topic, Color(0xFF06B6D4), { onNavigateTo("Daftar Stok") }
        )
    }
}
