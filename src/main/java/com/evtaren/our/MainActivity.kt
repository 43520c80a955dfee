/*
 * The app's one activity. A single NavHost joins every screen: splash, then licence activation
 * while the device is not activated, first-run setup while setup is not completed, login while no
 * one is logged in, then the dashboard. The dashboard's menu labels and the Kelola menu's tab
 * numbers (and a notification's TARGET_TAB extra) all lead to the same "tab/{n}" destinations.
 */
package com.evtaren.our

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.net.Uri
import com.evtaren.our.ui.customer.CustomerListScreen
import com.evtaren.our.ui.customer.KasbonScreen
import com.evtaren.our.ui.customer.SupplierScreen
import com.evtaren.our.ui.etalase.EtalaseScreen
import com.evtaren.our.ui.finance.ExpenseScreen
import com.evtaren.our.ui.history.HistoryScreen
import com.evtaren.our.ui.kitchen.KitchenDisplayScreen
import com.evtaren.our.ui.kitchen.OrderRunnerScreen
import com.evtaren.our.ui.product.CategoryManagementScreen
import com.evtaren.our.ui.product.ConsignmentScreen
import com.evtaren.our.ui.product.PriceRecordScreen
import com.evtaren.our.ui.product.ProductListScreen
import com.evtaren.our.ui.promo.PromoListScreen
import com.evtaren.our.ui.purchase.AddPurchaseScreen
import com.evtaren.our.ui.report.GenericReportScreen
import com.evtaren.our.ui.report.RawMaterialUsageReportScreen
import com.evtaren.our.ui.report.ReportScreen
import com.evtaren.our.ui.report.ReportStatisticsScreen
import com.evtaren.our.ui.settings.AppUpdateScreen
import com.evtaren.our.ui.settings.BackupRestoreScreen
import com.evtaren.our.ui.settings.BusinessSettingsScreen
import com.evtaren.our.ui.settings.MultiCashierScreen
import com.evtaren.our.ui.settings.NotificationSettingsScreen
import com.evtaren.our.ui.settings.PrinterSettingsScreen
import com.evtaren.our.ui.settings.ReceiptSettingsScreen
import com.evtaren.our.ui.settings.SettingsScreen
import com.evtaren.our.ui.settings.UserManagementScreen
import com.evtaren.our.ui.shift.ShiftScreen
import com.evtaren.our.ui.stok.AddStockScreen
import com.evtaren.our.ui.stok.RawMaterialScreen
import com.evtaren.our.ui.stok.Screen
import com.evtaren.our.ui.stok.StockAdjustmentScreen
import com.evtaren.our.ui.stok.StockHistoryListScreen
import com.evtaren.our.ui.stok.StokItemFormScreen
import com.evtaren.our.ui.stok.StokMenuScreen
import com.evtaren.our.ui.transaction.CashierScreen
import com.evtaren.our.ui.transaction.PreOrderListScreen
import com.evtaren.our.ui.transaction.TransactionViewModel
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.evtaren.our.data.local.pref.PreferenceManager
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.ui.auth.AuthViewModel
import com.evtaren.our.ui.auth.LoginScreen
import com.evtaren.our.ui.common.MoreMenuScreen
import com.evtaren.our.ui.dashboard.DashboardScreen
import com.evtaren.our.ui.onboarding.ActivationScreen
import com.evtaren.our.ui.settings.SettingsViewModel
import com.evtaren.our.ui.setup.SetupScreen
import com.evtaren.our.ui.splash.SplashScreen
import com.evtaren.our.ui.theme.EvtarenTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Hilt fills preferenceManager from the context-available listener set up in Hilt_MainActivity's
 * constructor, which runs before the onCreate body below.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * lateinit because the value only arrives through field injection; reading it before injection
     * has run throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var preferenceManager: PreferenceManager

    /** The tab a notification asked for, consumed once the dashboard can show it. */
    private val targetTab = mutableStateOf<Int?>(null)

    /**
     * targetTab is an ordinary mutableStateOf on the activity instance, so it does not survive
     * recreation; a rebuilt activity starts with null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is read only on a fresh start. On recreation the intent still carries the same
        // extra, and reading it again would reopen a tab already shown. A missing extra gives -1,
        // which takeIf turns into null. For example, TARGET_TAB=3 gives 3, and no extra gives
        // null.
        if (savedInstanceState == null) targetTab.value = intent.getIntExtra("TARGET_TAB", -1).takeIf { it >= 0 }
        // ANDROID_ID can come back null, so "UNKNOWN" keeps deviceId non-null for the activation,
        // settings and etalase screens that take it.
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: "UNKNOWN"
        // The SettingsViewModel made here is passed into the nav host, so theme, activation, setup
        // and role state all come from the same instance.
        setContent {
            val settingsViewModel: SettingsViewModel = hiltViewModel()
            val appTheme by settingsViewModel.appTheme.collectAsStateWithLifecycle()
            EvtarenTheme(appTheme) { EvtarenNavHost(deviceId, targetTab, settingsViewModel) }
        }
    }

    /**
     * This runs when a new intent reaches the existing activity, for example a notification tapped
     * while the app is open.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent replaces the stored intent, so later reads of intent see this one instead of
        // the launch intent.
        setIntent(intent)
        // Only a non-negative tab overwrites the pending one. An intent without TARGET_TAB leaves
        // any tab still waiting untouched, and does not clear it.
        intent.getIntExtra("TARGET_TAB", -1).takeIf { it >= 0 }?.let { targetTab.value = it }
    }
}

/** The tab that each dashboard menu label opens. */
private val menuTabs = mapOf(
    "Kasir" to 1, "Laporan" to 3, "Produk" to 4, "Pelanggan" to 7, "Promo" to 9, "Pengaturan" to 11,
    "Shift Baru" to 12, "Catatan Kasbon" to 15, "Pengeluaran" to 16, "Stok" to 21, "Etalase Online" to 46
)

