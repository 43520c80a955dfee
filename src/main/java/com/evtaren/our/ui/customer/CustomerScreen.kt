/*
 * The customer area: the customer list with its menu rows (loyalty settings, kasbon, overdue
 * kasbon), the add-customer form around AddCustomerScreenContent, the loyalty settings form around
 * LoyaltySaveButton and the kasbon list, whose payments go through CustomerViewModel.payCustomerDebt.
 * CustomerListScreen switches between these pages itself; the system back key returns to the list.
 */
package com.evtaren.our.ui.customer

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.local.entity.Customer
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.flow.first

/**
 * Routing is a single saveable String rather than a nav graph. The same CustomerViewModel instance
 * is handed to the add, loyalty, kasbon and list pages, so they all read one customerList.
 * CustomerDetailScreen gets only the id and the back callback.
 */
@Composable
fun CustomerListScreen(
    onNavigateBack: () -> Unit,
    viewModel: CustomerViewModel = hiltViewModel()
) {
    // "list", "add", a menu row's label, or "detail" (with detailId)
    var page by rememberSaveable { mutableStateOf("list") }
    // detailId is read only when page is "detail". Both values use rememberSaveable, so the open
    // page and the chosen customer survive configuration changes.
    var detailId by rememberSaveable { mutableStateOf(0L) }
    val toList = { page = "list" }
    // The handler is installed only off the list page. On the list page the system back key falls
    // through to outer handlers, and onNavigateBack is called only from the top bar arrow.
    if (page != "list") BackHandler { toList() }

    // The branch strings must equal the labels the menu items pass to onNavigateTo. An unknown
    // value falls into else and shows the list. Both kasbon labels reach KasbonScreen with page as
    // the title, and KasbonScreen uses that title to pick its sort order.
    when (page) {
        "add" -> AddCustomerScreen(onNavigateBack = toList, viewModel = viewModel)
        "Pengaturan Poin" -> LoyaltySettingsScreen(onNavigateBack = toList, viewModel = viewModel)
        "Catatan Kasbon", "Kasbon Jatuh Tempo" -> KasbonScreen(onNavigateBack = toList, title = page, viewModel = viewModel)
        "detail" -> CustomerDetailScreen(customerId = detailId, onNavigateBack = toList)
        else -> CustomerListContent(
            onNavigateBack = onNavigateBack,
            viewModel = viewModel,
            onNavigateTo = { page = it },
            onOpenCustomer = { detailId = it; page = "detail" }
        )
    }
}

@Composable
private fun CustomerListContent(
    onNavigateBack: () -> Unit,
    viewModel: CustomerViewModel,
    onNavigateTo: (String) -> Unit,
    onOpenCustomer: (Long) -> Unit
) {
    val customers by viewModel.customerList.collectAsState()
    // Holds the customer waiting for delete confirmation, and null hides the dialog. It uses plain
    // remember, so a pending confirmation is dropped on rotation.
    var toDelete by remember { mutableStateOf<Customer?>(null) }

    Scaffold(
        topBar = { CustomerTopBar("Pelanggan", onNavigateBack, "${customers.size} pelanggan") },
        floatingActionButton = {
            FloatingActionButton(onClick = { onNavigateTo("add") }) { Icon(Icons.Default.Add, "Tambah Pelanggan") }
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize(),
            contentPadding = PaddingValues(vertical = 8.dp)
        ) {
            // The three menu items are fixed entries above the heading, so they show whether or
            // not any customers exist.
            item { with(PengaturanPoinItem(onNavigateTo)) { invoke() } }
            item { with(CatatanKasbonItem(onNavigateTo)) { invoke() } }
            item { with(KasbonJatuhTempoItem(onNavigateTo)) { invoke() } }
            item {
                Text(
                    "Daftar Pelanggan",
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 8.dp)
                )
            }
            // When the list is empty this placeholder is the only customer entry, because the
            // items() call below adds nothing for an empty list.
            if (customers.isEmpty()) {
                item {
                    Text(
                        "Belum ada pelanggan",
                        color = MaterialTheme.colorScheme.secondary,
                        modifier = Modifier.padding(16.dp)
                    )
                }
            }
            // Keying by id keeps each row's state attached to its customer when rows are reordered
            // or removed. LazyColumn throws if two customers share an id.
            items(customers, key = { it.id }) { customer ->
                CustomerRow(customer, onClick = { onOpenCustomer(customer.id) }) {
                    // The delete icon only stages the customer. Nothing is removed until the
                    // dialog below is confirmed.
                    IconButton(onClick = { toDelete = customer }) {
                        Icon(Icons.Default.Delete, "Hapus", tint = MaterialTheme.colorScheme.error)
                    }
                }
            }
            // The 80dp tail lets the last customer row scroll clear of the floating add button.
            item { Spacer(Modifier.height(80.dp)) }
        }
    }

    // Confirm fires deleteCustomer and closes the dialog at once, without waiting for the deletion
    // to finish.
    toDelete?.let { customer ->
        AlertDialog(
            onDismissRequest = { toDelete = null },
            title = { Text("Hapus Pelanggan") },
            text = { Text("Hapus ${customer.name}?") },
            confirmButton = {
                TextButton(onClick = { viewModel.deleteCustomer(customer); toDelete = null }) {
                    Text("Hapus", color = MaterialTheme.colorScheme.error)
                }
            },
            dismissButton = { TextButton(onClick = { toDelete = null }) { Text("Batal") } }
        )
    }
}

