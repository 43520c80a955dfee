/*
 * The list sections of the four dashboard layouts (cafe, retail, workshop, default). Each themed
 * layout has a hero with a changeable photo, quick actions, the shift card, stats, top products,
 * the hourly chart, recent transactions and a footer line; the default layout has its own hero,
 * low stock, quick actions, stats, chart, top products and recent list. Every navigation goes out
 * as a menu label through onMenuClick.
 */
package com.evtaren.our.ui.dashboard

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.ListAlt
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material.icons.filled.TableBar
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.evtaren.our.R
import com.evtaren.our.data.local.dao.TopProduct
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.Shift
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.utils.EcosystemHelper

/**
 * Provides composables that each draw one dashboard section; the screen picks the cafe, retail,
 * workshop or default family and places their pieces. Most pieces only choose a title and pass
 * their data to shared cards (ShiftStatusCard, StatGrid, TopProductsCard, HourlySalesChart,
 * RecentTransactionsCard, ThemedFooterLine), while heroes and quick-action rows are built here.
 * Stat grids are lists of lambdas that receive the grid's Modifier, built with buildList so tiles
 * can be left out by role or feature. Sales tiles need canSeeSales, which passes for a null role,
 * "OWNER" or "MANAGER" and fails for any other string, including lower-case "owner". Hero photos
 * go through pickHero, which reports a per-layout key before opening the image picker.
 */
private fun canSeeSales(userRole: String?) = userRole == null || userRole == "OWNER" || userRole == "MANAGER"

/** Sets the hero key for the screen's single picker and opens it for an image. */
private fun pickHero(key: String, onHeroKeySelected: (String) -> Unit, heroLauncher: ActivityResultLauncher<String>) {
    // The key goes up before the launch, so the caller is told which hero asked before the picker
    // opens. The cafe, retail and workshop heroes pass "cafe", "retail" and "workshop".
    onHeroKeySelected(key)
    // The launch input is a MIME pattern that admits any image type.
    heroLauncher.launch("image/*")
}

// ── Cafe ─────────────────────────────────────────────────────────────────────

@Composable
fun DashboardCafeSection(
    greeting: String,
    dateString: String,
    storeName: String,
    activeShift: Shift?,
    userName: String?,
    userRole: String?,
    heroImageUri: String?,
    onMenuClick: (String) -> Unit,
    heroLauncher: ActivityResultLauncher<String>,
    onHeroKeySelected: (String) -> Unit
) {
    // The fill is a constant rather than a LocalDashboardColors value, so the area behind the cafe
    // hero keeps the same light tone in dark theme. The 20 dp clip rounds whatever the hero draws.
    Box(
        modifier = Modifier.fillMaxWidth().height(190.dp).clip(RoundedCornerShape(20.dp)).background(Color(0xFFFBF8F4))
    ) {
        // The call's result is invoked at once by the trailing parentheses, which draws the hero
        // inside the box. Order and shift clicks are both wired to fixed menu labels here, and
        // isShiftActive is passed along with them.
        CafeHeroCardContent(
            customHeroImage = heroImageUri,
            dateString = dateString,
            onChangeImageClick = { pickHero("cafe", onHeroKeySelected, heroLauncher) },
            userName = userName,
            userRole = userRole,
            greeting = greeting,
            isShiftActive = activeShift != null,
            onOrderClick = { onMenuClick("Kasir") },
            onShiftClick = { onMenuClick("Shift Baru") },
            storeName = storeName
        )()
    }
}

/**
 * Cards share the row through weight(1f), so each takes an equal share: five cards with table
 * management on, four with it off. Subtitle counts are plain list sizes; three open bills read "3
 * aktif".
 */