/**
 * authViewModel defaults to hiltViewModel() here, outside any NavHost entry. That makes it
 * activity-scoped, and every destination below shares that one instance.
 */
@Composable
private fun EvtarenNavHost(
    deviceId: String,
    targetTab: MutableState<Int?>,
    settingsViewModel: SettingsViewModel,
    authViewModel: AuthViewModel = hiltViewModel()
) {
    // One controller drives both the gate navigation and every in-app navigate or popBackStack
    // call below.
    val nav = rememberNavController()
    val isActivated by settingsViewModel.isActivated.collectAsStateWithLifecycle()
    val isSetupCompleted by settingsViewModel.isSetupCompleted.collectAsStateWithLifecycle()
    val isLoggedIn by authViewModel.isLoggedIn.collectAsStateWithLifecycle()
    val deviceRole by settingsViewModel.deviceRole.collectAsStateWithLifecycle()
    // rememberSaveable keeps the splash from replaying after a configuration change.
    var splashDone by rememberSaveable { mutableStateOf(false) }

    // The checks run in order and the first failing one wins. For example, activated and set up
    // with isLoggedIn still null gives "login", because null != true. Logged in with deviceRole
    // "CLIENT_KDS" gives "kds" instead of the dashboard.
    val gate = when {
        !splashDone -> "splash"
        !isActivated -> "activation"
        !isSetupCompleted -> "setup"
        isLoggedIn != true -> "login"
        deviceRole == "CLIENT_KDS" -> "kds"
        else -> "dashboard"
    }
    // This records the last gate acted on. It starts as "", so the first gate seen always counts
    // as new. Being saveable, it stops a configuration change from re-navigating and dropping
    // whatever screen the user had open under the same gate.
    var shownGate by rememberSaveable { mutableStateOf("") }
    // The effect restarts each time gate changes; the inner check also skips a restart whose gate
    // was already handled.
    LaunchedEffect(gate) {
        if (gate != shownGate) {
            shownGate = gate
            // popUpTo(0) inclusive clears the whole back stack, so back cannot return to splash,
            // activation, setup or login. If the controller already sits on that route, only
            // shownGate is updated.
            if (nav.currentDestination?.route != gate) nav.navigate(gate) { popUpTo(0) { inclusive = true } }
        }
    }
    // Reading targetTab.value during composition subscribes to it, so a tab set by onNewIntent
    // recomposes and restarts the effect below.
    val tab = targetTab.value
    // Both keys matter. A tab that arrives while the gate is login stays pending and is opened as
    // soon as the gate becomes dashboard.
    LaunchedEffect(tab, gate) {
        if (tab != null && gate == "dashboard") {
            // The tab screen is pushed on top of the dashboard, so back from it returns to the
            // dashboard.
            nav.navigate("tab/$tab")
            // Setting null consumes the request. The effect then restarts with tab null and does
            // nothing, so the same tab is not opened twice.
            targetTab.value = null
        }
    }

    // startDestination must match the gate's first value, "splash", so the first gate effect finds
    // the controller already there.
    NavHost(nav, startDestination = "splash") {
        // Only splashDone changes here; the move away from splash happens through the gate effect
        // once gate is recomputed.
        composable("splash") { SplashScreen(onSplashFinished = { splashDone = true }) }
        // A successful activation only writes settings. Navigation follows when isActivated emits
        // true and the gate moves on.
        composable("activation") {
            ActivationScreen(
                deviceId = deviceId,
                onActivationSuccess = { key ->
                    settingsViewModel.updateStringSetting(SettingsRepository.LICENSE_KEY, key)
                    settingsViewModel.updateBooleanSetting(SettingsRepository.IS_ACTIVATED, true)
                },
                onStaffInvite = { invite -> authViewModel.loginWithStaffInvite(invite) }
            )
        }
        // The callback is empty because leaving setup depends only on isSetupCompleted changing
        // the gate.
        composable("setup") { SetupScreen(onSetupCompleted = {}) }
        // LoginScreen gets the shared authViewModel, so a successful login flips isLoggedIn and
        // the gate moves to dashboard or kds.
        composable("login") { LoginScreen(authViewModel) }
        // Only the "Riwayat" label and the labels in menuTabs are handled directly. For example
        // "Stok" opens tab/21, and any other label opens the kelola menu.
        composable("dashboard") {
            DashboardScreen(onMenuClick = { label ->
                if (label == "Riwayat") nav.navigate("riwayat")
                else menuTabs[label]?.let { nav.navigate("tab/$it") } ?: nav.navigate("kelola")
            })
        }
        // role is collected inside the destination, so the menu updates when the logged-in user's
        // role changes.
        composable("kelola") {
            val role by authViewModel.userRole.collectAsStateWithLifecycle()
            MoreMenuScreen(role = role, onNavigateToTab = { nav.navigate("tab/$it") })
        }
        // This is the route for devices whose role is CLIENT_KDS. Tab 50 shows the same screen
        // with an exit that pops back instead.
        composable("kds") { KitchenDisplayScreen(isDedicatedKds = true) }
        // History has its own route rather than a tab number, so only the dashboard's "Riwayat"
        // label reaches it.
        composable("riwayat") { HistoryScreen() }
        // The tab is declared IntType. If the argument is somehow missing, 0 is used, which
        // TabScreen does not map, so it pops straight back.
        composable("tab/{tab}", arguments = listOf(navArgument("tab") { type = NavType.IntType })) { entry ->
            TabScreen(entry.arguments?.getInt("tab") ?: 0, nav, deviceId, authViewModel)
        }
        // Callers pass the title through Uri.encode, so titles with spaces survive as a single
        // path segment.
        composable("report/{title}") { entry ->
            val back: () -> Unit = { nav.popBackStack() }
            // Two titles open dedicated screens; any other title, including an empty one, falls
            // back to the generic report screen.
            when (val title = entry.arguments?.getString("title") ?: "") {
                "Pemakaian Bahan Baku" -> RawMaterialUsageReportScreen(onNavigateBack = back)
                "Statistik" -> ReportStatisticsScreen(onNavigateBack = back)
                else -> GenericReportScreen(title = title, onNavigateBack = back)
            }
        }
        // dest is either a Screen route or a menu label from the stock menu. Several names can map
        // to the same screen, such as "Bahan Baku" and the recipe list.
        composable("stok/{dest}") { entry ->
            val back: () -> Unit = { nav.popBackStack() }
            // A missing dest argument gives null, which matches no branch and ends in the else
            // branch that pops this entry.
            when (entry.arguments?.getString("dest")) {
                // The item form can open further stok destinations, each pushed as another
                // stok/{dest} entry.
                Screen.StokItemForm.route -> StokItemFormScreen(onNavigateBack = back, onNavigateTo = { nav.navigate("stok/" + Uri.encode(it)) })
                "stok_categories", "Daftar Stok", "Stok Menipis" -> ProductListScreen(onNavigateBack = back, onNavigateToCategoryManagement = { nav.navigate("tab/13") })
                "Tambah Stok" -> AddStockScreen(onNavigateBack = back)
                "Penyesuaian Stok" -> StockAdjustmentScreen(onNavigateBack = back)
                "Riwayat Stok" -> StockHistoryListScreen(onNavigateBack = back)
                "Bahan Baku", Screen.ResepList.route -> RawMaterialScreen(onNavigateBack = back, onNavigateToHistory = { nav.navigate("report/" + Uri.encode("Pemakaian Bahan Baku")) })
                // The redirect pops this stok entry first and then opens the supplier tab, so back
                // from suppliers skips the empty redirect entry. LaunchedEffect(Unit) runs it only
                // once for this entry.
                Screen.Suppliers.route -> LaunchedEffect(Unit) { nav.popBackStack(); nav.navigate("tab/43") }
                // The purchase form is shown as tab 17 and uses the same pop-then-navigate
                // redirect as the supplier case.
                Screen.PurchaseForm.route -> LaunchedEffect(Unit) { nav.popBackStack(); nav.navigate("tab/17") }
                else -> LaunchedEffect(Unit) { back() }
            }
        }
        // These three settings screens have fixed routes instead of tab numbers and are reached
        // from the settings and receipt tabs.
        composable("settings/notifications") { NotificationSettingsScreen(onNavigateBack = { nav.popBackStack() }) }
        composable("settings/business") { BusinessSettingsScreen(onNavigateBack = { nav.popBackStack() }) }
        composable("settings/printer") { PrinterSettingsScreen(onNavigateBack = { nav.popBackStack() }) }
    }
}

