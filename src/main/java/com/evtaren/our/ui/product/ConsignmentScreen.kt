/*
 * The consignment (titip jual) area: a bottom bar switches between the transaction list, the
 * consignor list and the report; the list's add button opens the consignment add form. All pages
 * share one PurchaseViewModel.
 */
package com.evtaren.our.ui.product

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.Assessment
import androidx.compose.material.icons.filled.People
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.ui.purchase.PurchaseViewModel

@Composable
fun ConsignmentScreen(onNavigateBack: () -> Unit, viewModel: PurchaseViewModel = hiltViewModel()) {
    // The tab index and the form flag use rememberSaveable, so the chosen page and an open add
    // form survive configuration changes; 0 is the transaction list.
    var tab by rememberSaveable { mutableStateOf(0) }
    var adding by rememberSaveable { mutableStateOf(false) }
    // While adding, the form replaces the whole area and the bottom bar is not drawn.
    if (adding) {
        // This handler exists only while the form is shown, so system back closes the form and
        // returns to the tab that was open instead of leaving the consignment area.
        BackHandler { adding = false }
        ConsignmentAddScreen(onNavigateBack = { adding = false }, viewModel = viewModel)
        // Returning here skips the Scaffold for this composition; setting adding back to false
        // recomposes and draws the tabs again.
        return
    }
    Scaffold(
        bottomBar = {
            NavigationBar {
                // Each triple is label, icon and the tab index it selects; these indexes must
                // match the when branches below.
                listOf(
                    Triple("Transaksi", Icons.AutoMirrored.Filled.ReceiptLong, 0),
                    Triple("Penitip", Icons.Default.People, 1),
                    Triple("Laporan", Icons.Default.Assessment, 2)
                ).forEach { (label, icon, index) ->
                    NavigationBarItem(
                        selected = tab == index,
                        onClick = { tab = index },
                        icon = { Icon(icon, null) },
                        label = { Text(label) }
                    )
                }
            }
        }
    ) { padding ->
        Box(Modifier.padding(bottom = padding.calculateBottomPadding())) {
            // Only the Scaffold's bottom inset is applied around this, clearing the navigation
            // bar, and the top edge is left to each page. Any index other than 1 or 2 falls to the
            // transaction list. Every page gets the same viewModel instance, so they all read one
            // shared state.
            when (tab) {
                1 -> ConsignmentSuppliersList(onNavigateBack = onNavigateBack, viewModel = viewModel)
                2 -> ConsignmentReportScreen(onNavigateBack = onNavigateBack, viewModel = viewModel)
                else -> ConsignmentTransactionsList(
                    onNavigateBack = onNavigateBack,
                    onNavigateToAdd = { adding = true },
                    viewModel = viewModel
                )
            }
        }
    }
}

/**
 * The consignment add form: consignor, an existing product or a new one, quantity, consignment
 * price, notes, the estimate card and the submit button (SubmitButtonItem).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConsignmentAddScreen(onNavigateBack: () -> Unit, viewModel: PurchaseViewModel = hiltViewModel()) {
    val context = LocalContext.current
    // Products and suppliers are kept as State objects and passed whole to the item helpers, so
    // each helper reads the current value when it composes.
    val products = viewModel.products.collectAsState()
    val suppliers = viewModel.suppliers.collectAsState()
    // Plain remember keeps these values only across recompositions. After the activity is
    // recreated the fields start empty, while the parent's saveable adding flag keeps the form
    // open.
    val supplierName = remember { mutableStateOf("") }
    val supplierExpanded = remember { mutableStateOf(false) }
    val isNewProduct = remember { mutableStateOf(false) }
    val productName = remember { mutableStateOf("") }
    val productExpanded = remember { mutableStateOf(false) }
    val selectedVariantId = remember { mutableStateOf<Long?>(null) }
    val sellPriceStr = remember { mutableStateOf("") }
    val qtyStr = remember { mutableStateOf("") }
    val buyPriceStr = remember { mutableStateOf("") }
    val notes = remember { mutableStateOf("") }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Tambah Konsinyasi", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Kembali") }
                }
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The helper's result is a function, and it is called here with this item's
            // LazyItemScope as its argument.
            item { SupplierFieldItem(supplierExpanded, supplierName, suppliers)(this) }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The chips are exclusive: each one sets isNewProduct to a fixed value, so
                    // tapping the chip that is already selected changes nothing.
                    FilterChip(selected = !isNewProduct.value, onClick = { isNewProduct.value = false }, label = { Text("Produk Terdaftar") })
                    FilterChip(selected = isNewProduct.value, onClick = { isNewProduct.value = true }, label = { Text("Produk Baru") })
                }
            }
            // Switching modes swaps which items exist. productName and sellPriceStr are shared by
            // both branches and by the existing-product picker, so text entered in one mode is
            // still there after switching.
            if (isNewProduct.value) {
                item { ConsignmentTextField("NAMA PRODUK *", productName, KeyboardType.Text) }
                item { ConsignmentTextField("HARGA JUAL *", sellPriceStr, KeyboardType.Number) }
            } else {
                item {
                    with(ConsignmentAddScreenItem(products, selectedVariantId, productExpanded, productName, sellPriceStr)) { Content() }
                }
            }
            // Quantity uses the decimal keyboard, while the price fields use the number keyboard.
            item { ConsignmentTextField("JUMLAH TITIP *", qtyStr, KeyboardType.Decimal) }
            item { BuyPriceItem(buyPriceStr)(this) }
            item { NotesItem(notes)(this) }
            // The estimate card reads the same state objects the fields write, so it recomposes
            // with every keystroke.
            item { SummaryItem(qtyStr, buyPriceStr, sellPriceStr, supplierName, productName, selectedVariantId, isNewProduct)(this) }
            item {
                // Submit receives every piece of form state plus the context and onNavigateBack;
                // nothing in this function validates the fields before handing them over.
                SubmitButtonItem(
                    context, viewModel, onNavigateBack, qtyStr, buyPriceStr, sellPriceStr,
                    supplierName, isNewProduct, productName, notes, selectedVariantId
                )(this)
            }
        }
    }
}

@Composable
private fun ConsignmentTextField(label: String, state: androidx.compose.runtime.MutableState<String>, keyboardType: KeyboardType) {
    // Text is stored exactly as typed. The keyboard type only picks the soft keyboard, so whoever
    // reads these states must still parse the numeric strings.
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = true,
        modifier = Modifier.fillMaxWidth()
    )
}
