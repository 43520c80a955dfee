/*
 * Wraps the active orders dialog body in a white card and passes every color, state holder and
 * callback unchanged to ActiveOrdersDialogBody. It keeps no state of its own. The MutableState
 * objects for the selected transaction, the clear-all confirmation, the search query and the
 * filter belong to the caller. The body shares them, so the caller sees any change the body makes.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.entity.Transaction
import java.util.Locale
import kotlin.math.ceil

// Rounded card that hosts the active orders dialog body.
@Composable
internal fun ActiveOrdersDialogContent(
    pineGreen: Color,
    screenBg: Color,
    isRetail: Boolean,
    transactions: List<Transaction>,
    selectedTransaction: MutableState<Transaction?>,
    onClearAllClicked: () -> Unit,
    onDismiss: () -> Unit,
    showConfirmClearDialog: MutableState<Boolean>,
    cardBorder: Color,
    textPrimary: Color,
    softMint: Color,
    textSecondary: Color,
    searchQuery: MutableState<String>,
    selectedFilter: MutableState<String>,
    amberBg: Color,
    warmAmber: Color,
    onPayClicked: (Transaction, String, Double) -> Unit
) {
    // The fractions apply to the parent's constraints, so a 400dp-wide window gives a card about
    // 376dp wide. The shadow, not a border, sets the card off from what lies behind it.
    Surface(
        modifier = Modifier.fillMaxWidth(0.94f)
            .fillMaxHeight(0.88f),
        shape = RoundedCornerShape(20.dp),
        color = Color.White,
        shadowElevation = 12.dp,
        border = null
    ) {
        // Every argument is passed by name, so reordering either signature cannot quietly swap the
        // many Color parameters of the same type.
        ActiveOrdersDialogBody(
            pineGreen = pineGreen,
            screenBg = screenBg,
            isRetail = isRetail,
            transactions = transactions,
            selectedTransaction = selectedTransaction,
            onClearAllClicked = onClearAllClicked,
            onDismiss = onDismiss,
            showConfirmClearDialog = showConfirmClearDialog,
            cardBorder = cardBorder,
            textPrimary = textPrimary,
            softMint = softMint,
            textSecondary = textSecondary,
            searchQuery = searchQuery,
            selectedFilter = selectedFilter,
            amberBg = amberBg,
            warmAmber = warmAmber,
            onPayClicked = onPayClicked
        )()
    }
}

/*
 * Shows open orders in a payment dialog. It first lists the orders with search and
 * dine-in/takeaway filtering, then switches to a settlement form once one order is chosen. The
 * caller owns the order list and four MutableState holders. The value of selectedTransaction alone
 * decides which screen is drawn: it is handed to the header and to each TransactionCard, and the
 * back row here clears it. The settlement screen keeps its payment method and typed amount in
 * local remembered state. It recomputes the tendered amount, change and shortage on every
 * recomposition, and on confirmation calls onPayClicked and then onDismiss.
 */