@Composable
fun DashboardCafeQuickActions(
    isTableManagementEnabled: Boolean,
    activeFnbTransactions: List<Transaction>,
    lowStockProducts: List<ProductWithVariants>,
    onMenuClick: (String) -> Unit,
    onTableMatrixClick: () -> Unit,
    onActiveOrdersClick: () -> Unit
) {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        QuickActionCard("Kasir", "Pesanan baru", Icons.Default.PointOfSale, Color(0xFF134B38), Modifier.weight(1f)) { onMenuClick("Kasir") }
        if (isTableManagementEnabled) {
            // The table card opens the matrix through its own callback instead of a menu label.
            QuickActionCard("Meja", "Denah meja", Icons.Default.TableBar, Color(0xFF9E6B47), Modifier.weight(1f), onTableMatrixClick)
        }
        QuickActionCard("Open Bill", "${activeFnbTransactions.size} aktif", Icons.Default.ListAlt, Color(0xFFD97706), Modifier.weight(1f), onActiveOrdersClick)
        QuickActionCard("Stok", "${lowStockProducts.size} menipis", Icons.Default.Inventory2, Color(0xFFDC2626), Modifier.weight(1f)) { onMenuClick("Stok") }
        // The all-menu card takes the same weight modifier, so it counts as one of the equal
        // shares.
        DashboardAllMenuCard(Modifier.weight(1f), onMenuClick).Content()
    }
}

/**
 * Passes null as the third argument, where the workshop version passes its queue line.
 */
@Composable
fun DashboardCafeShift(activeShift: Shift?, todayCount: Int, onMenuClick: (String) -> Unit) =
    ShiftStatusCard(activeShift, todayCount, null, onMenuClick)

@Composable
fun DashboardCafeStats(
    userRole: String?,
    todayCount: Int,
    todaySales: Double,
    todaySalesFormatted: String,
    isTableManagementEnabled: Boolean,
    activeFnbTransactions: List<Transaction>,
    onMenuClick: (String) -> Unit,
    onTableMatrixClick: () -> Unit,
    onActiveOrdersClick: () -> Unit
) {
    val colors = LocalDashboardColors.current
    // Counts distinct non-null table numbers. Open bills on tables 2, 2 and 5, plus one without a
    // table, give 2 here while Open Bill shows 4.
    val occupiedTables = activeFnbTransactions.mapNotNull { it.tableNumber }.distinct().size
    // Yields two to five tiles: Transaksi and Open Bill always, the two sales tiles first for
    // sales roles, and Meja Terisi when table management is on.
    StatGrid(buildList {
        if (canSeeSales(userRole)) {
            add { m -> StatTile("Penjualan", "Rp $todaySalesFormatted", colors.accentPurple, m) { onMenuClick("Laporan") } }
            // A todayCount of 0 shows Rp 0 instead of dividing; otherwise 150000.0 over 4 gives
            // 37500.0 and "Rp 37.500". Penjualan instead prefixes the caller's already formatted
            // figure.
            add { m -> StatTile("Rata-rata / transaksi", formatRupiah(if (todayCount > 0) todaySales / todayCount else 0.0), colors.accentPink, m) }
        }
        add { m -> StatTile("Transaksi", "$todayCount", colors.accentPurple, m) }
        // Tapping the tile opens the active-orders view through its callback rather than a menu
        // label.
        add { m -> StatTile("Open Bill", "${activeFnbTransactions.size}", colors.accentPink, m, onActiveOrdersClick) }
        if (isTableManagementEnabled) {
            // This tile's colour is a fixed value, not one taken from the colour set.
            add { m -> StatTile("Meja Terisi", "$occupiedTables", Color(0xFF9E6B47), m, onTableMatrixClick) }
        }
    })
}

@Composable
fun DashboardCafeTopProducts(topProducts: List<TopProduct>, onMenuClick: (String) -> Unit) =
    TopProductsCard("Menu Terlaris", topProducts, onMenuClick)

/**
 * Only the title is layout-specific; the selected bar index is held by the caller and changes only
 * through onBarSelected.
 */
