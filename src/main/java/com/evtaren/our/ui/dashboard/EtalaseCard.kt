/*
 * Draws a dashboard quick-action tile labelled "Etalase" whose tap sends the key "Etalase Online"
 * to onMenuClick.
 */
package com.evtaren.our.ui.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class EtalaseCard(
    private val modifierWeight: Modifier,
    private val onMenuClick: (String) -> Unit
) {
    @Composable
    fun Content() {
        // The key sent, "Etalase Online", differs from the label. remember keyed on onMenuClick
        // keeps the lambda stable across recompositions.
        QuickActionCard(
            "Etalase", "Toko online", Icons.Default.Storefront, 
            Color(0xFFA855F7), modifierWeight, remember(onMenuClick) { { onMenuClick("Etalase Online") } }
        )
    }
}
