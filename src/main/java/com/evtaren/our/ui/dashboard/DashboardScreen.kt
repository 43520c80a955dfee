/*
 * Builds the dashboard screen for the selected business type from several view models. Theme and
 * business type pick a color palette, which is supplied through LocalDashboardColors. Today's
 * sales, shift, product, chart and transaction data come from DashboardViewModel, while active and
 * pending online orders come from TransactionViewModel. The screen renders a header plus a
 * LazyColumn of sections for one of four layouts: cafe, retail, workshop or default. Boolean flags
 * held in remembered state open the table, active-order, online-order, connection and user
 * dialogs, and dialog callbacks send actions back to the view models or to the screen's host
 * through onMenuClick.
 */
package com.evtaren.our.ui.dashboard

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.model.CafeTableInfo
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.ui.settings.SettingsViewModel
import com.evtaren.our.ui.transaction.ActiveOrdersDialog
import com.evtaren.our.ui.transaction.CafeTableMatrixDialog
import com.evtaren.our.ui.transaction.OnlineOrdersDialog
import com.evtaren.our.ui.transaction.TransactionViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Composes the full dashboard, with view models supplied by Hilt unless the caller passes them.
 * onMenuClick is the only way out of this screen: it receives a menu label string, such as the
 * label sent by the settings shortcut or the one sent after a table is picked, and the host
 * decides what to show. All dialog visibility and selection state lives in local remembered
 * variables, so none of it survives leaving the composition.
 */
