/*
 * Renders a tappable text label that opens the barcode scanner by setting the caller-owned
 * showBarcodeScanner flag to true.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * This composable never sets the flag back to false, so a tap while it is already true changes
 * nothing.
 */
@Composable
internal fun AddProductScanBarcodeContent(
    accentColor: Color,
    showBarcodeScanner: MutableState<Boolean>
) {
    // Scan barcode button
    Text(
        "SCAN BARCODE",
        modifier = Modifier
            .padding(end = 12.dp)
            .clickable { showBarcodeScanner.value = true },
        color = accentColor, fontSize = 11.sp, fontWeight = FontWeight.Bold
    )
}
