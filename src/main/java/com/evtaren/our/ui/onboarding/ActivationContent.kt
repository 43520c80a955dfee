/*
 * Renders the staff onboarding card, which offers joining by scanning a QR code from the main
 * cashier's phone instead of entering a license key. Its only output is setting
 * showQrScannerDialog to true when the button is pressed; the caller owns that state and decides
 * what to show. isDark switches each text and icon tint between a light palette for dark
 * backgrounds and a deep palette for light ones.
 */
package com.evtaren.our.ui.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ActivationContent(isDark: Boolean, showQrScannerDialog: MutableState<Boolean>) {
    Column(
        modifier = Modifier
            .padding(18.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon only decorates the heading, so contentDescription is null and screen
            // readers skip it.
            Icon(Icons.Default.QrCodeScanner, contentDescription = null, modifier = Modifier.size(22.dp), tint = if (isDark) Color(0xFF60A5FA) else Color(0xFF1D4ED8))
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = "Karyawan / Staf Toko?", color = if (isDark) Color(0xFF93C5FD) else Color(0xFF1E3A8A), fontSize = 15.5.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The embedded newline splits the hint into two centered lines. A lineHeight of 18.sp on
        // 12.sp text gives 1.5x line spacing.
        Text(text = "Khusus Kasir Tambahan, Pelayan (Waiter), & Dapur:\nCukup scan QR dari HP Kasir Utama tanpa perlu beli lisensi baru.", color = if (isDark) Color(0xFFE2E8F0) else Color(0xFF1E293B), fontSize = 12.sp, textAlign = TextAlign.Center, lineHeight = 18.sp)
        Spacer(modifier = Modifier.height(14.dp))
        // The button color is fixed and ignores isDark, so it looks the same in both themes.
        // fillMaxWidth stretches it to the column's width inside the 18.dp padding.
        Button(
            onClick = { showQrScannerDialog.value = true },
            modifier = Modifier.fillMaxWidth().height(46.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2563EB))
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Icon(Icons.Default.QrCodeScanner, contentDescription = null, modifier = Modifier.size(18.dp))
                Text(text = "Scan QR dari HP Kasir", fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}
