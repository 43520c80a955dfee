/*
 * The sections of the consignment report body (ConsignmentReportPaddingContent): summary cards for
 * sales, the owner's share and the open balance, the heading of the supplier cards, each supplier's
 * card content with its batches, the empty state, the footer, and the settle button's label.
 * Totals arrive in Ref boxes filled by ConsignmentReportScreen on every composition.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Badge
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.entity.Purchase
import kotlin.jvm.internal.Ref

/** A label over a bold value, one column of a report row. */
@Composable
internal fun HeaderValue(label: String, value: String, textColor: Color) {
    // The label is drawn at 60% alpha of the value colour, so one colour parameter gives both the
    // muted caption and the full-strength figure.
    Column {
        Text(label, color = textColor.copy(alpha = 0.6f), fontSize = 10.sp)
        Text(value, fontWeight = FontWeight.Bold, color = textColor, fontSize = 16.sp)
    }
}

/** A bordered card with two labelled values side by side. */
@Composable
private fun ReportPairCard(
    cardBg: Color, cardBorder: Color, textPrimary: Color, textSecondary: Color,
    leftLabel: String, leftValue: String, rightLabel: String, rightValue: String
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = cardBg,
        border = BorderStroke(1.dp, cardBorder)
    ) {
        // Both columns take weight 1f, so each value gets exactly half the card width however long
        // either text is; a long value wraps inside its own half instead of pushing the other
        // column aside.
        Row(modifier = Modifier.padding(16.dp)) {
            Column(modifier = Modifier.weight(1f)) {
                Text(leftLabel, color = textSecondary, fontSize = 10.sp)
                Text(leftValue, fontWeight = FontWeight.Bold, color = textPrimary, fontSize = 16.sp)
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(rightLabel, color = textSecondary, fontSize = 10.sp)
                Text(rightValue, fontWeight = FontWeight.Bold, color = textPrimary, fontSize = 16.sp)
            }
        }
    }
}

/**
 * Reads each Ref box's element when this composes. A Ref is a plain holder, not Compose state, so
 * writing a new element does not by itself recompose this card; it shows whatever the screen
 * stored before this call. Money is printed with toLong, which drops the fraction and adds no
 * digit grouping: 12500.9 becomes "Rp 12500".
 */
@Composable
internal fun SalesSummaryItem(
    cardBg: Color, cardBorder: Color, totalTerjual: Ref.IntRef,
    textPrimary: Color, textSecondary: Color, omzetTitipan: Ref.DoubleRef
) {
    ReportPairCard(
        cardBg, cardBorder, textPrimary, textSecondary,
        "Stok Terjual", "${totalTerjual.element} Pcs",
        "Nilai Jual ke Konsumen", "Rp ${omzetTitipan.element.toLong()}"
    )
}

/** The store's share is the consumer value minus the owner's share; negative when sold below cost. */
@Composable
internal fun HakPemilikItem(
    cardBg: Color, cardBorder: Color, hakPemilikTotal: Ref.DoubleRef,
    textPrimary: Color, textSecondary: Color, komisiToko: Ref.DoubleRef
) {
    // Both amounts go through toLong, which truncates toward zero and keeps the sign, so a store
    // share of -2000.4 reads "Rp -2000".
    ReportPairCard(
        cardBg, cardBorder, textPrimary, textSecondary,
        "Hak Pemilik Barang", "Rp ${hakPemilikTotal.element.toLong()}",
        "Estimasi Laba Toko (sementara)", "Rp ${komisiToko.element.toLong()}"
    )
}

/**
 * The colours follow the isDarkMode flag passed in rather than the Material theme, so the caller
 * decides which palette this card uses.
 */
@Composable
internal fun StatusItem(isDarkMode: Boolean, belumDibayarTotal: Ref.DoubleRef, totalRetur: Ref.IntRef) {
    val bg = if (isDarkMode) Color(0xFF3B1D1D) else Color(0xFFFEF2F2)
    val text = if (isDarkMode) Color(0xFFFCA5A5) else Color(0xFF991B1B)
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = bg) {
        Row(modifier = Modifier.padding(16.dp)) {
            Column(modifier = Modifier.weight(1f)) {
                Text("Belum Dibayar", color = text, fontSize = 10.sp)
                // The open balance gets the heaviest weight and the largest size of any figure in
                // these cards, so it reads first against the returns count beside it.
                Text("Rp ${belumDibayarTotal.element.toLong()}", fontWeight = FontWeight.ExtraBold, color = text, fontSize = 18.sp)
            }
            Column(modifier = Modifier.weight(1f)) {
                Text("Retur Valid", color = text, fontSize = 10.sp)
                Text("${totalRetur.element} Pcs", fontWeight = FontWeight.Bold, color = text, fontSize = 16.sp)
            }
        }
    }
}

