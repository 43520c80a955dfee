/*
 * Shows incoming online orders in a dialog and, for each one, suggests whether it belongs on a
 * bill the cashier already has open. OnlineOrdersDialog lays out one PendingOrderItemCard per
 * pending order and binds each card's accept, merge and reject actions to that specific order.
 * Each card loads its own line items through the suspend getItemsForTransaction callback. It then
 * compares the order's tableNumber text with every active transaction, using the two extractor
 * functions and the customer list. The first matching active transaction gets a warning banner and
 * a merge button, and the dialog itself holds no state and acts only through the callbacks.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.Loyalty
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.TableBar
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.evtaren.our.data.local.entity.Customer
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Ekstrak nama pelanggan/tamu dari tableNumber: teks di dalam kurung,
 * atau nama tamu yang dikenali dari teks bebas.
 */
fun extractCustomerOrGuestName(tableStr: String?): String? {
    // Null or blank input returns null before any regex runs, so callers can pass tableNumber
    // straight from the entity.
    if (tableStr.isNullOrBlank()) return null
    // 1. Ambil teks di dalam kurung pertama
    val bracketMatch = Regex("""\(([^)]+)\)""").find(tableStr)
    // Only the first parenthesised group counts, so "Meja 6 (Budi) (VIP)" gives "Budi". Trimming
    // happens before the length check, so "( A )" becomes "A".
    val bracketName = bracketMatch?.groupValues?.get(1)?.trim()
    // Names shorter than two characters are rejected so that a single bracketed letter does not
    // later match almost any text through contains. For example, "Meja 2 (B)" falls through to the
    // free-text extraction.
    if (!bracketName.isNullOrBlank() && bracketName.length >= 2) return bracketName
    // 2. Fallback ekstrak dari teks bebas
    val chatName = extractGuestName(tableStr)
    // The free-text result is held to the same two-character floor, so both sources follow one
    // rule.
    if (!chatName.isNullOrBlank() && chatName.length >= 2) return chatName
    return null
}

/**
 * Ekstrak angka/digit meja/slip dari tableNumber.
 * Contoh: "Meja 6 - Nama" → 6, "Take-Away • 0 • Nama" → 0.
 */
fun extractTableDigit(tableStr: String?): Int? {
    if (tableStr.isNullOrBlank()) return null
    // The labelled pattern is tried first and ignores case. The 0* swallows leading zeros, so
    // "Meja 06" and "table 6" both capture "6", and "#12" captures "12".
    val tableMatch = Regex("""(?i)(?:meja|table|#)\s*0*(\d+)""").find(tableStr)
    // The fallback runs only when no label is found, and takes the first standalone number after
    // every bracketed part is stripped, so a name such as "(Budi 2)" cannot supply the digit. For
    // "Take-Away • 0 • Nama", 0* backtracks and \d+ captures "0", giving 0.
    val digitStr = tableMatch?.groupValues?.get(1)
        ?: Regex("""\b0*(\d+)\b""")
            .find(tableStr.replace(Regex("""\(([^)]+)\)"""), ""))
            ?.groupValues?.get(1)
    // toIntOrNull returns null instead of throwing for a digit run too long for Int. The result is
    // also null when the text has no digits at all.
    return digitStr?.toIntOrNull()
}

/**
 * This stateless container only renders the list and forwards events. It wraps each callback in a
 * lambda that captures its own order, so a card never needs to know which order it was built for.
 */
