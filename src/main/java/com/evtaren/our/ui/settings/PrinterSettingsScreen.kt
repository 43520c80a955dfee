/*
 * Printer selection: lists the Bluetooth devices bonded to this phone, marks the saved printer,
 * saves the tapped one as the receipt printer and sends a test page to it through
 * SettingsViewModel.testPrint (PrintService over ESC/POS).
 */
package com.evtaren.our.ui.settings

import android.bluetooth.BluetoothManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Print
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection
import kotlinx.coroutines.launch

/**
 * Printer picker. It lists bonded devices, lets a row save one as the printer, and test-prints to
 * the saved address.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrinterSettingsScreen(
    onNavigateBack: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val printerMac by viewModel.printerMacAddress.collectAsState()
    // Keeps the latest saved address, with null mapped to "". The test coroutine then reads the
    // current value when it runs, and "" keeps the test button disabled.
    val printerMacState = rememberUpdatedState(printerMac ?: "")
    // Incrementing this from the refresh button is the only way to re-read the bonded list.
    var refreshKey by remember { mutableStateOf(0) }
    var isTesting by remember { mutableStateOf(false) }
    // The device list is recomputed only when refreshKey changes, not on every recomposition.
    val devices = remember(refreshKey) { bondedPrinters(context) }
    val scheme = MaterialTheme.colorScheme
    val isDark = scheme.background.luminance() < 0.5f
    // Builds the row content for one index. It receives the list and the updated MAC state so it
    // can mark the saved printer and handle taps.
    val printerRow = PrinterItemContent(devices, viewModel, context, isDark, scheme.surface, scheme.outline.copy(alpha = 0.5f), printerMacState, scheme.secondary, scheme.onBackground)

    // The refresh action re-reads the paired devices. Pairing itself happens in the phone's
    // Bluetooth settings, not here.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Printer Bluetooth", fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali") } },
                actions = { IconButton(onClick = { refreshKey++ }) { Icon(Icons.Default.Refresh, contentDescription = "Muat ulang") } }
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            item {
                Text("Perangkat yang sudah dipasangkan (pairing) di pengaturan Bluetooth HP. Ketuk untuk memilih printer struk.", fontSize = 12.sp, color = scheme.secondary)
            }
            // This message covers both an empty bond list and the cases where bondedPrinters
            // returns empty, such as no adapter or missing permission.
            if (devices.isEmpty()) {
                item { Text("Tidak ada perangkat Bluetooth terpasang atau izin Bluetooth belum diberikan.", fontSize = 13.sp, color = scheme.onBackground) }
            }
            // Rows are addressed by index and drawn by the prebuilt printer row lambda.
            items(devices.size) { index -> printerRow(this, index) }
            item {
                // isTesting disables the button during a test, and the button also stays off until
                // a printer is saved.
                Button(
                    onClick = {
                        isTesting = true
                        scope.launch {
                            // Sends to the saved address read at run time; the Boolean result
                            // picks the toast.
                            val ok = viewModel.testPrint(printerMacState.value)
                            isTesting = false
                            Toast.makeText(context, if (ok) "Tes cetak terkirim ke printer" else "Tes cetak gagal, periksa printer", Toast.LENGTH_SHORT).show()
                        }
                    },
                    enabled = !isTesting && printerMacState.value.isNotBlank(),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Icon(Icons.Default.Print, contentDescription = null)
                    Spacer(Modifier.width(8.dp))
                    Text(if (isTesting) "Mencetak..." else "Tes Cetak")
                }
            }
        }
    }
}

/** Bonded Bluetooth devices as printer connections; empty when Bluetooth is off or not permitted. */
private fun bondedPrinters(context: Context): List<BluetoothConnection> = try {
    // The safe cast and the nullable adapter make a phone without Bluetooth yield an empty list
    // instead of crashing.
    val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
    // A null bonded set becomes empty. Each device is wrapped as an ESC/POS Bluetooth connection.
    adapter?.bondedDevices.orEmpty().map { BluetoothConnection(it) }
} catch (e: SecurityException) {
    // Reading bonded devices without the Bluetooth permission throws SecurityException, and the
    // list is then empty.
    emptyList()
}

/** Inside of one printer card: name, address and a check mark on the saved printer. */
@Composable
internal fun PrinterCardContent(isSelected: Boolean, isDark: Boolean, textSecondary: Color, device: BluetoothConnection, textPrimary: Color) {
    // Reading the name can also throw SecurityException. It then counts as unnamed and falls back
    // to the placeholder label.
    val name = try { device.device.name } catch (e: SecurityException) { null }
    Row(Modifier.fillMaxWidth().padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
        // The printer icon turns green for the saved printer.
        Icon(Icons.Default.Print, contentDescription = null, tint = if (isSelected) Color(0xFF10B981) else textSecondary)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(name ?: "Perangkat tanpa nama", color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 14.sp)
            // The hardware address is shown under the name, so devices with the same name can be
            // told apart.
            Text(device.device.address, color = textSecondary, fontSize = 12.sp)
        }
        // The check mark appears only on the saved printer, in a lighter green on dark themes.
        if (isSelected) Icon(Icons.Default.CheckCircle, contentDescription = "Terpilih", tint = if (isDark) Color(0xFF34D399) else Color(0xFF10B981))
    }
}
