/*
 * The "Obat & Barang" destination of the stock menu: a list of stock task cards (stock in, stock
 * adjustment, stock list, low stock, raw materials and the stock history). Each card hands its
 * route key to onNavigateTo; the caller opens the matching screen. The adjustment card's title
 * follows the business type.
 */
package com.evtaren.our.ui.stok

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.ui.settings.SettingsViewModel

@Composable
fun StokItemFormScreen(
    onNavigateBack: () -> Unit,
    onNavigateTo: (String) -> Unit,
    model: SettingsViewModel = hiltViewModel()
) {
    val bt by model.businessType.collectAsState()
    val isRetail = bt == BusinessType.RETAIL
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(DarkBackground),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        item {
            com.evtaren.our.ui.components.HeroSummaryCard(
                title = if (isRetail) "Barang & Stok" else "Obat & Barang",
                subtitle = "Catat stok masuk, sesuaikan stok, dan lacak transaksi stok masuk/keluar.",
                gradientColors = listOf(Color(0xFF047857), Color(0xFF10B981)),
                onBack = onNavigateBack
            )
        }
        item { StokMenuItemAdd(onNavigateTo)(this) }
        item { StokMenuItemEdit(isRetail, onNavigateTo)(this) }
        item { StokMenuItemTopic(onNavigateTo)(this) }
        item { StokMenuItemWarning(onNavigateTo)(this) }
        item { StokMenuItemKitchen(onNavigateTo)(this) }
        item {
            StokMenuItem(
                "Riwayat Stok", "Lacak transaksi stok masuk dan keluar",
                Icons.Default.History, Color(0xFF6366F1), { onNavigateTo("Riwayat Stok") }
            )
        }
    }
}