@Composable
fun DashboardCafeChart(
    chartData: List<Float>,
    maxSale: Float,
    selectedBarIndex: Int?,
    onBarSelected: (Int?) -> Unit,
    onMenuClick: (String) -> Unit
) = HourlySalesChart("Penjualan per Jam", chartData, maxSale, selectedBarIndex, onBarSelected, onMenuClick)

@Composable
fun DashboardCafeRecent(
    recentTransactions: List<Transaction>,
    onMenuClick: (String) -> Unit,
    onTransactionClick: (Transaction) -> Unit
) = RecentTransactionsCard("Pesanan Terakhir", recentTransactions, onMenuClick, onTransactionClick)

/**
 * Only the footer text is chosen here; its look comes from ThemedFooterLine.
 */
@Composable
fun DashboardCafeFooter() = ThemedFooterLine("Evtaren Cafe · racik, sajikan, catat")

// ── Retail ───────────────────────────────────────────────────────────────────

@Composable
fun DashboardRetailSection(
    greeting: String,
    dateString: String,
    storeName: String,
    activeShift: Shift?,
    userName: String?,
    userRole: String?,
    heroImageUri: String?,
    onMenuClick: (String) -> Unit,
    heroLauncher: ActivityResultLauncher<String>,
    onHeroKeySelected: (String) -> Unit
) {
    val colors = LocalDashboardColors.current
    val isShiftActive = activeShift != null
    // Unlike the cafe and workshop boxes, this fill comes from the colour set, so it follows the
    // active theme.
    Box(modifier = Modifier.fillMaxWidth().height(180.dp).clip(RoundedCornerShape(20.dp)).background(colors.heroGradientStart)) {
        // The photo fills the right 60% of the width at full height; Crop scales it to cover that
        // area and cuts off the overflow.
        val imageModifier = Modifier.fillMaxHeight().fillMaxWidth(0.6f).align(Alignment.CenterEnd)
        // A null or blank URI falls back to the bundled retail image.
        if (!heroImageUri.isNullOrBlank()) {
            AsyncImage(model = heroImageUri, contentDescription = "Custom Retail Hero", modifier = imageModifier, contentScale = ContentScale.Crop)
        } else {
            Image(painterResource(R.drawable.bg_retail_hero), contentDescription = "Retail Hero", modifier = imageModifier, contentScale = ContentScale.Crop)
        }
        // Drawn after the photo, so it covers it: solid hero colour up to 45% of the width, fading
        // to transparent at 70%. On a 360 dp box, the photo starts at 144 dp, is fully hidden up
        // to 162 dp and shows unblended from 252 dp.
        Box(
            Modifier.fillMaxSize().background(
                Brush.horizontalGradient(0f to colors.heroGradientStart, 0.45f to colors.heroGradientStart, 0.7f to Color.Transparent)
            )
        )
        // Box children draw in order, so both pills sit above the photo and the gradient.
        Surface(
            modifier = Modifier.align(Alignment.TopEnd).padding(10.dp),
            shape = RoundedCornerShape(12.dp),
            color = Color.White.copy(alpha = 0.9f)
        ) {
            Text(dateString, fontSize = 11.sp, color = colors.textPrimary, modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp))
        }
        // The clickable comes after the padding, so the 10 dp margin around the pill takes no
        // taps.
        Surface(
            modifier = Modifier.align(Alignment.BottomEnd).padding(10.dp).clickable { pickHero("retail", onHeroKeySelected, heroLauncher) },
            shape = RoundedCornerShape(12.dp),
            color = Color.White.copy(alpha = 0.9f)
        ) {
            Text("Ganti Foto", fontSize = 11.sp, color = colors.textPrimary, fontWeight = FontWeight.SemiBold,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp))
        }
        // SpaceBetween pins the greeting block to the top and the action button to the bottom of
        // the 180 dp box. Being last, the column draws above the pills.
        Column(modifier = Modifier.fillMaxHeight().padding(16.dp), verticalArrangement = Arrangement.SpaceBetween) {
            Column {
                // A null or blank name falls back to roleLabel of the role.
                val who = userName?.takeIf { it.isNotBlank() } ?: roleLabel(userRole)
                Text("$greeting $who", color = colors.heroSubText, fontSize = 12.sp)
                // A blank store name shows the fixed retail label instead.
                Text(storeName.ifBlank { "Evtaren Retail" }, color = colors.heroText, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                Text(if (isShiftActive) "Toko siap melayani." else "Shift belum dibuka.", color = colors.heroText,
                    fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            }
            // Label and target both follow the shift: with a shift open the tap sends "Kasir",
            // without one it sends "Shift Baru".
            Surface(
                modifier = Modifier.clickable { onMenuClick(if (isShiftActive) "Kasir" else "Shift Baru") },
                shape = RoundedCornerShape(20.dp),
                color = colors.heroBtnBg
            ) {
                Text(if (isShiftActive) "Mulai Jualan" else "Buka Shift", color = colors.heroBtnText, fontSize = 12.sp,
                    fontWeight = FontWeight.Bold, modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp))
            }
        }
    }
}

