/*
 * Builds one customer-menu row for overdue credit, shown with a warning icon in red, and passes
 * the key "Kasbon Jatuh Tempo" to the injected navigation callback on click.
 */
package com.evtaren.our.ui.customer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

class KasbonJatuhTempoItem(private val onNavigateTo: (String) -> Unit) {
    @Composable
    operator fun LazyItemScope.invoke() {
        CustomerMenuItem(
            title = "Kasbon Jatuh Tempo", desc = "Kasbon yang perlu segera ditagih", icon = Icons.Default.Warning, color = Color(0xFFEF4444),
            onClick = { onNavigateTo("Kasbon Jatuh Tempo") }
        )
    }
}
