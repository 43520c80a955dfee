/*
 * Stand-in for the camera scanner (QR codes and barcodes): this machine has no camera, so the
 * dialog takes the code as typed text and hands it on exactly as a scan would.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

@Composable
fun BarcodeScannerDialog(onDismiss: () -> Unit, onCodeScanned: (String) -> Unit) {
    var code by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Scan Kode") },
        text = { OutlinedTextField(value = code, onValueChange = { code = it }, label = { Text("Kode hasil scan") }) },
        confirmButton = {
            TextButton(onClick = { if (code.isNotBlank()) onCodeScanned(code.trim()); code = "" }) { Text("Pakai Kode") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Tutup") } }
    )
}
