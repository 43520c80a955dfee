/*
 * Shared dashboard building blocks: the quick-action tiles, section headers and cards, stat tiles,
 * the shift status card, top products, the hourly sales chart, the recent-transactions and
 * low-stock lists, the footer, and the small pieces of the cafe hero card. All colours come from
 * LocalDashboardColors unless a tile receives its own.
 */
package com.evtaren.our.ui.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.dao.TopProduct
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.Shift
import com.evtaren.our.data.local.entity.Transaction
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A square-ish tile with a tinted icon, a label and a sub-label; the whole tile is the tap target. */
@Composable
fun QuickActionCard(
    label: String,
    subLabel: String,
    icon: ImageVector,
    baseColor: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The caller's modifier sets the size. The tile only appends the click handler to it.
    val colors = LocalDashboardColors.current
    Surface(
        modifier = modifier.clickable { onClick() },
        shape = RoundedCornerShape(16.dp),
        color = colors.cardBackground,
        border = BorderStroke(1.dp, colors.cardBorder)
    ) {
        Column(
            modifier = Modifier.padding(vertical = 12.dp, horizontal = 6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The same baseColor tints the icon and, at 12% alpha, fills the 40dp badge.
            Box(
                modifier = Modifier.size(40.dp).clip(RoundedCornerShape(12.dp))
                    .background(baseColor.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(icon, contentDescription = null, tint = baseColor, modifier = Modifier.size(22.dp))
            }
            Spacer(Modifier.height(6.dp))
            // Label and sub-label are capped at one line with an ellipsis, so tiles in a row keep
            // the same height.
            Text(label, color = colors.textPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold,
                maxLines = 1, overflow = TextOverflow.Ellipsis, textAlign = TextAlign.Center)
            Text(subLabel, color = colors.textSecondary, fontSize = 10.sp, maxLines = 1,
                overflow = TextOverflow.Ellipsis, textAlign = TextAlign.Center)
        }
    }
}

/** A section title with an optional tappable action text on the right. */
@Composable
fun RetailSectionHeader(title: String, action: String? = null, onAction: () -> Unit = {}) {
    // onAction defaults to a no-op, so a header with action text but no handler shows a dead link.
    val colors = LocalDashboardColors.current
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(title, color = colors.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.weight(1f))
        // The action text is drawn only when action is non-null, and its 4dp padding enlarges the
        // tap area.
        if (action != null) {
            Text(action, color = colors.accentPurple, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                modifier = Modifier.clickable { onAction() }.padding(4.dp))
        }
    }
}

/** A soft-coloured tile: baseColor fills it, softColor backs the icon, tone colours icon and title. */
@Composable
fun RetailQuickActionCard(
    title: String,
    icon: ImageVector,
    baseColor: Color,
    softColor: Color,
    tone: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Unlike QuickActionCard, all colours come from the arguments and none from
    // LocalDashboardColors.
    Surface(
        modifier = modifier.clickable { onClick() },
        shape = RoundedCornerShape(16.dp),
        color = baseColor,
        border = BorderStroke(1.dp, softColor)
    ) {
        Column(
            modifier = Modifier.padding(vertical = 12.dp, horizontal = 6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier.size(38.dp).clip(CircleShape).background(softColor),
                contentAlignment = Alignment.Center
            ) {
                Icon(icon, contentDescription = null, tint = tone, modifier = Modifier.size(20.dp))
            }
            Spacer(Modifier.height(6.dp))
            // The title may wrap to two lines and has no ellipsis, so text past that is cut.
            Text(title, color = tone, fontSize = 11.sp, fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center, maxLines = 2)
        }
    }
}

/** A bordered card in the current colour set holding a section's content. */
@Composable
internal fun DashboardCard(content: @Composable ColumnScope.() -> Unit) {
    val colors = LocalDashboardColors.current
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = colors.cardBackground,
        border = BorderStroke(1.dp, colors.cardBorder)
    ) {
        // content runs in ColumnScope, so callers can use weight and alignment, with 8dp between
        // children.
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp), content = content)
    }
}

