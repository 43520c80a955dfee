/*
 * Builds the store settings screen as a scrolling column of collapsible cards covering business
 * profile, optional table management, tax and service defaults, loyalty, navigation links and an
 * account zone. Every state holder, callback and the view model come from the caller; this class
 * only routes the right subset to each section composable. `expandedSections` is a set of string
 * keys shared by all sections, and a card is open when its key is in the set. Editable fields
 * arrive as MutableState and read-only values as State, so sections can write back into state that
 * the caller owns.
 */
package com.evtaren.our.ui.settings

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.rounded.AccountBalance
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.model.CafeTableInfo

/**
 * Holds no state of its own; each constructor value is handed on unchanged, so state survives only
 * as long as the caller keeps it. Plain values such as `isTableBusiness` and `deviceId` are fixed
 * for the life of the instance, while State values are read during composition and so follow later
 * changes.
 */
internal class SettingsScreenContent(
    private val storeName: State<String>,
    private val galleryLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val nameInput: MutableState<String>,
    private val addressInput: MutableState<String>,
    private val viewModel: SettingsViewModel,
    private val storeSlug: State<String?>,
    private val storePhone: State<String?>,
    private val deviceId: String,
    private val licenseKey: State<String?>,
    private val context: Context,
    private val isTableBusiness: Boolean,
    private val isTableManagementEnabled: State<Boolean>,
    private val tableList: State<List<CafeTableInfo>>,
    private val isTaxDefaultActive: State<Boolean>,
    private val defaultTaxRate: State<Double>,
    private val defaultServiceCharge: State<Double>,
    private val taxName: State<String>,
    private val taxRateInput: MutableState<String>,
    private val taxNameInput: MutableState<String>,
    private val serviceChargeInput: MutableState<String>,
    private val loyaltyActiveState: MutableState<Boolean>,
    private val spendPerPointInput: MutableState<String>,
    private val redeemValueInput: MutableState<String>,
    private val onNavigateToUserManagement: () -> Unit,
    private val onNavigateToNotificationSettings: () -> Unit,
    private val onNavigateToBackupRestore: () -> Unit,
    private val onNavigateToAppUpdate: () -> Unit,
    private val onLogout: () -> Unit,
    private val expandedSections: MutableState<Set<String>>,
    private val primaryViolet: Color,
    private val logoUri: MutableState<Uri?>,
    private val showManageTablesDialog: MutableState<Boolean>,
    private val showClearDataDialog: MutableState<Boolean>
) {

    // Declared as `invoke`, so a caller can write `content(padding)`; `padding` is applied before
    // `background`, so the background fills only the area inside that padding.
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // `contentPadding` adds 16dp at the sides and 14dp at the ends inside the scrolling area,
        // and `spacedBy` puts 12dp between consecutive cards.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(MaterialTheme.colorScheme.background),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // ── Header ───────────────────────────
            item {
                // Always the first item, ahead of every section card.
                SettingsHeader()
            }

            // ── 1. PROFIL BISNIS ────────────────────────────────────────────────
            item {
                // Gets the gallery launcher and `logoUri` together, so the section can start image
                // picking and hold the picked logo for display.
                ProfileSection(storeName = storeName,
                    expandedSections = expandedSections,
                    nameInput = nameInput,
                    addressInput = addressInput,
                    viewModel = viewModel,
                    storeSlug = storeSlug,
                    storePhone = storePhone,
                    deviceId = deviceId,
                    licenseKey = licenseKey,
                    context = context,
                    primaryViolet = primaryViolet,
                    galleryLauncher = galleryLauncher,
                    logoUri = logoUri
                )
            }

            // ── 1.5. MANAJEMEN MEJA (CONDITIONAL) ──────────────
            if (isTableBusiness) {
                // When `isTableBusiness` is false, no item is emitted here, so the list has one
                // item fewer and the tax card follows the profile card directly.
                item {
                    // `showManageTablesDialog` is passed down so this section can request the
                    // table dialog through shared state.
                    TableSettingsItem(isTableManagementEnabled = isTableManagementEnabled,
                        tableList = tableList,
                        expandedSections = expandedSections,
                        viewModel = viewModel,
                        showManageTablesDialog = showManageTablesDialog
                    )
                }
            }

            // ── 2. DEFAULT PAJAK & BIAYA ────────────────────────────────────────
            item {
                // Receives both the saved defaults (State) and the editable text inputs
                // (MutableState), so the section can show stored values beside the user's unsaved
                // edits.
                SettingsDropdownCard(
                    Icons.Rounded.AccountBalance,
                    Color(0xFF10B981),
                    "Default Pajak & Biaya Layanan",
                    if (isTaxDefaultActive.value) "${taxName.value} ${defaultTaxRate.value}% • Layanan ${defaultServiceCharge.value}%" else "Pajak default nonaktif",
                    expandedSections.value.contains("tax"),
                    remember { { toggleSection("tax") } }
                ) {
                    TaxSettingsCard(isTaxDefaultActive = isTaxDefaultActive,
                        defaultTaxRate = defaultTaxRate,
                        defaultServiceCharge = defaultServiceCharge,
                        isDark = MaterialTheme.colorScheme.background.luminance() < 0.5f,
                        expandedSections = expandedSections,
                        viewModel = viewModel,
                        taxRateInput = taxRateInput,
                        taxNameInput = taxNameInput,
                        serviceChargeInput = serviceChargeInput,
                        context = context
                    )
                }
            }

            // ── 2.5. LOYALTY PROGRAM ─────────────────
            item {
                // Loyalty inputs are kept as text in MutableState, so any parsing of
                // spend-per-point and redeem values happens inside the section or the view model.
                LoyaltySettingsItem(loyaltyActiveState = loyaltyActiveState,
                    spendPerPointInput = spendPerPointInput,
                    redeemValueInput = redeemValueInput,
                    expandedSections = expandedSections,
                    viewModel = viewModel,
                    context = context
                )(this)
            }

            // ── 3. NAVIGASI LIST ────────────────────────────────────────────────
            item {
                // Carries no settings data, only the four navigation callbacks and the shared
                // expansion set.
                SettingsSystemSection(expandedSections = expandedSections,
                    onNavigateToUserManagement = onNavigateToUserManagement,
                    onNavigateToNotificationSettings = onNavigateToNotificationSettings,
                    onNavigateToBackupRestore = onNavigateToBackupRestore,
                    onNavigateToAppUpdate = onNavigateToAppUpdate
                )(this)
            }

            // ── 4. ZONA AKUN & DATA ──────────────────────────────────────────
            item {
                // Unlike the other sections, the account card is built here directly; it is open
                // exactly when the shared set contains "account", and `remember` keeps one click
                // lambda across recompositions.
                SettingsDropdownCard(
                    Icons.Default.Security,
                    Color(0xFFEF4444),
                    "Zona Akun & Data",
                    "Pembersihan data testing & keluar akun",
                    expandedSections.value.contains("account"),
                    remember {
                        { toggleSection("account") }
                    }
                ) {
                    // Only sets `showClearDataDialog` or calls `onLogout` through what it is
                    // given; it never receives the view model.
                    SettingsLogoutSection(
                        onLogout = onLogout,
                        showClearDataDialog = showClearDataDialog
                    )()
                }
            }
        }
    }

    // Opens the given section if it is collapsed, otherwise collapses it.
    private fun toggleSection(section: String) {
        // Worked example: with {"tax"}, toggling "account" gives {"tax", "account"}, and toggling
        // it again gives {"tax"}.
        val current = expandedSections.value
        // Assigns a new Set instead of changing the old one in place, because MutableState notices
        // only a new value being assigned; changing the set in place would not redraw the cards
        // that depend on it.
        expandedSections.value = if (section in current) current - section else current + section
    }
}