@Composable
fun LazyItemScope.DashboardRetailQuickActions(onMenuClick: (String) -> Unit) {
    // The section object is kept across recompositions and rebuilt only when a different
    // onMenuClick instance arrives.
    val section = remember(onMenuClick) { DashboardQuickActionsSection(onMenuClick) }
    // with(section) adds the remembered object as a receiver next to this LazyItemScope, so
    // Content resolves on it.
    with(section) { Content() }
}

@Composable
fun DashboardRetailShift(activeShift: Shift?, todayCount: Int, onMenuClick: (String) -> Unit) =
    ShiftStatusCard(activeShift, todayCount, null, onMenuClick)

/**
 * Takes no role, so all five tiles show for every user. The money tiles run formatRupiah on the
 * raw Doubles, and Terlaris shows the first top product's name, or "-" when the list is empty.
 */
@Composable
fun DashboardRetailStats(
    topProducts: List<TopProduct>,
    todaySales: Double,
    todayCount: Int,
    lowStockProducts: List<ProductWithVariants>,
    grossProfit: Double,
    onMenuClick: (String) -> Unit
) {
    val colors = LocalDashboardColors.current
    StatGrid(listOf(
        { m -> StatTile("Omzet", formatRupiah(todaySales), colors.accentPurple, m) { onMenuClick("Laporan") } },
        { m -> StatTile("Laba Kotor (est.)", formatRupiah(grossProfit), Color(0xFF059669), m) { onMenuClick("Laporan") } },
        { m -> StatTile("Transaksi", "$todayCount", colors.accentPurple, m) },
        { m -> StatTile("Stok Menipis", "${lowStockProducts.size}", Color(0xFFDC2626), m) { onMenuClick("Stok") } },
        { m -> StatTile("Terlaris", topProducts.firstOrNull()?.productName ?: "-", colors.accentPink, m) }
    ))
}

@Composable
fun DashboardRetailTopProducts(topProducts: List<TopProduct>, onMenuClick: (String) -> Unit) =
    TopProductsCard("Produk Terlaris", topProducts, onMenuClick)

@Composable
fun DashboardRetailChart(
    chartData: List<Float>,
    maxSale: Float,
    selectedBarIndex: Int?,
    onBarSelected: (Int?) -> Unit,
    onMenuClick: (String) -> Unit
) = HourlySalesChart("Penjualan per Jam", chartData, maxSale, selectedBarIndex, onBarSelected, onMenuClick)

@Composable
fun DashboardRetailRecent(
    recentTransactions: List<Transaction>,
    onMenuClick: (String) -> Unit,
    onTransactionClick: (Transaction) -> Unit
) = RecentTransactionsCard("Transaksi Terakhir", recentTransactions, onMenuClick, onTransactionClick)

