/*
 * The two text parts of the standee preview (EtalaseColumnContent): the table or order-type label
 * on the accent strip, and the order link under the QR code.
 */
package com.evtaren.our.ui.etalase

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** "MEJA <table>" for table service, otherwise the kind of online ordering. */
@Composable
fun EtalaseQrTableContent(isTableBased: Boolean, isRetail: Boolean, selectedTable: MutableState<String>) {
    Text(
        text = when {
            isTableBased -> "MEJA ${selectedTable.value}".uppercase()
            isRetail -> "BELANJA ONLINE"
            else -> "PESAN ONLINE"
        },
        modifier = Modifier.padding(horizontal = 18.dp, vertical = 6.dp),
        color = Color.White,
        fontWeight = FontWeight.Bold,
        fontSize = 14.sp
    )
}

@Composable
fun EtalaseStandeeFooter(currentOrderUrl: String, primaryAccent: Color) {
    Text(
        text = currentOrderUrl,
        modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
        color = primaryAccent,
        fontSize = 11.5.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center
    )
}
