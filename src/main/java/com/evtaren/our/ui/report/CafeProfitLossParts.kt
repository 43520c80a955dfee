/*
 * The pieces of the cafe profit-and-loss screen: rupiah formatting, the hero card, the
 * calculation and top-menu rows, the totals, the chart and cost-summary card bodies and the top
 * bar's title, icons and period chip.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.LocalCafe
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import java.util.Locale

/** Whole rupiah with dots between thousands, e.g. 1234567.0 gives "Rp 1.234.567". */
internal fun formatRupiah(amount: Double): String =
    String.format(Locale.US, "Rp %,.0f", amount).replace(',', '.')

/** A signed percentage with one decimal, e.g. 12.34 gives "+12.3%". */
private fun formatGrowth(percent: Double): String =
    (if (percent > 0) "+" else "") + String.format(Locale.US, "%.1f%%", percent)

/**
 * Net profit on the hero gradient, with the period chip and sales, transactions and total cost.
 */
@Composable
internal fun CafeHeroCard(
    data: CafeProfitLossData,
    gradient: Brush,
    selectedPeriod: String,
    onPeriodClick: () -> Unit
) {
    // The order of modifiers matters: clip comes before background so the gradient follows the
    // 20dp corners, and padding comes last so it insets the content inside the gradient.
    Box(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(gradient).padding(18.dp)
    ) {
        Column {
            // The label's weight pushes the period chip to the right edge.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Laba Bersih", color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp, modifier = Modifier.weight(1f))
                // The chip only reports the tap through onPeriodClick; choosing and storing the
                // period happens in the caller.
                Surface(
                    modifier = Modifier.clickable(onClick = onPeriodClick),
                    shape = RoundedCornerShape(20.dp),
                    color = Color.White.copy(alpha = 0.18f)
                ) {
                    Text(selectedPeriod, color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp))
                }
            }
            // A blank subtitle adds no line, so the amount moves up directly under the header row.
            if (data.dateSubtitle.isNotBlank()) {
                Text(data.dateSubtitle, color = Color.White.copy(alpha = 0.7f), fontSize = 11.sp)
            }
            Spacer(Modifier.height(6.dp))
            // Through formatRupiah, a loss shows with its minus sign, e.g. -1500.0 gives "Rp
            // -1.500".
            Text(formatRupiah(data.netProfit), color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
            // formatGrowth adds "+" only above zero: 4.25 gives "+4.3%" (half-up rounding), 0.0
            // gives "0.0%", and -3.4 keeps the minus from the format.
            Text(
                "${formatGrowth(data.netProfitGrowthPercent)} dari periode sebelumnya",
                color = Color.White.copy(alpha = 0.85f),
                fontSize = 11.sp
            )
            Spacer(Modifier.height(14.dp))
            // The weights 1, 0.7 and 1 split the width roughly 37%, 26% and 37%. The transaction
            // count, being the shortest value, gets the narrowest column.
            Row(Modifier.fillMaxWidth()) {
                HeroFigure("Penjualan", formatRupiah(data.totalSales), formatGrowth(data.salesGrowthPercent), Modifier.weight(1f))
                // A null growth means this figure shows no third line.
                HeroFigure("Transaksi", "${data.transactionCount}", null, Modifier.weight(0.7f))
                HeroFigure("Total Biaya", formatRupiah(data.totalCost), formatGrowth(data.costGrowthPercent), Modifier.weight(1f))
            }
        }
    }
}

/**
 * A stacked label, value and optional growth in white on the hero gradient. The value is held to
 * one line with an ellipsis, so a long rupiah total is truncated instead of wrapping and pushing
 * the row taller.
 */