@Composable
fun DashboardRetailFooter() = ThemedFooterLine("Evtaren Retail · stok rapi, kasir cepat")

// ── Workshop ─────────────────────────────────────────────────────────────────

@Composable
fun DashboardWorkshopSection(
    greeting: String,
    dateString: String,
    storeName: String,
    activeShift: Shift?,
    activeFnbTransactions: List<Transaction>,
    userName: String?,
    userRole: String?,
    heroImageUri: String?,
    onMenuClick: (String) -> Unit,
    onActiveOrdersClick: () -> Unit,
    heroLauncher: ActivityResultLauncher<String>,
    onHeroKeySelected: (String) -> Unit
) {
    // The same constant fills the box and is handed to the hero body as workshopBg, keeping both
    // in one tone whatever the theme.
    val workshopBg = Color(0xFFF8FAFC)
    Box(modifier = Modifier.fillMaxWidth().height(200.dp).clip(RoundedCornerShape(20.dp)).background(workshopBg)) {
        // Open F&B transactions double as the service queue: their count feeds activeServiceCount,
        // and the queue tap reuses onActiveOrdersClick.
        WorkshopHeroCardBody(
            customHeroImage = heroImageUri,
            workshopBg = workshopBg,
            dateString = dateString,
            onChangeImageClick = { pickHero("workshop", onHeroKeySelected, heroLauncher) },
            workshopPrimary = Color(0xFF2563EB),
            userName = userName,
            userRole = userRole,
            greeting = greeting,
            isShiftActive = activeShift != null,
            activeServiceCount = activeFnbTransactions.size,
            onQueueClick = onActiveOrdersClick,
            storeName = storeName,
            onOrderClick = { onMenuClick("Kasir") },
            onShiftClick = { onMenuClick("Shift Baru") },
            workshopAmber = Color(0xFFF59E0B)
        )()
    }
}

@Composable
fun DashboardWorkshopQuickActions(
    activeFnbTransactions: List<Transaction>,
    lowStockProducts: List<ProductWithVariants>,
    onMenuClick: (String) -> Unit,
    onActiveOrdersClick: () -> Unit
) {
    // Always four equal-width cards; the Antrean and Sparepart subtitles are list sizes, so two
    // queued transactions read "2 unit".
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        QuickActionCard("Servis Baru", "Catat SPK", Icons.Default.Build, Color(0xFF2563EB), Modifier.weight(1f)) { onMenuClick("Kasir") }
        QuickActionCard("Antrean", "${activeFnbTransactions.size} unit", Icons.Default.ListAlt, Color(0xFFF59E0B), Modifier.weight(1f), onActiveOrdersClick)
        QuickActionCard("Sparepart", "${lowStockProducts.size} menipis", Icons.Default.Inventory2, Color(0xFFDC2626), Modifier.weight(1f)) { onMenuClick("Stok") }
        DashboardAllMenuCard(Modifier.weight(1f), onMenuClick).Content()
    }
}

/**
 * The extra line is built from the queue size; three open transactions give "3 kendaraan dalam
 * antrean".
 */
@Composable
fun DashboardWorkshopShift(
    activeShift: Shift?,
    todayCount: Int,
    activeFnbTransactions: List<Transaction>,
    onMenuClick: (String) -> Unit
) = ShiftStatusCard(activeShift, todayCount, "${activeFnbTransactions.size} kendaraan dalam antrean", onMenuClick)