/** One figure with its label; tappable when onClick is given. */
@Composable
internal fun StatTile(
    label: String,
    value: String,
    accent: Color,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) {
    val colors = LocalDashboardColors.current
    // The click handler is attached only when onClick is given, so a display-only tile gets no
    // ripple or click semantics.
    Surface(
        modifier = if (onClick != null) modifier.clickable { onClick() } else modifier,
        shape = RoundedCornerShape(14.dp),
        color = colors.cardBackground,
        border = BorderStroke(1.dp, colors.cardBorder)
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            // A short 24x3dp bar in the accent colour marks the tile above its label.
            Box(Modifier.width(24.dp).height(3.dp).clip(RoundedCornerShape(2.dp)).background(accent))
            Spacer(Modifier.height(8.dp))
            Text(label, color = colors.textSecondary, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(value, color = colors.textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** Lays tiles out two per row. */
@Composable
internal fun StatGrid(tiles: List<@Composable (Modifier) -> Unit>) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Five tiles give rows of 2, 2 and 1. A lone tile is paired with a weighted spacer so it
        // keeps half the width instead of stretching across.
        tiles.chunked(2).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                row.forEach { tile -> tile(Modifier.weight(1f)) }
                if (row.size == 1) Spacer(Modifier.weight(1f))
            }
        }
    }
}

/**
 * Shows whether a shift is open (since when, and how many transactions in it) with one button:
 * "Shift Baru" to the host, which opens the shift screen for opening or closing it.
 */
@Composable
internal fun ShiftStatusCard(activeShift: Shift?, todayCount: Int, extraLine: String?, onMenuClick: (String) -> Unit) {
    val colors = LocalDashboardColors.current
    DashboardCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.Schedule, contentDescription = null, tint = colors.accentPurple, modifier = Modifier.size(22.dp))
            Spacer(Modifier.width(10.dp))
            Column(modifier = Modifier.weight(1f)) {
                if (activeShift != null) {
                    // startTime is read as epoch milliseconds and shown in the device's default
                    // time zone.
                    val since = SimpleDateFormat("HH:mm", Locale("id", "ID")).format(Date(activeShift.startTime))
                    Text("Shift aktif sejak $since", color = colors.textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Text("Modal awal ${formatRupiah(activeShift.startingCash)} · $todayCount transaksi",
                        color = colors.textSecondary, fontSize = 11.sp)
                } else {
                    Text("Shift belum dibuka", color = colors.textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Text("Buka shift untuk mulai mencatat penjualan", color = colors.textSecondary, fontSize = 11.sp)
                }
                // The extra line appears under either state, open or closed.
                if (extraLine != null) Text(extraLine, color = colors.textSecondary, fontSize = 11.sp)
            }
            // The button sends "Shift Baru" whether it reads Buka or Tutup. The host decides what
            // opening that screen does.
            Surface(
                modifier = Modifier.clickable { onMenuClick("Shift Baru") },
                shape = RoundedCornerShape(20.dp),
                color = colors.heroBtnBg
            ) {
                Text(if (activeShift != null) "Tutup Shift" else "Buka Shift", color = colors.heroBtnText,
                    fontSize = 12.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp))
            }
        }
    }
}

