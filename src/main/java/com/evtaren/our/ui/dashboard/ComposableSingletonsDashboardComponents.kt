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
 * lambda_2.
 */
internal val lambda_1: @Composable () -> Unit = @Composable {
    Text(
        text = "Selamat datang,", 
        color = LocalDashboardColors.current.textSecondary, 
        fontSize = 12.sp
    )
}

/**
 * At 16.sp bold, this is the largest textPrimary text here except the 28.sp amount in lambda_20.
 */
internal val lambda_2: @Composable () -> Unit = @Composable {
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
internal val lambda_3: @Composable () -> Unit = @Composable {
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
internal val lambda_4: @Composable () -> Unit = @Composable {
    Text(
        text = "$0.00", 
        color = DashboardWhite, 
        fontSize = 32.sp, 
        fontWeight = FontWeight.Bold
    )
}

/**
 * The RowScope receiver means this can only be invoked inside a Row. lambda_5 to lambda_9 share
 * the same 10.sp white centred style and differ only in wording.
 */
internal val lambda_5: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = "Transaksi", 
        color = DashboardWhite, 
        fontSize = 10.sp, 
        textAlign = androidx.compose.ui.text.style.TextAlign.Center
    )
}

/**
 * Same style as lambda_5; only the label differs.
 */
internal val lambda_6: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = "Stok", 
        color = DashboardWhite, 
        fontSize = 10.sp, 
        textAlign = androidx.compose.ui.text.style.TextAlign.Center
    )
}

/**
 * Same style as lambda_5; only the label differs.
 */
internal val lambda_7: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = "Laporan", 
        color = DashboardWhite, 
        fontSize = 10.sp, 
        textAlign = androidx.compose.ui.text.style.TextAlign.Center
    )
}

/**
 * Same style as lambda_5; only the label differs.
 */