@Composable
fun DashboardWorkshopStats(
    userRole: String?,
    todayCount: Int,
    todaySales: Double,
    todaySalesFormatted: String,
    activeFnbTransactions: List<Transaction>,
    lowStockProducts: List<ProductWithVariants>,
    onMenuClick: (String) -> Unit,
    onActiveOrdersClick: () -> Unit
) {
    val colors = LocalDashboardColors.current
    // Three tiles for other roles and five when canSeeSales passes, with the sales pair first.
    StatGrid(buildList {
        if (canSeeSales(userRole)) {
            add { m -> StatTile("Pendapatan", "Rp $todaySalesFormatted", colors.accentPurple, m) { onMenuClick("Laporan") } }
            // Same zero guard as the cafe average: with no notes it shows Rp 0 instead of dividing
            // by zero.
            add { m -> StatTile("Rata-rata / nota", formatRupiah(if (todayCount > 0) todaySales / todayCount else 0.0), colors.accentPink, m) }
        }
        add { m -> StatTile("Nota", "$todayCount", colors.accentPurple, m) }
        // The queue tile opens the active-orders view through its callback.
        add { m -> StatTile("Antrean Servis", "${activeFnbTransactions.size}", colors.accentPink, m, onActiveOrdersClick) }
        add { m -> StatTile("Sparepart Menipis", "${lowStockProducts.size}", Color(0xFFDC2626), m) { onMenuClick("Stok") } }
    })
}

@Composable
fun DashboardWorkshopTopProducts(topProducts: List<TopProduct>, onMenuClick: (String) -> Unit) =
    TopProductsCard("Jasa & Sparepart Terlaris", topProducts, onMenuClick)

@Composable
fun DashboardWorkshopChart(
    chartData: List<Float>,
    maxSale: Float,
    selectedBarIndex: Int?,
    onBarSelected: (Int?) -> Unit,
    onMenuClick: (String) -> Unit
) = HourlySalesChart("Pendapatan per Jam", chartData, maxSale, selectedBarIndex, onBarSelected, onMenuClick)

@Composable
fun DashboardWorkshopRecent(
    recentTransactions: List<Transaction>,
    onMenuClick: (String) -> Unit,
    onTransactionClick: (Transaction) -> Unit
) = RecentTransactionsCard("Nota Terakhir", recentTransactions, onMenuClick, onTransactionClick)

@Composable
fun DashboardWorkshopFooter() = ThemedFooterLine("Evtaren Bengkel · servis tercatat, pelanggan puas")

// ── Default ──────────────────────────────────────────────────────────────────

@Composable
fun LazyItemScope.DashboardDefaultSection(
    greeting: String,
    userName: String?,
    userRole: String?,
    storeName: String,
    activeShift: Shift?,
    onMenuClick: (String) -> Unit
) {
    // A new header item is built on every composition. Name, role, store and shift reach it as
    // State objects from rememberUpdatedState, which always hold the latest argument values, with
    // a null name or role turned into empty text first. greeting and onMenuClick go in as plain
    // values.
    val item = DashboardHeaderItem(
        greeting = greeting,
        onMenuClick = onMenuClick,
        userName = rememberUpdatedState(userName.orEmpty()),
        userRole = rememberUpdatedState(userRole.orEmpty()),
        storeName = rememberUpdatedState(storeName),
        activeShift = rememberUpdatedState(activeShift)
    )
    // Content runs with the item as receiver while the LazyItemScope receiver stays available.
    with(item) { Content() }
}

/**
 * Delegates entirely to LowStockCard.
 */
@Composable
fun DashboardDefaultLowStock(lowStockProducts: List<ProductWithVariants>, onMenuClick: (String) -> Unit) =
    LowStockCard(lowStockProducts, onMenuClick)