/** Heading above the supplier cards. */
@Composable
internal fun TotalsItem(retailBlue: Color, textPrimary: Color) {
    Column {
        Text("Tagihan per Penitip", fontWeight = FontWeight.Bold, color = textPrimary, fontSize = 14.sp)
        Text("Pilih batch untuk melihat rincian dan melunasi", color = retailBlue, fontSize = 11.sp)
    }
}

/**
 * Shown in place of the supplier cards; all three lines are fixed text and take no data.
 */
@Composable
internal fun EmptyStateItem(retailBlue: Color, textPrimary: Color, textSecondary: Color) {
    Column(modifier = Modifier.fillMaxWidth().padding(24.dp)) {
        Text("Tidak ada tagihan konsinyasi", fontWeight = FontWeight.Bold, color = textPrimary)
        Text("Semua barang titipan yang terjual sudah dibayar.", color = textSecondary, fontSize = 12.sp)
        Text("Barang titip baru dicatat dari menu Konsinyasi.", color = retailBlue, fontSize = 11.sp)
    }
}

@Composable
internal fun ConsignmentReportListFooter() {
    // The grey is fixed rather than taken from the caller's palette, so the note looks the same in
    // light and dark modes.
    Text(
        "Terjual dan retur dihitung otomatis dari sisa stok gudang.",
        fontSize = 10.sp,
        fontStyle = FontStyle.Italic,
        color = Color.Gray,
        modifier = Modifier.padding(vertical = 8.dp)
    )
}

/** One supplier's open balance; tapping a batch selects it for the settle dialog. */
@Composable
internal fun StatsCardContent(
    dividerColor: Color,
    stats: SupplierConsignmentStats,
    retailBlue: Color,
    textPrimary: Color,
    textSecondary: Color,
    selectedPurchase: MutableState<Purchase?>
) {
    Column(modifier = Modifier.padding(16.dp)) {
        Row(horizontalArrangement = Arrangement.SpaceBetween, modifier = Modifier.fillMaxWidth()) {
            Text("Daftar Pemasukan: ${stats.supplierName}", fontWeight = FontWeight.Bold, color = textPrimary, fontSize = 14.sp)
            // The badge counts the supplier's activePurchases, the same list that produces one
            // "Lihat Batch" button further down, so the number always matches the button count.
            Badge(containerColor = retailBlue) { Text("${stats.activePurchases.size} Batch", color = Color.White, fontSize = 10.sp) }
        }
        Spacer(modifier = Modifier.height(12.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            // "Total Jual" is sold plus returned, the received quantity of the open items.
            HeaderValue("Total Jual", "${stats.terjualQty + stats.returQty}", textPrimary)
            HeaderValue("Terjual", "${stats.terjualQty}", textPrimary)
            HeaderValue("Retur", "${stats.returQty}", textPrimary)
        }
        HorizontalDivider(modifier = Modifier.padding(vertical = 12.dp), color = dividerColor)
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // This label is fixed text; only the amount beside it comes from stats.
            Text("Status: Belum Lunas", color = retailBlue, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            // Same toLong truncation as the summary cards: the fraction is dropped and no grouping
            // is added.
            Text("Rp ${stats.belumDibayar.toLong()}", color = textPrimary, fontWeight = FontWeight.ExtraBold, fontSize = 16.sp)
        }
        // Repeats the activePurchases size already shown in the badge.
        Text("Snapshot dari ${stats.activePurchases.size} staging berbeda", color = textSecondary, fontSize = 10.sp, fontStyle = FontStyle.Italic)
        Spacer(modifier = Modifier.height(8.dp))
        // Each batch becomes its own full-width button. A tap stores that Purchase in
        // selectedPurchase, the state shared with the caller, and tapping another batch simply
        // replaces it. Nothing in this card clears the value.
        stats.activePurchases.forEach { purchase ->
            TextButton(
                onClick = { selectedPurchase.value = purchase },
                modifier = Modifier.fillMaxWidth().background(dividerColor, RoundedCornerShape(8.dp))
            ) {
                Text("Lihat Batch #${purchase.id}", color = textPrimary, fontSize = 12.sp)
            }
        }
    }
}

@Composable
internal fun SettleButtonLabel() {
    Text("Catat ke Arus Kas")
}
