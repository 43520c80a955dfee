/*
 * Renders the cashier-flow settings group: a section header followed by four toggle cards. Each
 * card shows one boolean setting and writes changes back through viewModel.updateBooleanSetting
 * under its own SettingsRepository key. Every card's state comes from a separate State parameter,
 * so the caller decides where those values come from and recomposition follows them. The
 * composable itself keeps nothing.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material.icons.filled.HelpOutline
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.repository.SettingsRepository

@Composable
fun CashierFlowSettingsItem(
    viewModel: SettingsViewModel,
    isConfirmBeforePay: State<Boolean>,
    isQuickPay: State<Boolean>,
    isCashierLogin: State<Boolean>,
    isShowTips: State<Boolean>
) {
    Text(
        text = "ALUR KASIR & TRANSAKSI",
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        color = MaterialTheme.colorScheme.secondary,
        letterSpacing = 0.8.sp,
        modifier = Modifier.padding(start = 4.dp, bottom = 4.dp)
    )
    // Only the cards sit in this Column with 10 dp gaps. The header stays outside it, so its
    // distance to the first card comes from its own bottom padding and the parent layout.
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Each toggle pairs one State parameter with one key. Changing a key here would save the
        // switch under another setting while the card still displays the original State.
        SettingToggleCard(
            icon = Icons.Default.Payments,
            title = "Konfirmasi Sebelum Bayar",
            description = "Muncul ringkasan metode bayar, total tagihan & kembalian sebelum transaksi diproses",
            checked = isConfirmBeforePay.value,
            color = Color(0xFF3B82F6),
            onCheckedChange = { viewModel.updateBooleanSetting(SettingsRepository.CONFIRM_BEFORE_PAY, it) }
        )
        SettingToggleCard(
            icon = Icons.Default.FlashOn,
            title = "Bayar Cepat (Quick Pay)",
            description = "Tampilkan tombol nominal uang pas dan pecahan cepat untuk mempercepat antrean",
            checked = isQuickPay.value,
            color = Color(0xFFF59E0B),
            onCheckedChange = { viewModel.updateBooleanSetting(SettingsRepository.QUICK_PAY, it) }
        )
        // Stored under CASHIER_LOGIN. This is the only card in the group given a warningText,
        // which describes what the cashier can do while the switch is off.
        SettingToggleCard(
            icon = Icons.Default.PointOfSale,
            title = "Wajib Buka/Tutup Shift Kasir",
            description = "Kasir wajib memasukkan modal awal sebelum transaksi & rekap kas saat pergantian shift",
            checked = isCashierLogin.value,
            color = Color(0xFF14B8A6),
            warningText = "Jika nonaktif, kasir dapat langsung transaksi tanpa harus membuka shift kasir.",
            onCheckedChange = { viewModel.updateBooleanSetting(SettingsRepository.CASHIER_LOGIN, it) }
        )
        SettingToggleCard(
            icon = Icons.Default.HelpOutline,
            title = "Tampilkan Tips & Bantuan Kasir",
            description = "Tampilkan panduan cepat untuk staf kasir pemula",
            checked = isShowTips.value,
            color = Color(0xFF8B5CF6),
            onCheckedChange = { viewModel.updateBooleanSetting(SettingsRepository.SHOW_TIPS, it) }
        )
    }
}