@Composable
fun DashboardScreen(
    viewModel: DashboardViewModel = hiltViewModel(),
    settingsViewModel: SettingsViewModel = hiltViewModel(),
    transactionViewModel: TransactionViewModel = hiltViewModel(),
    onMenuClick: (String) -> Unit) {

    // The theme setting is a Flow rather than a StateFlow, so an initial value is needed; until
    // the stored value arrives, the first frames use "Sistem Default" and follow the system theme.
    val theme by settingsViewModel.appTheme.collectAsStateWithLifecycle(initialValue = "Sistem Default")
    // Starts from the system setting and is overridden only by the two explicit theme strings:
    // "Gelap" forces dark and "Terang" forces light. Any other string, including the default,
    // keeps the system value.
    var isDarkMode = isSystemInDarkTheme()
    if (theme == "Gelap") isDarkMode = true
    else if (theme == "Terang") isDarkMode = false
    // Defaults to false until the setting loads, so table-management affordances stay off on the
    // first frames.
    val isTableManagementEnabled by settingsViewModel.isTableManagementEnabled.collectAsStateWithLifecycle(initialValue = false)
    // Falls back to CafeTableInfo.defaultCafeTables until the stored table list is emitted; the
    // list is used only by the table matrix dialog.
    val tableList by settingsViewModel.tableList.collectAsStateWithLifecycle(initialValue = CafeTableInfo.defaultCafeTables)

    val currentType by viewModel.businessType.collectAsStateWithLifecycle()
    // NON_SELECTED is treated as CAFE everywhere below, so an unconfigured store gets the cafe
    // header, sections and palette, never the default layout.
    val businessType = if (currentType == BusinessType.NON_SELECTED) BusinessType.CAFE else currentType
    // Only the cafe layout and the default layout react to dark mode. Retail and workshop always
    // use their light palettes, even when isDarkMode is true.
    val colors = if (businessType == BusinessType.CAFE) {
        if (isDarkMode) cafeDarkDashboardColors else cafeLightDashboardColors
    } else if (businessType == BusinessType.RETAIL) {
        retailLightDashboardColors
    } else if (businessType == BusinessType.WORKSHOP) {
        workshopLightDashboardColors
    } else {
        if (isDarkMode) darkDashboardColors else lightDashboardColors
    }

    // Every composable below reads its colors from LocalDashboardColors.current, so a palette
    // chosen here reaches all sections and dialogs in this block without being passed as a
    // parameter.
    CompositionLocalProvider(LocalDashboardColors provides colors) {
        // These StateFlows are collected only while the lifecycle is at least STARTED, so the
        // dashboard stops collecting in the background and resumes with the latest values.
        val todaySales by viewModel.todaySales.collectAsStateWithLifecycle()
        val todayCount by viewModel.todayTransactionCount.collectAsStateWithLifecycle()
        val storeName by viewModel.storeName.collectAsStateWithLifecycle()
        val activeShift by viewModel.activeShift.collectAsStateWithLifecycle()
        val grossProfit by viewModel.grossProfit.collectAsStateWithLifecycle()
        val topProducts by viewModel.topProducts.collectAsStateWithLifecycle()
        val lowStockProducts by viewModel.lowStockProducts.collectAsStateWithLifecycle()
        val hourlySales by viewModel.hourlySales.collectAsStateWithLifecycle()

        val recentTransactions by viewModel.recentTransactions.collectAsStateWithLifecycle()
        val userRole by viewModel.userRole.collectAsStateWithLifecycle()
        val userName by viewModel.userName.collectAsStateWithLifecycle()
        val isOnline by viewModel.isOnline.collectAsStateWithLifecycle()
        val storeSlug by viewModel.storeSlug.collectAsStateWithLifecycle()
        val deviceRole by viewModel.deviceRole.collectAsStateWithLifecycle()

        // Each flag controls one dialog rendered at the end of the Box. The flags are independent,
        // so more than one dialog can be flagged open at the same time.
        var showConnectionStatusDialog by remember { mutableStateOf(false) }
        var showActiveUserRoleDialog by remember { mutableStateOf(false) }
        // Shared by whichever chart variant is shown. Null means no bar is selected, and each
        // chart reports a new selection through onBarSelected.
        var selectedBarIndex by remember { mutableStateOf<Int?>(null) }
        var showTableRegistrationDialog by remember { mutableStateOf(false) }
        var showTransactionDetailDialog by remember { mutableStateOf(false) }
        // Transaction the ActiveOrdersDialog opens on. Callers set it before raising
        // showTransactionDetailDialog, and the dialog's dismiss path resets it to null. Quick
        // actions open the dialog without setting it.
        var selectedTransactionForDetail by remember { mutableStateOf<Transaction?>(null) }

        // Unlike the flows above, these use collectAsState, which keeps collecting for as long as
        // the composable is in composition, regardless of lifecycle state.
        val activeFnbTransactions by transactionViewModel.activeFnbTransactions.collectAsState()
        val pendingOnlineOrders by transactionViewModel.pendingOnlineOrders.collectAsState()

        val customerList by transactionViewModel.customers.collectAsState()
        var showOnlineOrdersDialog by remember { mutableStateOf(false) }
        val context = LocalContext.current
        // Used only by the default layout's stats section.
        val newCustomersCount by viewModel.newCustomersCount.collectAsState()
        
        // One hero image URI per business type. Each themed section gets only its own URI, and all
        // three share the single picker launcher below.
        val heroCafeUri by viewModel.heroImageCafe.collectAsStateWithLifecycle()
        val heroRetailUri by viewModel.heroImageRetail.collectAsStateWithLifecycle()
        val heroWorkshopUri by viewModel.heroImageWorkshop.collectAsStateWithLifecycle()
        
        // Key of the hero image being replaced by the picker
        var selectedHeroKey by remember { mutableStateOf<String?>(null) }
        
        // A single GetContent picker serves every hero image. A section must set selectedHeroKey
        // through onHeroKeySelected before launching; otherwise the result is dropped because the
        // key is null.
        val heroLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (selectedHeroKey != null) {
                // When the user cancels the picker, uri is null, so saveHeroImage receives null
                // for that key rather than being skipped.
                viewModel.saveHeroImage(selectedHeroKey!!, uri?.toString())
            }
            // Cleared after every result, whether saved, cancelled or ignored, so a later pick
            // never writes to a stale key.
            selectedHeroKey = null
        }

        // Formats with no decimals and grouping, then turns commas into dots. For example,
        // 1234567.8 under a comma-grouping locale becomes "1,234,568" and then "1.234.568".
        val todaySalesFormatted = "%,.0f".format(Locale.US, todaySales).replace(',', '.')
        
        // Same formatting as the sales figure; it is used only by the default layout's stats,
        // while the retail stats receive the raw grossProfit.
        val grossProfitFormatted = "%,.0f".format(Locale.US, grossProfit).replace(',', '.')

        // Formatted with the id-ID locale, so day and month abbreviations follow that locale
        // whatever the device locale is. Date() is read on each recomposition, so the string can
        // change when the day rolls over.
        val todayDateString = SimpleDateFormat("EEE, dd MMM yyyy", Locale("id", "ID")).format(Date())

        // hourlySales is a pair: first holds the per-hour chart data and second holds the largest
        // value, which the charts use for scaling.
        val chartData = hourlySales.first
        val maxSale = hourlySales.second

        // Read on every recomposition from the device clock. The bands are 5–11, 12–14 and 15–17,
        // and every other hour (18–23 and 0–4) takes the last greeting. For example, hour 14 gets
        // the second greeting and hour 4 gets the last one.
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val greeting = when {
            hour in 5..11 -> "Selamat pagi,"
            hour in 12..14 -> "Selamat siang,"
            hour in 15..17 -> "Selamat sore,"
            else -> "Selamat malam,"
        }

        // Outer container. The header column comes first, then the dialogs, which are composed
        // after it inside the same Box and are driven by the flags above.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(20.dp))
                .background(LocalDashboardColors.current.background),
            contentAlignment = Alignment.TopStart
        ) {
            // The circles are drawn only for the default layout. Since NON_SELECTED was mapped to
            // CAFE, that means business types other than the three themed ones.
            if (businessType != BusinessType.CAFE && businessType != BusinessType.RETAIL && businessType != BusinessType.WORKSHOP) {
                // Decorative background blobs
                Canvas(modifier = Modifier.fillMaxSize()) {
                    // Centered at 105% of the width, so most of this circle lies off the right
                    // edge near the top and only part of it shows.
                    drawCircle(
                        color = Color(0xFF7C3AED).copy(alpha = 0.07f),
                        radius = 320.dp.toPx(),
                        center = Offset(size.width * 1.05f, size.height * 0.08f)
                    )
                    // A negative x center places this circle partly off the left edge at about
                    // mid-height.
                    drawCircle(
                        color = Color(0xFFA855F7).copy(alpha = 0.05f),
                        radius = 260.dp.toPx(),
                        center = Offset(-60f, size.height * 0.52f)
                    )
                    drawCircle(
                        color = Color(0xFF6366F1).copy(alpha = 0.04f),
                        radius = 200.dp.toPx(),
                        center = Offset(size.width * 0.15f, size.height * 0.88f)
                    )
                }
            }

            // A fixed label passed to every header as the active tab.
            val currentTabLabel = "Dashboard"

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Header per business type
                when (businessType) {
                    // The three themed headers receive a fallback store name when the stored one
                    // is blank. Their profile and role taps both open the same user dialog.
                    BusinessType.CAFE -> {
                        CafeHeaderSection(
                            storeName = storeName.ifBlank { "Evtaren Cafe" },
                            activeTabLabel = currentTabLabel,
                            dateString = todayDateString,
                            onlineOrdersCount = pendingOnlineOrders.size,
                            isOnline = isOnline,
                            storeSlug = storeSlug,
                            deviceRole = deviceRole,
                            userRole = userRole,
                            userName = userName,
                            onOnlineOrdersClick = { showOnlineOrdersDialog = true },
                            onConnectionClick = { showConnectionStatusDialog = true },
                            onUserRoleClick = { showActiveUserRoleDialog = true },
                            onProfileClick = { showActiveUserRoleDialog = true }
                        )
                    }
                    BusinessType.RETAIL -> {
                        RetailHeaderSection(
                            storeName = storeName.ifBlank { "Evtaren Retail" },
                            activeTabLabel = currentTabLabel,
                            dateString = todayDateString,
                            onlineOrdersCount = pendingOnlineOrders.size,
                            isOnline = isOnline,
                            storeSlug = storeSlug,
                            deviceRole = deviceRole,
                            userRole = userRole,
                            userName = userName,
                            onOnlineOrdersClick = { showOnlineOrdersDialog = true },
                            onConnectionClick = { showConnectionStatusDialog = true },
                            onUserRoleClick = { showActiveUserRoleDialog = true },
                            onProfileClick = { showActiveUserRoleDialog = true }
                        )
                    }
                    BusinessType.WORKSHOP -> {
                        // The workshop header also receives the active transaction count, which
                        // the cafe and retail headers do not.
                        WorkshopHeaderSection(
                            storeName = storeName.ifBlank { "Evtaren Bengkel" },
                            activeTabLabel = currentTabLabel,
                            dateString = todayDateString,
                            onlineOrdersCount = pendingOnlineOrders.size,
                            activeFnbCount = activeFnbTransactions.size,
                            isOnline = isOnline,
                            storeSlug = storeSlug,
                            deviceRole = deviceRole,
                            userRole = userRole,
                            userName = userName,
                            onOnlineOrdersClick = { showOnlineOrdersDialog = true },
                            onConnectionClick = { showConnectionStatusDialog = true },
                            onUserRoleClick = { showActiveUserRoleDialog = true },
                            onProfileClick = { showActiveUserRoleDialog = true }
                        )
                    }
                    else -> {
                        // General Store / Default Mode -> General TopBar
                        TopBarSection(
                            storeName = storeName.ifBlank { null },
                            isDarkMode = isDarkMode,
                            businessType = businessType,
                            activeFnbCount = activeFnbTransactions.size,
                            isTableManagementEnabled = isTableManagementEnabled,
                            onlineOrdersCount = pendingOnlineOrders.size,
                            isOnline = isOnline,
                            storeSlug = storeSlug,
                            deviceRole = deviceRole,
                            userRole = userRole,
                            userName = userName,
                            onTableMatrixClick = { showTableRegistrationDialog = true },
                            onThemeToggle = {
                                val nextTheme = when (theme) {
                                    "Gelap" -> "Terang"
                                    "Terang" -> "Sistem Default"
                                    else -> "Gelap"
                                }
                                settingsViewModel.updateStringSetting(SettingsRepository.APP_THEME, nextTheme)
                            },
                            onSettingsClick = { onMenuClick("Pengaturan") },
                            onOnlineOrdersClick = { showOnlineOrdersDialog = true },
                            onConnectionClick = { showConnectionStatusDialog = true },
                            onUserRoleClick = { showActiveUserRoleDialog = true }
                        )
                    }
                }

                // PaddingValues(16.dp, x) sets 16dp horizontal and x vertical padding: 10dp for
                // the three themed layouts and 14dp for the default layout.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp, if (businessType == BusinessType.CAFE || businessType == BusinessType.RETAIL || businessType == BusinessType.WORKSHOP) 10.dp else 14.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {

                    // The banner is shown for every layout whenever online orders are waiting and
                    // opens the same dialog as the header's online-orders action.
                    if (pendingOnlineOrders.isNotEmpty()) {
                        item {
                            DashboardOnlineOrdersBanner(
                                onlineOrdersCount = pendingOnlineOrders.size,
                                onClick = { showOnlineOrdersDialog = true }
                            )
                        }
                    }

                    if (businessType == BusinessType.CAFE) {
                        // The hero section is hidden while online orders are pending, so the
                        // banner takes its place at the top. The same rule applies to retail and
                        // workshop, but not to the default layout.
                        if (pendingOnlineOrders.isEmpty()) {
                            item {
                                DashboardCafeSection(
                                    greeting = greeting,
                                    dateString = todayDateString,
                                    storeName = storeName,
                                    activeShift = activeShift,
                                    userName = userName,
                                    userRole = userRole,
                                    heroImageUri = heroCafeUri,
                                    onMenuClick = onMenuClick,
                                    heroLauncher = heroLauncher,
                                    onHeroKeySelected = { selectedHeroKey = it }
                                )
                            }
                        }
                        // Quick actions and stats both open the table matrix or the active-orders
                        // dialog. Opening the dialog from here leaves selectedTransactionForDetail
                        // unchanged.
                        item {
                            DashboardCafeQuickActions(
                                isTableManagementEnabled = isTableManagementEnabled,
                                activeFnbTransactions = activeFnbTransactions,
                                lowStockProducts = lowStockProducts,
                                onMenuClick = onMenuClick,
                                onTableMatrixClick = { showTableRegistrationDialog = true },
                                onActiveOrdersClick = { showTransactionDetailDialog = true }
                            )
                        }
                        item {
                            DashboardCafeShift(
                                activeShift = activeShift,
                                todayCount = todayCount,
                                onMenuClick = onMenuClick
                            )
                        }
                        item {
                            DashboardCafeStats(
                                userRole = userRole,
                                todayCount = todayCount,
                                todaySales = todaySales,
                                todaySalesFormatted = todaySalesFormatted,
                                isTableManagementEnabled = isTableManagementEnabled,
                                activeFnbTransactions = activeFnbTransactions,
                                onMenuClick = onMenuClick,
                                onTableMatrixClick = { showTableRegistrationDialog = true },
                                onActiveOrdersClick = { showTransactionDetailDialog = true }
                            )
                        }
                        item {
                            DashboardCafeTopProducts(topProducts = topProducts, onMenuClick = onMenuClick)
                        }
                        item {
                            DashboardCafeChart(
                                chartData = chartData,
                                maxSale = maxSale,
                                selectedBarIndex = selectedBarIndex,
                                onBarSelected = { selectedBarIndex = it },
                                onMenuClick = onMenuClick
                            )
                        }
                        // Tapping a recent transaction sets the detail target first and then
                        // raises the dialog flag, so the dialog opens on that transaction.
                        item {
                            DashboardCafeRecent(
                                recentTransactions = recentTransactions,
                                onMenuClick = onMenuClick,
                                onTransactionClick = { tx ->
                                    selectedTransactionForDetail = tx
                                    showTransactionDetailDialog = true
                                }
                            )
                        }
                        // The cafe footer is followed by the shared DashboardFooter added after
                        // the branch, so themed layouts end with two footers.
                        item { DashboardCafeFooter() }
                    } else if (businessType == BusinessType.RETAIL) {
                        // Retail follows the cafe order but passes grossProfit and topProducts
                        // into its stats, and its quick actions only navigate.
                        if (pendingOnlineOrders.isEmpty()) {
                            item {
                                DashboardRetailSection(
                                    greeting = greeting,
                                    dateString = todayDateString,
                                    storeName = storeName,
                                    activeShift = activeShift,
                                    userName = userName,
                                    userRole = userRole,
                                    heroImageUri = heroRetailUri,
                                    onMenuClick = onMenuClick,
                                    heroLauncher = heroLauncher,
                                    onHeroKeySelected = { selectedHeroKey = it }
                                )
                            }
                        }
                        item {
                            DashboardRetailQuickActions(onMenuClick = onMenuClick)
                        }
                        item {
                            DashboardRetailShift(
                                activeShift = activeShift,
                                todayCount = todayCount,
                                onMenuClick = onMenuClick
                            )
                        }
                        item {
                            DashboardRetailStats(
                                topProducts = topProducts,
                                todaySales = todaySales,
                                todayCount = todayCount,
                                lowStockProducts = lowStockProducts,
                                grossProfit = grossProfit,
                                onMenuClick = onMenuClick
                            )
                        }
                        item {
                            DashboardRetailTopProducts(topProducts = topProducts, onMenuClick = onMenuClick)
                        }
                        item {
                            DashboardRetailChart(
                                chartData = chartData,
                                maxSale = maxSale,
                                selectedBarIndex = selectedBarIndex,
                                onBarSelected = { selectedBarIndex = it },
                                onMenuClick = onMenuClick
                            )
                        }
                        item {
                            DashboardRetailRecent(
                                recentTransactions = recentTransactions,
                                onMenuClick = onMenuClick,
                                onTransactionClick = { tx ->
                                    selectedTransactionForDetail = tx
                                    showTransactionDetailDialog = true
                                }
                            )
                        }
                        item { DashboardRetailFooter() }
                    } else if (businessType == BusinessType.WORKSHOP) {
                        // The workshop hero section also receives active transactions and can open
                        // the active-orders dialog itself.
                        if (pendingOnlineOrders.isEmpty()) {
                            item {
                                DashboardWorkshopSection(
                                    greeting = greeting,
                                    dateString = todayDateString,
                                    storeName = storeName,
                                    activeShift = activeShift,
                                    activeFnbTransactions = activeFnbTransactions,
                                    userName = userName,
                                    userRole = userRole,
                                    heroImageUri = heroWorkshopUri,
                                    onMenuClick = onMenuClick,
                                    onActiveOrdersClick = { showTransactionDetailDialog = true },
                                    heroLauncher = heroLauncher,
                                    onHeroKeySelected = { selectedHeroKey = it }
                                )
                            }
                        }
                        item {
                            DashboardWorkshopQuickActions(
                                activeFnbTransactions = activeFnbTransactions,
                                lowStockProducts = lowStockProducts,
                                onMenuClick = onMenuClick,
                                onActiveOrdersClick = { showTransactionDetailDialog = true }
                            )
                        }
                        item {
                            DashboardWorkshopShift(
                                activeShift = activeShift,
                                todayCount = todayCount,
                                activeFnbTransactions = activeFnbTransactions,
                                onMenuClick = onMenuClick
                            )
                        }
                        item {
                            DashboardWorkshopStats(
                                userRole = userRole,
                                todayCount = todayCount,
                                todaySales = todaySales,
                                todaySalesFormatted = todaySalesFormatted,
                                activeFnbTransactions = activeFnbTransactions,
                                lowStockProducts = lowStockProducts,
                                onMenuClick = onMenuClick,
                                onActiveOrdersClick = { showTransactionDetailDialog = true }
                            )
                        }
                        item {
                            DashboardWorkshopTopProducts(topProducts = topProducts, onMenuClick = onMenuClick)
                        }
                        item {
                            DashboardWorkshopChart(
                                chartData = chartData,
                                maxSale = maxSale,
                                selectedBarIndex = selectedBarIndex,
                                onBarSelected = { selectedBarIndex = it },
                                onMenuClick = onMenuClick
                            )
                        }
                        item {
                            DashboardWorkshopRecent(
                                recentTransactions = recentTransactions,
                                onMenuClick = onMenuClick,
                                onTransactionClick = { tx ->
                                    selectedTransactionForDetail = tx
                                    showTransactionDetailDialog = true
                                }
                            )
                        }

                        item { DashboardWorkshopFooter() }
                    } else {
                        // The default layout always shows its hero section, even while online
                        // orders are pending.
                        item {
                            DashboardDefaultSection(
                                greeting = greeting,
                                userName = userName,
                                userRole = userRole,
                                storeName = storeName,
                                activeShift = activeShift,
                                onMenuClick = onMenuClick
                            )
                        }
                        // The low-stock card is added only when there is at least one low-stock
                        // product.
                        if (lowStockProducts.isNotEmpty()) {
                            item {
                                DashboardDefaultLowStock(
                                    lowStockProducts = lowStockProducts,
                                    onMenuClick = onMenuClick
                                )
                            }
                        }
                        item {
                            DashboardDefaultQuickActions(
                                businessType = businessType,
                                lowStockProducts = lowStockProducts,
                                userRole = userRole,
                                onMenuClick = onMenuClick
                            )
                        }
                        item {
                            DashboardDefaultStats(
                                dateString = todayDateString,
                                activeShift = activeShift,
                                todaySalesFormatted = todaySalesFormatted,
                                todayCount = todayCount,
                                grossProfitFormatted = grossProfitFormatted,
                                userRole = userRole,
                                todaySales = todaySales,
                                newCustomersCount = newCustomersCount
                            )
                        }
                        item {
                            DashboardDefaultChart(
                                maxSale = maxSale,
                                chartData = chartData,
                                selectedBarIndex = selectedBarIndex,
                                onBarSelected = { selectedBarIndex = it },
                                onMenuClick = onMenuClick
                            )
                        }
                        item {
                            DashboardDefaultTopProducts(
                                topProducts = topProducts,
                                businessType = businessType,
                                onMenuClick = onMenuClick
                            )
                        }
                        item {
                            DashboardDefaultRecent(
                                businessType = businessType,
                                recentTransactions = recentTransactions,
                                onMenuClick = onMenuClick
                            )
                        }
                    }

                    // Appended after every layout branch, so it is always the last list item.
                    item { DashboardFooter() }
                }
            }

            // currentSelectedTable is always null here. Picking a table closes the dialog and sends
            // "Kasir" to the host instead of assigning the table locally. Picking a transaction
            // hands off to the active-orders dialog by setting the target before raising its flag.
            if (showTableRegistrationDialog) {
                CafeTableMatrixDialog(
                    activeTransactions = activeFnbTransactions,
                    currentSelectedTable = null,
                    tableList = tableList,
                    onDismiss = { showTableRegistrationDialog = false },
                    onSelectTableForNewOrder = { _ ->
                        showTableRegistrationDialog = false
                        onMenuClick("Kasir")
                    },
                    onPayActiveTable = { tx ->
                        showTableRegistrationDialog = false
                        selectedTransactionForDetail = tx
                        showTransactionDetailDialog = true
                    }
                )
            }

            // The cafe and retail flags are derived from businessType, so the workshop and default
            // layouts pass false for both.
            if (showTransactionDetailDialog) {
                ActiveOrdersDialog(
                    transactions = activeFnbTransactions,
                    transaction = selectedTransactionForDetail,
                    showActions = businessType == BusinessType.CAFE,
                    isRetail = businessType == BusinessType.RETAIL,
                    onClearAllClicked = {
                        transactionViewModel.clearAllTransactions { success ->
                            if (success) {
                                // The dialog closes only when clearing succeeds; on failure it
                                // stays open with its current selection.
                                showTransactionDetailDialog = false
                                selectedTransactionForDetail = null
                            }
                        }
                    },
                    onDismiss = {
                        showTransactionDetailDialog = false
                        selectedTransactionForDetail = null
                    },
                    onPayClicked = { tx, method, amount ->
                        transactionViewModel.payActiveTransaction(tx, method, amount)
                        selectedTransactionForDetail = null
                    }
                )
            }

            // Accepting an order reports through success and error callbacks, so its toast
            // reflects the result. Merge and reject show their toasts right after the call,
            // without waiting for an outcome.
            if (showOnlineOrdersDialog) {
                OnlineOrdersDialog(
                    pendingOrders = pendingOnlineOrders,
                    activeTransactions = activeFnbTransactions,
                    customers = customerList,
                    onDismiss = { showOnlineOrdersDialog = false },
                    onAcceptOrder = { order ->
                        transactionViewModel.acceptOnlineOrder(
                            order,
                            {
                                // Orders without a table number are shown with the "Tamu" text in
                                // the toast.
                                Toast.makeText(context, "Pesanan ${order.tableNumber ?: "Tamu"} diterima!", Toast.LENGTH_SHORT).show()
                            },
                            { errorMsg ->
                                Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show()
                            }
                        )
                    },
                    onMergeOrder = { onlineTx, targetTx ->
                        transactionViewModel.mergeOnlineOrderToActive(onlineTx, targetTx)
                        Toast.makeText(context, "Pesanan digabungkan ke Bill #${targetTx.id}", Toast.LENGTH_SHORT).show()
                    },
                    onRejectOrder = { order ->
                        transactionViewModel.rejectOnlineOrder(order)
                        Toast.makeText(context, "Pesanan ditolak", Toast.LENGTH_SHORT).show()
                    },
                    getItemsForTransaction = { id -> DashboardTransactionItemsLoader(transactionViewModel)(id) }
                )
            }

            // Opened from the headers' connection action; its settings shortcut sends "Pengaturan"
            // to the host, the same label as the top bar's settings button.
            if (showConnectionStatusDialog) {
                ConnectionStatusDialog(
                    isOnline = isOnline,
                    storeSlug = storeSlug,
                    deviceRole = deviceRole,
                    onDismiss = { showConnectionStatusDialog = false },
                    onSettingsClick = { onMenuClick("Pengaturan") }
                )
            }

            // Logging out closes the dialog before calling viewModel.logout, so the flag is
            // already false when the logout takes effect.
            if (showActiveUserRoleDialog) {
                ActiveUserRoleDialog(
                    userRole = userRole,
                    userName = userName,
                    deviceRole = deviceRole,
                    storeName = storeName,
                    onDismiss = { showActiveUserRoleDialog = false },
                    onLogout = {
                        showActiveUserRoleDialog = false
                        viewModel.logout()
                    },
                    onSettingsClick = { onMenuClick("Pengaturan") }
                )
            }
        }

    }
}