/** The five best sellers of the window with quantity and sales; the header opens the report. */
@Composable
internal fun TopProductsCard(title: String, topProducts: List<TopProduct>, onMenuClick: (String) -> Unit) {
    val colors = LocalDashboardColors.current
    DashboardCard {
        RetailSectionHeader(title = title, action = "Laporan", onAction = { onMenuClick("Laporan") })
        if (topProducts.isEmpty()) {
            noSalesYetHint()
        } else {
            // At most five rows, ranked from 1 in list order, so the caller's ordering decides who
            // ranks first.
            topProducts.take(5).forEachIndexed { index, p ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("${index + 1}", color = colors.accentPurple, fontSize = 13.sp, fontWeight = FontWeight.Bold,
                        modifier = Modifier.width(22.dp))
                    Column(Modifier.weight(1f)) {
                        // A product "Kopi" with variant "Large" shows as "Kopi (Large)". A blank
                        // variant, or a variant equal to the product name, shows just "Kopi".
                        val name = if (p.variantName.isBlank() || p.variantName == p.productName) p.productName
                            else "${p.productName} (${p.variantName})"
                        Text(name, color = colors.textPrimary, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        Text("${p.totalQty} terjual", color = colors.textSecondary, fontSize = 11.sp)
                    }
                    Text(formatRupiah(p.totalSales), color = colors.textPrimary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}

/**
 * Bars for 08:00–20:00, each normalised to the busiest hour (chartData) and scaled back by
 * maxSale for the tooltip. Tapping a bar selects it; tapping it again clears the selection.
 */
@Composable
internal fun HourlySalesChart(
    title: String,
    chartData: List<Float>,
    maxSale: Float,
    selectedBarIndex: Int?,
    onBarSelected: (Int?) -> Unit,
    onMenuClick: (String) -> Unit,
    barColor: Color = LocalDashboardColors.current.accentPurple
) {
    val colors = LocalDashboardColors.current
    DashboardCard {
        RetailSectionHeader(title = title, action = "Laporan", onAction = { onMenuClick("Laporan") })
        // An index outside chartData, such as after the data shrank, is treated as no selection.
        val selected = selectedBarIndex?.takeIf { it in chartData.indices }
        Surface(shape = RoundedCornerShape(8.dp), color = if (selected != null) colors.tooltipBg else Color.Transparent) {
            // Bar i stands for hour i+8. The shown amount is the fraction times maxSale: bar 2 at
            // 0.5 with maxSale 200000 reads "10:00" with 100000 formatted. With no selection, the
            // line shows the peak, or a no-data message when maxSale is 0.
            Text(
                text = if (selected != null) "%02d:00 · %s".format(selected + 8, formatRupiah((chartData[selected] * maxSale).toDouble()))
                    else if (maxSale > 0f) "Puncak per jam ${formatRupiah(maxSale.toDouble())}" else "Belum ada data penjualan",
                color = if (selected != null) Color.White else colors.textSecondary,
                fontSize = 11.sp,
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp)
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth().height(110.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Bottom
        ) {
            // Each bar is a full-height weighted box, so the whole column is tappable, not just
            // the filled part. Tapping the selected bar sends null.
            chartData.forEachIndexed { index, value ->
                Box(
                    modifier = Modifier.weight(1f).fillMaxHeight()
                        .clickable { onBarSelected(if (selected == index) null else index) },
                    contentAlignment = Alignment.BottomCenter
                ) {
                    // Values are clamped to 0.03..1, so an empty hour still draws a 3% stub,
                    // dimmed to 0.2 alpha, and values over 1 cannot overflow the 110dp row.
                    Box(
                        Modifier.fillMaxWidth().fillMaxHeight(value.coerceIn(0.03f, 1f))
                            .clip(RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp))
                            .background(if (selected == index) colors.accentPink else barColor.copy(alpha = if (value > 0f) 0.85f else 0.2f))
                    )
                }
            }
        }
        // The five hour labels share the width evenly and are not aligned to particular bars. Only
        // the first and last are pinned to the edges.
        Row(Modifier.fillMaxWidth()) {
            listOf("08", "11", "14", "17", "20").forEachIndexed { i, label ->
                Text(label, color = colors.textSecondary, fontSize = 10.sp, modifier = Modifier.weight(1f),
                    textAlign = if (i == 0) TextAlign.Start else if (i == 4) TextAlign.End else TextAlign.Center)
            }
        }
    }
}

/**
 * The latest transactions with time, table or plate, method and total. "Semua" sends "Riwayat" to
 * the host (the transaction history screen). Rows are tappable only when onTransactionClick is set.
 */
@Composable
internal fun RecentTransactionsCard(
    title: String,
    recentTransactions: List<Transaction>,
    onMenuClick: (String) -> Unit,
    onTransactionClick: ((Transaction) -> Unit)? = null
) {
    val colors = LocalDashboardColors.current
    // A new formatter is built on each composition, using the device's default time zone.
    val timeFormat = SimpleDateFormat("HH:mm", Locale("id", "ID"))
    DashboardCard {
        RetailSectionHeader(title = title, action = "Semua", onAction = { onMenuClick("Riwayat") })
        if (recentTransactions.isEmpty()) {
            Text("Belum ada transaksi", color = colors.textSecondary, fontSize = 12.sp)
        }
        // The location is the plate first, then "Meja n", then the order type. Transaction 12 at
        // table 4 reads "#12 · Meja 4", and with all three null there is no suffix.
        recentTransactions.forEach { tx ->
            val where = tx.vehiclePlate ?: tx.tableNumber?.let { "Meja $it" } ?: tx.orderType
            // Rows get a click handler only when onTransactionClick is given.
            Row(
                modifier = Modifier.fillMaxWidth()
                    .then(if (onTransactionClick != null) Modifier.clickable { onTransactionClick(tx) } else Modifier)
                    .padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(Modifier.weight(1f)) {
                    Text("#${tx.id}" + (where?.let { " · $it" } ?: ""), color = colors.textPrimary, fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    Text("${timeFormat.format(Date(tx.timestamp))} · ${tx.paymentMethod} · ${tx.status}",
                        color = colors.textSecondary, fontSize = 11.sp)
                }
                Text(formatRupiah(tx.totalAmount), color = colors.textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/** Items at or near the end of stock with what is left; the header opens the stock menu. */
@Composable
internal fun LowStockCard(lowStockProducts: List<ProductWithVariants>, onMenuClick: (String) -> Unit) {
    val colors = LocalDashboardColors.current
    DashboardCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The heading is wrapped in a weighted box so "Kelola Stok" stays at the right edge.
            Box(Modifier.weight(1f)) { lowStockHeading() }
            Text("Kelola Stok", color = colors.accentPurple, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                modifier = Modifier.clickable { onMenuClick("Stok") }.padding(4.dp))
        }
        lowStockProducts.take(5).forEach { p ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(p.product.name, color = colors.textPrimary, fontSize = 13.sp, modifier = Modifier.weight(1f),
                    maxLines = 1, overflow = TextOverflow.Ellipsis)
                // Shows the lowest stock among the product's variants, or 0.0 when it has none.
                Text("Stok ${p.variants.minOfOrNull { it.stock } ?: 0.0}",
                    color = colors.accentPink, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            }
        }
        // For eight products, five rows are shown plus "+3 lainnya".
        if (lowStockProducts.size > 5) {
            Text("+${lowStockProducts.size - 5} lainnya", color = colors.textSecondary, fontSize = 11.sp)
        }
    }
}

/** Closing line under every dashboard layout. */
@Composable
fun DashboardFooter() {
    // The footer uses the current colour set, so it follows whichever dashboard colours are
    // provided.
    Text(
        text = "Evtaren POS · data tersimpan di perangkat ini",
        color = LocalDashboardColors.current.textSecondary,
        fontSize = 11.sp,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)
    )
}

/** A one-line tagline for the themed layouts, above DashboardFooter. */
@Composable
internal fun ThemedFooterLine(text: String) {
    // Semi-bold, 12sp and centred across the full width.
    Text(text, color = LocalDashboardColors.current.textSecondary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
}

// ── Pieces of CafeHeroCardContent ───────────────────────────────────────────

@Composable
internal fun CafeHeroDateLabel(dateString: String) {
    // The colour is fixed rather than taken from LocalDashboardColors, so it stays the same
    // whatever dashboard colour set is active.
    Text(dateString, color = Color(0xFF2D2825), fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp))
}

@Composable
internal fun CafeHeroChangeImageContent() {
    // The camera icon and "Ganti Foto" also use fixed colours that ignore the dashboard colour
    // set.
    Row(modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Default.PhotoCamera, contentDescription = null, tint = Color(0xFF756E68), modifier = Modifier.size(14.dp))
        Spacer(Modifier.width(4.dp))
        Text("Ganti Foto", color = Color(0xFF2D2825), fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
internal fun CafeHeroShiftBadge(isShiftActive: Boolean) {
    // Both the icon and the label switch on isShiftActive: an arrow with "Buat Pesanan" while a
    // shift is open, and a play icon with "Buka Shift" otherwise.
    Row(modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(if (isShiftActive) Icons.Default.ArrowForward else Icons.Default.PlayArrow, contentDescription = null,
            tint = Color.White, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(6.dp))
        Text(if (isShiftActive) "Buat Pesanan" else "Buka Shift", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}
