/*
 * Defines fixed, parameterless composable lambdas, each emitting one Text or Spacer with
 * hard-coded wording and styling for the dashboard. None takes input, so each renders identically
 * every time it is invoked. Because they are top-level vals, each lambda instance is created once
 * and reused. Most colours are read from LocalDashboardColors.current, with textPrimary for
 * headings and textSecondary for hints. Text meant for the highlighted balance and menu areas uses
 * DashboardWhite or DashboardWhite70 instead, so it ignores that colour set.
 */
package com.evtaren.our.ui.dashboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Greeting line in textSecondary at 12.sp, smaller and lighter than the 16.sp bold label in
 * ownerTitle.
 */
internal val welcomeText: @Composable () -> Unit = @Composable {
    Text(
        text = "Selamat datang,", 
        color = LocalDashboardColors.current.textSecondary, 
        fontSize = 12.sp
    )
}

/**
 * At 16.sp bold, this is the largest textPrimary text here except the 28.sp amount in
 * rupiahZeroAmount.
 */
internal val ownerTitle: @Composable () -> Unit = @Composable {
    Text(
        text = "Pemilik Usaha", 
        color = LocalDashboardColors.current.textPrimary, 
        fontSize = 16.sp, 
        fontWeight = FontWeight.Bold
    )
}

/**
 * The colour is DashboardWhite70 rather than a LocalDashboardColors entry, so it stays the same
 * whatever that colour set holds.
 */
internal val todaySalesCaption: @Composable () -> Unit = @Composable {
    Text(
        text = "Total Penjualan Hari Ini", 
        color = DashboardWhite70, 
        fontSize = 12.sp, 
        letterSpacing = 0.5.sp
    )
}

/**
 * Kotlin treats "$0" as literal text because a template name cannot start with a digit, so this
 * always shows exactly "$0.00" and never reflects real sales.
 */
internal val dollarZeroAmount: @Composable () -> Unit = @Composable {
    Text(
        text = "$0.00", 
        color = DashboardWhite, 
        fontSize = 32.sp, 
        fontWeight = FontWeight.Bold
    )
}

/**
 * The RowScope receiver means this can only be invoked inside a Row. transactionShortcutLabel to
 * notesShortcutLabel share the same 10.sp white centred style and differ only in wording.
 */
internal val transactionShortcutLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = "Transaksi", 
        color = DashboardWhite, 
        fontSize = 10.sp, 
        textAlign = androidx.compose.ui.text.style.TextAlign.Center
    )
}

/**
 * Same style as transactionShortcutLabel; only the label differs.
 */
internal val stockShortcutLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = "Stok", 
        color = DashboardWhite, 
        fontSize = 10.sp, 
        textAlign = androidx.compose.ui.text.style.TextAlign.Center
    )
}

/**
 * Same style as transactionShortcutLabel; only the label differs.
 */
internal val reportShortcutLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = "Laporan", 
        color = DashboardWhite, 
        fontSize = 10.sp, 
        textAlign = androidx.compose.ui.text.style.TextAlign.Center
    )
}

/**
 * Same style as transactionShortcutLabel; only the label differs.
 */
internal val historyShortcutLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = "Histori", 
        color = DashboardWhite, 
        fontSize = 10.sp, 
        textAlign = androidx.compose.ui.text.style.TextAlign.Center
    )
}

/**
 * Last of the RowScope labels; changing the shared style means editing all five.
 */
internal val notesShortcutLabel: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = "Catatan", 
        color = DashboardWhite, 
        fontSize = 10.sp, 
        textAlign = androidx.compose.ui.text.style.TextAlign.Center
    )
}

/**
 * Section heading style of 12.sp bold textPrimary with 0.5.sp tracking, repeated in
 * topProductsHeading, achievementsHeading, lowStockHeading, operationsHeading, managementHeading,
 * budgetHeading, consultativeSellingHeading, expenseChartHeading and businessIntelligenceHeading.
 */
internal val sevenDayRevenueHeading: @Composable () -> Unit = @Composable {
    Text(
        text = "Pendapatan 7 Hari Terakhir", 
        color = LocalDashboardColors.current.textPrimary, 
        fontSize = 12.sp, 
        fontWeight = FontWeight.Bold, 
        letterSpacing = 0.5.sp
    )
}