internal class ActiveOrdersDialogBody(
    private val pineGreen: Color,
    private val screenBg: Color,
    private val isRetail: Boolean,
    private val transactions: List<Transaction>,
    private val selectedTransaction: MutableState<Transaction?>,
    private val onClearAllClicked: () -> Unit,
    private val onDismiss: () -> Unit,
    private val showConfirmClearDialog: MutableState<Boolean>,
    private val cardBorder: Color,
    private val textPrimary: Color,
    private val softMint: Color,
    private val textSecondary: Color,
    private val searchQuery: MutableState<String>,
    private val selectedFilter: MutableState<String>,
    private val amberBg: Color,
    private val warmAmber: Color,
    private val onPayClicked: (Transaction, String, Double) -> Unit
) : @Composable () -> Unit {
    /**
     * Reads selectedTransaction.value to pick the list or the settlement screen, so a write to
     * that state from anywhere recomposes into the other screen.
     */
    @Composable
    override fun invoke() {
        Column(modifier = Modifier.fillMaxSize()) {
            // The green header bar sits above both screens and stays visible while an order is
            // being settled.
            Surface(
                color = pineGreen,
                modifier = Modifier.fillMaxWidth()
            ) {
                // Receives the full transactions list rather than the filtered one, along with the
                // clear-all callback and the confirm-dialog flag, so anything it shows or clears
                // covers every order regardless of search or filter.
                ActiveOrdersHeader(
                    isRetail = isRetail,
                    transactions = transactions,
                    selectedTransaction = selectedTransaction,
                    onClearAllClicked = onClearAllClicked,
                    onDismiss = onDismiss,
                    showConfirmClearDialog = showConfirmClearDialog
                )
            }

            // A null selection means no order is open for payment, so the searchable list is
            // shown.
            if (selectedTransaction.value == null) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(screenBg)
                ) {
                    // The search box is always shown in list mode, in both retail and non-retail
                    // modes.
                    Surface(
                        shape = RoundedCornerShape(12.dp),
                        color = Color.White,
                        border = BorderStroke(1.dp, cardBorder),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 10.dp)
                    ) {
                        SearchField(
                            textSecondary = textSecondary,
                            searchQuery = searchQuery,
                            isRetail = isRetail
                        )
                    }

                    // An order counts as takeaway when its table label or order type mentions it
                    val isTakeaway = remember {
                        { tx: Transaction ->
                            val table = tx.tableNumber?.lowercase() ?: ""
                            // Null labels become an empty string that contains neither phrase, so
                            // an order whose table label and order type are both null counts as
                            // dine in. Both fields are lowercased first, so "Takeaway 3" or "BAWA
                            // PULANG" also match.
                            val type = tx.orderType?.lowercase() ?: ""
                            table.contains("takeaway") || table.contains("bawa pulang") ||
                                type.contains("takeaway") || type.contains("bawa pulang")
                        }
                    }

                    // Both counts run over the whole list, not the search results. Because the
                    // predicate splits every order into exactly one group, dineInCount plus
                    // takeawayCount always equals transactions.size; for example, 5 orders with 2
                    // takeaway give 5, 3 and 2.
                    val dineInCount = transactions.count { !isTakeaway(it) }
                    val takeawayCount = transactions.count { isTakeaway(it) }
                    // Each label doubles as the key stored in selectedFilter and compared by the
                    // when below, so renaming a label needs the matching string changed there too.
                    // Any other value, including "Semua", keeps every order.
                    val filterOptions = listOf(
                        "Semua" to transactions.size,
                        "Di Tempat (Dine In)" to dineInCount,
                        "Bawa Pulang" to takeawayCount
                    )

                    // Only non-retail mode draws the filter chips. The filter itself still runs
                    // below in retail mode with whatever selectedFilter holds.
                    if (!isRetail) {
                        LazyRow(
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            modifier = Modifier.padding(bottom = 10.dp)
                        ) {
                            // Each chip gets a label and count pair and the shared selectedFilter
                            // state.
                            items(filterOptions.size) { idx ->
                                FilterChipItem(
                                    items = filterOptions,
                                    index = idx,
                                    pineGreen = pineGreen,
                                    cardBorder = cardBorder,
                                    selectedFilter = selectedFilter,
                                    textPrimary = textPrimary
                                )
                            }
                        }
                    }

                    // Trimming and lowercasing once here lets every field below compare
                    // case-insensitively.
                    val query = searchQuery.value.trim().lowercase()
                    // Keeps only the orders that pass both the dine-in/takeaway filter and the
                    // text search. The result is recomputed on every recomposition from the
                    // current state values.
                    val unpaidList = transactions.filter { tx ->
                        val matchesFilter = when (selectedFilter.value) {
                            "Di Tempat (Dine In)" -> !isTakeaway(tx)
                            "Bawa Pulang" -> isTakeaway(tx)
                            else -> true
                        }
                        // A blank query matches everything. Otherwise the id is also matched in
                        // its "bill-" and "spk-" forms through contains, so "bill-12" matches ids
                        // 12, 120 and 1205, and "12" alone also matches 312. Nullable fields only
                        // match when present.
                        val matchesSearch = if (query.isBlank()) true else {
                            tx.id.toString().contains(query) ||
                            "bill-${tx.id}".contains(query) ||
                            "spk-${tx.id}".contains(query) ||
                            (tx.tableNumber?.lowercase()?.contains(query) == true) ||
                            (tx.orderType?.lowercase()?.contains(query) == true) ||
                            (tx.vehiclePlate?.lowercase()?.contains(query) == true) ||
                            (tx.vehicleModel?.lowercase()?.contains(query) == true) ||
                            (tx.mechanicName?.lowercase()?.contains(query) == true)
                        }
                        // An order must pass both tests, so a search can still come up empty while
                        // a filter tab is narrowing the list.
                        matchesFilter && matchesSearch
                    }

                    // An empty result shows a centred message instead of an empty list.
                    if (unpaidList.isEmpty()) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(32.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Surface(
                                    modifier = Modifier.size(56.dp),
                                    shape = RoundedCornerShape(50),
                                    color = softMint
                                ) {
                                    EmptyStateIcon(pineGreen = pineGreen)
                                }
                                Spacer(modifier = Modifier.height(12.dp))
                                // The wording depends on the untrimmed searchQuery, while the
                                // filtering above uses the trimmed query. A query of only spaces
                                // filters nothing but still picks the search wording if the list
                                // is empty.
                                Text(
                                    text = if (searchQuery.value.isNotEmpty()) "Tidak ada pesanan cocok dengan pencarian" else "Semua Pesanan Sudah Lunas",
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold,
                                    color = textPrimary
                                )
                                Spacer(modifier = Modifier.height(4.dp))
                                Text(
                                    text = if (searchQuery.value.isNotEmpty()) "Coba kata kunci lain atau periksa tab filter" else "Tidak ada open bill yang tertunda saat ini.",
                                    fontSize = 12.sp,
                                    color = textSecondary
                                )
                            }
                        }
                    } else {
                        // The lazy list composes only the visible cards, spaced 10dp apart.
                        LazyColumn(
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                            modifier = Modifier.fillMaxSize()
                        ) {
                            // Items are addressed by index with no stable key. Each card receives
                            // selectedTransaction, which is how this screen can be swapped for the
                            // settlement form.
                            items(unpaidList.size) { idx ->
                                TransactionCard(
                                    tx = unpaidList[idx],
                                    cardBorder = cardBorder,
                                    softMint = softMint,
                                    pineGreen = pineGreen,
                                    isRetail = isRetail,
                                    amberBg = amberBg,
                                    warmAmber = warmAmber,
                                    textSecondary = textSecondary,
                                    textPrimary = textPrimary,
                                    selectedTransaction = selectedTransaction
                                )
                            }
                        }
                    }
                }
            } else {
                // The surrounding check read the same value as non-null during this composition,
                // so the assertion holds here.
                val txDetails = selectedTransaction.value!!
                // Because this state is remembered inside the else branch, it is discarded when
                // the branch leaves composition. Going back and opening any order again starts
                // over with "Tunai" and an empty amount.
                val selectedMethod = remember { mutableStateOf("Tunai") }
                // Holds only digits, because the text field's onValueChange strips every other
                // character.
                val amountInputStr = remember { mutableStateOf("") }

                val totalAmount = txDetails.totalAmount
                val guestName = extractGuestName(txDetails.tableNumber)
                // Formats the total rounded to whole units with locale grouping, then turns commas
                // into dots. In a locale that groups with commas, 1234567.0 becomes "1,234,567"
                // and then "1.234.567".
                val formattedTotal = String.format(Locale.US, "%,.0f", totalAmount).replace(',', '.')

                // The typed number wins when it parses. An empty field gives the full total for a
                // non-cash method and 0.0 for cash. For example, with a total of 35000, an empty
                // field under QRIS gives 35000, while under Tunai it gives 0.
                val amountTendered = amountInputStr.value.toDoubleOrNull() ?: if (selectedMethod.value != "Tunai") totalAmount else 0.0

                val isCash = selectedMethod.value == "Tunai"
                // Worked case with a total of 35000: tendering 50000 gives a change of 15000, a
                // shortage of 0 and an enabled button. Tendering 20000 gives a shortage of 15000,
                // a change of 0 and a disabled button. Non-cash methods always enable the button
                // and never show change or shortage.
                val isCashSufficient = amountTendered >= totalAmount
                val isCompleteButtonEnabled = if (isCash) isCashSufficient else true
                val calculatedChange = if (isCash && isCashSufficient) amountTendered - totalAmount else 0.0
                val calculatedShortage = if (isCash && !isCashSufficient) totalAmount - amountTendered else 0.0

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(screenBg)
                        .padding(16.dp)
                ) {
                    // Tapping anywhere on this row clears the selection, which returns to the list
                    // and discards the local method and amount state.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { selectedTransaction.value = null }
                            .padding(vertical = 4.dp)
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Kembali",
                            modifier = Modifier.size(20.dp),
                            tint = pineGreen
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = "Kembali ke Daftar Pesanan",
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = pineGreen
                        )
                    }
                    Spacer(modifier = Modifier.height(10.dp))

                    // The order summary card receives the precomputed guest name and formatted
                    // total.
                    Surface(
                        shape = RoundedCornerShape(16.dp),
                        color = Color.White,
                        border = BorderStroke(1.dp, cardBorder),
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        TransactionDetail(
                            tx = txDetails,
                            textSecondary = textSecondary,
                            guestName = guestName,
                            isRetail = isRetail,
                            formattedTotal = formattedTotal,
                            textPrimary = textPrimary,
                            amberBg = amberBg,
                            warmAmber = warmAmber,
                            pineGreen = pineGreen
                        )
                    }

                    Spacer(modifier = Modifier.height(14.dp))
                    Text(
                        text = "Metode Pembayaran",
                        fontSize = 13.5.sp,
                        fontWeight = FontWeight.Bold,
                        color = textPrimary
                    )
                    Spacer(modifier = Modifier.height(6.dp))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // "Tunai" is the one method treated as cash throughout this screen. Every
                        // comparison uses this exact string, so the list entry and those checks
                        // must match.
                        val methods = listOf("Tunai", "QRIS", "Transfer", "EDC")
                        methods.forEach { method ->
                            val selected = selectedMethod.value == method
                            Surface(
                                shape = RoundedCornerShape(12.dp),
                                color = if (selected) pineGreen else Color.White,
                                border = BorderStroke(1.dp, if (selected) pineGreen else cardBorder),
                                modifier = Modifier.weight(1f).clickable {
                                    // Picking a non-cash method fills the amount with the total
                                    // cut down to a whole number, so 35000.75 becomes "35000".
                                    // Picking "Tunai" leaves the field as it is, so returning to
                                    // cash after another method keeps that total filled in.
                                    selectedMethod.value = method
                                    if (method != "Tunai") {
                                        amountInputStr.value = totalAmount.toLong().toString()
                                    }
                                }
                            ) {
                                Text(
                                    text = method,
                                    fontSize = 11.sp,
                                    fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                                    color = if (selected) Color.White else textPrimary,
                                    modifier = Modifier.padding(vertical = 10.dp),
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(14.dp))

                    // Only cash needs an entered amount, quick-amount buttons and a
                    // change/shortage summary. The other methods show an info note instead.
                    if (isCash) {
                        Text(
                            text = "Jumlah Uang Diterima",
                            fontSize = 13.5.sp,
                            fontWeight = FontWeight.Bold,
                            color = textPrimary
                        )
                        Spacer(modifier = Modifier.height(6.dp))

                        OutlinedTextField(
                            value = amountInputStr.value,
                            onValueChange = { amountInputStr.value = it.filter { char -> char.isDigit() } },
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = {
                                Text(text = formattedTotal, color = textSecondary)
                            },
                            trailingIcon = {
                                if (amountInputStr.value.isNotEmpty()) {
                                    // The clear button is shown only while there is text to clear.
                                    IconButton(onClick = { amountInputStr.value = "" }) {
                                        Icon(
                                            imageVector = Icons.Default.Close,
                                            contentDescription = "Hapus",
                                            tint = textSecondary
                                        )
                                    }
                                }
                            },
                            shape = RoundedCornerShape(12.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedContainerColor = Color.White,
                                unfocusedContainerColor = Color.White,
                                focusedBorderColor = pineGreen,
                                unfocusedBorderColor = cardBorder
                            ),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                        )

                        Spacer(modifier = Modifier.height(8.dp))

                        // Builds the payment shortcuts from the whole-number total plus larger
                        // round amounts. A total of 35000 gives 35000, 50000 and 100000. A total
                        // of 75000 gives 75000, 100000 and 200000. A total of 150000 gives 150000
                        // and 200000. A total of 250000 gives only the total itself.
                        val quickAmounts = listOfNotNull(
                            totalAmount.toLong(),
                            if (totalAmount.toLong() < 50000L) 50000L else null,
                            if (totalAmount.toLong() < 100000L) 100000L else null,
                            if (totalAmount.toLong() < 200000L && totalAmount.toLong() >= 50000L) 200000L else null
                        ).distinct()

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Sets the field to the total rounded up to a whole number, so the
                            // amount always covers the total.
                            OutlinedButton(
                                onClick = { amountInputStr.value = ceil(totalAmount).toLong().toString() },
                                border = BorderStroke(1.dp, pineGreen),
                                colors = ButtonDefaults.outlinedButtonColors(contentColor = pineGreen),
                                shape = RoundedCornerShape(10.dp),
                                modifier = Modifier.weight(1f).height(38.dp),
                                contentPadding = PaddingValues(0.dp)
                            ) {
                                Text("Uang Pas", fontSize = 10.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                            }

                            // Drops the total, since the button before this one already covers it,
                            // and keeps at most three shortcuts. A total of 35000 leaves 50000 and
                            // 100000, while 250000 leaves none, so only the exact-amount button
                            // shows.
                            quickAmounts.filter { it != totalAmount.toLong() }.take(3).forEach { amt ->
                                val fmtAmt = String.format(Locale.US, "%,.0f", amt.toDouble()).replace(',', '.')
                                OutlinedButton(
                                    onClick = { amountInputStr.value = amt.toString() },
                                    border = BorderStroke(1.dp, cardBorder),
                                    colors = ButtonDefaults.outlinedButtonColors(contentColor = textPrimary),
                                    shape = RoundedCornerShape(10.dp),
                                    modifier = Modifier.weight(1f).height(38.dp),
                                    contentPadding = PaddingValues(0.dp)
                                ) {
                                    Text("Rp $fmtAmt", fontSize = 10.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
                                }
                            }
                        }

                        Spacer(modifier = Modifier.height(10.dp))

                        // Nothing is shown until the tendered amount is above zero, which happens
                        // while the cash field is empty.
                        if (amountTendered > 0) {
                            // Uses the same comparison as isCashSufficient, so the change panel
                            // appears exactly when the button is enabled.
                            if (amountTendered >= totalAmount) {
                                Surface(
                                    shape = RoundedCornerShape(10.dp),
                                    color = softMint,
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    Row(
                                        modifier = Modifier.padding(12.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Text(
                                            text = "Kembali:",
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Bold,
                                            color = pineGreen,
                                            modifier = Modifier.weight(1f)
                                        )
                                        // calculatedChange is non-zero only in this branch, so
                                        // this shows the real difference, for example 15000 when
                                        // 50000 is tendered against 35000.
                                        val fmtChange = String.format(Locale.US, "%,.0f", calculatedChange).replace(',', '.')
                                        Text(
                                            text = "Rp $fmtChange",
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight.ExtraBold,
                                            color = pineGreen
                                        )
                                    }
                                }
                            } else {
                                Surface(
                                    shape = RoundedCornerShape(10.dp),
                                    color = Color(0xFFFEF2F2),
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    Row(
                                        modifier = Modifier.padding(12.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Text(
                                            text = "Kurang Bayar:",
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.Bold,
                                            color = Color(0xFFDC2626),
                                            modifier = Modifier.weight(1f)
                                        )
                                        // calculatedShortage is total minus tendered here, for
                                        // example 15000 when 20000 is tendered against 35000.
                                        val fmtShortage = String.format(Locale.US, "%,.0f", calculatedShortage).replace(',', '.')
                                        Text(
                                            text = "Rp $fmtShortage",
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight.ExtraBold,
                                            color = Color(0xFFDC2626)
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        // For non-cash methods no amount can be entered on this screen, and the
                        // total is what gets paid.
                        Surface(
                            shape = RoundedCornerShape(12.dp),
                            color = softMint,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Row(
                                modifier = Modifier.padding(12.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                Icon(
                                    imageVector = Icons.Default.Info,
                                    contentDescription = "Info",
                                    modifier = Modifier.size(14.dp),
                                    tint = pineGreen
                                )
                                Spacer(modifier = Modifier.width(6.dp))
                                Column {
                                    Text(
                                        text = "Pembayaran ${selectedMethod.value}",
                                        fontSize = 11.5.sp,
                                        fontWeight = FontWeight.Bold,
                                        color = pineGreen
                                    )
                                    Spacer(modifier = Modifier.height(2.dp))
                                    Text(
                                        text = "Nominal Rp $formattedTotal dicatat otomatis sesuai total ringkasan belanja.",
                                        fontSize = 10.sp,
                                        color = pineGreen,
                                        lineHeight = 13.sp
                                    )
                                }
                            }
                        }
                    }

                    // This weighted spacer takes up the leftover height, pinning the pay button to
                    // the bottom of the column.
                    Spacer(modifier = Modifier.weight(1f))

                    // Cash passes the tendered amount, which can be larger than the total, while
                    // other methods always pass the exact total. onPayClicked runs before
                    // onDismiss, so the payment is handed off before the dialog is closed.
                    Button(
                        onClick = {
                            val finalPaymentAmount = if (isCash) amountTendered else totalAmount
                            onPayClicked(txDetails, selectedMethod.value, finalPaymentAmount)
                            onDismiss()
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(50.dp),
                        shape = RoundedCornerShape(14.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = pineGreen),
                        enabled = isCompleteButtonEnabled
                    ) {
                        Icon(
                            imageVector = Icons.Default.CardGiftcard,
                            contentDescription = "Lunaskan",
                            modifier = Modifier.size(16.dp)
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // The label always shows the order total, not the cash tendered, even when
                        // change is due.
                        val finalFmtTotal = formattedTotal
                        Text(
                            text = "LUNASKAN BAYAR Rp $finalFmtTotal",
                            fontSize = 13.sp,
                            fontWeight = FontWeight.ExtraBold,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}
