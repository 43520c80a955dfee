/*
 * Builds the body of the multi-cashier settings screen as a vertically scrolling list of cards,
 * each supplied by a sibling factory function. The device role read from deviceRoleDelegate
 * decides which cards appear. A role starting with "CLIENT_" gets the client card, "SERVER" also
 * gets the server card, and every role gets the trailing cards. State holders are passed in rather
 * than their values, so each card reads the current value when it composes.
 */
package com.evtaren.our.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.evtaren.our.data.local.entity.User

/**
 * Returns a lambda instead of composing directly. The caller invokes it with the scaffold's
 * PaddingValues, which keep the list clear of the bars, while the 16 dp content padding and
 * spacing separate the cards.
 */
internal fun MultiCashierScreen12(cardBackground: Color, cardBorder: Color, deviceRoleDelegate: State<String>, deviceNameDelegate: State<String>, textPrimary: Color, textSecondary: Color, currentLocalIp: String, serverPortDelegate: State<Int>, tempStoreSlugDelegate: MutableState<String>, storeSlugDelegate: State<String>, context: Context, viewModel: SettingsViewModel, onNavigateBack: () -> Unit, isCloudSyncEnabledDelegate: State<Boolean>, isDark: Boolean, nonOwnerStaff: List<User>, onNavigateToUserManagement: () -> Unit, isServerRunningDelegate: State<Boolean>, isLocalSyncEnabledDelegate: State<Boolean>, serverIpDelegate: State<String>, onNavigateToTab: (Int) -> Unit, showEditNameDialogDelegate: MutableState<Boolean>, showEditSlugDialogDelegate: MutableState<Boolean>): @Composable (PaddingValues) -> Unit = { padding ->
    LazyColumn(modifier = Modifier.fillMaxSize().padding(padding), contentPadding = PaddingValues(Dp(16f)), verticalArrangement = Arrangement.spacedBy(Dp(16f))) {
        // The first card is always shown and gets both show-dialog flags and the temporary slug
        // holder, so the name and slug edit dialogs are opened from it.
        item(content = MultiCashierScreen12111(cardBackground, cardBorder, deviceRoleDelegate, context, viewModel, storeSlugDelegate, textPrimary, deviceNameDelegate, showEditNameDialogDelegate, textSecondary, tempStoreSlugDelegate, currentLocalIp, serverPortDelegate, showEditSlugDialogDelegate))
        // Client devices get the client card, every other role the device card
        if (deviceRoleDelegate.value.startsWith("CLIENT_")) {
            item(content = MultiCashierScreen12112(cardBackground, cardBorder, deviceRoleDelegate, textSecondary, viewModel, context, onNavigateBack, textPrimary, storeSlugDelegate))
        } else {
            item(content = MultiCashierScreen12113(textPrimary, textSecondary, viewModel, deviceNameDelegate, isCloudSyncEnabledDelegate, context, currentLocalIp, cardBorder, deviceRoleDelegate))
        }
        // This is an exact match, and "SERVER" does not start with "CLIENT_", so a server shows
        // both the device card above and this server card.
        if (deviceRoleDelegate.value == "SERVER") {
            item(content = MultiCashierScreen12114(isDark, nonOwnerStaff, cardBackground, onNavigateToUserManagement, textPrimary, textSecondary, isServerRunningDelegate, serverPortDelegate, currentLocalIp, viewModel, deviceRoleDelegate, deviceNameDelegate, serverIpDelegate, isCloudSyncEnabledDelegate, isLocalSyncEnabledDelegate))
        }
        // Every role gets this card, which takes onNavigateToTab to move to other settings tabs.
        item(content = MultiCashierScreen12115(isDark, onNavigateToTab, viewModel, deviceNameDelegate, currentLocalIp, isCloudSyncEnabledDelegate))
        item(content = MultiCashierScreen12116(isDark))
        // The last card is a fixed composable that takes no screen state.
        item(content = ComposableSingletonsMultiCashierScreenKt.lambda14)
    }
}
