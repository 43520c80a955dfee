/*
 * Lays out the profit-and-loss breakdown as a padded Column. It shows a title, then
 * DetailCalculationRow entries for total sales, raw-material cost, an optional waste row,
 * operational cost and net profit, with a cardBorder-coloured HorizontalDivider between rows.
 * Every amount goes through formatRupiah, and every percentage through String.format with
 * Locale.US and one decimal place. All of these values come from cafeData.value while the Column
 * content runs, so putting a new CafeProfitLossData in that State recomposes the whole block. The
 * caller's colours style the title, the sales and net-profit amounts and the dividers, while the
 * cost rows use a fixed colour instead.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Bolt
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

/**
 * The three colours and the cafeData State are captured when the object is built. Only the State
 * is read at composition time, so a change of data needs no new instance, but a change of colour
 * does.
 */
internal class ProfitLossDetailsContent(
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val cardBorder: Color,
    private val cafeData: State<CafeProfitLossData>,
) {
    /**
     * ProfitLossSurfaceItem calls this as the Surface content, so it runs inside that card.
     */
    @Composable
    operator fun invoke() {
        // The rows appear top to bottom in a fixed order. Each percentage subtitle is formatted
        // the same way, so an hppPercent of 32.04 becomes "32.0% dari penjualan". Locale.US keeps
        // a dot as the decimal separator whatever the device locale is. The sales row has no
        // subtitle, and only the net-profit row passes bold as true.
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "Perhitungan Laba Rugi",
                color = textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(14.dp))
            DetailCalculationRow(
                icon = Icons.Default.ShoppingCart,
                iconBg = Color(4292672743),
                iconColor = Color(4279673674),
                title = "Total Penjualan",
                subtitle = null,
                amount = formatRupiah(cafeData.value.totalSales),
                amountColor = textPrimary,
                textPrimary = textPrimary,
                textSecondary = textSecondary,
                bold = false,
            )
            HorizontalDivider(modifier = Modifier.padding(vertical = 12.dp), color = cardBorder)
            DetailCalculationRow(
                icon = Icons.Default.ReceiptLong,
                iconBg = Color(4294894306),
                iconColor = Color(4292617766),
                title = "HPP Bahan Baku",
                subtitle = "${String.format(Locale.US, "%.1f", cafeData.value.hppPercent)}% dari penjualan",
                amount = formatRupiah(cafeData.value.hppRawMaterial),
                amountColor = Color(4292617766),
                textPrimary = textPrimary,
                textSecondary = textSecondary,
                bold = false,
            )
            if (cafeData.value.wasteRawMaterial > 0.0) {
                // This divider and the waste row appear only when wasteRawMaterial is above 0.0,
                // so zero or negative waste hides both.
                HorizontalDivider(modifier = Modifier.padding(vertical = 12.dp), color = cardBorder)
                // The amount is the formatRupiah result with a leading minus sign, so a waste of
                // 15000.0 shows as "-" followed by the formatted value. A wastePercent of 3.456
                // gives the subtitle "3.5% dari penjualan (rusak/kadaluarsa)".
                DetailCalculationRow(
                    icon = Icons.Default.Delete,
                    iconBg = Color(4294894306),
                    iconColor = Color(4292617766),
                    title = "Kerugian & Waste Bahan",
                    subtitle = "${String.format(Locale.US, "%.1f", cafeData.value.wastePercent)}% dari penjualan (rusak/kadaluarsa)",
                    amount = "-" + formatRupiah(cafeData.value.wasteRawMaterial),
                    amountColor = Color(4292617766),
                    textPrimary = textPrimary,
                    textSecondary = textSecondary,
                    bold = false,
                )
            }
            HorizontalDivider(modifier = Modifier.padding(vertical = 12.dp), color = cardBorder)
            DetailCalculationRow(
                icon = Icons.Default.Bolt,
                iconBg = Color(4294898631),
                iconColor = Color(4292441862),
                title = "Biaya Operasional",
                subtitle = "${String.format(Locale.US, "%.1f", cafeData.value.operationalPercent)}% dari penjualan",
                amount = formatRupiah(cafeData.value.operationalCost),
                amountColor = Color(4292617766),
                textPrimary = textPrimary,
                textSecondary = textSecondary,
                bold = false,
            )
            HorizontalDivider(modifier = Modifier.padding(vertical = 12.dp), color = cardBorder)
            DetailCalculationRow(
                icon = Icons.Default.BarChart,
                iconBg = Color(4292672743),
                iconColor = Color(4278556265),
                title = "Laba Bersih",
                subtitle = "${String.format(Locale.US, "%.1f", cafeData.value.netProfitPercent)}% dari penjualan",
                amount = formatRupiah(cafeData.value.netProfit),
                amountColor = textPrimary,
                textPrimary = textPrimary,
                textSecondary = textSecondary,
                bold = true,
            )
        }
    }
}
