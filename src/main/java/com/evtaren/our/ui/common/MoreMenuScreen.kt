/*
 * Renders the "Kelola" management menu, picking one of two layouts by business type: a cafe
 * layout, or a sectioned layout for every other type. MoreMenuScreen reads the business type and
 * theme from SettingsViewModel, decides on dark mode, and hands the role and the navigation
 * callback to the chosen screen. Both screens build their item lists in a remember block and
 * filter them against a local search query on every recomposition. They then draw cards of rows,
 * and each row either calls onNavigateToTab with a fixed index or, for cafe tables, opens a
 * dialog.
 */
package com.evtaren.our.ui.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.DeliveryDining
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material.icons.filled.Handshake
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.PriceChange
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material.icons.filled.TableBar
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.model.CafeTableInfo
import com.evtaren.our.ui.settings.SettingsViewModel
import com.evtaren.our.ui.transaction.CafeTableMatrixDialog
import com.evtaren.our.ui.transaction.TransactionViewModel
import com.evtaren.our.utils.EcosystemHelper

@Composable
fun MoreMenuScreen(
    role: String? = null,
    onNavigateToTab: (Int) -> Unit,
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    // Both values are collected with collectAsStateWithLifecycle, so a change to the business type
    // or theme in settings recomposes this screen and can switch layouts while it is visible.
    val currentBusinessType by settingsViewModel.businessType.collectAsStateWithLifecycle()
    val appTheme by settingsViewModel.appTheme.collectAsStateWithLifecycle()
    // RETAIL always gets the light palette, whatever the theme setting. For other types the screen
    // is dark when appTheme is "Gelap", or when it is "Sistem Default" and the system is dark. For
    // example, a CAFE with "Sistem Default" on a dark system is dark, while a RETAIL store in the
    // same case is light.
    val isDarkTheme = currentBusinessType != BusinessType.RETAIL && (appTheme == "Gelap" || (appTheme == "Sistem Default" && isSystemInDarkTheme()))

    // Only CAFE gets the cafe layout. Every other BusinessType, including RETAIL and WORKSHOP,
    // goes to ModernKelolaScreen with the type passed along.
    if (currentBusinessType == BusinessType.CAFE) {
        CafeKelolaScreen(role = role, onNavigateToTab = onNavigateToTab, isDark = isDarkTheme)
    } else {
        ModernKelolaScreen(currentBusinessType, role, onNavigateToTab, isDarkTheme)
    }
}

/**
 * Kelola screen for all non-cafe business types, grouped into menu sections.
 */