internal val topProductsHeading: @Composable () -> Unit = @Composable {
    Text(
        text = "Produk Terlaris", 
        color = LocalDashboardColors.current.textPrimary, 
        fontSize = 12.sp, 
        fontWeight = FontWeight.Bold, 
        letterSpacing = 0.5.sp
    )
}

/**
 * Empty-state hint in textSecondary at normal weight, the pattern every hint here follows.
 */
internal val noSalesYetHint: @Composable () -> Unit = @Composable {
    Text(
        text = "Belum ada penjualan", 
        color = LocalDashboardColors.current.textSecondary, 
        fontSize = 12.sp
    )
}

internal val achievementsHeading: @Composable () -> Unit = @Composable {
    Text(
        text = "Pencapaian", 
        color = LocalDashboardColors.current.textPrimary, 
        fontSize = 12.sp, 
        fontWeight = FontWeight.Bold, 
        letterSpacing = 0.5.sp
    )
}

/**
 * This Text sets no colour, so it falls back to Text's default content colour rather than
 * LocalDashboardColors.
 */
internal val trophyEmoji: @Composable () -> Unit = @Composable {
    Text(
        text = "🏆", 
        fontSize = 24.sp
    )
}

/**
 * Bold 12.sp title without letter spacing, which sets it apart from the section headings.
 */
internal val selfLearningTitle: @Composable () -> Unit = @Composable {
    Text(
        text = "Belajar Mandiri", 
        color = LocalDashboardColors.current.textPrimary, 
        fontSize = 12.sp, 
        fontWeight = FontWeight.Bold
    )
}

/**
 * Subtitle under the title in selfLearningTitle, using the shared hint style.
 */
internal val selfLearningHint: @Composable () -> Unit = @Composable {
    Text(
        text = "Siap aktifkan fitur pembelajaran", 
        color = LocalDashboardColors.current.textSecondary, 
        fontSize = 12.sp
    )
}

internal val lowStockHeading: @Composable () -> Unit = @Composable {
    Text(
        text = "Produk Stok Rendah", 
        color = LocalDashboardColors.current.textPrimary, 
        fontSize = 12.sp, 
        fontWeight = FontWeight.Bold, 
        letterSpacing = 0.5.sp
    )
}

/**
 * At 64.sp, this emoji is the largest text in the file.
 */
internal val cartEmoji: @Composable () -> Unit = @Composable {
    Text(
        text = "🛒", 
        fontSize = 64.sp
    )
}

/**
 * The only non-text lambda: it adds a 16.dp vertical gap and sets no width.
 */
