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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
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
) : Function2<Composer, Int, Unit> {
    /**
     * ProfitLossSurfaceItem passes this object as the Surface content, so it runs inside that card
     * and takes only the composer and the change mask.
     */
    override operator fun invoke(`$composer`: Composer, `$changed`: Int) {
        sourceInformation(`$composer`, "C296@12686L5165:CafeProfitLossScreen.kt#wndr1o")
        // With no parameters of its own, only the two low bits of the mask matter. A value of 2
        // while the composer is skipping reuses the previous output, and 0 or 1 always lays the
        // Column out again.
        if (`$changed` and 3 != 2 || !`$composer`.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    453669518,
                    `$changed`,
                    -1,
                    "com.evtaren.our.ui.report.CafeProfitLossScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CafeProfitLossScreen.kt:296)",
                )
            }
            // The rows appear top to bottom in a fixed order. Each percentage subtitle is
            // formatted the same way, so an hppPercent of 32.04 becomes "32.0% dari penjualan".
            // Locale.US keeps a dot as the decimal separator whatever the device locale is. The
            // sales row has no subtitle, and only the net-profit row passes bold as true.
            Column(
                modifier = Modifier.padding(18.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = { `$this$Column`, `$composer`, `$changed` ->
                    sourceInformationMarkerStart(
                        `$composer`,
                        1708772862,
                        "C297@12763L283,303@13079L41,306@13212L642,318@13888L84,321@14063L720,350@15947L84,353@16125L725,365@16884L84,368@17056L765:CafeProfitLossScreen.kt#wndr1o",
                    )
                    Text(
                        text = "Perhitungan Laba Rugi",
                        color = this@ProfitLossDetailsContent.textPrimary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        `$composer` = `$composer`,
                        `$changed` = 0x30C06,
                        `$changed1` = 0,
                        `$default` = 0x1FFD2,
                    )
                    Spacer(Modifier.height(14.dp), `$composer`, 6)
                    DetailCalculationRow(
                        icon = Icons.Default.ShoppingCart,
                        iconBg = Color(4292672743),
                        iconColor = Color(4279673674),
                        title = "Total Penjualan",
                        subtitle = null,
                        amount = formatRupiah(cafeData.value.totalSales),
                        amountColor = this@ProfitLossDetailsContent.textPrimary,
                        textPrimary = this@ProfitLossDetailsContent.textPrimary,
                        textSecondary = this@ProfitLossDetailsContent.textSecondary,
                        bold = false,
                        `$composer` = `$composer`,
                        `$changed` = 0x6DB0,
                        `$default` = 512,
                    )
                    HorizontalDivider(
                        modifier = Modifier.padding(vertical = 12.dp),
                        color = this@ProfitLossDetailsContent.cardBorder,
                        `$composer` = `$composer`,
                        `$changed` = 6,
                        `$default` = 2,
                    )
                    DetailCalculationRow(
                        icon = Icons.Default.ReceiptLong,
                        iconBg = Color(4294894306),
                        iconColor = Color(4292617766),
                        title = "HPP Bahan Baku",
                        subtitle = "${String.format(Locale.US, "%.1f", cafeData.value.hppPercent)}% dari penjualan",
                        amount = formatRupiah(cafeData.value.hppRawMaterial),
                        amountColor = Color(4292617766),
                        textPrimary = this@ProfitLossDetailsContent.textPrimary,
                        textSecondary = this@ProfitLossDetailsContent.textSecondary,
                        bold = false,
                        `$composer` = `$composer`,
                        `$changed` = 0x180DB0,
                        `$default` = 512,
                    )
                    `$composer`.startReplaceGroup(-83363861)
                    sourceInformation(`$composer`, "334@14890L84,337@15087L792")
                    if (cafeData.value.wasteRawMaterial > 0.0) {
                        // This divider and the waste row appear only when wasteRawMaterial is
                        // above 0.0, so zero or negative waste hides both. Wrapping them in their
                        // own replace group keeps the slots of the later rows apart when the
                        // condition flips between passes.
                        HorizontalDivider(
                            modifier = Modifier.padding(vertical = 12.dp),
                            color = this@ProfitLossDetailsContent.cardBorder,
                            `$composer` = `$composer`,
                            `$changed` = 6,
                            `$default` = 2,
                        )
                        // The amount is the formatRupiah result with a leading minus sign, so a
                        // waste of 15000.0 shows as "-" followed by the formatted value. A
                        // wastePercent of 3.456 gives the subtitle "3.5% dari penjualan
                        // (rusak/kadaluarsa)".
                        DetailCalculationRow(
                            icon = Icons.Default.Delete,
                            iconBg = Color(4294894306),
                            iconColor = Color(4292617766),
                            title = "Kerugian & Waste Bahan",
                            subtitle = "${String.format(Locale.US, "%.1f", cafeData.value.wastePercent)}% dari penjualan (rusak/kadaluarsa)",
                            amount = "-" + formatRupiah(cafeData.value.wasteRawMaterial),
                            amountColor = Color(4292617766),
                            textPrimary = this@ProfitLossDetailsContent.textPrimary,
                            textSecondary = this@ProfitLossDetailsContent.textSecondary,
                            bold = false,
                            `$composer` = `$composer`,
                            `$changed` = 0x180DB0,
                            `$default` = 512,
                        )
                    }
                    `$composer`.endReplaceGroup()
                    HorizontalDivider(
                        modifier = Modifier.padding(vertical = 12.dp),
                        color = this@ProfitLossDetailsContent.cardBorder,
                        `$composer` = `$composer`,
                        `$changed` = 6,
                        `$default` = 2,
                    )
                    DetailCalculationRow(
                        icon = Icons.Default.Bolt,
                        iconBg = Color(4294898631),
                        iconColor = Color(4292441862),
                        title = "Biaya Operasional",
                        subtitle = "${String.format(Locale.US, "%.1f", cafeData.value.operationalPercent)}% dari penjualan",
                        amount = formatRupiah(cafeData.value.operationalCost),
                        amountColor = Color(4292617766),
                        textPrimary = this@ProfitLossDetailsContent.textPrimary,
                        textSecondary = this@ProfitLossDetailsContent.textSecondary,
                        bold = false,
                        `$composer` = `$composer`,
                        `$changed` = 0x180DB0,
                        `$default` = 512,
                    )
                    HorizontalDivider(
                        modifier = Modifier.padding(vertical = 12.dp),
                        color = this@ProfitLossDetailsContent.cardBorder,
                        `$composer` = `$composer`,
                        `$changed` = 6,
                        `$default` = 2,
                    )
                    DetailCalculationRow(
                        icon = Icons.Default.BarChart,
                        iconBg = Color(4292672743),
                        iconColor = Color(4278556265),
                        title = "Laba Bersih",
                        subtitle = "${String.format(Locale.US, "%.1f", cafeData.value.netProfitPercent)}% dari penjualan",
                        amount = formatRupiah(cafeData.value.netProfit),
                        amountColor = this@ProfitLossDetailsContent.textPrimary,
                        textPrimary = this@ProfitLossDetailsContent.textPrimary,
                        textSecondary = this@ProfitLossDetailsContent.textSecondary,
                        bold = true,
                        `$composer` = `$composer`,
                        `$changed` = 0x30000DB0,
                        `$default` = 0,
                    )
                    sourceInformationMarkerEnd(`$composer`)
                },
                `$composer`,
                0x6,
            )
            // Tracing is checked again here instead of reusing the earlier result, so the end
            // event is emitted only while tracing is active.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps the whole Column from the previous pass, including whether the waste
            // row was shown then.
            `$composer`.skipToGroupEnd()
        }
    }
}