@Composable
fun ModernKelolaScreen(
    type: BusinessType,
    role: String?,
    onNavigateToTab: (Int) -> Unit,
    isDark: Boolean
) {
    // A local data class so that KelolaSection, which holds these items, can be rebuilt with
    // copy() during search filtering. tabIndex is the value handed unchanged to onNavigateToTab on
    // click.
    data class KelolaItem(
        val title: String,
        val subtitle: String,
        val icon: ImageVector,
        val iconBg: Color,
        val iconTint: Color,
        val tabIndex: Int,
        val isOwnerOnly: Boolean = false,
        val badge: String? = null
    )

    // Being a data class is what lets the filter step create a trimmed copy of a section that
    // holds only the matching items.
    data class KelolaSection(
        val title: String,
        val items: List<KelolaItem>
    )

    // The query is held in remember, so it survives recomposition but resets when this composable
    // leaves the composition.
    var query by remember { mutableStateOf("") }
    // A null role counts as full access here, the same as OWNER and MANAGER. Any other role
    // string, such as CASHIER, loses owner-only items and the report entry.
    val canSeeOwnerItems = role == "OWNER" || role == "MANAGER" || role == null
    val isRetailLike = type == BusinessType.RETAIL
    val isServices = type == BusinessType.WORKSHOP

    // Theme palette
    val bgScreen = if (isDark) Color(0xFF0B1120) else Color(0xFFF8FAFC)
    val surfaceCard = if (isDark) Color(0xFF1E293B) else Color.White
    val borderColor = if (isDark) Color(0xFF334155) else Color(0xFFE2E8F0)
    val titleColor = if (isDark) Color(0xFFF8FAFC) else Color(0xFF0F172A)
    val subtitleColor = if (isDark) Color(0xFF94A3B8) else Color(0xFF64748B)
    val dividerColor = if (isDark) Color(0xFF334155) else Color(0xFFF1F5F9)

    // WORKSHOP is checked before RETAIL. Since the two flags come from different enum values they
    // never overlap, so every other type falls to the last colour.
    val iconColor = if (isServices) {
        Color(0xFF2563EB)
    } else {
        if (isRetailLike) Color(0xFF1E40AF) else Color(0xFF10B981)
    }

    // WORKSHOP and RETAIL share one header tint family, and every other type shares the second.
    // Dark mode uses a 35% alpha variant of each.
    val headerBg = if (isServices || isRetailLike) {
        if (isDark) Color(0xFF1E3A8A).copy(alpha = 0.35f) else Color(0xFFEFF6FF)
    } else {
        if (isDark) Color(0xFF064E3B).copy(alpha = 0.35f) else Color(0xFFECFDF5)
    }

    // Build the menu sections for the business type and role
    val sections = remember(type, role, isDark) {
        val list = mutableListOf<KelolaSection>()

        // Section 1: INVENTORI & PRODUK
        val sec1Items = mutableListOf<KelolaItem>()
        // SALON, CELL, LAUNDRY and RENTAL skip the stock audit item. The same four-type list also
        // gates consignment, pricing, suppliers and purchasing below.
        if (type !in listOf(BusinessType.SALON, BusinessType.CELL, BusinessType.LAUNDRY, BusinessType.RENTAL)) {
            sec1Items.add(
                KelolaItem(
                    "Audit & Manajemen Stok",
                    "Audit stok fisik (opname), mutasi & stok menipis",
                    Icons.Default.Inventory2,
                    if (isDark) Color(0xFF1E3A8A).copy(alpha = 0.3f) else Color(0xFFEFF6FF),
                    Color(0xFF2563EB),
                    21,
                    badge = "Opname"
                )
            )
        }
        // The title and subtitle come from EcosystemHelper for the current type. The product name
        // is lowercased to fit the sentence. This item and the next are added for every type, so
        // section 1 is never empty.
        sec1Items.add(
            KelolaItem(
                EcosystemHelper.getCategoryName(type),
                "Pengelompokan rak & kategori ${EcosystemHelper.getProductName(type).lowercase()}",
                Icons.Default.Category,
                if (isDark) Color(0xFF78350F).copy(alpha = 0.3f) else Color(0xFFFEF3C7),
                Color(0xFFD97706),
                13
            )
        )
        sec1Items.add(
            KelolaItem(
                EcosystemHelper.getEtalaseMenuTitle(type),
                "Standee QR toko, link katalog WhatsApp & pesanan online",
                Icons.Default.QrCode,
                if (isDark) Color(0xFF064E3B).copy(alpha = 0.3f) else Color(0xFFD1FAE5),
                Color(0xFF059669),
                46,
                badge = "Online"
            )
        )
        if (type !in listOf(BusinessType.SALON, BusinessType.CELL, BusinessType.LAUNDRY, BusinessType.RENTAL)) {
            sec1Items.add(
                KelolaItem(
                    "Konsinyasi (Titip Jual)",
                    "Pencatatan produk titipan supplier & bagi hasil",
                    Icons.Default.Handshake,
                    if (isDark) Color(0xFF7C2D12).copy(alpha = 0.3f) else Color(0xFFFFEDD5),
                    Color(0xFFEA580C),
                    41
                )
            )
            sec1Items.add(
                KelolaItem(
                    "Catat Harga & Grosir",
                    "Atur harga beli modal, harga jual & tier grosir",
                    Icons.Default.PriceChange,
                    if (isDark) Color(0xFF0C4A6E).copy(alpha = 0.3f) else Color(0xFFE0F2FE),
                    Color(0xFF0284C7),
                    42
                )
            )
        }
        if (sec1Items.isNotEmpty()) {
            list.add(KelolaSection("INVENTORI & PRODUK", sec1Items))
        }

        // Section 2: PELANGGAN & PEMASOK
        val sec2Items = mutableListOf<KelolaItem>()
        sec2Items.add(
            KelolaItem(
                EcosystemHelper.getCustomerName(type, true),
                "Buku pelanggan, poin loyalitas & riwayat belanja",
                Icons.Default.People,
                if (isDark) Color(0xFF1E3A8A).copy(alpha = 0.3f) else Color(0xFFEFF6FF),
                Color(0xFF2563EB),
                7
            )
        )
        sec2Items.add(
            KelolaItem(
                "Catatan Kasbon / Piutang",
                "Buku hutang kasbon pelanggan & tanggal jatuh tempo",
                Icons.Default.Payments,
                if (isDark) Color(0xFF581C87).copy(alpha = 0.3f) else Color(0xFFF3E8FF),
                Color(0xFF7C3AED),
                15,
                badge = "Kasbon"
            )
        )
        if (type !in listOf(BusinessType.SALON, BusinessType.CELL, BusinessType.LAUNDRY, BusinessType.RENTAL)) {
            sec2Items.add(
                KelolaItem(
                    "Supplier & Distributor",
                    "Daftar vendor distributor barang & kontak sales",
                    Icons.Default.LocalShipping,
                    if (isDark) Color(0xFF064E3B).copy(alpha = 0.3f) else Color(0xFFD1FAE5),
                    Color(0xFF059669),
                    43
                )
            )
            sec2Items.add(
                KelolaItem(
                    "Pembelian Barang Masuk / PO",
                    "Faktur belanja barang masuk dari supplier",
                    Icons.Default.ShoppingCart,
                    if (isDark) Color(0xFF0C4A6E).copy(alpha = 0.3f) else Color(0xFFE0F2FE),
                    Color(0xFF0284C7),
                    17
                )
            )
        }
        if (sec2Items.isNotEmpty()) {
            list.add(KelolaSection("PELANGGAN & PEMASOK", sec2Items))
        }

        // Section 3: TRANSAKSI & KEUANGAN
        val sec3Items = mutableListOf<KelolaItem>()
        // The report entry is left out of the list entirely for roles without owner access,
        // instead of being flagged isOwnerOnly. It therefore never reaches the search filter for
        // those roles. Its tint repeats the iconColor choice made above.
        if (canSeeOwnerItems) {
            sec3Items.add(
                KelolaItem(
                    if (isServices) "Laporan Bengkel" else "Laporan Bisnis & Analisis",
                    if (isServices) "Rekap omzet servis, penjualan suku cadang, performa montir & laba rugi" else "Analisis penjualan, omset, laba rugi & performa toko",
                    Icons.Default.BarChart,
                    if (isDark) Color(0xFF1E3A8A).copy(alpha = 0.35f) else Color(0xFFEFF6FF),
                    if (isServices) Color(0xFF2563EB) else if (isRetailLike) Color(0xFF1E40AF) else Color(0xFF10B981),
                    3,
                    badge = "Laporan"
                )
            )
        }
        sec3Items.add(
            KelolaItem(
                "Beban & Pengeluaran",
                "Pencatatan biaya sewa, listrik, operasional & beban",
                Icons.Default.ReceiptLong,
                if (isDark) Color(0xFF7F1D1D).copy(alpha = 0.3f) else Color(0xFFFEE2E2),
                Color(0xFFDC2626),
                16
            )
        )
        sec3Items.add(
            KelolaItem(
                "Promo & Diskon",
                "Voucher diskon belanja, potongan harga & promo toko",
                Icons.Default.LocalOffer,
                if (isDark) Color(0xFF831843).copy(alpha = 0.3f) else Color(0xFFFCE7F3),
                Color(0xFFDB2777),
                9
            )
        )
        sec3Items.add(
            KelolaItem(
                "Pesanan Pre-Order",
                "Pencatatan pesanan inden & uang muka (DP)",
                Icons.Default.Schedule,
                if (isDark) Color(0xFF312E81).copy(alpha = 0.3f) else Color(0xFFEEF2FF),
                Color(0xFF4F46E5),
                10
            )
        )
        // Shift management is shown to full-access roles and to CASHIER. Any other role string
        // does not get it.
        if (canSeeOwnerItems || role == "CASHIER") {
            sec3Items.add(
                KelolaItem(
                    "Shift Kasir",
                    "Buka / tutup shift kasir & rekap uang laci kasir",
                    Icons.Default.AccessTime,
                    if (isDark) Color(0xFF134E4A).copy(alpha = 0.3f) else Color(0xFFCCFBF1),
                    Color(0xFF0D9488),
                    12
                )
            )
        }
        if (sec3Items.isNotEmpty()) {
            list.add(KelolaSection("TRANSAKSI & KEUANGAN", sec3Items))
        }

        // Section 4: SISTEM & PENGATURAN
        val sec4Items = mutableListOf<KelolaItem>()
        // Items marked isOwnerOnly stay in the built list. They are removed later in the filter
        // step when canSeeOwnerItems is false, so the sections themselves do not depend on that
        // flag.
        sec4Items.add(
            KelolaItem(
                "Pengaturan Toko",
                "Profil toko, struk nota, pajak PPN & preferensi",
                Icons.Default.Storefront,
                if (isDark) Color(0xFF334155).copy(alpha = 0.5f) else Color(0xFFF1F5F9),
                if (isDark) Color(0xFFCBD5E1) else Color(0xFF475569),
                11,
                isOwnerOnly = true
            )
        )
        sec4Items.add(
            KelolaItem(
                "Printer & Format Struk",
                "Koneksi printer Bluetooth/USB & pengaturan cetak",
                Icons.Default.Print,
                if (isDark) Color(0xFF334155).copy(alpha = 0.5f) else Color(0xFFF1F5F9),
                if (isDark) Color(0xFFCBD5E1) else Color(0xFF475569),
                28
            )
        )
        sec4Items.add(
            KelolaItem(
                "Kelola Staf & Kasir",
                "Daftar akun kasir, staf operasional & PIN akses",
                Icons.Default.Badge,
                if (isDark) Color(0xFF312E81).copy(alpha = 0.3f) else Color(0xFFEEF2FF),
                Color(0xFF4338CA),
                33,
                isOwnerOnly = true
            )
        )
        sec4Items.add(
            KelolaItem(
                "Multi-Perangkat & Sinkronisasi",
                "Hubungkan kasir tambahan & sinkronisasi Cloud",
                Icons.Default.Devices,
                if (isDark) Color(0xFF0C4A6E).copy(alpha = 0.3f) else Color(0xFFE0F2FE),
                Color(0xFF0284C7),
                32
            )
        )
        sec4Items.add(
            KelolaItem(
                "Cadangkan Data (Backup)",
                "Backup database lokal & pulihkan data toko",
                Icons.Default.Restore,
                if (isDark) Color(0xFF064E3B).copy(alpha = 0.3f) else Color(0xFFD1FAE5),
                Color(0xFF059669),
                34,
                isOwnerOnly = true
            )
        )
        sec4Items.add(
            KelolaItem(
                "Pembaruan Aplikasi",
                "Cek versi terbaru & perbarui aplikasi (OTA)",
                Icons.Default.SystemUpdate,
                if (isDark) Color(0xFF0369A1).copy(alpha = 0.3f) else Color(0xFFE0F2FE),
                Color(0xFF0284C7),
                52,
                badge = "OTA"
            )
        )
        if (sec4Items.isNotEmpty()) {
            list.add(KelolaSection("SISTEM & PENGATURAN", sec4Items))
        }

        // The finished list is the value of remember. It is rebuilt only when type, role or isDark
        // change. isDark is a key because the item background colours are set at build time.
        list
    }

    // Filter search queries
    val q = query.trim().lowercase()
    // The filtered result is recomputed only when the sections, the normalised query or the access
    // flag change. Typing spaces that trim away does not trigger it.
    val filteredSections = remember(sections, q, canSeeOwnerItems) {
        sections.mapNotNull { sec ->
            val matchedItems = sec.items.filter { item ->
                val canSee = canSeeOwnerItems || !item.isOwnerOnly
                // The access check runs before the text match, so a search can never bring back an
                // owner-only item for a restricted role.
                if (!canSee) return@filter false
                // An empty query keeps every visible item. Otherwise the title or subtitle must
                // contain the query. For example, a CASHIER on RETAIL searching "stok" keeps only
                // "Audit & Manajemen Stok" in the first section.
                if (q.isEmpty()) true else item.title.lowercase().contains(q) || item.subtitle.lowercase().contains(q)
            }
            // Sections left with no matching items are dropped completely, so their headers do not
            // appear. Surviving sections are copies that hold only the matches.
            if (matchedItems.isNotEmpty()) {
                sec.copy(items = matchedItems)
            } else {
                null
            }
        }
    }

    // statusBarsPadding keeps the list below the status bar, while the background colour still
    // fills behind it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(bgScreen)
            .statusBarsPadding()
    ) {
        // The 48dp bottom padding leaves room below the footer. spacedBy gives the banner, search
        // field, section cards and footer a 16dp gap.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize(),
            contentPadding = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 48.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item {
                ModernKelolaBanner(
                    headerBg = headerBg,
                    iconColor = iconColor,
                    titleColor = titleColor,
                    subtitleColor = subtitleColor,
                    isRetailLike = isRetailLike,
                    type = type
                )
            }

            // 2. SEARCH FIELD
            item {
                ModernKelolaSearchField(
                    value = query,
                    onValueChange = { query = it },
                    surfaceCard = surfaceCard,
                    borderColor = borderColor,
                    titleColor = titleColor,
                    subtitleColor = subtitleColor
                )
            }

            // This branch is reached only with a non-empty query. "Printer & Format Struk" is
            // neither owner-only nor role-gated, so a blank query always leaves at least one
            // section. Clearing from the empty state resets the query, which restores every
            // section.
            if (filteredSections.isEmpty()) {
                item {
                    ModernKelolaEmptyState(
                        query = query,
                        onClearQuery = { query = "" },
                        surfaceCard = surfaceCard,
                        borderColor = borderColor,
                        titleColor = titleColor,
                        subtitleColor = subtitleColor,
                        iconColor = iconColor
                    )
                }
            }

            // Each section is one lazy item. Its rows are laid out eagerly inside a Column, so one
            // section's rows all compose together.
            items(filteredSections) { section ->
                Column {
                    Text(
                        text = section.title,
                        color = subtitleColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(start = 4.dp, bottom = 8.dp)
                    )
                    Surface(
                        shape = RoundedCornerShape(16.dp),
                        color = surfaceCard,
                        border = BorderStroke(1.dp, borderColor)
                    ) {
                        Column {
                            // With n rows, lastIndex is n-1, so dividers are drawn under rows 0 to
                            // n-2. For example, 3 rows get dividers under the first two and none
                            // under the card's last row.
                            section.items.forEachIndexed { index, item ->
                                KelolaListItemRow(
                                    title = item.title,
                                    subtitle = item.subtitle,
                                    icon = item.icon,
                                    iconBg = item.iconBg,
                                    iconTint = item.iconTint,
                                    titleColor = titleColor,
                                    subtitleColor = subtitleColor,
                                    showDivider = index < section.items.lastIndex,
                                    dividerColor = dividerColor,
                                    badge = item.badge,
                                    onClick = { onNavigateToTab(item.tabIndex) }
                                )
                            }
                        }
                    }
                }
            }

            // 4. FOOTER SECTION
            item {
                // The footer receives onNavigateToTab itself rather than a per-item click handler,
                // so any navigation it performs bypasses the item list and the search filter.
                ModernKelolaFooter(
                    borderColor = borderColor,
                    surfaceCard = surfaceCard,
                    onNavigateToTab = onNavigateToTab,
                    iconColor = iconColor,
                    headerBg = headerBg,
                    subtitleColor = subtitleColor,
                    type = type,
                    titleColor = titleColor
                )
            }
        }
    }
}