/** A customer card: name, phone, kasbon and points, with a trailing action slot. */
@Composable
internal fun CustomerRow(customer: Customer, onClick: () -> Unit, action: @Composable () -> Unit) {
    // The row click and the trailing action slot are separate tap targets. The list page puts a
    // delete icon in the slot, and the kasbon page puts a pay button there.
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = 1.dp
    ) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(customer.name, fontWeight = FontWeight.Bold)
                // A null phone skips the line entirely.
                customer.phone?.let { Text(it, fontSize = 12.sp, color = MaterialTheme.colorScheme.secondary) }
                // The kasbon line appears only when the debt is strictly positive, and the points
                // line likewise below. Zero or negative values hide the line.
                if (customer.totalDebt > 0) {
                    // rupiah truncates to a whole number and groups with the id-ID locale. For
                    // example, 1500.75 is shown as "Rp 1.500".
                    Text("Kasbon ${rupiah(customer.totalDebt)}", fontSize = 12.sp, color = MaterialTheme.colorScheme.error)
                }
                if (customer.points > 0) {
                    Text("${customer.points} poin", fontSize = 12.sp, color = Color(0xFFF59E0B))
                }
            }
            action()
        }
    }
}

/**
 * The form fields are MutableState objects instead of delegated vars so the same holders can be
 * shared with AddCustomerScreenContent. The bottom bar then reads and writes the live text the
 * fields below edit.
 */
