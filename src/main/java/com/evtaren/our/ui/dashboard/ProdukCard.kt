/*
 * Draws a dashboard quick-action tile titled by EcosystemHelper.getProductName for businessType,
 * whose tap sends "Produk" to onMenuClick.
 */
package com.evtaren.our.ui.dashboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalMall
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.utils.EcosystemHelper

/**
 * businessType is read only inside Content, so the title is recomputed on each composition of
 * Content.
 */
class ProdukCard(
    private val businessType: BusinessType,
    private val modifierWeight: Modifier,
    private val onMenuClick: (String) -> Unit
) {
    @Composable
    fun Content() {
        // Only the title varies with businessType. The click key stays "Produk". The remembered
        // lambda is rebuilt only when onMenuClick changes.
        QuickActionCard(
            EcosystemHelper.getProductName(businessType), "Kelola data", Icons.Default.LocalMall, 
            Color(0xFFF59E0B), modifierWeight, remember(onMenuClick) { { onMenuClick("Produk") } }
        )
    }
}
