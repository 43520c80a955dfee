/*
 * The dashboard's two small dialogs: the connection status (internet, store link, device role)
 * and the active user (name, role, store, device) with logout. Both offer a shortcut to the
 * settings, which closes the dialog first.
 */
package com.evtaren.our.ui.dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Both dialogs use this label-value line. The label takes weight 1f, so it fills the free width
 * and pushes the bold value to the right edge. Neither text sets maxLines, so a long value wraps
 * instead of being cut.
 */
@Composable
private fun InfoRow(label: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 3.dp)) {
        Text(label, fontSize = 13.sp, color = Color(0xFF64748B), modifier = Modifier.weight(1f))
        Text(value, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * The dialog keeps no state of its own, so the caller decides when it shows and has to hide it in
 * onDismiss. Close, a tap outside and the settings shortcut all go through that callback.
 */
@Composable
fun ConnectionStatusDialog(
    isOnline: Boolean,
    storeSlug: String,
    deviceRole: String,
    onDismiss: () -> Unit,
    onSettingsClick: () -> Unit
) {
    // The settings button calls onDismiss before onSettingsClick, so the dialog is already dropped
    // when the settings action runs.
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = {
            Icon(if (isOnline) Icons.Default.Cloud else Icons.Default.CloudOff, contentDescription = null,
                tint = if (isOnline) Color(0xFF059669) else Color(0xFFDC2626))
        },
        title = { Text(if (isOnline) "Terhubung ke Internet" else "Sedang Offline", fontWeight = FontWeight.Bold) },
        text = {
            Column {
                InfoRow("Status", if (isOnline) "Online" else "Offline")
                // ifBlank treats an empty or whitespace-only slug as missing and shows "Belum
                // diatur" in its place.
                InfoRow("Link toko", storeSlug.ifBlank { "Belum diatur" })
                InfoRow("Peran perangkat", deviceRole)
                // The note about transactions being kept on the device appears only while isOnline
                // is false.
                if (!isOnline) {
                    Text("Transaksi tetap tersimpan di perangkat dan disinkronkan saat online kembali.",
                        fontSize = 12.sp, color = Color(0xFF64748B), modifier = Modifier.padding(top = 8.dp))
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Tutup") } },
        dismissButton = {
            TextButton(onClick = {
                onDismiss()
                onSettingsClick()
            }) { Text("Pengaturan") }
        }
    )
}

/**
 * Like the connection dialog it holds no state. Logout goes straight to onLogout without calling
 * onDismiss, so hiding the dialog after logout is up to the caller.
 */
@Composable
fun ActiveUserRoleDialog(
    userRole: String?,
    userName: String?,
    deviceRole: String,
    storeName: String,
    onDismiss: () -> Unit,
    onLogout: () -> Unit,
    onSettingsClick: () -> Unit
) {
    // A null name and a blank name both give "Pengguna Aktif". ifBlank turns a blank name into
    // null and the elvis then takes over, so "  " becomes "Pengguna Aktif".
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = { Icon(Icons.Default.Person, contentDescription = null) },
        title = { Text(userName?.ifBlank { null } ?: "Pengguna Aktif", fontWeight = FontWeight.Bold) },
        text = {
            Column {
                // roleLabel ignores case, and a null role reads "Belum masuk".
                InfoRow("Peran", roleLabel(userRole))
                // A blank store name is shown as "-".
                InfoRow("Toko", storeName.ifBlank { "-" })
                InfoRow("Perangkat", deviceRole)
                // The settings shortcut sits in the body because the two button slots already hold
                // logout and close. It dismisses first, in the same order as the connection
                // dialog.
                Row(modifier = Modifier.padding(top = 12.dp)) {
                    TextButton(onClick = {
                        onDismiss()
                        onSettingsClick()
                    }) { Text("Pengaturan") }
                }
            }
        },
        confirmButton = {
            Button(onClick = onLogout, colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFDC2626))) {
                // The logout button is filled with the same red the connection dialog uses for
                // offline.
                Text("Keluar")
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Tutup") } }
    )
}
