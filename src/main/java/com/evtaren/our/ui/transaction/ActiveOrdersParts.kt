/*
 * The pieces ActiveOrdersDialogBody lays out: the header bar (title, clear-all, close), the search
 * field, the empty-state icon, one card per open bill (tapping it opens the settlement form) and
 * the bill summary at the top of that form.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.entity.Transaction
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Title with the bill count; clear-all asks for confirmation through showConfirmClearDialog. */
@Composable
fun ActiveOrdersHeader(
    isRetail: Boolean,
    transactions: List<Transaction>,
    selectedTransaction: MutableState<Transaction?>,
    onClearAllClicked: () -> Unit,
    onDismiss: () -> Unit,
    showConfirmClearDialog: MutableState<Boolean>
) {
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                if (selectedTransaction.value != null) "Pelunasan Bill #${selectedTransaction.value?.id}" else if (isRetail) "Transaksi Tertahan" else "Bill Aktif",
                color = Color.White, fontWeight = FontWeight.Bold, fontSize = 17.sp
            )
            Text("${transactions.size} pesanan belum dibayar", color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp)
        }
        if (transactions.isNotEmpty()) {
            IconButton(onClick = { showConfirmClearDialog.value = true }) {
                Icon(Icons.Outlined.Delete, contentDescription = "Hapus Semua", tint = Color.White)
            }
        }
        IconButton(onClick = onDismiss) {
            Icon(Icons.Default.Close, contentDescription = "Tutup", tint = Color.White)
        }
    }
}

@Composable
fun SearchField(textSecondary: Color, searchQuery: MutableState<String>, isRetail: Boolean) {
    OutlinedTextField(
        value = searchQuery.value,
        onValueChange = { searchQuery.value = it },
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text(if (isRetail) "Cari no. bill / pelanggan" else "Cari meja, nama, no. bill", color = textSecondary, fontSize = 13.sp) },
        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null, tint = textSecondary) },
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = Color.Transparent, unfocusedBorderColor = Color.Transparent,
            focusedContainerColor = Color.White, unfocusedContainerColor = Color.White
        )
    )
}

@Composable
fun EmptyStateIcon(pineGreen: Color) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Icon(Icons.Default.ReceiptLong, contentDescription = null, tint = pineGreen, modifier = Modifier.size(28.dp))
    }
}

/** One open bill; tapping it selects it for settlement. */
@Composable
fun TransactionCard(
    tx: Transaction,
    cardBorder: Color,
    softMint: Color,
    pineGreen: Color,
    isRetail: Boolean,
    amberBg: Color,
    warmAmber: Color,
    textSecondary: Color,
    textPrimary: Color,
    selectedTransaction: MutableState<Transaction?>
) {
    val info = parseOrderTableInfo(tx.tableNumber, tx.orderType)
    Surface(
        modifier = Modifier.fillMaxWidth().clickable { selectedTransaction.value = tx },
        shape = RoundedCornerShape(14.dp),
        color = Color.White,
        border = BorderStroke(1.dp, cardBorder)
    ) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(
                    if (isRetail) "Bill #${tx.id}" else info.tableName,
                    color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 14.sp
                )
                val who = info.guestOrWaiter ?: if (isRetail) tx.tableNumber else null
                if (!who.isNullOrBlank()) Text(who, color = textSecondary, fontSize = 12.sp)
                Text(
                    "#${tx.id} • " + SimpleDateFormat("dd/MM HH:mm", Locale.getDefault()).format(Date(tx.timestamp)),
                    color = textSecondary, fontSize = 11.sp
                )
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    "Rp " + String.format(Locale.US, "%,.0f", tx.totalAmount).replace(',', '.'),
                    color = pineGreen, fontWeight = FontWeight.ExtraBold, fontSize = 14.sp
                )
                Surface(shape = RoundedCornerShape(6.dp), color = if (info.isTakeaway) softMint else amberBg) {
                    Text(
                        if (info.isTakeaway) "Bawa Pulang" else "Belum Bayar",
                        color = if (info.isTakeaway) pineGreen else warmAmber,
                        fontSize = 10.sp, fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
                    )
                }
            }
        }
    }
}

/** Summary of the bill being settled. */
@Composable
fun TransactionDetail(
    tx: Transaction,
    textSecondary: Color,
    guestName: String?,
    isRetail: Boolean,
    formattedTotal: String,
    textPrimary: Color,
    amberBg: Color,
    warmAmber: Color,
    pineGreen: Color
) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
            if (isRetail) "Bill #${tx.id}" else parseOrderTableInfo(tx.tableNumber, tx.orderType).tableName,
            color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 15.sp
        )
        if (!guestName.isNullOrBlank()) Text("Atas nama: $guestName", color = textSecondary, fontSize = 12.sp)
        if (!tx.orderType.isNullOrBlank()) Text(tx.orderType, color = textSecondary, fontSize = 12.sp)
        Surface(shape = RoundedCornerShape(8.dp), color = amberBg, modifier = Modifier.fillMaxWidth()) {
            Row(modifier = Modifier.padding(10.dp)) {
                Text("Total Tagihan", color = warmAmber, fontSize = 13.sp, modifier = Modifier.weight(1f))
                Text("Rp $formattedTotal", color = pineGreen, fontWeight = FontWeight.ExtraBold, fontSize = 16.sp)
            }
        }
    }
}
