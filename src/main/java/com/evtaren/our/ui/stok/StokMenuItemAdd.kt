/*
 * Draws the manual stock-in entry as one lazy-list item and passes taps up through onNavigateTo.
 */
package com.evtaren.our.ui.stok

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class StokMenuItemAdd(
    private val onNavigateTo: (String) -> Unit
) {
    @Composable
    operator fun invoke(item: LazyItemScope) = with(item) {
        // The key sent on tap, "Tambah Stok", differs from the title, so changing the title leaves
        // navigation unchanged.
        StokMenuItem(
            "Tambah Stok Masuk", "Input stok pasokan barang manual",
            Icons.Default.Add, Color(0xFF22C55E), { onNavigateTo("Tambah Stok") }
        )
    }
}