@Composable
fun OnlineOrdersDialog(
    pendingOrders: List<Transaction>,
    activeTransactions: List<Transaction>,
    customers: List<Customer> = emptyList(),
    onDismiss: () -> Unit,
    onAcceptOrder: (Transaction) -> Unit,
    onMergeOrder: (pendingTx: Transaction, targetTx: Transaction) -> Unit,
    onRejectOrder: (Transaction) -> Unit,
    getItemsForTransaction: suspend (Long) -> List<TransactionItem>,
    onClose: (() -> Unit)? = null
) {
    val PineGreen = Color(0xFF134B38)
    val PaleGreen = Color(0xFFE8F5EE)
    val AmberOrange = Color(0xFFD97706)
    val AmberBg   = Color(0xFFFFFBEB)

    // usePlatformDefaultWidth is turned off so the Surface below can take 95 percent of the window
    // width instead of the narrower default dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth(0.95f),
            shape = RoundedCornerShape(16.dp),
            color = Color.White
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                // With an empty list the title reads "(0)" and the scroll area renders nothing,
                // which leaves only the close button.
                Text(
                    text = "Pesanan Online (${pendingOrders.size})",
                    color = PineGreen,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )

                Spacer(Modifier.height(12.dp))

                // weight with fill = false lets the list shrink to its content but caps it at the
                // space left after the title and button. This also gives verticalScroll the
                // bounded height it needs. Without it, a long list would push the close button out
                // of the dialog.
                Column(
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Cards are emitted by forEach without a key, so each card's remembered state
                    // is tied to its position in the list rather than to its order.
                    pendingOrders.forEach { order ->
                        PendingOrderItemCard(
                            order = order,
                            activeTransactions = activeTransactions,
                            customers = customers,
                            onAccept = { onAcceptOrder(order) },
                            onMerge = { targetTx -> onMergeOrder(order, targetTx) },
                            onReject = { onRejectOrder(order) },
                            getItemsForTransaction = getItemsForTransaction
                        )
                    }
                }

                Spacer(Modifier.height(12.dp))

                // onClose is optional. When it is null, the button falls back to onDismiss, the
                // same action as dismissing the dialog from outside.
                TextButton(
                    onClick = onClose ?: onDismiss,
                    modifier = Modifier.align(Alignment.End)
                ) {
                    Text("Tutup", color = PineGreen)
                }
            }
        }
    }
}

// ── Subcomponent Item Senarai Pesanan Pending ────────────────────────────────

