/*
 * Renders one settings section: a bold header followed by seven switches that decide which receipt
 * elements get printed. Each switch takes its checked value from a State supplied by the caller.
 * Flipping a switch sends the new boolean to viewModel.updateBooleanSetting, keyed by a
 * SettingsRepository constant. This function keeps no local state of its own, so what a row shows
 * depends entirely on the caller's State objects.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Percent
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.filled.RequestQuote
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.repository.SettingsRepository

// List item with the toggles that choose which elements are printed on the receipt.
@Composable
internal fun LazyItemScope.ReceiptSettingsItem(
    textPrimary: Color,
    viewModel: SettingsViewModel,
    isPrintLogo: State<Boolean>,
    isPrintAddress: State<Boolean>,
    isPrintReceiptNo: State<Boolean>,
    isPrintCashierName: State<Boolean>,
    isPrintCustomerName: State<Boolean>,
    isPrintDiscount: State<Boolean>,
    isPrintTax: State<Boolean>,
) {
    // Rows are spaced 8 dp apart. The header's 2 dp bottom padding adds to that gap, so the header
    // sits 10 dp above the first row.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            text = "Elemen Struk Transaksi",
            fontWeight = FontWeight.Bold,
            fontSize = 15.sp,
            color = textPrimary,
            modifier = Modifier.padding(top = 4.dp, bottom = 2.dp)
        )
        
        // Reading .value here, during composition, subscribes this item to each of the seven
        // States, so a change to any one flag recomposes the whole item. In the lambda, it is the
        // switch's new checked value, which is passed on unchanged as the stored boolean.
        ReceiptToggleRow(
            icon = Icons.Default.Image,
            title = "Cetak Logo Toko",
            description = "Tampilkan logo toko di bagian paling atas struk",
            checked = isPrintLogo.value,
            onCheckedChange = { viewModel.updateBooleanSetting(SettingsRepository.PRINT_LOGO, it) }
        )
        // Each row pairs one State parameter with one SettingsRepository key. When adding,
        // removing or reordering rows, keep each pair matched, or a switch will display one
        // setting while writing another.
        ReceiptToggleRow(
            icon = Icons.Default.LocationOn,
            title = "Alamat & No. Telepon",
            description = "Cetak alamat toko & kontak di bawah nama toko",
            checked = isPrintAddress.value,
            onCheckedChange = { viewModel.updateBooleanSetting(SettingsRepository.PRINT_ADDRESS, it) }
        )
        ReceiptToggleRow(
            icon = Icons.Default.ReceiptLong,
            title = "Nomor Transaksi (No. Struk)",
            description = "Cetak nomor invoice/transaksi unik",
            checked = isPrintReceiptNo.value,
            onCheckedChange = { viewModel.updateBooleanSetting(SettingsRepository.PRINT_RECEIPT_NO, it) }
        )
        ReceiptToggleRow(
            icon = Icons.Default.Badge,
            title = "Nama Petugas Kasir",
            description = "Cetak nama staf kasir yang melayani pembayaran",
            checked = isPrintCashierName.value,
            onCheckedChange = { viewModel.updateBooleanSetting(SettingsRepository.PRINT_CASHIER_NAME, it) }
        )
        ReceiptToggleRow(
            icon = Icons.Default.Person,
            title = "Nama Pelanggan / Member",
            description = "Cetak nama pembeli jika transaksi dihubungkan ke pelanggan",
            checked = isPrintCustomerName.value,
            onCheckedChange = { viewModel.updateBooleanSetting(SettingsRepository.PRINT_CUSTOMER_NAME, it) }
        )
        ReceiptToggleRow(
            icon = Icons.Default.Percent,
            title = "Rincian Diskon",
            description = "Cetak baris potongan harga atau promo yang didapat",
            checked = isPrintDiscount.value,
            onCheckedChange = { viewModel.updateBooleanSetting(SettingsRepository.PRINT_DISCOUNT, it) }
        )
        // This function does not apply the tap itself. The switch shows whatever isPrintTax holds
        // at the next composition.
        ReceiptToggleRow(
            icon = Icons.Default.RequestQuote,
            title = "Pajak Tambahan (PPN / PB1)",
            description = "Cetak nilai persentase dan nominal pajak",
            checked = isPrintTax.value,
            onCheckedChange = { viewModel.updateBooleanSetting(SettingsRepository.PRINT_TAX, it) }
        )
    }
}
