/*
 * Builds one customer-menu row for credit notes, drawn from within a lazy list item, and passes a
 * fixed screen key to the caller's navigation callback when clicked.
 */
package com.evtaren.our.ui.customer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class CatatanKasbonItem(private val onNavigateTo: (String) -> Unit) {
    @Composable
    operator fun LazyItemScope.invoke() {
        CustomerMenuItem(
            title = "Catatan Kasbon", desc = "Pelanggan yang memiliki kasbon", icon = Icons.Default.AccountBalance, color = Color(0xFFD946EF),
            onClick = { onNavigateTo("Catatan Kasbon") }
        )
    }
}
