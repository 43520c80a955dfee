/*
 * Shows the inventory section of the settings list: a small heading, then one toggle card that
 * controls whether the cashier may sell items whose recorded stock is zero or below. The switch
 * reads its position from the injected isNegativeStock state. Each toggle passes the new Boolean
 * to the view model under SettingsRepository.NEGATIVE_STOCK, so the card moves only when that
 * state changes.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.repository.SettingsRepository

/**
 * The state is supplied by the caller so that this card and other readers of the same flag stay in
 * step.
 */
internal class InventoryItem(
    private val viewModel: SettingsViewModel,
    private val isNegativeStock: State<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text("INVENTORI & STOK", modifier = Modifier.padding(start = 4.dp, bottom = 4.dp), color = MaterialTheme.colorScheme.secondary, fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.8.sp)
        SettingToggleCard(
            icon = Icons.Default.Inventory2,
            title = "Izinkan Transaksi Stok Negatif / 0",
            description = "Tetap izinkan penjualan di kasir meskipun stok sistem tercatat 0 atau belum sempat diinput",
            checked = isNegativeStock.value,
            color = Color(0xFFEF4444),
            warningText = "Cocok jika stok fisik ada tetapi staf belum sempat melakukan stock-in di aplikasi.",
            onCheckedChange = { viewModel.updateBooleanSetting(SettingsRepository.NEGATIVE_STOCK, it) }
        )
    }
}
