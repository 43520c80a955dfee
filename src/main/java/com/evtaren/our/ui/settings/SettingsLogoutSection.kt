/*
 * Renders an always-visible column of two red-tinted actions with no collapsible card around them.
 * Clearing test data only raises a dialog flag owned by the caller, while logout calls its
 * callback at once.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Seksi Logout & Hapus Data Uji Coba.
 */
internal class SettingsLogoutSection(
    private val onLogout: () -> Unit,
    private val showClearDataDialog: MutableState<Boolean>
) {
    /**
     * Takes no arguments, so callers invoke it as section() from any composable context.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The click only sets the flag to true, and nothing in this class sets it back to
            // false. Unless the code that shows the dialog resets it, the flag stays true across
            // later recompositions.
            SettingsSubRow(
                icon = Icons.Default.DeleteForever,
                title = "Hapus Data Uji Coba",
                subtitle = "Bersihkan data transaksi testing sebelum Go-Live",
                iconTint = Color(0xFFEF4444),
                onClick = { showClearDataDialog.value = true }
            )
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 4.dp),
                color = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f)
            )
            // onLogout is passed straight through, so no confirmation step sits between the tap
            // and the callback here.
            SettingsSubRow(
                icon = Icons.Default.Logout,
                title = "Logout",
                subtitle = "Keluar dari akun aplikasi saat ini",
                iconTint = Color(0xFFEF4444),
                onClick = onLogout
            )
        }
    }
}