/** The screen behind each tab number; back returns to where the tab was opened from. */
@Composable
private fun TabScreen(tab: Int, nav: NavHostController, deviceId: String, authViewModel: AuthViewModel) {
    // Every tab closes through popBackStack, which returns to whichever screen pushed the tab: the
    // dashboard, the kelola menu or another tab.
    val onBack: () -> Unit = { nav.popBackStack() }
    // open only pushes a route; callers build it, encoding free text with Uri.encode first.
    val open: (String) -> Unit = { nav.navigate(it) }
    // Tab numbers are not contiguous. Any number not listed here, such as 0 or 2, reaches the else
    // branch and is popped immediately.
    when (tab) {
        // Tab 1 is also the value that the "Kasir" dashboard label maps to.
        1 -> CashierScreen(onNavigateBack = onBack)
        // Report titles go to report/{title}, and consignment opens tab 41 on top of the report
        // screen.
        3 -> ReportScreen(onBack = onBack, onNavigate = { open("report/" + Uri.encode(it)) }, onKonsinyasi = { open("tab/41") })
        // Category management opens as tab 13, which the stok destinations also use.
        4 -> ProductListScreen(onNavigateBack = onBack, onNavigateToCategoryManagement = { open("tab/13") })
        // Tab 7 is also the value that the "Pelanggan" dashboard label maps to.
        7 -> CustomerListScreen(onNavigateBack = onBack)
        // Tab 9 is also the value that the "Promo" dashboard label maps to.
        9 -> PromoListScreen(onNavigateBack = onBack)
        // Tab 10 is not in menuTabs, so it is only reached from the kelola menu or another tab.
        10 -> PreOrderListScreen(onNavigateBack = onBack)
        // Tab 11 is the settings screen; user management, backup and app update all open on top of
        // it as further tabs.
        11 -> {
            // hiltViewModel() inside a NavHost destination is scoped to this back stack entry, so
            // this TransactionViewModel lives only while the settings tab is on the stack.
            val transactionViewModel: TransactionViewModel = hiltViewModel()
            // Logout only changes authViewModel state. The gate then turns to login and clears the
            // back stack, including this screen.
            SettingsScreen(
                deviceId = deviceId, onNavigateBack = onBack,
                onNavigateToUserManagement = { open("tab/33") },
                onNavigateToNotificationSettings = { open("settings/notifications") },
                onNavigateToBackupRestore = { open("tab/34") },
                onNavigateToAppUpdate = { open("tab/52") },
                onNavigateToBusinessSettings = { open("settings/business") },
                onLogout = { authViewModel.logout() },
                onClearTestData = { done -> transactionViewModel.clearAllTransactions(done) }
            )
        }
        // Tab 12 is also the value that the "Shift Baru" dashboard label maps to.
        12 -> ShiftScreen(onNavigateBack = onBack)
        // Tab 13 is reached from the product list, whether opened as tab 4 or through a stok
        // destination.
        13 -> CategoryManagementScreen(onNavigateBack = onBack)
        // Tab 15 is also the value that the "Catatan Kasbon" dashboard label maps to.
        15 -> KasbonScreen(onNavigateBack = onBack)
        // Tab 16 is also the value that the "Pengeluaran" dashboard label maps to.
        16 -> ExpenseScreen(onNavigateBack = onBack)
        // Tab 17 is also where the stok purchase-form redirect lands.
        17 -> AddPurchaseScreen(onNavigateBack = onBack)
        // Stock menu choices are encoded into stok/{dest}, where the when in the nav host resolves
        // them.
        21 -> StokMenuScreen(onNavigateBack = onBack, onNavigateTo = { open("stok/" + Uri.encode(it)) })
        // The printer screen is a fixed route pushed on top of receipt settings.
        28 -> ReceiptSettingsScreen(onNavigateBack = onBack, onNavigateToPrinter = { open("settings/printer") })
        // The multi-cashier screen can open any tab number, so unmapped numbers from it are popped
        // by the else branch.
        32 -> MultiCashierScreen(onNavigateBack = onBack, onNavigateToUserManagement = { open("tab/33") }, onNavigateToTab = { open("tab/$it") })
        // Tab 33 is reached from both settings and the multi-cashier screen.
        33 -> UserManagementScreen(onNavigateBack = onBack)
        // Tab 34 is reached from the settings screen.
        34 -> BackupRestoreScreen(onNavigateBack = onBack)
        // Tab 41 is reached from the report screen's consignment action.
        41 -> ConsignmentScreen(onNavigateBack = onBack)
        // Tab 42 is not in menuTabs, so it is only reached from the kelola menu or another tab.
        42 -> PriceRecordScreen(onNavigateBack = onBack)
        // Tab 43 is also where the stok suppliers redirect lands.
        43 -> SupplierScreen(onNavigateBack = onBack)
        // The etalase screen gets deviceId, just as the activation and settings screens do.
        46 -> EtalaseScreen(deviceId = deviceId, onNavigateBack = onBack)
        // Unlike the kds route, this kitchen display can be left, because its exit pops the tab.
        50 -> KitchenDisplayScreen(onExitKds = onBack)
        // Tab 51 is not in menuTabs, so it is only reached from the kelola menu or another tab.
        51 -> OrderRunnerScreen(onBack = onBack)
        // Tab 52 is reached from the settings screen.
        52 -> AppUpdateScreen(onNavigateBack = onBack)
        else -> LaunchedEffect(tab) { onBack() }
    }
}
