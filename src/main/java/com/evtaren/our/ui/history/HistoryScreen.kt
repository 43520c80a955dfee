/*
 * The transaction history screen: the coloured header with its open/completed tabs, then
 * HistoryScreenContent for the selected tab. It owns the state the content and its items share,
 * loads the items of every open bill, and shows the payment dialog an open bill's "Bayar" button
 * raises. Payment and reprint results appear in the snackbar.
 */
package com.evtaren.our.ui.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import com.evtaren.our.data.model.BusinessType
import kotlinx.coroutines.launch

@Composable
fun HistoryScreen(viewModel: HistoryViewModel = hiltViewModel()) {
    val businessType by viewModel.businessType.collectAsState()
    val isRetail = businessType == BusinessType.RETAIL
    val isWorkshop = businessType == BusinessType.WORKSHOP

    // Retail and workshop use the blue family, every other type the cafe green.
    val pineGreen = Color(0xFF134B38)
    val primaryAccent = if (isRetail) Color(0xFF1E40AF) else if (isWorkshop) Color(0xFF2563EB) else pineGreen
    val primaryHeaderBg = primaryAccent
    val primarySoft = if (isRetail || isWorkshop) Color(0xFFEFF6FF) else Color(0xFFE8F5EE)
    val primarySubtitleColor = Color.White.copy(alpha = 0.75f)
    val softMint = if (isRetail || isWorkshop) Color(0xFFF8FAFC) else Color(0xFFF3FAF6)
    val amberBg = Color(0xFFFFFBEB)
    val warmAmber = Color(0xFFD97706)
    val cardBorder = Color(0xFFE5E7EB)
    val textPrimary = Color(0xFF1A1D1A)
    val textSecondary = Color(0xFF6B7280)

    val activeTransactions = viewModel.activeTransactions.collectAsState()
    val completedTransactions = viewModel.completedTransactions.collectAsState()
    val searchQuery = remember { mutableStateOf("") }
    val selectedTabIdx = remember { mutableIntStateOf(0) }
    val activeOrderItemsMap = remember { mutableStateOf<Map<Long, List<TransactionItem>>>(emptyMap()) }
    val payingTransaction = remember { mutableStateOf<Transaction?>(null) }
    val selectedTransactionId = remember { mutableStateOf<Long?>(null) }
    val transactionItems = remember { mutableStateOf<List<TransactionItem>?>(null) }
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // Reloads the items of the open bills whenever that list changes.
    LaunchedEffect(activeTransactions.value) {
        activeOrderItemsMap.value = activeTransactions.value.associate { it.id to viewModel.getTransactionItems(it.id) }
    }

    val content = HistoryScreenContent(
        cardBorder, isRetail, primarySoft, primaryAccent, isWorkshop, viewModel, scope, textSecondary,
        searchQuery, selectedTabIdx, activeTransactions, textPrimary, activeOrderItemsMap, softMint, amberBg,
        pineGreen, warmAmber, payingTransaction, completedTransactions, selectedTransactionId, transactionItems,
        snackbarHostState
    )
    Scaffold(
        topBar = {
            HistoryScreenHeader(
                primaryHeaderBg, isWorkshop, isRetail, primarySubtitleColor, selectedTabIdx, primaryAccent, warmAmber,
                activeTransactions
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = Color(0xFFF8F9FA)
    ) { padding -> content.invoke(padding) }

    payingTransaction.value?.let { tx ->
        HistoryPayDialog(
            transaction = tx,
            onDismiss = { payingTransaction.value = null },
            onPay = { method, amount ->
                payingTransaction.value = null
                viewModel.payActiveTransaction(tx, method, amount) { ok ->
                    scope.launch {
                        snackbarHostState.showSnackbar(
                            if (!ok) "Pembayaran gagal disimpan"
                            else if (amount >= tx.totalAmount) "Tagihan #${tx.id} lunas"
                            else "Pembayaran sebagian #${tx.id} disimpan"
                        )
                    }
                }
            }
        )
    }
}

/** Choose the method and enter the amount paid (prefilled with the total); cash shows the change. */
@Composable
private fun HistoryPayDialog(transaction: Transaction, onDismiss: () -> Unit, onPay: (String, Double) -> Unit) {
    var method by remember { mutableStateOf("Tunai") }
    var amountText by remember { mutableStateOf("%.0f".format(transaction.totalAmount)) }
    val amount = amountText.toDoubleOrNull()
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Bayar #${transaction.id}", fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Total ${rupiah(transaction.totalAmount)}", fontWeight = FontWeight.SemiBold)
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    listOf("Tunai", "QRIS", "Transfer").forEach { m ->
                        FilterChip(selected = method == m, onClick = { method = m }, label = { Text(m) })
                    }
                }
                OutlinedTextField(
                    value = amountText,
                    onValueChange = { amountText = it.filter { c -> c.isDigit() } },
                    label = { Text("Jumlah dibayar") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth()
                )
                if (amount != null) {
                    if (amount < transaction.totalAmount) {
                        Text("Kurang ${rupiah(transaction.totalAmount - amount)} (tagihan tetap terbuka)", color = Color(0xFFD97706))
                    } else if (method == "Tunai") {
                        Text("Kembalian ${rupiah(amount - transaction.totalAmount)}", color = Color(0xFF059669))
                    }
                }
            }
        },
        confirmButton = {
            Button(onClick = { amount?.let { onPay(method, it) } }, enabled = amount != null) { Text("Simpan Pembayaran") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Batal") } }
    )
}