/**
 * Draws one tappable menu row with an icon tile, a title, an optional badge, a one-line subtitle
 * and a chevron. The clickable covers the whole Column, including the divider strip beneath the
 * row.
 */
@Composable
internal fun KelolaListItemRow(
    title: String,
    subtitle: String,
    icon: ImageVector,
    iconBg: Color,
    iconTint: Color,
    titleColor: Color,
    subtitleColor: Color,
    showDivider: Boolean,
    dividerColor: Color,
    badge: String? = null,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 13.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(iconBg),
                contentAlignment = Alignment.Center
            ) {
                // contentDescription is null because the icon sits beside the row's title text,
                // which is what labels the row.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = iconTint
                )
            }

            Spacer(modifier = Modifier.width(14.dp))

            // weight(1f) gives the text column all the width left after the icon tile and chevron,
            // which keeps the chevron pinned to the right edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = title,
                        color = titleColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    // The badge is drawn only for non-null text. Its background is the item's tint
                    // at 12% alpha, with the text in the full tint.
                    if (badge != null) {
                        Spacer(modifier = Modifier.width(6.dp))
                        Surface(
                            shape = RoundedCornerShape(4.dp),
                            color = iconTint.copy(alpha = 0.12f)
                        ) {
                            Text(
                                text = badge,
                                modifier = Modifier.padding(horizontal = 5.dp, vertical = 1.dp),
                                color = iconTint,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(2.dp))
                // The subtitle is clamped to one line with an ellipsis, so long descriptions never
                // change the row height.
                Text(
                    text = subtitle,
                    color = subtitleColor,
                    fontSize = 11.5.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            Icon(
                imageVector = Icons.Default.ChevronRight,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = subtitleColor.copy(alpha = 0.45f)
            )
        }

        // The 70dp start inset equals 16dp row padding plus the 40dp icon tile plus the 14dp
        // spacer. The divider therefore starts under the text column, not under the icon.
        if (showDivider) {
            HorizontalDivider(
                modifier = Modifier.padding(start = 70.dp, end = 16.dp),
                thickness = 0.8.dp,
                color = dividerColor
            )
        }
    }
}

