/*
 * Builds the reports hub: a list of report shortcuts grouped into sections, with a themed top bar,
 * a summary banner for today's sales and a search field that filters the list. Business type and
 * theme choice come from SettingsViewModel, and they decide both the colour palette and which menu
 * is built. Today's totals come from DashboardViewModel. The full menu is cached with remember and
 * rebuilt only when its keys change. A second remember then derives the filtered list from that
 * menu and the trimmed, lowercased query. That filtered list alone drives the LazyColumn, and each
 * row hands its click back through the onNavigate or onKonsinyasi callbacks.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.icons.filled.Handshake
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Kitchen
import androidx.compose.material.icons.filled.LocalCafe
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Store
import androidx.compose.material.icons.filled.TrendingUp
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.ui.dashboard.DashboardViewModel
import com.evtaren.our.ui.settings.SettingsViewModel
import java.util.Locale

/**
 * Entry composable for the screen. It owns only the search text. Navigation is delegated upward:
 * onNavigate receives a route string, onKonsinyasi handles the one item that has its own callback,
 * and onBack is wired to the top bar arrow. Both view models default to hiltViewModel(), so
 * callers can pass them in or let Hilt supply them.
 */
@Composable
fun ReportScreen(
    onBack: () -> Unit = {},
    onNavigate: (String) -> Unit = {},
    onKonsinyasi: () -> Unit = {},
    settingsViewModel: SettingsViewModel = hiltViewModel(),
    dashboardViewModel: DashboardViewModel = hiltViewModel()
) {
    // Collecting these flows as state means any change to the business type or theme in settings
    // recomposes this screen and reruns the palette choices below.
    val businessType by settingsViewModel.businessType.collectAsState()
    val appTheme by settingsViewModel.appTheme.collectAsState()
    // Read on every composition, but it only affects the result when appTheme is "Sistem Default"
    // and the business is not RETAIL.
    val isSystemDark = isSystemInDarkTheme()

    // Retail always uses the light palette
    val isDark = if (businessType == com.evtaren.our.data.model.BusinessType.RETAIL) {
        false
    } else {
        // Traced example: a CAFE with appTheme "Sistem Default" on a device in dark mode gives
        // isDark = true. The same device with appTheme set to any value other than "Gelap" or
        // "Sistem Default" gives false.
        appTheme == "Gelap" || (appTheme == "Sistem Default" && isSystemDark)
    }
    // These three flags are compared against the same value, so at most one is true. A business
    // type that is none of these three falls into the non-cafe menu, shows the "LAPORAN RETAIL"
    // title and the Build icon, and takes the primary accent.
    val isCafe = businessType == com.evtaren.our.data.model.BusinessType.CAFE
    val isRetail = businessType == com.evtaren.our.data.model.BusinessType.RETAIL
    val isWorkshop = businessType == com.evtaren.our.data.model.BusinessType.WORKSHOP

    // Search query state
    var searchQuery by remember { mutableStateOf("") }

    // Screen background
    val dynamicContainerColor = if (isDark) Color(0xFF0B1120) else Color(0xFFF8FAFC)

    // Card surfaces and borders
    val dynamicSurfaceColor = if (isDark) Color(0xFF1E293B) else Color(0xFFFFFFFF)
    // Shared by the banner outline, every section card and the unfocused search field, so changing
    // it restyles all three together.
    val dynamicBorderColor = if (isDark) Color(0xFF334155) else Color(0xFFE2E8F0)

    // Primary and secondary text
    val dynamicOnSurfaceColor = if (isDark) Color(0xFFF8FAFC) else Color(0xFF0F172A)
    // Used for subtitles, the search placeholder and icon, the empty-state text and, at reduced
    // alpha, the row chevrons.
    val dynamicSecondaryTextColor = if (isDark) Color(0xFF94A3B8) else Color(0xFF64748B)

    // Divider between list rows
    val dynamicDividerColor = if (isDark) Color(0xFF334155) else Color(0xFFF1F5F9)

    // The primary colour only reaches the UI through dynamicAccentColor, and only when the
    // business is neither a workshop nor retail.
    val dynamicPrimaryColor = if (isDark) Color(0xFF34D399) else Color(0xFF134B38)
    // The accent tints the top bar chart icon, the banner icon and headline, the Statistik chip,
    // the focused search border and every section title. Workshop and retail each get a fixed
    // accent that does not change with dark mode.
    val dynamicAccentColor = when {
        isWorkshop -> Color(0xFF2563EB)
        isRetail -> Color(0xFF1E40AF)
        else -> dynamicPrimaryColor
    }
    // Follows the same split as the accent: the cafe-style tint unless the type is workshop or
    // retail. In dark mode each tint is drawn at 35% alpha over the dark container.
    val dynamicAccentBg = if (!isWorkshop && !isRetail) {
        if (isDark) Color(0xFF064E3B).copy(alpha = 0.35f) else Color(0xFFE8F5EE)
    } else {
        if (isDark) Color(0xFF1E3A8A).copy(alpha = 0.35f) else Color(0xFFEFF6FF)
    }

    // Shared real-time metrics
    val todaySales by dashboardViewModel.todaySales.collectAsState()
    // Interpolated straight into the banner text, so the banner updates as soon as the dashboard
    // flows emit.
    val todayTransactionCount by dashboardViewModel.todayTransactionCount.collectAsState()
    val storeName by dashboardViewModel.storeName.collectAsState()

    // The "%,.0f" pattern rounds to a whole number with grouping separators, and any commas are
    // then turned into dots. Example: 1234567.4 in a comma-grouping locale gives "1,234,567", then
    // "1.234.567", and finally "Rp 1.234.567" below.
    val salesFormatted = String.format(Locale.US, "%,.0f", todaySales).replace(',', '.')
    val totalSalesFormatted = "Rp $salesFormatted"

    // Define dynamic report sections categorized
    val reportSections = remember(businessType, isDark, isCafe, isRetail) {
        // The list is filled inside the remember block and returned as its value, so the menu
        // objects are recreated only when businessType or isDark changes. isWorkshop is not a
        // separate key, but it derives from businessType, so a change of type still rebuilds the
        // menu.
        val sections = mutableListOf<ReportMenuSectionData>()

        // The cafe branch yields three sections with six items in total, and every other type
        // yields three sections with eight. Both branches reuse the same route strings ("Executive
        // Summary", "Metode Pembayaran", "Pengeluaran Per Kategori", "Penjualan Per Produk",
        // "Riwayat Shift"). A destination therefore handles every business type, and only the
        // texts and icons differ. The konsinyasi item is the only one that calls onKonsinyasi
        // rather than onNavigate, and it exists only outside the cafe branch.
        if (isCafe) {
            // --- Section 1: Financial & Laba Bersih Cafe
            sections.add(
                ReportMenuSectionData(
                    title = "FINANSIAL & LABA BERSIH CAFE",
                    subtitle = "Evaluasi margin, HPP racikan & metode bayar",
                    items = listOf(
                        ReportMenuItemData(
                            title = "Ringkasan Laba Rugi Cafe",
                            subtitle = "Omzet, margin HPP, bahan baku & estimasi laba bersih",
                            icon = Icons.Default.BarChart,
                            iconBgColor = if (isDark) Color(0xFF064E3B).copy(alpha = 0.35f) else Color(0xFFD1FAE5),
                            iconTintColor = Color(0xFF10B981),
                            badge = "Paling Utama",
                            onClick = { onNavigate("Executive Summary") }
                        ),
                        ReportMenuItemData(
                            title = "Rekap Metode Pembayaran",
                            subtitle = "Rincian penerimaan tunai, QRIS, debit EDC & transfer bank",
                            icon = Icons.Default.CreditCard,
                            iconBgColor = if (isDark) Color(0xFF134E4A).copy(alpha = 0.35f) else Color(0xFFCCFBF1),
                            iconTintColor = Color(0xFF0D9488),
                            badge = "Audit",
                            onClick = { onNavigate("Metode Pembayaran") }
                        ),
                        ReportMenuItemData(
                            title = "Pengeluaran Operasional Cafe",
                            subtitle = "Sewa, listrik, gas, kebersihan & beban operasional",
                            icon = Icons.Default.ReceiptLong,
                            iconBgColor = if (isDark) Color(0xFF7F1D1D).copy(alpha = 0.35f) else Color(0xFFFEE2E2),
                            iconTintColor = Color(0xFFEF4444),
                            badge = "Biaya",
                            onClick = { onNavigate("Pengeluaran Per Kategori") }
                        )
                    )
                )
            )

            // --- Section 2: Menu & Racikan
            sections.add(
                ReportMenuSectionData(
                    title = "MENU & BAHAN RACIKAN",
                    subtitle = "Menu paling laris dan pemotongan bahan baku",
                    items = listOf(
                        ReportMenuItemData(
                            title = "Performa Menu & Resep Laris",
                            subtitle = "Peringkat minuman/makanan favorit & kontribusi penjualan",
                            icon = Icons.Default.TrendingUp,
                            iconBgColor = if (isDark) Color(0xFF1E3A8A).copy(alpha = 0.35f) else Color(0xFFDBEAFE),
                            iconTintColor = Color(0xFF2563EB),
                            badge = "Terlaris",
                            onClick = { onNavigate("Penjualan Per Produk") }
                        ),
                        ReportMenuItemData(
                            title = "Pemakaian Bahan Baku",
                            subtitle = "Riwayat pemotongan gramasi bahan mentah berbasis resep",
                            icon = Icons.Default.Kitchen,
                            iconBgColor = if (isDark) Color(0xFF7C2D12).copy(alpha = 0.35f) else Color(0xFFFFEDD5),
                            iconTintColor = Color(0xFFEA580C),
                            badge = "Bahan",
                            onClick = { onNavigate("Pemakaian Bahan Baku") }
                        )
                    )
                )
            )

            // --- Section 3: Shift & Kasir Barista
            sections.add(
                ReportMenuSectionData(
                    title = "KASIR & SHIFT BARISTA",
                    subtitle = "Pencocokan uang laci dan jam operasional shift",
                    items = listOf(
                        ReportMenuItemData(
                            title = "Riwayat Shift Barista & Kasir",
                            subtitle = "Buka/tutup shift, uang modal awal & rekonsiliasi laci POS",
                            icon = Icons.Default.AccessTime,
                            iconBgColor = if (isDark) Color(0xFF581C87).copy(alpha = 0.35f) else Color(0xFFF3E8FF),
                            iconTintColor = Color(0xFF7C3AED),
                            badge = "Shift",
                            onClick = { onNavigate("Riwayat Shift") }
                        )
                    )
                )
            )
        } else {
            // --- Section 1: Financial & Laba Rugi
            sections.add(
                ReportMenuSectionData(
                    title = "FINANSIAL & LABA RUGI",
                    subtitle = "Ringkasan omzet, laba kotor, metode pembayaran & beban",
                    items = listOf(
                        ReportMenuItemData(
                            title = "Ringkasan Laba Rugi",
                            subtitle = "Omzet penjualan, modal HPP, margin & laba bersih toko",
                            icon = Icons.Default.AccountBalanceWallet,
                            iconBgColor = if (isDark) Color(0xFF064E3B).copy(alpha = 0.35f) else Color(0xFFD1FAE5),
                            iconTintColor = Color(0xFF10B981),
                            badge = "Utama",
                            onClick = { onNavigate("Executive Summary") }
                        ),
                        ReportMenuItemData(
                            title = "Rekap Metode Pembayaran",
                            subtitle = "Penerimaan tunai, QRIS toko, kartu debit EDC & transfer bank",
                            icon = Icons.Default.CreditCard,
                            iconBgColor = if (isDark) Color(0xFF134E4A).copy(alpha = 0.35f) else Color(0xFFCCFBF1),
                            iconTintColor = Color(0xFF0D9488),
                            badge = "Audit",
                            onClick = { onNavigate("Metode Pembayaran") }
                        ),
                        ReportMenuItemData(
                            title = "Pengeluaran Operasional",
                            subtitle = "Catatan sewa ruko, listrik, gaji staf, plastik & biaya operasional",
                            icon = Icons.Default.ReceiptLong,
                            iconBgColor = if (isDark) Color(0xFF7F1D1D).copy(alpha = 0.35f) else Color(0xFFFEE2E2),
                            iconTintColor = Color(0xFFEF4444),
                            badge = "Biaya",
                            onClick = { onNavigate("Pengeluaran Per Kategori") }
                        )
                    )
                )
            )

            // --- Section 2: Penjualan & Kasir & Piutang
            sections.add(
                ReportMenuSectionData(
                    title = "PENJUALAN & TRANSAKSI KASIR",
                    subtitle = "Analisa produk laris, rekonsiliasi kasir & buku kasbon",
                    items = listOf(
                        ReportMenuItemData(
                            title = if (isWorkshop) "Performa Servis & Sparepart" else "Performa Penjualan & Produk",
                            subtitle = if (isWorkshop) "Grafik tren transaksi dan peringkat suku cadang/jasa servis terlaris" else "Grafik tren transaksi dan peringkat produk retail paling laris",
                            icon = Icons.Default.TrendingUp,
                            iconBgColor = if (isDark) Color(0xFF1E3A8A).copy(alpha = 0.35f) else Color(0xFFDBEAFE),
                            iconTintColor = Color(0xFF2563EB),
                            badge = "Laris",
                            onClick = { onNavigate("Penjualan Per Produk") }
                        ),
                        ReportMenuItemData(
                            title = "Laporan Transaksi & Shift Kasir",
                            subtitle = "Cocokkan uang laci fisik kasir dengan rekap transaksi sistem",
                            icon = Icons.Default.PointOfSale,
                            iconBgColor = if (isDark) Color(0xFF581C87).copy(alpha = 0.35f) else Color(0xFFF3E8FF),
                            iconTintColor = Color(0xFF7C3AED),
                            badge = "Kasir",
                            onClick = { onNavigate("Riwayat Shift") }
                        ),
                        ReportMenuItemData(
                            title = "Laporan Catatan Kasbon",
                            subtitle = "Daftar hutang piutang pelanggan & riwayat cicilan kasbon",
                            icon = Icons.Default.Payments,
                            iconBgColor = if (isDark) Color(0xFF78350F).copy(alpha = 0.35f) else Color(0xFFFEF3C7),
                            iconTintColor = Color(0xFFD97706),
                            badge = "Kasbon",
                            onClick = { onNavigate("Catatan Kasbon") }
                        )
                    )
                )
            )

            // --- Section 3: Inventori & Konsinyasi & Stok
            sections.add(
                ReportMenuSectionData(
                    title = if (isWorkshop) "SUKU CADANG & KONSINYASI" else "INVENTORI & KONSINYASI",
                    subtitle = if (isWorkshop) "Audit nilai sparepart bengkel, stok rusak & titipan" else "Audit nilai persediaan, kerugian stok & barang titipan",
                    items = listOf(
                        ReportMenuItemData(
                            title = if (isWorkshop) "Laporan Aset Stok Suku Cadang" else "Laporan Aset Stok & Nilai Barang",
                            subtitle = if (isWorkshop) "Total nilai modal inventori sparepart & rekap stok menipis/rusak" else "Total nilai modal persediaan rak & rekap barang rusak/hilang",
                            icon = Icons.Default.Inventory2,
                            iconBgColor = if (isDark) Color(0xFF0C4A6E).copy(alpha = 0.35f) else Color(0xFFE0F2FE),
                            iconTintColor = Color(0xFF0284C7),
                            badge = "Aset",
                            onClick = { onNavigate("Status Stok") }
                        ),
                        ReportMenuItemData(
                            title = "Laporan Konsinyasi (Titip Jual)",
                            subtitle = "Rincian produk titipan supplier laku, sisa & bagi hasil",
                            icon = Icons.Default.Handshake,
                            iconBgColor = if (isDark) Color(0xFF7C2D12).copy(alpha = 0.35f) else Color(0xFFFFEDD5),
                            iconTintColor = Color(0xFFEA580C),
                            badge = "Konsinyasi",
                            onClick = { onKonsinyasi() }
                        )
                    )
                )
            )
        }

        // This list is never mutated after it is returned. The filter below only reads it and
        // builds new copies.
        sections
    }

    // Dynamic Filtered Sections Based on Search Query
    val trimmedQuery = searchQuery.trim().lowercase(Locale.ROOT)
    // Keyed on the normalised query rather than the raw text, so typing extra leading or trailing
    // spaces, or changing only letter case, does not trigger a new filter pass.
    val filteredReportSections = remember(reportSections, trimmedQuery) {
        // An empty query, including one made only of whitespace, returns the cached menu unchanged
        // and shows every section.
        if (trimmedQuery.isEmpty()) {
            reportSections
        } else {
            // Each item matches if the query is a substring of its lowercased title, subtitle or
            // badge. Sections with no matching items are dropped completely, so no section header
            // appears without rows under it. Example: the query " Kasbon " becomes "kasbon". For a
            // non-cafe business this keeps only the "PENJUALAN & TRANSAKSI KASIR" section with its
            // single kasbon item. For a cafe nothing matches, so the empty state is shown.
            reportSections.mapNotNull { section ->
                val matchedItems = section.items.filter { item ->
                    item.title.lowercase(Locale.ROOT).contains(trimmedQuery) ||
                            item.subtitle.lowercase(Locale.ROOT).contains(trimmedQuery) ||
                            (item.badge?.lowercase(Locale.ROOT)?.contains(trimmedQuery) == true)
                }
                if (matchedItems.isNotEmpty()) {
                    // copy replaces only the item list and keeps the section's title and subtitle,
                    // so a filtered section shows its usual header over fewer rows.
                    section.copy(items = matchedItems)
                } else {
                    null
                }
            }
        }
    }

    // The Scaffold and its custom top bar both use the container colour with zero elevation, so
    // the bar blends into the page background instead of standing out as a separate band.
    Scaffold(
        topBar = {
            // Custom Top App Bar
            Surface(
                color = dynamicContainerColor,
                shadowElevation = 0.dp,
                tonalElevation = 0.dp,
                modifier = Modifier.fillMaxWidth()
            ) {
                // statusBarsPadding keeps the back button and title below the system status bar
                // when the app draws edge to edge.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .statusBarsPadding()
                        .padding(horizontal = 8.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The back arrow is the only place onBack is invoked on this screen.
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null,
                            tint = dynamicOnSurfaceColor
                        )
                    }
                    // The title is picked by the same flags as the menu. Its weight of 1 takes all
                    // spare width, which pushes the chart badge to the right edge.
                    Text(
                        text = if (isWorkshop) "LAPORAN BENGKEL" else if (isCafe) "LAPORAN CAFE" else "LAPORAN RETAIL",
                        color = dynamicOnSurfaceColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.weight(1f)
                    )
                    // The 40dp rounded box is decorative and has no click handler. It shares its
                    // background with the banner so the two read as one accent.
                    Box(
                        modifier = Modifier
                            .size(40.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(dynamicAccentBg),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Default.BarChart,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = dynamicAccentColor
                        )
                    }
                    // Trailing gap so the badge does not touch the edge, matching the bar's 8dp
                    // horizontal padding.
                    Spacer(modifier = Modifier.width(8.dp))
                }
            }
        },
        containerColor = dynamicContainerColor
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = 16.dp),
            contentPadding = PaddingValues(bottom = 24.dp)
        ) {
            // Highlight Data Hari Ini Banner Card
            item {
                // The summary banner is the first lazy item. It scrolls away with the list rather
                // than staying pinned under the top bar.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp, bottom = 12.dp),
                    shape = RoundedCornerShape(16.dp),
                    color = dynamicAccentBg,
                    border = BorderStroke(1.dp, dynamicBorderColor)
                ) {
                    Row(
                        modifier = Modifier
                            .padding(14.dp)
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Decorative business type box
                        Box(
                            modifier = Modifier
                                .size(44.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(dynamicSurfaceColor),
                            contentAlignment = Alignment.Center
                        ) {
                            // The icon follows the business type: cafe, then retail, and Build for
                            // every remaining type, including workshop.
                            Icon(
                                imageVector = if (isCafe) Icons.Default.LocalCafe else if (isRetail) Icons.Default.Store else Icons.Default.Build,
                                contentDescription = null,
                                modifier = Modifier.size(22.dp),
                                tint = dynamicAccentColor
                            )
                        }

                        Spacer(modifier = Modifier.width(14.dp))

                        // Weight 1 lets the text column shrink so the Statistik chip on the right
                        // always keeps its full size.
                        Column(modifier = Modifier.weight(1f)) {
                            // storeName is used as collected. If it is empty, the line simply ends
                            // after the comma.
                            Text(
                                text = "Ringkasan Hari Ini, $storeName",
                                color = dynamicAccentColor,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.ExtraBold,
                                letterSpacing = 0.5.sp
                            )
                            // Limited to one line with an ellipsis, because a long store turnover
                            // figure could otherwise push the banner taller.
                            Text(
                                text = "$todayTransactionCount Transaksi, Total Omzet $totalSalesFormatted",
                                color = dynamicOnSurfaceColor,
                                fontSize = 11.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }

                        Spacer(modifier = Modifier.width(6.dp))

                        // View Performance Dashboard Link
                        Surface(
                            onClick = { onNavigate("Statistik") },
                            shape = RoundedCornerShape(8.dp),
                            color = dynamicSurfaceColor,
                            border = BorderStroke(1.dp, dynamicAccentColor.copy(alpha = 0.6f))
                        ) {
                            // Tapping the chip navigates with the route "Statistik", which is
                            // separate from all the report routes in the menu.
                            Text(
                                text = "Statistik",
                                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                                color = dynamicAccentColor,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }

            // Search Report Input Bar
            item {
                // Each keystroke writes searchQuery. That recomposes the screen, recomputes
                // trimmedQuery and reruns the filter, so the list narrows as the user types.
                OutlinedTextField(
                    value = searchQuery,
                    onValueChange = { searchQuery = it },
                    placeholder = {
                        Text(
                            text = "Cari judul laporan atau kategori grafik...",
                            color = dynamicSecondaryTextColor,
                            fontSize = 13.sp
                        )
                    },
                    leadingIcon = {
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = null,
                            tint = dynamicSecondaryTextColor
                        )
                    },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = dynamicOnSurfaceColor,
                        unfocusedTextColor = dynamicOnSurfaceColor,
                        focusedContainerColor = dynamicSurfaceColor,
                        unfocusedContainerColor = dynamicSurfaceColor,
                        focusedBorderColor = dynamicAccentColor,
                        unfocusedBorderColor = dynamicBorderColor
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 12.dp)
                )
            }

            // reportSections always holds three non-empty sections, so this empty state can only
            // appear when a non-blank query matched nothing.
            if (filteredReportSections.isEmpty()) {
                // No results found state
                item {
                    // The centred column below explains the empty result without offering an
                    // action. Clearing the text field restores the full list.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.List,
                            contentDescription = null,
                            modifier = Modifier.size(42.dp),
                            tint = dynamicSecondaryTextColor
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        Text(
                            text = "Tidak ada laporan ditemukan",
                            color = dynamicOnSurfaceColor,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = "Coba gunakan kata kunci lain atau hapus filter cari.",
                            color = dynamicSecondaryTextColor,
                            fontSize = 11.sp,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp)
                        )
                    }
                }
            } else {
                // Each section adds exactly two lazy items, a header and one card. The rows inside
                // a card are composed together in a plain Column, so a section is measured and
                // scrolled as one block.
                filteredReportSections.forEach { section ->
                    // Section Header
                    item {
                        // Section titles take the business accent colour, which ties each header
                        // to the top bar and banner.
                        ReportSectionHeader(
                            title = section.title,
                            subtitle = section.subtitle ?: "",
                            titleColor = dynamicAccentColor,
                            subtitleColor = dynamicSecondaryTextColor
                        )
                    }

                    // List Items Card Section
                    item {
                        // The card gives each section a single bordered surface, so its rows are
                        // separated by dividers rather than by gaps.
                        Surface(
                            shape = RoundedCornerShape(16.dp),
                            color = dynamicSurfaceColor,
                            border = BorderStroke(1.dp, dynamicBorderColor),
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Column(modifier = Modifier.fillMaxWidth()) {
                                // showDivider is false only for the last row. Example: with three
                                // items, indices 0 and 1 draw a divider and index 2 does not, so
                                // nothing is drawn against the card's bottom border. A section
                                // filtered down to one item shows no divider at all.
                                section.items.forEachIndexed { index, item ->
                                    ReportListItemRow(
                                        title = item.title,
                                        subtitle = item.subtitle,
                                        icon = item.icon,
                                        iconBg = item.iconBgColor,
                                        iconTintColor = item.iconTintColor,
                                        badge = item.badge,
                                        titleColor = dynamicOnSurfaceColor,
                                        subtitleColor = dynamicSecondaryTextColor,
                                        showDivider = index < section.items.size - 1,
                                        dividerColor = dynamicDividerColor,
                                        onClick = item.onClick
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * A single tappable row inside a section card. All of its colours come from the caller, so it
 * carries no theme logic of its own.
 */
@Composable
internal fun ReportListItemRow(
    title: String,
    subtitle: String,
    icon: ImageVector,
    iconBg: Color,
    iconTintColor: Color,
    badge: String? = null,
    titleColor: Color,
    subtitleColor: Color,
    showDivider: Boolean,
    dividerColor: Color,
    onClick: () -> Unit
) {
    // The click target is the whole column, including the divider strip, so the tappable area
    // spans the full card width and the row's complete height.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
    ) {
        // 16dp horizontal padding plus the 40dp icon box plus the 14dp spacer place the text 70dp
        // from the card's left edge, and the divider inset below relies on that sum.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 13.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Leading colored rounded box
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(iconBg),
                contentAlignment = Alignment.Center
            ) {
                // The 20dp icon is centred in its 40dp box, leaving 10dp of coloured margin on
                // every side.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = iconTintColor
                )
            }

            Spacer(modifier = Modifier.width(14.dp))

            // Middle info column
            Column(modifier = Modifier.weight(1f)) {
                // The title and badge sit side by side. The title has no line limit, so a long
                // title wraps and makes the row taller.
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = title,
                        fontWeight = FontWeight.SemiBold,
                        color = titleColor,
                        fontSize = 14.sp
                    )
                    // A null badge skips both the spacer and the chip, so the title sits flush.
                    // Every item built in ReportScreen sets a badge, so this branch only matters
                    // to other callers.
                    if (badge != null) {
                        Spacer(modifier = Modifier.width(6.dp))
                        // The chip background is the icon tint at 12% alpha, with full-strength
                        // tint on the text, so each badge matches its row's icon.
                        Surface(
                            shape = RoundedCornerShape(4.dp),
                            color = iconTintColor.copy(alpha = 0.12f)
                        ) {
                            Text(
                                text = badge,
                                modifier = Modifier.padding(horizontal = 5.dp, vertical = 1.5.dp),
                                color = iconTintColor,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(2.dp))
                // The subtitle is clipped to one line, which keeps every row the same height
                // whatever its description length.
                Text(
                    text = subtitle,
                    color = subtitleColor,
                    fontSize = 11.5.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // Trailing arrow chevron
            Icon(
                imageVector = Icons.Default.ChevronRight,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = subtitleColor.copy(alpha = 0.45f)
            )
        }

        if (showDivider) {
            // The start inset of 70dp equals 16 + 40 + 14, so the divider begins under the text
            // column and leaves the icon column unbroken.
            HorizontalDivider(
                modifier = Modifier.padding(start = 70.dp, end = 16.dp),
                thickness = 0.6.dp,
                color = dividerColor
            )
        }
    }
}

/**
 * Public header used by ReportScreen above each section card. It draws only the two texts, and its
 * colours are supplied by the caller.
 */
@Composable
fun ReportSectionHeader(
    title: String,
    subtitle: String,
    titleColor: Color,
    subtitleColor: Color
) {
    // The 4dp start padding nudges the header slightly in from the card edge below it, and the
    // small bottom padding keeps it close to its card.
    Column(
        modifier = Modifier.padding(start = 4.dp, top = 8.dp, bottom = 2.dp)
    ) {
        Text(
            text = title,
            color = titleColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = subtitle,
            color = subtitleColor,
            fontSize = 11.sp
        )
    }
}

/**
 * A standalone card-style menu entry. Unlike the row above, its colours default to
 * MaterialTheme.colorScheme, so without overrides it follows the app theme rather than this
 * screen's palette. Its whole surface is clickable.
 */
@Composable
fun ReportMenuItem(
    icon: ImageVector,
    iconTint: Color,
    title: String,
    subtitle: String,
    badge: String? = null,
    iconBg: Color = iconTint.copy(alpha = 0.12f),
    surfaceColor: Color = MaterialTheme.colorScheme.surface,
    outlineColor: Color = MaterialTheme.colorScheme.outline,
    titleColor: Color = MaterialTheme.colorScheme.onBackground,
    subtitleColor: Color = MaterialTheme.colorScheme.secondary,
    onClick: () -> Unit
) {
    // The thin 0.5dp shadow plus a 1dp outline give a lifted card look, which differs from the
    // flat section cards in ReportScreen.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        shape = RoundedCornerShape(16.dp),
        color = surfaceColor,
        shadowElevation = 0.5.dp,
        border = BorderStroke(1.dp, outlineColor)
    ) {
        // The 16dp padding on every side surrounds a 48dp icon box, so the card is at least 80dp
        // tall whatever its text length.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Leading colored rounded box
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(iconBg),
                contentAlignment = Alignment.Center
            ) {
                // The icon box background is iconBg, by default iconTint at 12% alpha, with
                // full-strength tint on the 22dp icon centred inside it.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = iconTint
                )
            }

            // The wider 16dp gap matches the larger icon box used by this card.
            Spacer(modifier = Modifier.width(16.dp))

            // Middle info column
            Column(modifier = Modifier.weight(1f)) {
                // Unlike the list row, the title here is bold and has no badge slot.
                Text(
                    text = title,
                    fontWeight = FontWeight.Bold,
                    color = titleColor,
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.height(2.dp))
                // The subtitle is limited to one line with an ellipsis, so long descriptions never
                // change the card's height.
                Text(
                    text = subtitle,
                    color = subtitleColor,
                    fontSize = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // Trailing chevron
            Icon(
                imageVector = Icons.Default.ChevronRight,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = subtitleColor
            )
        }
    }
}
