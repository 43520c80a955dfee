/*
 * One customer's page over CustomerDetailViewModel: contact data, kasbon, spending and points,
 * with an edit dialog (updateCustomerData) and a pay-debt dialog (payDebt).
 */
package com.evtaren.our.ui.customer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun CustomerDetailScreen(
    customerId: Long,
    onNavigateBack: () -> Unit,
    viewModel: CustomerDetailViewModel = hiltViewModel()
) {
    // Keyed on customerId, so loading runs once on entry and again only if the id changes, not on
    // every recomposition.
    LaunchedEffect(customerId) { viewModel.loadCustomer(customerId) }
    // customer stays null until the load delivers. That decides both the top bar fallback title
    // and whether anything below renders.
    val customer by viewModel.customer.collectAsState()
    var editing by remember { mutableStateOf(false) }
    var paying by remember { mutableStateOf(false) }

    Scaffold(topBar = { CustomerTopBar(customer?.name ?: "Pelanggan", onNavigateBack) }) { padding ->
        val c = customer ?: return@Scaffold
        // The return above leaves the body empty while customer is null; from here on c is the
        // loaded customer.
        Column(
            modifier = Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Surface(shape = RoundedCornerShape(14.dp), color = MaterialTheme.colorScheme.surface, shadowElevation = 1.dp) {
                Row(Modifier.fillMaxWidth().padding(16.dp)) {
                    Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Text(c.name, fontWeight = FontWeight.Bold, fontSize = 18.sp)
                        // Missing contact fields show "-" in place of null.
                        Text("No. HP: ${c.phone ?: "-"}", fontSize = 13.sp)
                        Text("Email: ${c.email ?: "-"}", fontSize = 13.sp)
                        Text("Alamat: ${c.address ?: "-"}", fontSize = 13.sp)
                    }
                    IconButton(onClick = { editing = true }) { Icon(Icons.Default.Edit, "Ubah") }
                }
            }
            Surface(shape = RoundedCornerShape(14.dp), color = MaterialTheme.colorScheme.errorContainer) {
                Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("Sisa Kasbon", fontSize = 12.sp)
                    Text(rupiah(c.totalDebt), fontWeight = FontWeight.ExtraBold, fontSize = 22.sp)
                    // The pay button appears only while totalDebt is above zero, so a balance of 0
                    // or below offers no way to open the pay dialog.
                    if (c.totalDebt > 0) Button(onClick = { paying = true }) { Text("Bayar Kasbon") }
                }
            }
            Surface(shape = RoundedCornerShape(14.dp), color = MaterialTheme.colorScheme.surface, shadowElevation = 1.dp) {
                Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text("Total Belanja: ${rupiah(c.totalSpent)}")
                    Text("Jumlah Transaksi: ${c.transactionCount}")
                    Text("Poin: ${c.points}")
                    // Date reads lastVisit as milliseconds since the epoch, and the value is
                    // formatted as day, abbreviated month and four-digit year in the Indonesian
                    // locale. A null value shows "-".
                    val lastVisit = c.lastVisit?.let { SimpleDateFormat("dd MMM yyyy", Locale("id", "ID")).format(Date(it)) }
                    Text("Kunjungan Terakhir: ${lastVisit ?: "-"}")
                }
            }
        }
    }

    // Both dialogs sit outside the Scaffold and compose only once a customer is loaded. If
    // customer is null, the function returns before either dialog.
    val c = customer ?: return
    // paying is cleared right after payDebt is called, without waiting for any result, so the
    // dialog closes at once. The methods offered are the three fixed labels in the list.
    if (paying) {
        PayDebtDialog(
            customer = c,
            onDismiss = { paying = false },
            onPay = { amount, method -> viewModel.payDebt(amount, method); paying = false },
            methods = listOf("Tunai", "Transfer", "QRIS")
        )
    }
    // The four fields are remembered inside this if, so their state is dropped when the dialog
    // closes and seeded again from the current customer on the next open. Cancelled edits never
    // reach the view model.
    if (editing) {
        var name by remember { mutableStateOf(c.name) }
        var phone by remember { mutableStateOf(c.phone ?: "") }
        var email by remember { mutableStateOf(c.email ?: "") }
        var address by remember { mutableStateOf(c.address ?: "") }
        // Dismissing, either by tapping outside or through the cancel button, only clears editing.
        // The save button trims all four values, and it stays disabled while the name is blank, so
        // a name of only spaces cannot be saved. An empty phone, email or address is passed as an
        // empty string, not null.
        AlertDialog(
            onDismissRequest = { editing = false },
            title = { Text("Ubah Pelanggan") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(name, { name = it }, label = { Text("Nama *") }, singleLine = true)
                    OutlinedTextField(phone, { phone = it }, label = { Text("No. HP") }, singleLine = true)
                    OutlinedTextField(email, { email = it }, label = { Text("Email") }, singleLine = true)
                    OutlinedTextField(address, { address = it }, label = { Text("Alamat") })
                }
            },
            confirmButton = {
                Button(
                    onClick = { viewModel.updateCustomerData(name.trim(), phone.trim(), email.trim(), address.trim()); editing = false },
                    enabled = name.isNotBlank()
                ) { Text("Simpan") }
            },
            dismissButton = { TextButton(onClick = { editing = false }) { Text("Batal") } }
        )
    }
}