@Composable
private fun HeroFigure(label: String, value: String, growth: String?, modifier: Modifier) {
    Column(modifier) {
        Text(label, color = Color.White.copy(alpha = 0.75f), fontSize = 10.sp)
        Text(value, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        if (growth != null) Text(growth, color = Color.White.copy(alpha = 0.75f), fontSize = 10.sp)
    }
}

/** One line of the profit-and-loss calculation: icon, title with optional subtitle, amount. */
@Composable
internal fun DetailCalculationRow(
    icon: ImageVector,
    iconBg: Color,
    iconColor: Color,
    title: String,
    subtitle: String?,
    amount: String,
    amountColor: Color,
    textPrimary: Color,
    textSecondary: Color,
    bold: Boolean = false
) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // A 36dp rounded tile holding an 18dp icon. The tile color and icon tint come from the
        // caller, so each calculation line can have its own color.
        Box(Modifier.size(36.dp).clip(RoundedCornerShape(10.dp)).background(iconBg), contentAlignment = Alignment.Center) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = iconColor)
        }
        Spacer(Modifier.width(12.dp))
        // The weight lets the title column take all space not used by the icon and the amount, so
        // the amount sits against the right edge.
        Column(Modifier.weight(1f)) {
            Text(title, color = textPrimary, fontSize = 13.sp, fontWeight = if (bold) FontWeight.Bold else FontWeight.Medium)
            if (subtitle != null) Text(subtitle, color = textSecondary, fontSize = 11.sp)
        }
        // bold marks a total line: 16sp, extra-bold amount and bold title, against 13sp for
        // ordinary lines.
        Text(amount, color = amountColor, fontSize = if (bold) 16.sp else 13.sp, fontWeight = if (bold) FontWeight.ExtraBold else FontWeight.SemiBold)
    }
}

