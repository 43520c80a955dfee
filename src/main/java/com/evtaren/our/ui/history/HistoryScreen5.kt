/*
 * Renders the body of a transaction history screen: a bordered search field on top, then either
 * the active or the completed transactions, depending on which tab index is selected. All screen
 * state arrives through the constructor as Compose state holders, so the child composables write
 * into the same objects the caller owns and reads. Each recomposition reads the current search
 * text, normalises it and filters the chosen list. The filtered list then goes either to a centred
 * empty-state message or to a lazy column of item composables.
 */
package com.evtaren.our.ui.history

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

// Scaffold content of the history screen: search bar, then the active or completed transactions of the selected tab.
internal class HistoryScreenContent(
    private val cardBorder: Color,
    private val isRetail: Boolean,
    private val primarySoft: Color,
    private val primaryAccent: Color,
    private val isWorkshop: Boolean,
    private val viewModel: HistoryViewModel,
    private val scope: CoroutineScope,
    private val textSecondary: Color,
    private val searchQuery: MutableState<String>,
    private val selectedTabIdx: MutableIntState,
    private val activeTransactions: State<List<Transaction>>,
    private val textPrimary: Color,
    private val activeOrderItemsMap: MutableState<Map<Long, List<TransactionItem>>>,
    private val softMint: Color,
    private val amberBg: Color,
    private val pineGreen: Color,
    private val warmAmber: Color,
    private val payingTransaction: MutableState<Transaction?>,
    private val completedTransactions: State<List<Transaction>>,
    private val selectedTransactionId: MutableState<Long?>,
    private val transactionItems: MutableState<List<TransactionItem>?>,
    private val snackbarHostState: SnackbarHostState
) {
    /**
     * Applies the given padding to the outer column, so every child is inset by it. Nothing here
     * is remembered, so the filters and branches below run again on every recomposition of this
     * call.
     */
    @Composable
    fun invoke(padding: PaddingValues) {
        // These locals hold the same references as the fields. The mutable holders stay shared, so
        // a write made through a child composable changes the caller's state too.
        val cardBorder = this.cardBorder
        val isRetail = this.isRetail
        val primarySoft = this.primarySoft
        val primaryAccent = this.primaryAccent
        val isWorkshop = this.isWorkshop
        val viewModel = this.viewModel
        val scope = this.scope
        val textSecondary = this.textSecondary
        val searchQuery = this.searchQuery
        val selectedTabIdx = this.selectedTabIdx
        val activeTransactions = this.activeTransactions
        val textPrimary = this.textPrimary
        val activeOrderItemsMap = this.activeOrderItemsMap
        val softMint = this.softMint
        val amberBg = this.amberBg
        val pineGreen = this.pineGreen
        val warmAmber = this.warmAmber
        val payingTransaction = this.payingTransaction
        val completedTransactions = this.completedTransactions
        val selectedTransactionId = this.selectedTransactionId
        val transactionItems = this.transactionItems
        val snackbarHostState = this.snackbarHostState
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(padding).fillMaxSize()
        ) {
            // A white card with rounded corners and a 1dp cardBorder outline wraps the search
            // field. The field gets the searchQuery and selectedTabIdx holders, which both filter
            // branches below read.
            Surface(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
                shape = RoundedCornerShape(12.dp),
                color = Color.White,
                border = BorderStroke(1.dp, cardBorder)
            ) {
                HistoryScreenSearchField(textSecondary, isRetail, searchQuery, selectedTabIdx)
            }
            // Only index 0 shows active transactions. Every other value of the tab index falls
            // through to the completed list.
            if (selectedTabIdx.intValue == 0) {
                // The query is trimmed and lowercased with Locale.ROOT, so "  B 12 " becomes "b
                // 12". The field values are lowercased but not trimmed, and the id is matched as
                // its decimal text, so "12" also matches id 112.
                val query = searchQuery.value.trim().lowercase(Locale.ROOT)
                // A blank query keeps every transaction; otherwise the id or any text field must contain it.
                val filteredActive = activeTransactions.value.filter { transaction ->
                    query.isBlank() ||
                        transaction.id.toString().contains(query) ||
                        transaction.tableNumber?.lowercase(Locale.ROOT)?.contains(query) == true ||
                        transaction.orderType?.lowercase(Locale.ROOT)?.contains(query) == true ||
                        transaction.vehiclePlate?.lowercase(Locale.ROOT)?.contains(query) == true ||
                        transaction.vehicleModel?.lowercase(Locale.ROOT)?.contains(query) == true ||
                        transaction.mechanicName?.lowercase(Locale.ROOT)?.contains(query) == true
                }

                // An empty result covers two cases: no active transactions at all, or none that
                // match the query.
                if (filteredActive.isEmpty()) {
                    Box(
                        modifier = Modifier.fillMaxSize().padding(32.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // A 60dp circle filled with primarySoft holds the empty-state icon,
                            // which is tinted with primaryAccent.
                            Surface(
                                modifier = Modifier.size(60.dp),
                                shape = CircleShape,
                                color = primarySoft
                            ) {
                                HistoryScreenEmptyIcon(primaryAccent)
                            }

                            Spacer(Modifier.height(12.dp))
                            // Any text in the search box takes priority over the screen mode.
                            // After that, workshop wins over retail, and the last branch is the
                            // general wording. This check uses the raw, untrimmed text, so a query
                            // of only spaces picks the search message even though the filter
                            // treats that query as blank.
                            Text(
                                text = if (searchQuery.value.length > 0) "Tidak ada pesanan cocok" else if (isWorkshop) "Tidak Ada Antrean Servis" else if (isRetail) "Tidak Ada Pesanan Tertunda" else "Tidak Ada Pesanan Aktif",
                                color = textPrimary,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold
                            )

                            Spacer(Modifier.height(4.dp))
                            // The subtitle follows the same order of checks as the title, so the
                            // two always describe the same case.
                            Text(
                                text = if (searchQuery.value.length > 0) "Periksa kembali kata kunci pencarian" else if (isWorkshop) "Semua unit kendaraan telah selesai diservis." else if (isRetail) "Semua transaksi kasir telah lunas dibayar." else "Semua tagihan telah lunas dibayar.",
                                color = textSecondary,
                                fontSize = 12.5.sp
                            )
                        }
                    }
                } else {
                    // The list fills the remaining height, with 10dp between cards and a 16dp
                    // horizontal inset.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 6.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {

                        // Items are created from a count and an index, not a key, so each slot is
                        // identified by its position in filteredActive. Every item receives the
                        // whole filtered list plus its position, the shared map of order items per
                        // transaction id, and the payingTransaction holder under the name
                        // showPayDialog.
                        items(filteredActive.size) { index ->
                            HistoryScreenActiveItem(
                                activeTransactions = filteredActive,
                                pos = index,
                                cardBorder = cardBorder,
                                activeOrderItemsMap = activeOrderItemsMap,
                                isRetail = isRetail,
                                primarySoft = primarySoft,
                                primaryAccent = primaryAccent,
                                softMint = softMint,
                                amberBg = amberBg,
                                textSecondary = textSecondary,
                                pineGreen = pineGreen,
                                warmAmber = warmAmber,
                                isWorkshop = isWorkshop,
                                textPrimary = textPrimary,
                                showPayDialog = payingTransaction
                            )
                        }

                    }
                }
            } else {
                // Builds the query the same way as on the active tab. Both tabs read the same
                // searchQuery holder, so switching tabs keeps the text and filters the other list
                // with it.
                val query = searchQuery.value.trim().lowercase(Locale.ROOT)
                // A blank query keeps every transaction; otherwise the id, table number or payment method must contain it.
                val filteredCompleted = completedTransactions.value.filter { transaction ->
                    query.isBlank() ||
                        transaction.id.toString().contains(query) ||
                        transaction.tableNumber?.lowercase(Locale.ROOT)?.contains(query) == true ||
                        transaction.paymentMethod.lowercase(Locale.ROOT).contains(query)
                }
                // This branch shows one fixed message whether the list is empty because nothing
                // has completed yet or because the query matched nothing.
                if (filteredCompleted.isEmpty()) {
                    // The message is centred in the full remaining area, without the extra 32dp
                    // padding used by the active-tab empty state.
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(
                            text = "Belum ada riwayat transaksi selesai.",
                            color = textSecondary,
                            fontSize = 13.sp
                        )
                    }
                } else {
                    // Uses the same spacing and insets as the active list, so both tabs look
                    // alike.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 6.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {

                        // Completed items are also addressed by list and position. Only these
                        // items receive the view model, the coroutine scope, the selected-id and
                        // items holders and the snackbar host, so any loading or feedback that
                        // needs them starts from here rather than from the active list.
                        items(filteredCompleted.size) { index ->
                            HistoryScreenCompletedItem(
                                completedTransactions = filteredCompleted,
                                pos = index,
                                isWorkshop = isWorkshop,
                                isRetail = isRetail,
                                viewModel = viewModel,
                                scope = scope,
                                selectedTransactionId = selectedTransactionId,
                                transactionItems = transactionItems,
                                snackbarHostState = snackbarHostState
                            )
                        }
                    }
                }
            }
        }
    }
}
