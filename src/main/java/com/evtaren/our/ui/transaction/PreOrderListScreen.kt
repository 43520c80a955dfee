/*
 * Shows the active pre-orders from PreOrderViewModel and lets the user close each one with a final
 * payment. PreOrderListScreen collects the view model's preOrders flow and shows either an empty
 * message or one PreOrderItem card per order. A card's button stores that order in
 * selectedTransaction and raises showFulfillDialog. The dialog then computes the unpaid balance,
 * takes the amount received and passes both to viewModel.fulfillPreOrder. Both values live in
 * remembered state local to the screen, so the dialog acts on the card tapped last.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.local.entity.Transaction
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PreOrderListScreen(
    onNavigateBack: () -> Unit,
    viewModel: PreOrderViewModel = hiltViewModel()
) {
    // Recomposes whenever the view model emits a new list, and the list's emptiness alone chooses
    // between the placeholder and the LazyColumn.
    val preOrders by viewModel.preOrders.collectAsState()
    
    // The dialog shows only when this flag is true and selectedTransaction is non-null, and a
    // card's onFulfill sets both together.
    var showFulfillDialog by remember { mutableStateOf(false) }
    // Holds the order the dialog acts on; closing the dialog does not clear it, and only the next
    // card tapped replaces it.
    var selectedTransaction by remember { mutableStateOf<Transaction?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Daftar Pre-Order (DP)") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali")
                    }
                }
            )
        }
    ) { padding ->
        if (preOrders.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text("Tidak ada Pre-Order aktif.")
            }
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize().padding(padding)) {
                // Each card's callback captures its own order, so a tap points the dialog at that
                // exact transaction.
                items(preOrders) { order ->
                    PreOrderItem(
                        transaction = order,
                        onFulfill = {
                            selectedTransaction = order
                            showFulfillDialog = true
                        }
                    )
                }
            }
        }
    }

    if (showFulfillDialog && selectedTransaction != null) {
        // The balance is the total minus the down payment, so a total of 150000 with 50000 paid
        // leaves 100000. The remembered input below sits inside this if block, so it leaves
        // composition when the dialog closes and is seeded again from the new balance the next
        // time the dialog opens.
        val remainingDebt = selectedTransaction!!.totalAmount - selectedTransaction!!.paymentAmount
        
        // Default final payment is the remaining debt
        var finalPaymentStr by remember { mutableStateOf(remainingDebt.toString()) }
        
        // Tapping outside or pressing the dismiss button only lowers the flag, so nothing is sent
        // to the view model.
        AlertDialog(
            onDismissRequest = { showFulfillDialog = false },
            title = { Text("Pesanan Siap Pickup") },
            text = {
                Column {
                    Text("Total Transaksi: Rp ${selectedTransaction!!.totalAmount}")
                    Text("DP Sudah Dibayar: Rp ${selectedTransaction!!.paymentAmount}")
                    Text("Sisa Tagihan: Rp $remainingDebt", fontWeight = FontWeight.Bold)
                    
                    Spacer(modifier = Modifier.height(16.dp))
                    
                    OutlinedTextField(
                        value = finalPaymentStr,
                        onValueChange = { finalPaymentStr = it },
                        label = { Text("Uang Diterima / Pelunasan") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )
                }
            },
            confirmButton = {
                Button(
                    enabled = finalPaymentStr.toDoubleOrNull() != null,
                    onClick = {
                        val finalPayment = finalPaymentStr.toDoubleOrNull() ?: 0.0
                        viewModel.fulfillPreOrder(selectedTransaction!!, finalPayment)
                        showFulfillDialog = false
                    }
                ) {
                    Text("Selesaikan Pesanan")
                }
            },
            dismissButton = {
                TextButton(onClick = { showFulfillDialog = false }) {
                    Text("Batal")
                }
            }
        )
    }
}

/**
 * Renders one pre-order card. It only reads the transaction and reports the button press upward,
 * leaving all state changes to the caller.
 */
@Composable
fun PreOrderItem(transaction: Transaction, onFulfill: () -> Unit) {
    // A new formatter is built on every recomposition with the device locale, so month names
    // follow the user's language setting.
    val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
    // pickupDate is read as epoch milliseconds, and a null date shows a fixed fallback label
    // instead.
    val dateStr = transaction.pickupDate?.let { dateFormat.format(Date(it)) } ?: "Tidak Diketahui"

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text("Tgl Ambil: $dateStr", fontWeight = FontWeight.Bold, color = Color(0xFF8B5CF6))
                Text(transaction.status)
            }
            
            Spacer(modifier = Modifier.height(8.dp))
            Text("Total: Rp ${transaction.totalAmount}")
            Text("DP: Rp ${transaction.paymentAmount}")
            // Uses the same balance formula as the dialog, so the card and the dialog show the
            // same remaining amount.
            Text("Sisa: Rp ${transaction.totalAmount - transaction.paymentAmount}")
            
            Spacer(modifier = Modifier.height(16.dp))
            
            // Spans the card width and forwards to onFulfill, which opens the confirmation dialog
            // in the list screen.
            Button(
                onClick = onFulfill,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Selesaikan Pesanan")
            }
        }
    }
}