/** Eight tiles; the report tile only for owner/manager, the online storefront tile otherwise. */
@Composable
fun DashboardDefaultQuickActions(
    businessType: BusinessType,
    lowStockProducts: List<ProductWithVariants>,
    userRole: String?,
    onMenuClick: (String) -> Unit
) {
    // Two rows of four, each card weighted 1f, so every tile is a quarter of its row minus the
    // spacing.
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            TransaksiCard(Modifier.weight(1f), onMenuClick).Content()
            // Only the product and customer cards take the business type.
            ProdukCard(businessType, Modifier.weight(1f), onMenuClick).Content()
            PelangganCard(businessType, Modifier.weight(1f), onMenuClick).Content()
            // The stock tile is the only one built inline, with the low-stock count in its
            // subtitle.
            QuickActionCard("Stok", "${lowStockProducts.size} menipis", Icons.Default.Inventory2, Color(0xFF0EA5E9), Modifier.weight(1f)) { onMenuClick("Stok") }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            ShiftKasirCard(Modifier.weight(1f), onMenuClick).Content()
            PengeluaranCard(Modifier.weight(1f), onMenuClick).Content()
            // The third slot swaps by role, so both rows keep four tiles.
            if (canSeeSales(userRole)) LaporanCard(Modifier.weight(1f), onMenuClick).Content()
            else EtalaseCard(Modifier.weight(1f), onMenuClick).Content()
            DashboardAllMenuCard(Modifier.weight(1f), onMenuClick).Content()
        }
    }
}

@Composable
fun DashboardDefaultStats(
    dateString: String,
    activeShift: Shift?,
    todaySalesFormatted: String,
    todayCount: Int,
    grossProfitFormatted: String,
    userRole: String?,
    todaySales: Double,
    newCustomersCount: Int
) {
    val colors = LocalDashboardColors.current
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The heading is "Shift berjalan · " plus the date while a shift is open, and "Hari ini ·
        // " plus the date otherwise.
        Text(
            (if (activeShift != null) "Shift berjalan" else "Hari ini") + " · $dateString",
            color = colors.textSecondary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold
        )
        // Two tiles for other roles, five for sales roles.
        StatGrid(buildList {
            if (canSeeSales(userRole)) {
                add { m -> StatTile("Penjualan", "Rp $todaySalesFormatted", colors.accentPurple, m) }
                // Penjualan and Laba Kotor take figures already formatted by the caller and only
                // add the Rp prefix; the average is formatted here.
                add { m -> StatTile("Laba Kotor (est.)", "Rp $grossProfitFormatted", Color(0xFF059669), m) }
                // todayCount 0 shows Rp 0 instead of dividing; 90000.0 over 3 gives "Rp 30.000".
                add { m -> StatTile("Rata-rata / transaksi", formatRupiah(if (todayCount > 0) todaySales / todayCount else 0.0), colors.accentPink, m) }
            }
            add { m -> StatTile("Transaksi", "$todayCount", colors.accentPurple, m) }
            add { m -> StatTile("Pelanggan Baru", "$newCustomersCount", colors.accentPink, m) }
        })
    }
}

@Composable
fun DashboardDefaultChart(
    maxSale: Float,
    chartData: List<Float>,
    selectedBarIndex: Int?,
    onBarSelected: (Int?) -> Unit,
    onMenuClick: (String) -> Unit
) = HourlySalesChart("Penjualan per Jam", chartData, maxSale, selectedBarIndex, onBarSelected, onMenuClick)

/**
 * The title is the business type's product word from EcosystemHelper followed by "Terlaris".
 */
@Composable
fun DashboardDefaultTopProducts(topProducts: List<TopProduct>, businessType: BusinessType, onMenuClick: (String) -> Unit) =
    TopProductsCard("${EcosystemHelper.getProductName(businessType)} Terlaris", topProducts, onMenuClick)

/**
 * FNB gets "Pesanan Terakhir" and every other type "Transaksi Terakhir". Only three arguments are
 * passed, with no transaction-click handler, unlike the themed recent lists.
 */
@Composable
fun DashboardDefaultRecent(businessType: BusinessType, recentTransactions: List<Transaction>, onMenuClick: (String) -> Unit) =
    RecentTransactionsCard(
        if (businessType == BusinessType.FNB) "Pesanan Terakhir" else "Transaksi Terakhir",
        recentTransactions, onMenuClick
    )
