/*
 * Builds the confirm button of the edit-device-name dialog. On click it saves the full device
 * config through viewModel.saveDeviceConfig, passing the edited name with the current role, server
 * IP and both sync flags. It then closes the dialog by clearing showEditNameDialogDelegate and
 * shows a toast.
 */
package com.evtaren.our.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

internal fun MultiCashierScreen4(viewModel: SettingsViewModel, deviceRoleDelegate: State<String>, tempDeviceNameDelegate: MutableState<String>, serverIpDelegate: State<String>, isLocalSyncEnabledDelegate: State<Boolean>, isCloudSyncEnabledDelegate: State<Boolean>, context: Context, showEditNameDialogDelegate: MutableState<Boolean>): @Composable () -> Unit = {
    Button(
        onClick = {
            val roleParam = deviceRoleDelegate.value
            // A blank name falls back to the default device name
            val deviceNameParam = if (tempDeviceNameDelegate.value.isBlank()) "Kasir Evtaren" else tempDeviceNameDelegate.value
            val serverIpParam = serverIpDelegate.value
            viewModel.saveDeviceConfig(roleParam, deviceNameParam, serverIpParam, isLocalSyncEnabledDelegate.value, isCloudSyncEnabledDelegate.value)
            showEditNameDialogDelegate.value = false
            Toast.makeText(context, "Nama perangkat diperbarui", 0).show()
        },
        colors = ButtonDefaults.buttonColors(containerColor = Color(4280640491)),
        content = ComposableSingletonsMultiCashierScreenKt.lambda1
    )
}