/** One top-menu entry: rank, photo, name with portions sold, profit and margin. */
@Composable
internal fun TopMenuRankRow(
    rank: Int,
    productName: String,
    portionsSold: Int,
    totalProfit: Double,
    marginPercent: Double,
    photoUri: String?,
    cardBorder: Color,
    textPrimary: Color,
    textSecondary: Color
) {
    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        // The fixed 28dp width keeps the photo and name columns aligned across ranks of different
        // digit counts, as long as the text fits.
        Text("#$rank", color = textSecondary, fontSize = 12.sp, fontWeight = FontWeight.Bold, modifier = Modifier.width(28.dp))
        // Clipping and border use the same 10dp shape, so the cropped photo and its outline share
        // corners.
        Box(
            Modifier.size(40.dp).clip(RoundedCornerShape(10.dp)).border(1.dp, cardBorder, RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center
        ) {
            // Without a photo URI, a cafe icon fills the tile instead of the image.
            if (photoUri != null) {
                AsyncImage(model = photoUri, contentDescription = productName, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            } else {
                Icon(Icons.Default.LocalCafe, contentDescription = null, modifier = Modifier.size(20.dp), tint = textSecondary)
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            // Long product names are cut to one line so the profit column keeps its place.
            Text(productName, color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text("$portionsSold porsi terjual", color = textSecondary, fontSize = 11.sp)
        }
        Column(horizontalAlignment = Alignment.End) {
            Text(formatRupiah(totalProfit), color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            // The margin uses one decimal and no plus sign, e.g. 35.26 gives "Margin 35.3%",
            // unlike the signed growth figures on the hero card.
            Text("Margin ${String.format(Locale.US, "%.1f", marginPercent)}%", color = textSecondary, fontSize = 11.sp)
        }
    }
}

/** The totals under the expense list: all costs and what remains as net profit. */
@Composable
internal fun CafeProfitLossTotals(
    isDarkMode: Boolean,
    textSecondary: Color,
    cafeData: State<CafeProfitLossData>
) {
    // Orange accent, lighter in dark mode so it stays readable on the dark card.
    val accent = if (isDarkMode) Color(0xFFFDBA74) else Color(0xFFC2410C)
    Column(Modifier.padding(14.dp)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text("Total Biaya", color = textSecondary, fontSize = 12.sp, modifier = Modifier.weight(1f))
            // Reading cafeData.value here subscribes this composable, so both totals update when
            // the report reloads.
            Text(formatRupiah(cafeData.value.totalCost), color = accent, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
        }
        Spacer(Modifier.height(6.dp))
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text("Laba Bersih", color = textSecondary, fontSize = 12.sp, modifier = Modifier.weight(1f))
            Text(formatRupiah(cafeData.value.netProfit), color = accent, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/** Sales and cost bars per hour (or per day / day range) against maxChartValue. */
internal fun cafeProfitLossSurfaceContentInner4(
    isDarkMode: Boolean,
    textSecondary: Color,
    textPrimary: Color,
    cardBorder: Color,
    bg: Color,
    showPeriodMenu: MutableState<Boolean>,
    selectedPeriod: MutableState<String>,
    cafeData: State<CafeProfitLossData>
): @Composable () -> Unit = {
    val salesColor = if (isDarkMode) Color(0xFF34D399) else Color(0xFF16795B)
    val costColor = Color(0xFFEF4444)
    Column(Modifier.padding(18.dp)) {
        // The period text only sets showPeriodMenu to true; presenting the menu and changing the
        // period are left to whoever observes that flag.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Penjualan vs Biaya", color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            Text(
                selectedPeriod.value,
                color = textSecondary,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.clickable { showPeriodMenu.value = true }
            )
        }
        Spacer(Modifier.height(12.dp))
        // The data is read once, so bars and labels in this pass come from the same snapshot.
        val data = cafeData.value
        // A 140dp band with bars aligned to the bottom. Each group's height comes from its values
        // as a share of maxChartValue.
        Row(
            Modifier.fillMaxWidth().height(140.dp).clip(RoundedCornerShape(12.dp)).background(bg).border(1.dp, cardBorder, RoundedCornerShape(12.dp)).padding(8.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Bottom
        ) {
            // Each hourlyData entry gives one sales bar and one cost bar side by side. Their
            // heights are value / maxChartValue, e.g. sales of 300000 against a max of 1200000
            // fill a quarter of the band.
            data.hourlyData.forEach { bar ->
                Row(Modifier.fillMaxHeight(), verticalAlignment = Alignment.Bottom) {
                    ChartBar(bar.sales / data.maxChartValue, salesColor)
                    Spacer(Modifier.width(2.dp))
                    ChartBar(bar.cost / data.maxChartValue, costColor)
                }
            }
        }
        // One label per hourlyData entry, in the same order and with the same SpaceEvenly spacing
        // as the bar groups above.
        Row(Modifier.fillMaxWidth().padding(top = 4.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
            data.hourlyData.forEach { Text(it.hourLabel, color = textSecondary, fontSize = 9.sp) }
        }
        Spacer(Modifier.height(8.dp))
        // The legend colors are the same values used for the bars, so they always match the
        // current theme.
        Row(verticalAlignment = Alignment.CenterVertically) {
            LegendDot(salesColor); Text(" Penjualan   ", color = textSecondary, fontSize = 11.sp)
            LegendDot(costColor); Text(" Biaya", color = textSecondary, fontSize = 11.sp)
        }
    }
}

/**
 * Clamps the fraction into 0..1 before sizing, so a value above maxChartValue stops at full height
 * and a negative value draws an empty bar. Only the top corners are rounded, so the bar stands
 * flat on the baseline.
 */
@Composable
private fun ChartBar(fraction: Double, color: Color) {
    Box(
        Modifier.width(8.dp).fillMaxHeight(fraction.toFloat().coerceIn(0f, 1f))
            .clip(RoundedCornerShape(topStart = 3.dp, topEnd = 3.dp)).background(color)
    )
}

/**
 * A fixed 8dp colored circle used as a legend marker.
 */
@Composable
private fun LegendDot(color: Color) {
    Box(Modifier.size(8.dp).clip(CircleShape).background(color))
}

/** Cost summary (HPP, waste, operational) with the way into the detail view. */
internal fun cafeProfitLossSurfaceContentInner5(
    textPrimary: Color,
    textSecondary: Color,
    showDetailView: MutableState<Boolean>,
    isDarkMode: Boolean,
    cafeData: State<CafeProfitLossData>
): @Composable () -> Unit = {
    val costColor = if (isDarkMode) Color(0xFFFCA5A5) else Color(0xFFDC2626)
    val data = cafeData.value
    Column(Modifier.padding(18.dp)) {
        Text("Ringkasan Biaya", color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(10.dp))
        // Three fixed cost rows, each a label, an amount and its share of the whole.
        listOf(
            Triple("HPP Bahan Baku", data.hppRawMaterial, data.hppPercent),
            Triple("Waste Bahan", data.wasteRawMaterial, data.wastePercent),
            Triple("Biaya Operasional", data.operationalCost, data.operationalPercent)
        ).forEach { (label, amount, percent) ->
            Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(label, color = textSecondary, fontSize = 12.sp, modifier = Modifier.weight(1f))
                Text(formatRupiah(amount), color = costColor, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                // The fixed 48dp column keeps the amounts lined up on the right; the percent has
                // one decimal, e.g. 12.34 gives "12.3%".
                Text(
                    "${String.format(Locale.US, "%.1f", percent)}%",
                    color = textSecondary,
                    fontSize = 11.sp,
                    modifier = Modifier.width(48.dp).padding(start = 6.dp)
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        // Setting showDetailView to true switches the screen's list, the title and the back
        // behaviour to the detail view.
        Text(
            "Lihat Detail Perhitungan >",
            color = textPrimary,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.clickable { showDetailView.value = true }
        )
    }
}

/**
 * The heading follows showDetailView. The second line shows the report's dateSubtitle, or the
 * period label when that subtitle is blank.
 */
@Composable
internal fun CafeProfitLossTitle(
    textPrimary: Color,
    showDetailView: MutableState<Boolean>,
    textSecondary: Color,
    selectedPeriod: MutableState<String>,
    cafeData: State<CafeProfitLossData>
) {
    Column {
        Text(
            if (showDetailView.value) "Detail Laba Rugi" else "Laba Rugi Cafe",
            color = textPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold
        )
        Text(cafeData.value.dateSubtitle.ifBlank { selectedPeriod.value }, color = textSecondary, fontSize = 11.sp)
    }
}

/**
 * In the detail view, back returns to the overview; only from the overview does it call
 * onNavigateBack. This matches the screen's BackHandler.
 */
@Composable
internal fun CafeProfitLossNavigationIcon(
    onNavigateBack: () -> Unit,
    showDetailView: MutableState<Boolean>,
    textPrimary: Color
) {
    IconButton(onClick = { if (showDetailView.value) showDetailView.value = false else onNavigateBack() }) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali", tint = textPrimary)
    }
}

/**
 * Just the PDF icon with its content description; it has no click handling of its own.
 */
@Composable
internal fun CafeProfitLossMenuIcon(textPrimary: Color) {
    Icon(Icons.Default.PictureAsPdf, contentDescription = "Export PDF", tint = textPrimary)
}

/**
 * Forwards to GenericReportPeriodRow with the same selectedPeriod holder, so a period picked there
 * is the one the screen reloads for.
 */
@Composable
internal fun CafeProfitLossPeriodSelector(
    pineGreen: Color,
    textPrimary: Color,
    textSecondary: Color,
    selectedPeriod: MutableState<String>
) = GenericReportPeriodRow(pineGreen, textPrimary, textSecondary, selectedPeriod)

/**
 * Fixed label text "Pilih Tanggal".
 */
@Composable
internal fun CafeProfitLossDatePickerLabel() {
    Text("Pilih Tanggal")
}

/**
 * A date icon with no content description.
 */
@Composable
internal fun CafeProfitLossDateIcon() {
    Icon(Icons.Default.DateRange, contentDescription = null)
}
