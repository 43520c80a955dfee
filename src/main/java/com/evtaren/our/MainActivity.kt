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
import com.evtaren.our.ui.onboarding.ActivationScreen
import com.evtaren.our.ui.settings.SettingsViewModel
import com.evtaren.our.ui.setup.SetupScreen
import com.evtaren.our.ui.splash.SplashScreen
import com.evtaren.our.ui.theme.EvtarenTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject lateinit var preferenceManager: PreferenceManager

    /** The tab a notification asked for, consumed once the dashboard can show it. */
    private val targetTab = mutableStateOf<Int?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        targetTab.value = intent.getIntExtra("TARGET_TAB", -1).takeIf { it >= 0 }
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: "UNKNOWN"
        setContent {
            val settingsViewModel: SettingsViewModel = hiltViewModel()
            val appTheme by settingsViewModel.appTheme.collectAsStateWithLifecycle()
            EvtarenTheme(appTheme) { EvtarenNavHost(deviceId, targetTab, settingsViewModel) }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        intent.getIntExtra("TARGET_TAB", -1).takeIf { it >= 0 }?.let { targetTab.value = it }
    }
}

/** The tab that each dashboard menu label opens. */
private val menuTabs = mapOf(
    "Kasir" to 1, "Laporan" to 3, "Produk" to 4, "Pelanggan" to 7, "Promo" to 9, "Pengaturan" to 11,
    "Shift Baru" to 12, "Catatan Kasbon" to 15, "Pengeluaran" to 16, "Stok" to 21, "Etalase Online" to 46
)

@Composable
private fun EvtarenNavHost(
    deviceId: String,
    targetTab: MutableState<Int?>,
    settingsViewModel: SettingsViewModel,
    authViewModel: AuthViewModel = hiltViewModel()
) {
    val nav = rememberNavController()
    val isActivated by settingsViewModel.isActivated.collectAsStateWithLifecycle()
    val isSetupCompleted by settingsViewModel.isSetupCompleted.collectAsStateWithLifecycle()
    val isLoggedIn by authViewModel.isLoggedIn.collectAsStateWithLifecycle()
    var splashDone by rememberSaveable { mutableStateOf(false) }

    val gate = when {
        !splashDone -> "splash"
        !isActivated -> "activation"
        !isSetupCompleted -> "setup"
        isLoggedIn != true -> "login"
        else -> "dashboard"
    }
    LaunchedEffect(gate) {
        if (nav.currentDestination?.route != gate) nav.navigate(gate) { popUpTo(0) { inclusive = true } }
    }
    val tab = targetTab.value
    LaunchedEffect(tab, gate) {
        if (tab != null && gate == "dashboard") {
            nav.navigate("tab/$tab")
            targetTab.value = null
        }
    }

    NavHost(nav, startDestination = "splash") {
        composable("splash") { SplashScreen(onSplashFinished = { splashDone = true }) }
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
        composable("setup") { SetupScreen(onSetupCompleted = {}) }
        composable("login") { LoginScreen(authViewModel) }
        composable("dashboard") {
            (fun(onMenuClick: (String) -> Unit) {})({ label: String ->
                menuTabs[label]?.let { nav.navigate("tab/$it") } ?: nav.navigate("kelola")
            })
        }
        composable("tab/{tab}", arguments = listOf(navArgument("tab") { type = NavType.IntType })) { entry ->
            TabScreen(entry.arguments?.getInt("tab") ?: 0, nav)
        }
    }
}

/** The screen behind each tab number; back returns to where the tab was opened from. */
@Composable
private fun TabScreen(tab: Int, nav: NavHostController) {
    val onBack: () -> Unit = { nav.popBackStack() }
    when (tab) {
        else -> LaunchedEffect(tab) { onBack() }
    }
}