@Composable
fun AddCustomerScreen(onNavigateBack: () -> Unit, viewModel: CustomerViewModel = hiltViewModel()) {
    val name = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    val isSubmitted = remember { mutableStateOf(false) }
    val colors = MaterialTheme.colorScheme
    // Keyed only on viewModel, so the bar is built once. The colours and onNavigateBack captured
    // here are not refreshed on later recompositions. The shared state holders still carry every
    // edit.
    val bottomBar = remember(viewModel) {
        AddCustomerScreenContent(colors.surface, colors.outline, colors.primary, viewModel, onNavigateBack, name, phone, address, isSubmitted)
    }

    Scaffold(
        topBar = { CustomerTopBar("Tambah Pelanggan", onNavigateBack) },
        bottomBar = { bottomBar() }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // isSubmitted is changed only outside this function, and only AddCustomerScreenContent
            // receives it. So the name field turns red only after that flag is true and the name
            // is empty or whitespace.
            OutlinedTextField(
                value = name.value,
                onValueChange = { name.value = it },
                label = { Text("Nama *") },
                isError = isSubmitted.value && name.value.isBlank(),
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // KeyboardType.Phone only picks the on-screen keyboard. Nothing filters the text, so
            // any characters can be entered.
            OutlinedTextField(
                value = phone.value,
                onValueChange = { phone.value = it },
                label = { Text("No. HP") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = address.value,
                onValueChange = { address.value = it },
                label = { Text("Alamat") },
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

@Composable
fun LoyaltySettingsScreen(onNavigateBack: () -> Unit, viewModel: CustomerViewModel = hiltViewModel()) {
    val isActive = remember { mutableStateOf(false) }
    val spendAmountStr = remember { mutableStateOf("") }
    val redeemValueStr = remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    // The stored values fill the form once, when the screen opens.
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once per entry into composition. Each first() takes the
        // current stored value and stops collecting, so later store changes cannot overwrite the
        // user's edits. The three reads are sequential, so if one flow never emits, the fields
        // after it stay blank.
        val settings = viewModel.settingsRepository
        isActive.value = settings.isLoyaltyActive.first()
        // plainNumber turns 10000.0 into "10000". A prefilled "10000.0" would be altered by the
        // digit filter on the first keystroke: typing 5 would give "1000005".
        spendAmountStr.value = plainNumber(settings.loyaltySpendPerPoint.first())
        redeemValueStr.value = plainNumber(settings.loyaltyRedeemValuePerPoint.first())
    }

    // The save button receives the same state holders and a composition scope, so it reads
    // whatever the form holds at the moment of saving.
    Scaffold(
        topBar = { CustomerTopBar("Pengaturan Poin", onNavigateBack) },
        bottomBar = {
            LoyaltySaveButton(Color(0xFF8B5CF6), scope, viewModel, isActive, spendAmountStr, redeemValueStr, onNavigateBack)
        }
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Program poin aktif", fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
                Switch(checked = isActive.value, onCheckedChange = { isActive.value = it })
            }
            // Every change is reduced to digits. A pasted "10.000" becomes "10000", so minus signs
            // and decimals cannot be entered, but an empty field is still possible.
            OutlinedTextField(
                value = spendAmountStr.value,
                onValueChange = { spendAmountStr.value = it.filter { c -> c.isDigit() } },
                label = { Text("Belanja (Rp) untuk 1 poin") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = redeemValueStr.value,
                onValueChange = { redeemValueStr.value = it.filter { c -> c.isDigit() } },
                label = { Text("Nilai tukar 1 poin (Rp)") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/**
 * Customers that owe money. "Kasbon Jatuh Tempo" lists the longest unvisited debtors first; the
 * plain kasbon list puts the largest debt first.
 */
@Composable
fun KasbonScreen(
    onNavigateBack: () -> Unit,
    title: String = "Catatan Kasbon",
    viewModel: CustomerViewModel = hiltViewModel()
) {
    // Recomputed on every emission of customerList, so a paid-off customer leaves this list as
    // soon as the updated list arrives.
    val customers by viewModel.customerList.collectAsState()
    // Only customers with a positive debt are listed. For "Kasbon Jatuh Tempo" a never-visited
    // customer is sorted by createdAt: A with lastVisit 100 and B with no visit and createdAt 50
    // gives B before A. Any other title sorts by largest debt first.
    val debtors = customers.filter { it.totalDebt > 0 }.let { list ->
        if (title == "Kasbon Jatuh Tempo") list.sortedBy { it.lastVisit ?: it.createdAt }
        else list.sortedByDescending { it.totalDebt }
    }
    // This is the customer whose pay dialog is open, and null means no dialog.
    var paying by remember { mutableStateOf<Customer?>(null) }

    Scaffold(topBar = { CustomerTopBar(title, onNavigateBack, "${debtors.size} pelanggan") }) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize(),
            contentPadding = PaddingValues(vertical = 8.dp)
        ) {
            // The total sums only the listed debtors and is truncated once after summing, by
            // rupiah.
            item {
                Surface(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    shape = RoundedCornerShape(14.dp),
                    color = MaterialTheme.colorScheme.errorContainer
                ) {
                    Column(Modifier.padding(16.dp)) {
                        Text("Total Kasbon", fontSize = 12.sp)
                        Text(rupiah(debtors.sumOf { it.totalDebt }), fontWeight = FontWeight.ExtraBold, fontSize = 22.sp)
                    }
                }
            }
            if (debtors.isEmpty()) {
                item { Text("Tidak ada kasbon", color = MaterialTheme.colorScheme.secondary, modifier = Modifier.padding(16.dp)) }
            }
            // Tapping the row and tapping the Bayar button both open the same pay dialog.
            items(debtors, key = { it.id }) { customer ->
                CustomerRow(customer, onClick = { paying = customer }) {
                    Button(onClick = { paying = customer }) { Text("Bayar") }
                }
            }
        }
    }

    // No methods are passed, so the dialog always reports "Tunai" and the method is ignored here.
    // paying is cleared only through the completion callback given to payCustomerDebt, so the
    // dialog stays open until that callback runs.
    paying?.let { customer ->
        PayDebtDialog(
            customer = customer,
            onDismiss = { paying = null },
            onPay = { amount, _ -> viewModel.payCustomerDebt(customer.id, amount) { paying = null } }
        )
    }
}

/** Asks for an amount (and, when methods are given, a payment method) to pay off a customer's debt. */
@Composable
internal fun PayDebtDialog(
    customer: Customer,
    onDismiss: () -> Unit,
    onPay: (Double, String) -> Unit,
    methods: List<String> = emptyList()
) {
    // The amount field is digits only, so a typed amount is always whole.
    var amountStr by remember { mutableStateOf("") }
    // Defaults to the first offered method, or "Tunai" when none are given. The value is captured
    // at first composition, so later changes to methods do not reset it.
    var method by remember { mutableStateOf(methods.firstOrNull() ?: "Tunai") }
    // An empty or unparsable field counts as 0.0, which keeps the pay button disabled.
    val amount = amountStr.toDoubleOrNull() ?: 0.0
    // The pay button is enabled only when 0 < amount <= totalDebt. With a debt of 50000, typing
    // 60000 disables it.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Bayar Kasbon") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("${customer.name} — sisa ${rupiah(customer.totalDebt)}")
                OutlinedTextField(
                    value = amountStr,
                    onValueChange = { amountStr = it.filter { c -> c.isDigit() } },
                    label = { Text("Jumlah bayar (Rp)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true
                )
                // Sets the exact remaining debt, bypassing the digit filter. A debt of 1500.5
                // fills "1500.5", which parses back to exactly 1500.5 and so passes the <= check.
                TextButton(onClick = { amountStr = plainNumber(customer.totalDebt) }) { Text("Lunasi semua") }
                if (methods.isNotEmpty()) {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The chosen method is drawn as a filled button with a no-op click. The
                        // other methods are text buttons that switch the selection.
                        methods.forEach { m ->
                            if (m == method) Button(onClick = {}) { Text(m) }
                            else TextButton(onClick = { method = m }) { Text(m) }
                        }
                    }
                }
            }
        },
        confirmButton = { Button(onClick = { onPay(amount, method) }, enabled = amount > 0 && amount <= customer.totalDebt) { Text("Bayar") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Batal") } }
    )
}
