/*
 * First-run setup shown after activation until setup is completed: SetupFormContent creates the
 * store and its owner account for the device's business type.
 */
package com.evtaren.our.ui.setup

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtaren.our.ui.settings.SettingsViewModel

/**
 * Picks colours from the system dark mode, reads the business type, and passes everything to
 * SetupFormContent. That includes fresh form state holders, the coroutine scope and the completion
 * callback. The form is shown scrollable below the status bar.
 */
@Composable
fun SetupScreen(
    onSetupCompleted: () -> Unit,
    model: SetupViewModel = hiltViewModel(),
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    val isDark = isSystemInDarkTheme()
    // The business type is collected only while the lifecycle is at least started, and each new
    // value recomposes the form.
    val type by settingsViewModel.businessType.collectAsStateWithLifecycle()
    Column(
        Modifier.fillMaxSize().background(if (isDark) Color(0xFF0F172A) else Color(0xFFF8FAFC))
            .statusBarsPadding().verticalScroll(rememberScrollState())
    ) {
        SetupFormContent(
            isDark = isDark,
            textPrimary = if (isDark) Color.White else Color(0xFF0F172A),
            cardBg = if (isDark) Color(0xFF1E293B) else Color.White,
            primaryPine = Color(0xFF134B38),
            textSecondary = if (isDark) Color(0xFF94A3B8) else Color(0xFF64748B),
            scope = rememberCoroutineScope(),
            model = model,
            type = type,
            onSetupCompleted = onSetupCompleted,
            storeName = remember { mutableStateOf("") },
            ownerName = remember { mutableStateOf("") },
            pin = remember { mutableStateOf("") },
            errorMessage = remember { mutableStateOf(null) },
            isLoading = remember { mutableStateOf(false) }
        )
    }
}