internal val lambda_8: @Composable RowScope.() -> Unit = @Composable {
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
internal val lambda_9: @Composable RowScope.() -> Unit = @Composable {
    Text(
        text = "Catatan", 
        color = DashboardWhite, 
        fontSize = 10.sp, 
        textAlign = androidx.compose.ui.text.style.TextAlign.Center
    )
}

/**
 * Section heading style of 12.sp bold textPrimary with 0.5.sp tracking, repeated in lambda_11, 13,
 * 17, 22, 25, 29, 32, 35 and 38.
 */
internal val lambda_10: @Composable () -> Unit = @Composable {
    Text(
        text = "Pendapatan 7 Hari Terakhir", 
        color = LocalDashboardColors.current.textPrimary, 
        fontSize = 12.sp, 
        fontWeight = FontWeight.Bold, 
        letterSpacing = 0.5.sp
    )
}

internal val lambda_11: @Composable () -> Unit = @Composable {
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
internal val lambda_12: @Composable () -> Unit = @Composable {
    Text(
        text = "Belum ada penjualan", 
        color = LocalDashboardColors.current.textSecondary, 
        fontSize = 12.sp
    )
}

internal val lambda_13: @Composable () -> Unit = @Composable {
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
internal val lambda_14: @Composable () -> Unit = @Composable {
    Text(
        text = "🏆", 
        fontSize = 24.sp
    )
}

/**
 * Bold 12.sp title without letter spacing, which sets it apart from the section headings.
 */
internal val lambda_15: @Composable () -> Unit = @Composable {
    Text(
        text = "Belajar Mandiri", 
        color = LocalDashboardColors.current.textPrimary, 
        fontSize = 12.sp, 
        fontWeight = FontWeight.Bold
    )
}

/**
 * Subtitle under the title in lambda_15, using the shared hint style.
 */
internal val lambda_16: @Composable () -> Unit = @Composable {
    Text(
        text = "Siap aktifkan fitur pembelajaran", 
        color = LocalDashboardColors.current.textSecondary, 
        fontSize = 12.sp
    )
}

internal val lambda_17: @Composable () -> Unit = @Composable {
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
internal val lambda_18: @Composable () -> Unit = @Composable {
    Text(
        text = "🛒", 
        fontSize = 64.sp
    )
}

/**
 * The only non-text lambda: it adds a 16.dp vertical gap and sets no width.
 */
internal val lambda_19: @Composable () -> Unit = @Composable {
    Spacer(modifier = Modifier.height(16.dp))
}

/**
 * A letterSpacing of -1.sp pulls the characters of this 28.sp amount closer together. The value is
 * fixed at "Rp 0".
 */
internal val lambda_20: @Composable () -> Unit = @Composable {
    Text(
        text = "Rp 0", 
        color = LocalDashboardColors.current.textPrimary, 
        fontSize = 28.sp, 
        fontWeight = FontWeight.Bold, 
        letterSpacing = (-1).sp
    )
}

internal val lambda_21: @Composable () -> Unit = @Composable {
    Text(
        text = "Mulai berjualan untuk lihat pendapatan", 
        color = LocalDashboardColors.current.textSecondary, 
        fontSize = 12.sp
    )
}

internal val lambda_22: @Composable () -> Unit = @Composable {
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
internal val lambda_23: @Composable () -> Unit = @Composable {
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
internal val lambda_24: @Composable () -> Unit = @Composable {
    Text(
        text = "Donut Chart - Distribusi Kategori")
}

internal val lambda_25: @Composable () -> Unit = @Composable {
    Text(
        text = "Manajemen", 
        color = LocalDashboardColors.current.textPrimary, 
        fontSize = 12.sp, 
        fontWeight = FontWeight.Bold, 
        letterSpacing = 0.5.sp
    )
}

/**
 * 24.sp emoji with no colour set, matching lambda_14.
 */
internal val lambda_26: @Composable () -> Unit = @Composable {
    Text(
        text = "⚙️", 
        fontSize = 24.sp
    )
}

internal val lambda_27: @Composable () -> Unit = @Composable {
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
internal val lambda_28: @Composable () -> Unit = @Composable {
    Text(
        text = "Promo, karyawan, pengaturan toko", 
        color = LocalDashboardColors.current.textSecondary, 
        fontSize = 12.sp
    )
}

internal val lambda_29: @Composable () -> Unit = @Composable {
    Text(
        text = "Anggaran", 
        color = LocalDashboardColors.current.textPrimary, 
        fontSize = 12.sp, 
        fontWeight = FontWeight.Bold, 
        letterSpacing = 0.5.sp
    )
}

/**
 * Caption in DashboardWhite70 with 0.5.sp tracking, the same style as lambda_3 and lambda_36.
 */
internal val lambda_30: @Composable () -> Unit = @Composable {
    Text(
        text = "Bar Chart - Pengeluaran", 
        color = DashboardWhite70, 
        fontSize = 12.sp, 
        letterSpacing = 0.5.sp
    )
}

internal val lambda_31: @Composable () -> Unit = @Composable {
    Text(
        text = "Belum ada anggaran", 
        color = LocalDashboardColors.current.textSecondary, 
        fontSize = 12.sp
    )
}

internal val lambda_32: @Composable () -> Unit = @Composable {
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
internal val lambda_33: @Composable () -> Unit = @Composable {
    Text(
        text = "Tidak ada peluang konsultatif saat ini.\nSemua barang stok aman.", 
        color = LocalDashboardColors.current.textSecondary, 
        fontSize = 12.sp, 
        lineHeight = 20.sp
    )
}

/**
 * Empty-state hint, styled like lambda_12 and lambda_31.
 */
internal val lambda_34: @Composable () -> Unit = @Composable {
    Text(
        text = "Belum ada catatan yang disematkan.", 
        color = LocalDashboardColors.current.textSecondary, 
        fontSize = 12.sp
    )
}

internal val lambda_35: @Composable () -> Unit = @Composable {
    Text(
        text = "Grafik Pengeluaran", 
        color = LocalDashboardColors.current.textPrimary, 
        fontSize = 12.sp, 
        fontWeight = FontWeight.Bold, 
        letterSpacing = 0.5.sp
    )
}

/**
 * Same caption style as lambda_3, with different wording.
 */
internal val lambda_36: @Composable () -> Unit = @Composable {
    Text(
        text = "Total Pendapatan", 
        color = DashboardWhite70, 
        fontSize = 12.sp, 
        letterSpacing = 0.5.sp
    )
}

/**
 * Same 32.sp bold white style as lambda_4, but the fixed amount here is "Rp 0".
 */
internal val lambda_37: @Composable () -> Unit = @Composable {
    Text(
        text = "Rp 0", 
        color = DashboardWhite, 
        fontSize = 32.sp, 
        fontWeight = FontWeight.Bold
    )
}

/**
 * Last section heading, in the same style as lambda_10.
 */
internal val lambda_38: @Composable () -> Unit = @Composable {
    Text(
        text = "Intelijen Bisnis", 
        color = LocalDashboardColors.current.textPrimary, 
        fontSize = 12.sp, 
        fontWeight = FontWeight.Bold, 
        letterSpacing = 0.5.sp
    )
}
