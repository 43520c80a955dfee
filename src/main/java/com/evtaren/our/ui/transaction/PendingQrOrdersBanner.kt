/*
 * Renders a tappable amber banner that summarises the table (QR) orders waiting for confirmation,
 * showing how many there are and the table number of the first order in the list. The caller
 * supplies the list and a single callback. Both the whole card and its button invoke that
 * callback. The banner emits nothing when the list is empty.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.entity.Transaction

/**
 * Banner kuning yang memberi tahu kasir bahwa ada pesanan meja (QR)
 * yang menunggu konfirmasi. Tidak ditampilkan jika daftar pesanan kosong.
 */
@Composable
fun PendingQrOrdersBanner(
    pendingOrders: List<Transaction>,
    onProcessClick: () -> Unit
) {
    // Returning early also guarantees that count is at least 1 below. It also means the "Meja
    // Umum" fallback is used only when the first order's tableNumber is null, not when the list is
    // empty.
    if (pendingOrders.isEmpty()) return

    // The "Terbaru" label shows whichever order the caller placed first, so the caller's list
    // order decides which table appears.
    val count = pendingOrders.size
    // Ambil nomor meja dari pesanan pertama dalam daftar
    val latestInfo = pendingOrders.firstOrNull()?.tableNumber ?: "Meja Umum"

    // These four colours form one palette; amberButton is reused for the icon tint, the icon
    // backdrop at 20% alpha and the button container.
    val amberBackground = Color(0xFFFEF3C7)
    val amberBorder = Color(0xFFF59E0B)
    val amberText = Color(0xFF92400E)
    val amberButton = Color(0xFFD97706)

    // The clickable card and the button below share onProcessClick, so a tap anywhere on the
    // banner leads to the same action.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onProcessClick),
        shape = RoundedCornerShape(16.dp),
        color = amberBackground,
        border = BorderStroke(1.5.dp, amberBorder),
        shadowElevation = 4.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // weight(1f) gives the icon and text group all width left after the button, so long
            // text wraps or shrinks here while the button keeps its natural size on the right.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.weight(1f)
            ) {
                // A 44dp square with 10dp padding on the icon leaves a 24dp glyph centred in the
                // tinted backdrop.
                Surface(
                    shape = RoundedCornerShape(12.dp),
                    color = amberButton.copy(alpha = 0.2f),
                    modifier = Modifier.size(44.dp)
                ) {
                    Icon(
                        Icons.Default.Restaurant,
                        contentDescription = "QR Pending Order",
                        tint = amberButton,
                        modifier = Modifier.padding(10.dp)
                    )
                }
                Spacer(Modifier.width(14.dp))
                Column {
                    // Both branches give the same wording; for example, 3 orders yields "3 Pesanan
                    // Meja (QR) Menunggu Konfirmasi".
                    Text(
                        text = if (count == 1) "1 Pesanan Meja (QR) Menunggu Konfirmasi" else "$count Pesanan Meja (QR) Menunggu Konfirmasi",
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        color = amberText
                    )
                    Spacer(Modifier.height(2.dp))
                    Text(
                        text = "Terbaru: $latestInfo",
                        fontSize = 12.sp,
                        color = amberText.copy(alpha = 0.8f)
                    )
                }
            }
            Spacer(Modifier.width(12.dp))
            Button(
                onClick = onProcessClick,
                colors = ButtonDefaults.buttonColors(
                    containerColor = amberButton
                ),
                shape = RoundedCornerShape(10.dp),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp)
            ) {
                // No tint is set, so the icon and text take the button's content colour from
                // ButtonDefaults.buttonColors.
                Icon(
                    Icons.Default.EditNote,
                    contentDescription = "Tampilkan Pesanan",
                    modifier = Modifier.size(18.dp)
                )
                Spacer(Modifier.width(4.dp))
                Text(
                    text = "Konfirmasi & Bayar",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
