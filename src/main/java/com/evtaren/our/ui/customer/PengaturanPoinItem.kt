/*
 * Builds one customer-menu row for loyalty-point settings. It is invoked inside a lazy list item
 * and sends a screen key to the injected navigation callback on click.
 */
package com.evtaren.our.ui.customer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class PengaturanPoinItem(private val onNavigateTo: (String) -> Unit) {
    @Composable
    operator fun LazyItemScope.invoke() {
        CustomerMenuItem(
            title = "Pengaturan Poin Loyalti", desc = "Atur konversi dan nilai tukar poin", icon = Icons.Default.Star, color = Color(0xFFF59E0B),
            onClick = { onNavigateTo("Pengaturan Poin") }
        )
    }
}
