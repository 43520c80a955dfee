/*
 * Pieces of the second reports hub body (ReportScreenContent): the today banner inside the header
 * card, the empty state with its reset action, the cafe note, the trailing caption and the rows of
 * one section card. They take the hub's look from ReportScreen and reuse its ReportListItemRow.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.LocalCafe
import androidx.compose.material.icons.filled.Store
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Today's summary for the store, drawn like ReportScreen's banner (accent fill, surface icon box). */
@Composable
internal fun ReportCardContent(
    primaryAccent: Color, isDarkMode: Boolean, primaryAccentBg: Color, formattedSales: String,
    textPrimary: Color, textSecondary: Color, todayTransactionCount: State<Int>, storeName: State<String>,
    isRetail: Boolean, isCafe: Boolean,
) {
    Row(Modifier.fillMaxWidth().background(primaryAccentBg).padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier.size(44.dp).clip(RoundedCornerShape(12.dp)).background(if (isDarkMode) Color(0xFF1E293B) else Color.White),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                if (isCafe) Icons.Default.LocalCafe else if (isRetail) Icons.Default.Store else Icons.Default.Build,
                null, Modifier.size(22.dp), tint = primaryAccent,
            )
        }
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            Text("Ringkasan Hari Ini, ${storeName.value}", color = primaryAccent, fontSize = 11.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 0.5.sp)
            Text(
                "${todayTransactionCount.value} Transaksi, Total Omzet $formattedSales",
                color = textPrimary, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
        }
        Icon(Icons.Default.ChevronRight, null, Modifier.size(18.dp), tint = textSecondary)
    }
}

/** No section matched the query; "Reset Pencarian" clears it and brings the full list back. */
@Composable
internal fun ReportEmptyState(
    cardBg: Color, cardBorder: Color, textSecondary: Color, textPrimary: Color, primaryAccent: Color,
    searchQuery: MutableState<String>,
) {
    Surface(Modifier.fillMaxWidth(), RoundedCornerShape(16.dp), cardBg, border = BorderStroke(1.dp, cardBorder)) {
        Column(Modifier.padding(vertical = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(Icons.AutoMirrored.Filled.List, null, Modifier.size(42.dp), tint = textSecondary)
            Spacer(Modifier.height(10.dp))
            Text("Tidak ada laporan untuk \"${searchQuery.value}\"", color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Text(
                "Coba gunakan kata kunci lain.", color = textSecondary, fontSize = 11.sp,
                textAlign = TextAlign.Center, modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp),
            )
            Row(Modifier.clip(RoundedCornerShape(8.dp)).clickable { searchQuery.value = "" }.padding(8.dp)) {
                ResetSearchTextLambda(primaryAccent)
            }
        }
    }
}

/** Cafe note under the menu (shown by the caller only while the search is empty). */
@Composable
internal fun ReportNoResults(pineGreen: Color, isDarkMode: Boolean, textPrimary: Color, textSecondary: Color) {
    Surface(
        Modifier.fillMaxWidth(), RoundedCornerShape(16.dp), pineGreen.copy(alpha = if (isDarkMode) 0.18f else 0.08f),
        border = BorderStroke(1.dp, pineGreen.copy(alpha = 0.3f)),
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.LocalCafe, null, Modifier.size(22.dp), tint = pineGreen)
            Spacer(Modifier.width(12.dp))
            Column {
                Text("Laba Bersih Cafe", color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                Text("Omzet dikurangi HPP racikan dan pengeluaran operasional.", color = textSecondary, fontSize = 11.sp)
            }
        }
    }
}

/** Trailing item of the list: a fixed caption, it reads no state. */
internal fun reportLambda1(): @Composable LazyItemScope.() -> Unit = {
    Text(
        "Ketuk laporan untuk membuka rinciannya.", Modifier.fillMaxWidth(),
        color = Color(0xFF94A3B8), fontSize = 11.sp, textAlign = TextAlign.Center,
    )
}

/** The rows of one section card, as ReportScreen draws them; no divider under the last row. */
@Composable
internal fun ReportSectionDetails(section: ReportMenuSectionData, textPrimary: Color, textSecondary: Color, dividerColor: Color) {
    Column(Modifier.fillMaxWidth()) {
        section.items.forEachIndexed { index, item ->
            ReportListItemRow(
                item.title, item.subtitle, item.icon, item.iconBgColor, item.iconTintColor, item.badge,
                textPrimary, textSecondary, index < section.items.size - 1, dividerColor, item.onClick,
            )
        }
    }
}
