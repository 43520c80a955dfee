/*
 * Shows a read-only summary of the business's operating settings as a column of label and value
 * rows under a title. Each row turns a settings State into a status word and an accent colour.
 * Reading each .value during composition means the summary recomposes when any setting changes.
 * The table-number row depends on isTableBusiness, a plain Boolean fixed when the object is built.
 * A later change to it needs a new instance.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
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

/**
 * Only taxName and taxRate carry non-Boolean data; they affect the output only while
 * isTaxDefaultActive is true.
 */
internal class SummaryContent(
    private val isTableBusiness: Boolean,
    private val isTableManagementEnabled: State<Boolean>,
    private val isConfirmBeforePay: State<Boolean>,
    private val isQuickPay: State<Boolean>,
    private val isCashierLogin: State<Boolean>,
    private val isNegativeStock: State<Boolean>,
    private val isTaxDefaultActive: State<Boolean>,
    private val taxName: State<String>,
    private val taxRate: State<Double>
) {
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.padding(18.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text("Ringkasan Operasional Bisnis", modifier = Modifier.padding(bottom = 12.dp), color = MaterialTheme.colorScheme.onSurface, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // For a business without tables this row is left out entirely, so the column has five
            // rows instead of six.
            if (isTableBusiness) SummaryRow("Sistem Nomor Meja", if (isTableManagementEnabled.value) "Aktif" else "Nonaktif", true, if (isTableManagementEnabled.value) Color(0xFF10B981) else Color(0xFF6B7280))
            SummaryRow("Konfirmasi Sebelum Bayar", if (isConfirmBeforePay.value) "Aktif" else "Nonaktif", true, if (isConfirmBeforePay.value) Color(0xFF10B981) else Color(0xFF6B7280))
            SummaryRow("Bayar Cepat (Quick Pay)", if (isQuickPay.value) "Aktif" else "Nonaktif", true, if (isQuickPay.value) Color(0xFF10B981) else Color(0xFF6B7280))
            // This row uses its own labels, mandatory versus free, instead of the active and
            // inactive words used elsewhere.
            SummaryRow("Wajib Shift Kasir", if (isCashierLogin.value) "Wajib" else "Bebas", true, if (isCashierLogin.value) Color(0xFF10B981) else Color(0xFF6B7280))
            // The colours are reversed here: allowing negative stock gets a separate warning
            // accent, and forbidding it gets the accent other rows use when active.
            SummaryRow("Penjualan Stok Negatif", if (isNegativeStock.value) "Diizinkan" else "Dilarang", true, if (isNegativeStock.value) Color(0xFFF59E0B) else Color(0xFF10B981))
            // The value joins the name and the Double rate. For example, a name of PPN with rate
            // 11.0 shows as "PPN (11.0%)", because the Double's toString keeps the decimal. When
            // the flag is off, only the inactive label appears.
            SummaryRow("Pajak Kasir Default", if (isTaxDefaultActive.value) "${taxName.value} (${taxRate.value}%)" else "Nonaktif", true, if (isTaxDefaultActive.value) Color(0xFF10B981) else Color(0xFF6B7280))
        }
    }
}
