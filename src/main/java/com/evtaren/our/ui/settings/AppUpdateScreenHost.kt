/*
 * Host of the app update: asks the update server for the latest release of this business type's
 * app, compares it with the installed version, shows the changelog, and walks through step 1
 * (download the APK into the app cache) and step 2 (install, permission, browser fallback). The
 * AppUpdateManager is created here from the application context. The file is not named
 * AppUpdateScreen.kt: the class the Compose compiler would generate for it would clash with the
 * hand-written `ComposableSingletons$AppUpdateScreenKt`.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.service.AppUpdateManager
import com.evtaren.our.service.AppVersionInfo
import com.evtaren.our.service.DownloadState
import com.evtaren.our.utils.EcosystemHelper

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppUpdateScreen(
    onNavigateBack: () -> Unit,
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val manager = remember { AppUpdateManager(context.applicationContext) }
    val businessType by settingsViewModel.businessType.collectAsState()
    val downloadState = remember { mutableStateOf<DownloadState>(DownloadState.Idle) }
    var info by remember { mutableStateOf<AppVersionInfo?>(null) }
    var checkKey by remember { mutableStateOf(0) }
    LaunchedEffect(checkKey, businessType) {
        info = null
        info = manager.checkForUpdate(businessType)
    }
    val defaultApkUrl = EcosystemHelper.getUpdateApkUrl(businessType)

    val scheme = MaterialTheme.colorScheme
    val isDark = scheme.background.luminance() < 0.5f
    val primaryAccent = Color(0xFF10B981)
    val textPrimary = scheme.onBackground
    val textSecondary = scheme.secondary
    val cardBg = scheme.surface
    val cardBorder = scheme.outline.copy(alpha = 0.5f)
    val accentBg = primaryAccent.copy(alpha = 0.12f)
    val accentText = if (isDark) Color(0xFF6EE7B7) else Color(0xFF047857)
    val accentBorder = primaryAccent.copy(alpha = 0.4f)

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Pembaruan Aplikasi", fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali") } }
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            item {
                Surface(shape = RoundedCornerShape(16.dp), color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
                    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text("Versi terpasang: ${manager.getInstalledVersionName()} (${manager.getInstalledVersionCode()})", color = textPrimary, fontWeight = FontWeight.Bold)
                        val current = info
                        when {
                            current == null -> CircularProgressIndicator(color = primaryAccent)
                            manager.isUpdateAvailable(current) -> Text("Versi baru tersedia: ${current.versionName} (${current.versionCode})", color = primaryAccent, fontWeight = FontWeight.Bold)
                            else -> Text("Aplikasi sudah versi terbaru (${current.versionName})", color = textSecondary)
                        }
                        OutlinedButton(onClick = { checkKey++ }, enabled = info != null) { Text("Cek Ulang") }
                    }
                }
            }
            val current = info
            if (current != null) {
                item {
                    val log = current.changelog
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text("Catatan Rilis ${current.versionName}", color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 15.sp)
                        (log.importantFixes + log.additions + log.changes).forEach { Text("• $it", color = textSecondary, fontSize = 12.sp) }
                    }
                }
                item {
                    AppUpdateItemContent(cardBg, primaryAccent, cardBorder, downloadState, textSecondary, scope, manager, current, defaultApkUrl, textPrimary, accentBg, accentText, accentBorder, context)(this)
                }
                item {
                    Surface(shape = RoundedCornerShape(16.dp), color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
                        Step2Content(downloadState.value is DownloadState.Success, isDark, primaryAccent, textPrimary, textSecondary, textSecondary.copy(alpha = 0.7f), downloadState, manager, context, current, defaultApkUrl)
                    }
                }
            }
            AppUpdateCardItem(cardBorder, cardBg, primaryAccent, businessType, context, textPrimary, textSecondary)
        }
    }
}
