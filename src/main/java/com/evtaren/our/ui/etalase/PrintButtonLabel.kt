/*
 * Renders the inside of a print button in a Row, showing either a busy state or an idle state
 * depending on the caller's isPrinting flag. Reading isPrinting.value and selectedTable.value
 * during composition makes Compose redraw the label whenever either changes, so the caller only
 * has to flip the state.
 */
package com.evtaren.our.ui.etalase

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Both branches put a 20 dp leading graphic before an 8 dp gap, so the spinner takes the same slot
 * as the icon.
 */
@Composable
internal fun RowScope.PrintButtonLabel(
    isTableBased: Boolean,
    isPrinting: androidx.compose.runtime.MutableState<Boolean>,
    selectedTable: androidx.compose.runtime.MutableState<String>
) {
    if (isPrinting.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text("Sedang Mencetak...", fontSize = 13.sp, fontWeight = FontWeight.Bold)
    } else {
        Icon(Icons.Default.Print, null, modifier = Modifier.size(20.dp))
        Spacer(modifier = Modifier.width(8.dp))
        // With isTableBased, the current table value is placed into the text, so a table of "5"
        // gives "Cetak Struk QR 5 (Thermal)". Otherwise a fixed online-store text is shown.
        Text(
            if (isTableBased) "Cetak Struk QR ${selectedTable.value} (Thermal)" else "Cetak Struk QR Toko Online (Thermal)",
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