/**
 * Kelola screen tailored for cafe (food & beverage) businesses.
 */
@Composable
fun CafeKelolaScreen(
    role: String?,
    onNavigateToTab: (Int) -> Unit,
    isDark: Boolean
) {
    // A plain class, not a data class, because items are only filtered and never copied. Each one
    // carries its own onClick, so an item can either navigate or, for tables, open a local dialog.
    class KelolaItem(
        val title: String,
        val subtitle: String,
        val icon: ImageVector,
        val isOwnerOnly: Boolean,
        val onClick: () -> Unit
    )

    // Both view models come from hiltViewModel in this composable. Table settings and active
    // food-and-beverage transactions are read here, not passed in from MoreMenuScreen.
    val transViewModel: TransactionViewModel = hiltViewModel()
    val settingsViewModel: SettingsViewModel = hiltViewModel()
    // Until the settings flows emit, table management counts as off and the default cafe tables
    // are used. The "Kelola Meja" item therefore cannot appear before the real setting arrives.
    val isTableEnabled by settingsViewModel.isTableManagementEnabled.collectAsStateWithLifecycle(initialValue = false)
    val cafeTables by settingsViewModel.tableList.collectAsStateWithLifecycle(initialValue = CafeTableInfo.defaultCafeTables)
    // Active transactions are collected only to be passed into the table dialog, so the dialog can
    // show which tables are occupied.
    val activeTransactions by transViewModel.activeFnbTransactions.collectAsState()
    // This flag is the only way the table dialog opens and closes. The "Kelola Meja" item sets it,
    // and every dialog callback clears it.
    var showTableDialog by remember { mutableStateOf(false) }
    var searchQuery by remember { mutableStateOf("") }

    // Cafe colors based on theme
    val bgScreen = if (isDark) Color(0xFF191311) else Color(0xFFFAF6F2)
    val surfaceCard = if (isDark) Color(0xFF261D1A) else Color.White
    val borderColor = if (isDark) Color(0xFF3B2E29) else Color(0xFFEDE5D8)
    val titleColor = if (isDark) Color(0xFFFAF6F2) else Color(0xFF2D2421)
    val subtitleColor = if (isDark) Color(0xFFA89891) else Color(0xFF8D7B74)
    val accentColor = Color(0xFF7A4F39)
    val iconBgColor = if (isDark) Color(0xFF382923) else Color(0xFFF6ECE1)
    val dividerColor = if (isDark) Color(0xFF3B2E29) else Color(0xFFF3ECE3)

    // Define the items
    val taskMenu = remember(role) {
        // The task items keep fixed order and fixed owner-only flags. Owner-only entries are
        // hidden by the filter below, not left out here.
        listOf(
            KelolaItem("Pengaturan Toko", "Profil cafe, sistem meja & preferensi", Icons.Default.Storefront, true) { onNavigateToTab(11) },
            KelolaItem("Printer & Struk", "Koneksi printer kasir & template struk", Icons.Default.Print, false) { onNavigateToTab(28) },
            KelolaItem("Kelola Staf", "Manajemen karyawan kasir & hak akses", Icons.Default.Badge, true) { onNavigateToTab(33) },
            KelolaItem("Pengguna Perangkat", "Sinkronisasi POS & manajemen perangkat aktif", Icons.Default.Devices, false) { onNavigateToTab(32) },
            KelolaItem("Backup & Restore", "Cadangkan & pulihkan database lokal", Icons.Default.Restore, true) { onNavigateToTab(34) }
        )
    }

    // The menu is rebuilt whenever the table-management setting or the role changes. This is how
    // "Kelola Meja" appears or disappears without leaving the screen.
    val cafeMenu = remember(isTableEnabled, role) {
        buildList {
            add(KelolaItem("Produk & Kategori", "Daftar menu cafe, kategori & variasi", Icons.Default.Category, false) { onNavigateToTab(4) })
            add(KelolaItem("Menu QR Meja & Self-Order", "Barcode standee meja & pesanan mandiri tamu (shop-menu.example)", Icons.Default.QrCode, false) { onNavigateToTab(46) })
            // Unlike the other items, "Kelola Meja" does not navigate. It only sets
            // showTableDialog, which shows CafeTableMatrixDialog on top of the list.
            if (isTableEnabled) {
                add(KelolaItem("Kelola Meja", "Denah meja, status terisi & reservasi", Icons.Default.TableBar, false) { showTableDialog = true })
            }
            add(KelolaItem("Layar Dapur & Bar (KDS)", "Antrean tiket pesanan masuk untuk koki & barista", Icons.Default.Restaurant, false) { onNavigateToTab(50) })
            // The food-runner item is added only for OWNER or MANAGER.
            if (role == "OWNER" || role == "MANAGER") {
                if (role != "WAITER") {
                    add(KelolaItem("Pesanan Siap Antar", "Daftar pesanan siap diantar pelayan (Food Runner)", Icons.Default.DeliveryDining, false) { onNavigateToTab(51) })
                }
            }
            // Cafe shift management is added for OWNER, MANAGER, CASHIER and a null role.
            if (role == null || role == "OWNER" || role == "MANAGER" || role == "CASHIER") {
                add(KelolaItem("Shift Kasir", "Buka, tutup shift & rekap saldo laci kasir", Icons.Default.Schedule, false) { onNavigateToTab(12) })
            }
            add(KelolaItem("Stok & Inventori", "Bahan baku, stok opname & notifikasi minim", Icons.Default.Inventory2, false) { onNavigateToTab(21) })
            add(KelolaItem("Catat Pengeluaran", "Pencatatan biaya operasional harian", Icons.Default.ReceiptLong, false) { onNavigateToTab(16) })
            // The report item is added only for OWNER, MANAGER or a null role, so any other role
            // string does not get it.
            if (role == null || role == "OWNER" || role == "MANAGER") {
                add(KelolaItem("Laporan Bisnis", "Analisis omset, profit & performa cafe", Icons.Default.Assessment, false) { onNavigateToTab(3) })
            }
        }
    }

    // Search filter query
    val canSeeOwnerItems = role == "OWNER" || role == "MANAGER"
    val lowercaseQuery = searchQuery.trim().lowercase()

    // The same filter applies to both lists. Here canSeeOwnerItems is true only for OWNER and
    // MANAGER, so a null role also loses owner-only items. The text match is the same as in
    // ModernKelolaScreen: a blank query or a title or subtitle substring match.
    val filter = { item: KelolaItem ->
        (canSeeOwnerItems || !item.isOwnerOnly) &&
        (
            lowercaseQuery.isEmpty() ||
            item.title.lowercase().contains(lowercaseQuery) ||
            item.subtitle.lowercase().contains(lowercaseQuery)
        )
    }

    // These filters are not remembered, so they run again on every recomposition, including each
    // keystroke in the search field.
    val filteredTaskMenu = taskMenu.filter(filter)
    val filteredCafeMenu = cafeMenu.filter(filter)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(bgScreen)
            .statusBarsPadding()
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 48.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // 1. HEADER TITLE SECTION
            item {
                CafeKelolaBanner(
                    iconBgColor = iconBgColor,
                    titleColor = titleColor,
                    accentColor = accentColor
                )
            }

            // 2. SEARCH FIELD
            item {
                CafeKelolaSearchField(
                    value = searchQuery,
                    onValueChange = { searchQuery = it },
                    surfaceCard = surfaceCard,
                    borderColor = borderColor,
                    titleColor = titleColor,
                    subtitleColor = subtitleColor
                )
            }

            // Each card is drawn only when its filtered list has entries. A search that matches
            // nothing leaves just the banner, search field and footer.
            if (filteredTaskMenu.isNotEmpty()) {
                item {
                    Surface(
                        shape = RoundedCornerShape(16.dp),
                        color = surfaceCard,
                        border = BorderStroke(1.dp, borderColor)
                    ) {
                        Column {
                            filteredTaskMenu.forEachIndexed { index, item ->
                                CafeKelolaItemRow(
                                    title = item.title,
                                    subtitle = item.subtitle,
                                    icon = item.icon,
                                    iconBg = iconBgColor,
                                    iconTint = accentColor,
                                    titleColor = titleColor,
                                    subtitleColor = subtitleColor,
                                    showDivider = index < filteredTaskMenu.lastIndex,
                                    dividerColor = dividerColor,
                                    onClick = item.onClick
                                )
                            }
                        }
                    }
                }
            }

            if (filteredCafeMenu.isNotEmpty()) {
                item {
                    Surface(
                        shape = RoundedCornerShape(16.dp),
                        color = surfaceCard,
                        border = BorderStroke(1.dp, borderColor)
                    ) {
                        Column {
                            filteredCafeMenu.forEachIndexed { index, item ->
                                CafeKelolaItemRow(
                                    title = item.title,
                                    subtitle = item.subtitle,
                                    icon = item.icon,
                                    iconBg = iconBgColor,
                                    iconTint = accentColor,
                                    titleColor = titleColor,
                                    subtitleColor = subtitleColor,
                                    showDivider = index < filteredCafeMenu.lastIndex,
                                    dividerColor = dividerColor,
                                    onClick = item.onClick
                                )
                            }
                        }
                    }
                }
            }

            // 4. FOOTER SECTION
            item {
                // The footer receives onNavigateToTab directly, the same way as the sectioned
                // layout's footer.
                CafeKelolaFooter(
                    borderColor = borderColor,
                    surfaceCard = surfaceCard,
                    onNavigateToTab = onNavigateToTab,
                    accentColor = accentColor,
                    iconBgColor = iconBgColor,
                    subtitleColor = subtitleColor,
                    titleColor = titleColor
                )
            }
        }

        // Table matrix dialog
        if (showTableDialog) {
            // Both cart callbacks close the dialog first and then navigate to tab 1, so the dialog
            // is never left open over the next screen.
            CafeTableMatrixDialog(
                activeTransactions = activeTransactions,
                currentSelectedTable = null,
                onDismiss = { showTableDialog = false },
                onSelectTableForNewOrder = { table ->
                    showTableDialog = false
                    onNavigateToTab(1)
                },
                onPayActiveTable = { tx ->
                    showTableDialog = false
                    onNavigateToTab(1)
                },
                tableList = cafeTables
            )
        }
    }
}

/**
 * The cafe version of the row has no badge, a 38dp icon tile and slightly different padding and
 * text sizes. The whole row is still clickable, including the divider strip.
 */
@Composable
private fun CafeKelolaItemRow(
    title: String,
    subtitle: String,
    icon: ImageVector,
    iconBg: Color,
    iconTint: Color,
    titleColor: Color,
    subtitleColor: Color,
    showDivider: Boolean,
    dividerColor: Color,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(iconBg),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = iconTint
                )
            }

            Spacer(modifier = Modifier.width(14.dp))

            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = titleColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Text(
                    text = subtitle,
                    color = subtitleColor,
                    fontSize = 11.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            Icon(
                imageVector = Icons.Default.ChevronRight,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = subtitleColor.copy(alpha = 0.6f)
            )
        }

        // The 68dp inset equals 16dp padding plus the 38dp tile plus the 14dp spacer, so the
        // divider lines up with the title text.
        if (showDivider) {
            HorizontalDivider(
                modifier = Modifier.padding(start = 68.dp, end = 16.dp),
                thickness = 0.8.dp,
                color = dividerColor
            )
        }
    }
}