internal val sectionSpacer: @Composable () -> Unit = @Composable {
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * A letterSpacing of -1.sp pulls the characters of this 28.sp amount closer together. The value is
 * fixed at "Rp 0".
 */
internal val rupiahZeroAmount: @Composable () -> Unit = @Composable {
    Text(
        text = "Rp 0", 
        color = LocalDashboardColors.current.textPrimary, 
        fontSize = 28.sp, 
        fontWeight = FontWeight.Bold, 
        letterSpacing = (-1).sp
    )
}

internal val startSellingHint: @Composable () -> Unit = @Composable {
    Text(
        text = "Mulai berjualan untuk lihat pendapatan", 
        color = LocalDashboardColors.current.textSecondary, 
        fontSize = 12.sp
    )
}

internal val operationsHeading: @Composable () -> Unit = @Composable {
    Text(
        text = "Manajemen Operasional", 
        color = LocalDashboardColors.current.textPrimary, 
        fontSize = 12.sp, 
        fontWeight = FontWeight.Bold, 
        letterSpacing = 0.5.sp
    )
}

/**
 * The 8.dp vertical padding belongs to this lambda, so the spacing comes along wherever the text
 * is placed.
 */
internal val noOperationsDataHint: @Composable () -> Unit = @Composable {
    Text(
        text = "Belum ada data manajemen: 7 hari", 
        color = LocalDashboardColors.current.textSecondary, 
        fontSize = 12.sp, 
        modifier = Modifier.padding(vertical = 8.dp)
    )
}

/**
 * No colour, size or weight is passed, so Material3 Text takes them from its defaults
 * (LocalContentColor and LocalTextStyle) instead of the dashboard colours.
 */
internal val categoryDonutPlaceholder: @Composable () -> Unit = @Composable {
    Text(
        text = "Donut Chart - Distribusi Kategori")
}

internal val managementHeading: @Composable () -> Unit = @Composable {
    Text(
        text = "Manajemen", 
        color = LocalDashboardColors.current.textPrimary, 
        fontSize = 12.sp, 
        fontWeight = FontWeight.Bold, 
        letterSpacing = 0.5.sp
    )
}

/**
 * 24.sp emoji with no colour set, matching trophyEmoji.
 */
internal val gearEmoji: @Composable () -> Unit = @Composable {
    Text(
        text = "⚙️", 
        fontSize = 24.sp
    )
}

internal val manageStoreTitle: @Composable () -> Unit = @Composable {
    Text(
        text = "Kelola Toko", 
        color = LocalDashboardColors.current.textPrimary, 
        fontSize = 12.sp, 
        fontWeight = FontWeight.Bold
    )
}

/**
 * Hint listing store tasks in the shared textSecondary 12.sp style.
 */
internal val manageStoreHint: @Composable () -> Unit = @Composable {
    Text(
        text = "Promo, karyawan, pengaturan toko", 
        color = LocalDashboardColors.current.textSecondary, 
        fontSize = 12.sp
    )
}

internal val budgetHeading: @Composable () -> Unit = @Composable {
    Text(
        text = "Anggaran", 
        color = LocalDashboardColors.current.textPrimary, 
        fontSize = 12.sp, 
        fontWeight = FontWeight.Bold, 
        letterSpacing = 0.5.sp
    )
}

/**
 * Caption in DashboardWhite70 with 0.5.sp tracking, the same style as todaySalesCaption and
 * totalRevenueCaption.
 */
internal val expenseBarChartCaption: @Composable () -> Unit = @Composable {
    Text(
        text = "Bar Chart - Pengeluaran", 
        color = DashboardWhite70, 
        fontSize = 12.sp, 
        letterSpacing = 0.5.sp
    )
}

internal val noBudgetHint: @Composable () -> Unit = @Composable {
    Text(
        text = "Belum ada anggaran", 
        color = LocalDashboardColors.current.textSecondary, 
        fontSize = 12.sp
    )
}

internal val consultativeSellingHeading: @Composable () -> Unit = @Composable {
    Text(
        text = "AI Consultative Selling", 
        color = LocalDashboardColors.current.textPrimary, 
        fontSize = 12.sp, 
        fontWeight = FontWeight.Bold, 
        letterSpacing = 0.5.sp
    )
}

/**
 * The "\n" splits this into two lines. lineHeight 20.sp spaces them wider than the 12.sp font
 * would by itself.
 */
internal val noConsultativeLeadsHint: @Composable () -> Unit = @Composable {
    Text(
        text = "Tidak ada peluang konsultatif saat ini.\nSemua barang stok aman.", 
        color = LocalDashboardColors.current.textSecondary, 
        fontSize = 12.sp, 
        lineHeight = 20.sp
    )
}

/**
 * Empty-state hint, styled like noSalesYetHint and noBudgetHint.
 */
internal val noPinnedNotesHint: @Composable () -> Unit = @Composable {
    Text(
        text = "Belum ada catatan yang disematkan.", 
        color = LocalDashboardColors.current.textSecondary, 
        fontSize = 12.sp
    )
}

internal val expenseChartHeading: @Composable () -> Unit = @Composable {
    Text(
        text = "Grafik Pengeluaran", 
        color = LocalDashboardColors.current.textPrimary, 
        fontSize = 12.sp, 
        fontWeight = FontWeight.Bold, 
        letterSpacing = 0.5.sp
    )
}

/**
 * Same caption style as todaySalesCaption, with different wording.
 */
internal val totalRevenueCaption: @Composable () -> Unit = @Composable {
    Text(
        text = "Total Pendapatan", 
        color = DashboardWhite70, 
        fontSize = 12.sp, 
        letterSpacing = 0.5.sp
    )
}

/**
 * Same 32.sp bold white style as dollarZeroAmount, but the fixed amount here is "Rp 0".
 */
internal val rupiahZeroTotal: @Composable () -> Unit = @Composable {
    Text(
        text = "Rp 0", 
        color = DashboardWhite, 
        fontSize = 32.sp, 
        fontWeight = FontWeight.Bold
    )
}

/**
 * Last section heading, in the same style as sevenDayRevenueHeading.
 */
internal val businessIntelligenceHeading: @Composable () -> Unit = @Composable {
    Text(
        text = "Intelijen Bisnis", 
        color = LocalDashboardColors.current.textPrimary, 
        fontSize = 12.sp, 
        fontWeight = FontWeight.Bold, 
        letterSpacing = 0.5.sp
    )
}
