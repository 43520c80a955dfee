/*
 * Renders the collapsible system and staff settings card. The card reads a set of expanded keys,
 * owned by the caller, to decide whether it is open, and writes back through toggleSection under
 * the key "system". When open, it stacks four navigation rows split by dividers. Each row forwards
 * its click to one callback supplied at construction, so all navigation is left to the caller.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Seksi Sistem & Manajemen Staf (ExpandedSections = "system").
 * Mengandung: Manajemen User & Staf, Pengaturan Notifikasi, Backup & Restore Database, Pembaruan Aplikasi.
 */
internal class SettingsSystemSection(
    private val expandedSections: MutableState<Set<String>>,
    private val onNavigateToUserManagement: () -> Unit,
    private val onNavigateToNotificationSettings: () -> Unit,
    private val onNavigateToBackupRestore: () -> Unit,
    private val onNavigateToAppUpdate: () -> Unit
) {
    /**
     * As an operator invoke, an instance is called like a function, section(item), from inside a
     * lazy list item. Because expandedSections.value is read during composition, any change to
     * that state recomposes this card.
     */
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // The literal "system" appears both in the contains check and in the toggle call. Changing
        // one without the other leaves the header unable to open or close its own card.
        SettingsDropdownCard(
            icon = Icons.Default.People,
            iconTint = Color(0xFF0EA5E9),
            title = "Sistem & Manajemen Staf",
            subtitle = "Kelola staf kasir, notifikasi & backup data",
            isExpanded = expandedSections.value.contains("system"),
            onClick = { toggleSection(expandedSections, "system") }
        ) {
            // Rows and dividers are all children here, so spacedBy also applies around each
            // divider. Between two rows there is 4 dp spacing, 4 dp divider padding, the line, 4
            // dp padding and 4 dp spacing, which makes 16 dp plus the line's thickness.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The callback reference is passed unchanged rather than wrapped in a lambda, so a
                // tap runs exactly what the caller supplied.
                SettingsSubRow(
                    icon = Icons.Default.Badge,
                    title = "Manajemen User & Staf",
                    subtitle = "Kelola kasir, staf operasional & hak akses",
                    iconTint = Color(0xFF0EA5E9),
                    onClick = onNavigateToUserManagement
                )
                // Theme outline colour at 30% alpha keeps the separators fainter than a normal
                // outline. The same divider sits between every pair of rows.
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 4.dp),
                    color = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f)
                )
                // Uses the same 0xFF0EA5E9 tint as the card icon, as every row in this section
                // does.
                SettingsSubRow(
                    icon = Icons.Default.Notifications,
                    title = "Pengaturan Notifikasi",
                    subtitle = "Reminder stok minim, expired, dan shift",
                    iconTint = Color(0xFF0EA5E9),
                    onClick = onNavigateToNotificationSettings
                )
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 4.dp),
                    color = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f)
                )
                SettingsSubRow(
                    icon = Icons.Default.Restore,
                    title = "Backup & Restore Database",
                    subtitle = "Cadangkan & pulihkan database lokal dengan aman",
                    iconTint = Color(0xFF0EA5E9),
                    onClick = onNavigateToBackupRestore
                )
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 4.dp),
                    color = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f)
                )
                // No divider follows this last row, so the column ends on a row.
                SettingsSubRow(
                    icon = Icons.Default.SystemUpdate,
                    title = "Pembaruan Aplikasi",
                    subtitle = "Cek versi terbaru & perbarui aplikasi (OTA)",
                    iconTint = Color(0xFF0EA5E9),
                    onClick = onNavigateToAppUpdate
                )
            }
        }
    }
}
