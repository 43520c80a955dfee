/*
 * The purchase (PO) form around AddPurchaseScreenContent: supplier, purchase type and notes, an
 * item entry over the product catalogue (variant, quantity, buy price), the list of items added so
 * far, and the bottom bar that saves them as "Draft" or "Submit PO".
 */
package com.evtaren.our.ui.purchase

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.PurchaseItem
import java.util.Locale

/**
 * Holds all form state locally and passes it down. The item list is a snapshot list, so adding or
 * removing a row recomposes both the list and the bottom-bar total. Supplier, notes and type are
 * passed as MutableState holders, so AddPurchaseScreenContent reads their current values when it
 * runs rather than values captured at composition. The entry fields (selected variant, quantity
 * text, price text) stay private to the item card and are cleared after each add.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddPurchaseScreen(onNavigateBack: () -> Unit, viewModel: PurchaseViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val products by viewModel.products.collectAsState()
    val suppliers by viewModel.suppliers.collectAsState()
    // Items are stored in the order they were added. The same variant can appear on several rows,
    // because nothing merges them.
    val itemsToAdd = remember { mutableStateListOf<PurchaseItem>() }
    // Kept as a holder, not a delegated var, because the holder itself is handed to
    // AddPurchaseScreenContent; the same applies to notes and purchaseType.
    val supplierName = remember { mutableStateOf("") }
    val notes = remember { mutableStateOf("") }
    // Starts on "Pembelian", one of the two chip values below. The stored value is the chip's
    // display text itself.
    val purchaseType = remember { mutableStateOf("Pembelian") }

    // Variant id → "Product (Variant)" label, for the picker and the item list
    val variants = remember(products) {
        // Recomputed only when products changes. A variant whose name is blank or "Default"
        // (ignoring case) shows the bare product name, e.g. "Kopi"; any other variant shows "Kopi
        // (Large)". Any label that is still shared by more than one variant then gets " #id"
        // appended, e.g. two default variants of products named "Teh" with ids 4 and 9 become "Teh
        // #4" and "Teh #9". This keeps the labels unique, which the picker needs because it maps a
        // picked label back to its variant.
        products.flatMap { p ->
            p.variants.map { v ->
                val label = if (v.name.isBlank() || v.name.equals("Default", true)) p.product.name else "${p.product.name} (${v.name})"
                v to label
            }
        }.let { list ->
            list.map { (v, label) -> if (list.count { it.second == label } > 1) v to "$label #${v.id}" else v to label }
        }
    }
    // Built on every composition. It serves the picker's displayed value and the item rows.
    val labels = variants.associate { it.first.id to it.second }

    // The three entry values live only inside this screen. Quantity and price are kept as raw text
    // and parsed further down on each recomposition.
    var selected by remember { mutableStateOf<ProductVariant?>(null) }
    var qtyStr by remember { mutableStateOf("") }
    var priceStr by remember { mutableStateOf("") }

    // The bottom bar's total is recomputed from itemsToAdd on every recomposition as the sum of
    // quantity × price, e.g. 2.5 × 12000 + 1 × 5000 = 35000.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Pembelian Barang Masuk", fontWeight = FontWeight.Bold) },
                navigationIcon = { AddPurchaseIconButton(onNavigateBack) }
            )
        },
        bottomBar = {
            Surface(shadowElevation = 8.dp) {
                AddPurchaseScreenContent(
                    totalAmount = itemsToAdd.sumOf { it.quantity * it.purchasePrice },
                    context = context,
                    viewModel = viewModel,
                    onNavigateBack = onNavigateBack,
                    itemsToAdd = itemsToAdd,
                    supplierName = supplierName,
                    notes = notes,
                    purchaseType = purchaseType
                )
            }
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Only supplier names reach the picker, so supplierName holds plain text. With no
            // suppliers the menu shows just the "Belum ada data" placeholder.
            item {
                PickerField(
                    label = "Supplier *",
                    value = supplierName.value,
                    options = suppliers.map { it.name },
                    onPick = { supplierName.value = it }
                )
            }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The chips act as a single choice: tapping one overwrites purchaseType, so
                    // exactly one chip is always selected.
                    listOf("Pembelian", "Konsinyasi").forEach { t ->
                        FilterChip(selected = purchaseType.value == t, onClick = { purchaseType.value = t }, label = { Text(t) })
                    }
                }
            }
            item {
                OutlinedTextField(
                    value = notes.value,
                    onValueChange = { notes.value = it },
                    label = { Text("Catatan") },
                    modifier = Modifier.fillMaxWidth()
                )
            }
            item {
                Surface(shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surface, shadowElevation = 1.dp) {
                    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text("Tambah Item", fontWeight = FontWeight.Bold)
                        // Picking a label finds its variant with first; this is exact because the
                        // labels were made unique above. The price is prefilled from capitalPrice
                        // when it is above zero, formatted without decimals (12500.0 gives
                        // "12500"); otherwise the price field is cleared. The quantity is left as
                        // typed.
                        PickerField(
                            label = "Produk",
                            value = selected?.let { labels[it.id] } ?: "",
                            options = variants.map { it.second },
                            onPick = { label ->
                                selected = variants.first { it.second == label }.first
                                priceStr = selected?.capitalPrice?.takeIf { it > 0 }?.let { "%.0f".format(it) } ?: ""
                            }
                        )
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // The decimal keyboard allows fractional quantities such as 0.5.
                            OutlinedTextField(
                                value = qtyStr,
                                onValueChange = { qtyStr = it },
                                label = { Text("Qty") },
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                                singleLine = true,
                                modifier = Modifier.weight(1f)
                            )
                            OutlinedTextField(
                                value = priceStr,
                                onValueChange = { priceStr = it },
                                label = { Text("Harga Beli") },
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                singleLine = true,
                                modifier = Modifier.weight(1f)
                            )
                        }
                        val qty = qtyStr.toDoubleOrNull() ?: 0.0
                        val price = priceStr.toDoubleOrNull() ?: 0.0
                        // The enabled check guarantees that selected is non-null when onClick
                        // runs, which the !! relies on. After an add, all three entry fields reset
                        // so the next item starts blank.
                        Button(
                            onClick = {
                                itemsToAdd.add(PurchaseItem(variantId = selected!!.id, quantity = qty, purchasePrice = price))
                                selected = null; qtyStr = ""; priceStr = ""
                            },
                            enabled = selected != null && qty > 0 && price >= 0,
                            modifier = Modifier.fillMaxWidth()
                        ) { Text("Tambah ke Daftar") }
                    }
                }
            }
            // Rows have no key, so each row's delete button removes by the position it had when
            // composed.
            itemsIndexed(itemsToAdd) { index, item ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        // Falls back to "Produk #id" when the variant id is not among the current
                        // product labels.
                        Text(labels[item.variantId] ?: "Produk #${item.variantId}", fontWeight = FontWeight.SemiBold)
                        // The price is grouped in Locale.US and the commas are swapped for dots,
                        // e.g. 1234567.0 gives "1.234.567". The quantity uses Double's default
                        // text, e.g. "2.0".
                        Text(
                            "${item.quantity} × Rp ${"%,.0f".format(Locale.US, item.purchasePrice).replace(',', '.')}",
                            fontSize = 12.sp,
                            color = MaterialTheme.colorScheme.secondary
                        )
                    }
                    IconButton(onClick = { itemsToAdd.removeAt(index) }) {
                        Icon(Icons.Default.Delete, "Hapus", tint = MaterialTheme.colorScheme.error)
                    }
                }
            }
        }
    }
}

/** A read-only field that opens a menu of options and reports the picked one. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PickerField(label: String, value: String, options: List<String>, onPick: (String) -> Unit) {
    // Local to each PickerField, so the supplier and product pickers open and close independently.
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
        // readOnly with a no-op onValueChange means the text changes only through the parent's
        // value after onPick. menuAnchor positions the menu under this field and makes tapping it
        // toggle the menu.
        OutlinedTextField(
            value = value,
            onValueChange = {},
            readOnly = true,
            label = { Text(label) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
            modifier = Modifier.menuAnchor().fillMaxWidth()
        )
        // The height cap makes long option lists scroll inside the menu instead of running off
        // screen.
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }, modifier = Modifier.heightIn(max = 300.dp)) {
            // The placeholder only closes the menu and never calls onPick, so an empty list cannot
            // set a value.
            if (options.isEmpty()) DropdownMenuItem(text = { Text("Belum ada data") }, onClick = { expanded = false })
            options.forEach { option ->
                DropdownMenuItem(text = { Text(option) }, onClick = { onPick(option); expanded = false })
            }
        }
    }
}