@Composable
fun PendingOrderItemCard(
    order: Transaction,
    activeTransactions: List<Transaction>,
    customers: List<Customer> = emptyList(),
    onAccept: () -> Unit,
    onMerge: (Transaction) -> Unit,
    onReject: () -> Unit,
    getItemsForTransaction: suspend (Long) -> List<TransactionItem>
) {
    // Each card renders one pending order. It fetches the order's items and searches
    // activeTransactions for a bill the order probably belongs to. That single result decides the
    // card's border, its warning and its buttons.
    val PineGreen = Color(0xFF134B38)
    val AmberOrange = Color(0xFFD97706)
    val AmberBg = Color(0xFFFFFBEB)
    val PaleGreen = Color(0xFFE8F5EE)

    // Ambil detail barang pesanan
    val items = remember(order.id) { mutableStateOf<List<TransactionItem>>(emptyList()) }
    // The effect is keyed on order.id, so the fetch restarts, cancelling any running one, only
    // when the order changes. Until the fetch returns, items is empty and the detail box shows no
    // rows. The remembered state is keyed on order.id too, so after an id change it starts empty
    // until the new fetch assigns.
    LaunchedEffect(order.id) {
        items.value = getItemsForTransaction(order.id)
    }

    // Formats the time as HH:mm in the WIB time zone and the device's default locale, with
    // order.timestamp taken as epoch milliseconds by Date.
    val formattedTime = SimpleDateFormat("HH:mm", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("Asia/Jakarta")
    }.format(Date(order.timestamp))
    // The grouping separator is forced to a dot whatever the locale. For example, 25000.0 formats
    // as "25,000" in a US locale and becomes "25.000". With zero decimals no decimal comma
    // appears, so the replace only touches grouping.
    val formattedTotal = String.format(Locale.US, "%,.0f", order.totalAmount).replace(',', '.')

    // ─── SMART MATCHING ENGINE ───
    // Deteksi kesamaan antara pesanan digital dengan bon/meja aktif di kasir.
    // Mencocokkan melalui:
    // 1. Pemetaan customerId → Customer.name lokal (match customer name/guest name)
    // 2. Ekstraksi digit meja dari tableNumber (mis. "Meja 6")
    // 3. Partial match (sebagian nama / teks meja saling memuat)
    val matchingActiveTx = activeTransactions.firstOrNull { tx ->
        // Jangan match dengan diri sendiri, tidak bisa gabung dengan tab lama yang sudah merge
        if (tx.id == order.id || tx.parentTransactionId != null) return@firstOrNull false

        // orderName depends only on the order but is recomputed for every candidate transaction
        // inside the search.
        val orderName = extractCustomerOrGuestName(order.tableNumber)
        // A customerId with no entry in customers gives null, which sends the comparison on to the
        // guest-name branch.
        val txCustomerName = tx.customerId?.let { cid ->
            customers.firstOrNull { it.id == cid }?.name?.trim()
        }
        val txGuestName = extractCustomerOrGuestName(tx.tableNumber)

        // Name matching has three tiers, chosen by which names exist. The first is the registered
        // customer name, then the transaction's bracket or guest name, then the raw transaction
        // tableNumber containing the order name. Containment runs both ways, so order name "Budi"
        // matches customer "Budi Santoso".
        val nameMatch = if (!orderName.isNullOrBlank() && !txCustomerName.isNullOrBlank()) {
            orderName.equals(txCustomerName, ignoreCase = true) ||
            orderName.contains(txCustomerName, ignoreCase = true) ||
            txCustomerName.contains(orderName, ignoreCase = true)
        } else {
            // This branch also runs when the transaction has a customer name but the order has no
            // name. In that case orderName is blank, so every path below gives false.
            if (!orderName.isNullOrBlank() && !txGuestName.isNullOrBlank()) {
                orderName.equals(txGuestName, ignoreCase = true) ||
                orderName.contains(txGuestName, ignoreCase = true) ||
                txGuestName.contains(orderName, ignoreCase = true)
            } else {
                // Partial match: If orderName is part of txTableNumber text like "Slip Meja 6"
                !orderName.isNullOrBlank() && !tx.tableNumber.isNullOrBlank() &&
                tx.tableNumber.contains(orderName, ignoreCase = true)
            }
        }

        // If either side lacks a number, the trimmed, lowercased texts are compared for equality
        // or for containment in either direction. For example, "Pickup" matches "pickup budi".
        val orderDigit = extractTableDigit(order.tableNumber)
        val txDigit = extractTableDigit(tx.tableNumber)
        // When both sides have a number, only equality counts, so 6 and 16 do not match even
        // though "16" contains "6". "Meja 6 (Ani)" and "Slip Meja 6" both give 6 and match.
        val tableMatch = if (orderDigit != null && txDigit != null) {
            orderDigit == txDigit
        } else {
            // kalau salah satunya tidak ada digit (Take-Away), kita bandingkan string dekat-dekat
            !order.tableNumber.isNullOrBlank() && !tx.tableNumber.isNullOrBlank() &&
            (order.tableNumber.trim().lowercase() == tx.tableNumber.trim().lowercase() ||
             order.tableNumber.trim().lowercase().contains(tx.tableNumber.trim().lowercase()) ||
             tx.tableNumber.trim().lowercase().contains(order.tableNumber.trim().lowercase()))
        }

        // Either signal is enough. firstOrNull stops at the first transaction that passes, so list
        // order decides which bill is offered when several qualify.
        nameMatch || tableMatch
    }
    // ────────────────────────────────────────────

    val orderTypeColor = when {
        // The three when blocks for colour, icon and label test the same substrings in the same
        // order, with "Pengiriman" checked first. Text containing both "Pengiriman" and "Pickup"
        // is therefore treated as delivery, and any change must be made in all three blocks.
        order.tableNumber?.contains("Pengiriman", true) == true -> Color(0xFF1E40AF)
        order.tableNumber?.contains("Ambil di Toko", true) == true || order.tableNumber?.contains("Pickup", true) == true -> Color(0xFF4338CA)
        else -> PineGreen
    }

    val typeIcon = when {
        order.tableNumber?.contains("Pengiriman", true) == true -> Icons.Default.LocalShipping
        order.tableNumber?.contains("Ambil di Toko", true) == true || order.tableNumber?.contains("Pickup", true) == true -> Icons.Default.Storefront
        else -> Icons.Default.TableBar
    }

    // The card border turns amber whenever a matching active transaction was found, matching the
    // warning banner further down.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = Color.White,
        shadowElevation = 2.dp,
        border = BorderStroke(1.dp, if (matchingActiveTx != null) AmberOrange.copy(alpha = 0.5f) else Color(0xFFE2E8F0))
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            // Header Item (Tipe Pesanan + Jam)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = orderTypeColor
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = typeIcon,
                            contentDescription = null,
                            modifier = Modifier.size(11.dp),
                            tint = Color.White
                        )
                        Spacer(Modifier.width(4.dp))
                        val typeText = when {
                            order.tableNumber?.contains("Pengiriman", true) == true -> "Pengiriman"
                            order.tableNumber?.contains("Ambil di Toko", true) == true || order.tableNumber?.contains("Pickup", true) == true -> "Ambil di Toko"
                            else -> "Dine-In"
                        }
                        Text(
                            text = typeText,
                            color = Color.White,
                            fontSize = 9.5.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }

                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.Default.AccessTime,
                        contentDescription = null,
                        modifier = Modifier.size(13.dp),
                        tint = Color.Gray
                    )
                    Spacer(Modifier.width(4.dp))
                    Text(
                        text = "$formattedTime WIB",
                        color = Color.Gray,
                        fontSize = 11.5.sp
                    )
                }
            }

            Spacer(Modifier.height(10.dp))

            // ── Rincian Item ──
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFF8FAFC), RoundedCornerShape(8.dp))
                    .padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Quantities are Doubles. A whole value such as 2.0 shows as "2", while 1.5 stays
                // "1.5".
                items.value.forEach { item ->
                    val qtyDisplay = if (item.quantity % 1.0 == 0.0) {
                        item.quantity.toInt().toString()
                    } else item.quantity.toString()

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = "${qtyDisplay}x ${item.productName}",
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            color = Color(0xFF1E293B)
                        )
                        // The line amount is computed here as unit price times quantity rather
                        // than read from the item. For example, 12000 × 1.5 gives 18000, shown as
                        // "Rp 18.000" with the same dot grouping as the total.
                        Text(
                            text = "Rp ${String.format(Locale.US, "%,.0f", item.priceAtTransaction * item.quantity).replace(',', '.')}",
                            fontSize = 12.5.sp,
                            color = Color(0xFF64748B)
                        )
                    }
                    // A null or blank note produces no row.
                    item.notes?.takeIf { it.isNotBlank() }?.let {
                        Text(
                            text = "↳ Catatan: ${item.notes}",
                            fontSize = 11.5.sp,
                            color = AmberOrange,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }

            Spacer(Modifier.height(10.dp))

            // ── Harga Total ──
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Total Tagihan:",
                    color = Color.Gray,
                    fontSize = 12.sp
                )
                Text(
                    text = "Rp $formattedTotal",
                    color = PineGreen,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            // Jika terdeteksi bon aktif yang cocok, tampilkan peringatan
            matchingActiveTx?.let { activeTx ->
                Spacer(Modifier.height(8.dp))
                // This banner appears only when the search found a match, so orders with no
                // related open bill show no warning.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    color = AmberBg,
                    border = BorderStroke(1.dp, AmberOrange.copy(alpha = 0.3f))
                ) {
                    Row(
                        modifier = Modifier.padding(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = Icons.Default.Loyalty,
                            contentDescription = null,
                            tint = AmberOrange,
                            modifier = Modifier.size(16.dp)
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = "PELANGGAN/MEJA INI SEDANG MANJAT CEK TUNAI AKTIF! Direkomendasikan untuk menggabung antrean KDS agar bon tunai utuh.",
                            fontSize = 10.5.sp,
                            color = Color(0xFFAA5B10),
                            fontWeight = FontWeight.Bold,
                            lineHeight = 14.sp
                        )
                    }
                }
            }

            Spacer(Modifier.height(12.dp))

            // ── Tombol Aksi (Tolak / Gabung / Terima) ──
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Tombol Tolak/Hapus (Jika ingin delete tanpa proses)
                OutlinedButton(
                    onClick = onReject,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFFEF4444)),
                    border = BorderStroke(1.dp, Color(0xFFEF4444).copy(alpha = 0.5f)),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                ) {
                    // Rejecting forwards the event only, and the card changes no data itself.
                    Text("Tolak Masuk", fontSize = 11.sp, fontWeight = FontWeight.Bold)
                }

                // Jika ada bon aktif yang cocok, sediakan tombol gabung
                matchingActiveTx?.let { activeTx ->
                    Button(
                        onClick = { onMerge(activeTx) },
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = AmberOrange),
                        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp)
                    ) {
                        // Merging passes the matched transaction up with the order, leaving the
                        // combining of the two bills to the caller.
                        Text("Gabung Tunai Aktif", fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }
                }

                // Selalu sediakan tombol terima sebagai bon baru
                Button(
                    onClick = onAccept,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = PineGreen),
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp)
                ) {
                    // Accept is always available, so the cashier can open a separate bill even
                    // when a merge is suggested. Its label switches to "Buka Baru" to make that
                    // choice explicit.
                    Text(
                        text = if (matchingActiveTx != null) "Buka Baru" else "Terima Antrean KDS",
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}
