/*
 * Host of the raw material screen: a top bar, the body RawMaterialListScreen6 (material list and
 * recipe tab), a button that opens the add-material form, and the dialogs the list cards ask for
 * (add stock, reduce stock, edit, delete). It owns every state holder the body reads, derives the
 * shown list from the search text and the low-stock filter, and sends each change through
 * RawMaterialViewModel. The palette follows the current theme's brightness.
 */
package com.evtaren.our.ui.stok

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AttachMoney
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.local.entity.RawMaterial

/**
 * All state holders the body reads live here and are passed down as MutableState, so child pieces
 * write them and this function reacts. The dialogs are composed after the Scaffold.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RawMaterialScreen(
    onNavigateBack: () -> Unit,
    onNavigateToHistory: () -> Unit,
    viewModel: RawMaterialViewModel = hiltViewModel()
) {
    // context is used only to pass on to RawMaterialListScreen6.
    val context = LocalContext.current
    // The dark palette is chosen from the theme's background luminance, not from a system flag. A
    // near-black background falls well below 0.5, while a near-white one is close to 1.
    val isDarkMode = MaterialTheme.colorScheme.background.luminance() < 0.5f
    val bg = if (isDarkMode) Color(0xFF17110F) else Color(0xFFFAF7F2)
    val cardBg = if (isDarkMode) Color(0xFF261D1A) else Color.White
    val cardBorder = if (isDarkMode) Color(0xFF382B26) else Color(0xFFF1EAE4)
    val textPrimary = if (isDarkMode) Color.White else Color(0xFF231F20)
    val textSecondary = if (isDarkMode) Color(0xFFDCC8BE) else Color(0xFF8C7A70)
    val pineGreen = if (isDarkMode) Color(0xFF34D399) else Color(0xFF134B38)
    val mintBg = if (isDarkMode) Color(0xFF1B382B) else Color(0xFFE8F5E9)
    val mintIconTint = if (isDarkMode) Color(0xFF6EE7B7) else Color(0xFF2E7D32)

    // The State objects themselves are handed down, so readers pick up new values on each
    // recomposition.
    val rawMaterials = viewModel.allRawMaterials.collectAsState()
    val products = viewModel.products.collectAsState()
    val allRecipes = viewModel.allRecipes.collectAsState()
    // Tab index 0 is the material list; the add button shows only there.
    val selectedTab = remember { mutableIntStateOf(0) }
    val searchQuery = remember { mutableStateOf("") }
    val showTemplateDialog = remember { mutableStateOf(false) }
    val filterLowStockOnly = remember { mutableStateOf(false) }
    val materialForAddStock = remember { mutableStateOf<RawMaterial?>(null) }
    val materialForReduce = remember { mutableStateOf<RawMaterial?>(null) }
    val materialForEdit = remember { mutableStateOf<RawMaterial?>(null) }
    val materialForDelete = remember { mutableStateOf<RawMaterial?>(null) }
    // This is a plain delegated local because only this function reads it, unlike the holders
    // above, which are shared with the body.
    var showAddDialog by remember { mutableStateOf(false) }

    // The search matches the name or the supplier; the low-stock filter keeps materials at or
    // under their minimum stock.
    val query = searchQuery.value.trim()
    // contains(query, true) ignores case. With the query "sup" and the filter on, a material whose
    // supplier contains "SUP" is kept only if its stock (say 2) is at or under its minimum (say
    // 3).
    val filteredMaterials = rawMaterials.value.filter { m ->
        (query.isEmpty() || m.name.contains(query, true) || (m.supplier?.contains(query, true) == true)) &&
            (!filterLowStockOnly.value || m.stock <= m.minStock)
    }

    Scaffold(
        containerColor = bg,
        topBar = {
            TopAppBar(
                title = { Text("Bahan Baku & Resep", fontWeight = FontWeight.Bold, color = textPrimary) },
                navigationIcon = { IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Kembali", tint = textPrimary) } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = bg)
            )
        },
        floatingActionButton = {
            if (selectedTab.intValue == 0) {
                // This only sets the flag; the form below is composed while the flag is true.
                FloatingActionButton(onClick = { showAddDialog = true }, containerColor = pineGreen, contentColor = Color.White, shape = RoundedCornerShape(18.dp)) {
                    Icon(Icons.Default.Add, contentDescription = "Tambah Bahan Baku")
                }
            }
        }
    ) { padding ->
        RawMaterialListScreen6(
            bg, pineGreen, viewModel, isDarkMode, cardBg, cardBorder, textPrimary, textSecondary, selectedTab, rawMaterials,
            context, filteredMaterials, mintBg, mintIconTint, onNavigateToHistory, searchQuery, showTemplateDialog,
            filterLowStockOnly, materialForAddStock, materialForReduce, materialForEdit, materialForDelete, products, allRecipes
        )(padding)
    }

    // The form fields are remembered inside this branch, so they reset each time the dialog opens,
    // with the unit starting at "gram".
    if (showAddDialog) {
        val name = remember { mutableStateOf("") }
        val unit = remember { mutableStateOf("gram") }
        var cost by remember { mutableStateOf("") }
        var stock by remember { mutableStateOf("") }
        var minStock by remember { mutableStateOf("") }
        // Save needs only a non-blank name and unit. Number fields that do not parse are sent as
        // 0.0, so a cost of "12.5" saves 12.5 but "abc" or blank saves 0, and sku is sent empty.
        AlertDialog(
            onDismissRequest = { showAddDialog = false },
            title = { Text("Tambah Bahan Baku") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // name and unit are passed as MutableState so AddRawMaterialColumnContent can
                    // write them; the list is the set of unit choices offered. The function
                    // returns a composable lambda that is invoked at once.
                    AddRawMaterialColumnContent(cardBg, textPrimary, textSecondary, name, unit, listOf("gram", "ml", "pcs", "kg", "liter"), pineGreen)()
                    // The number fields hold raw text that is parsed only on Save.
                    CustomInputBox(Icons.Default.AttachMoney, "Harga Modal per Satuan", cost, { cost = it }, cardBg, textPrimary, textSecondary, KeyboardType.Number)
                    CustomInputBox(Icons.Default.Inventory, "Stok Awal", stock, { stock = it }, cardBg, textPrimary, textSecondary, KeyboardType.Number)
                    CustomInputBox(Icons.Default.Warning, "Stok Minimum", minStock, { minStock = it }, cardBg, textPrimary, textSecondary, KeyboardType.Number)
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        viewModel.insertRawMaterial(
                            name = name.value.trim(),
                            sku = "",
                            unit = unit.value.trim(),
                            costPrice = cost.toDoubleOrNull() ?: 0.0,
                            stock = stock.toDoubleOrNull() ?: 0.0,
                            minStock = minStock.toDoubleOrNull() ?: 0.0
                        )
                        showAddDialog = false
                    },
                    enabled = name.value.isNotBlank() && unit.value.isNotBlank(),
                    colors = ButtonDefaults.buttonColors(containerColor = pineGreen)
                ) { Text("Simpan") }
            },
            dismissButton = { TextButton(onClick = { showAddDialog = false }) { Text("Batal") } }
        )
    }

    // The material captured when the card's button was tapped is used here. A blank new cost
    // parses to null, so the optional cost is sent as null and not as zero.
    materialForAddStock.value?.let { m ->
        QuantityDialog(
            title = "Tambah Stok ${m.name}",
            quantityLabel = "Jumlah (${m.unit})",
            secondLabel = "Harga modal baru (opsional)",
            secondIsNumber = true,
            accent = pineGreen,
            onDismiss = { materialForAddStock.value = null },
            onConfirm = { qty, newCost ->
                viewModel.addStock(m.id, qty, null, newCost.toDoubleOrNull())
                materialForAddStock.value = null
            }
        )
    }
    // A blank reason is replaced with "Pengurangan stok" before it reaches the view model.
    materialForReduce.value?.let { m ->
        QuantityDialog(
            title = "Kurangi Stok ${m.name}",
            quantityLabel = "Jumlah (${m.unit})",
            secondLabel = "Alasan (rusak, tumpah, kedaluwarsa...)",
            secondIsNumber = false,
            accent = Color(0xFFEA580C),
            onDismiss = { materialForReduce.value = null },
            onConfirm = { qty, reason ->
                viewModel.reduceStock(m.id, qty, reason.ifBlank { "Pengurangan stok" })
                materialForReduce.value = null
            }
        )
    }
    // EditRawMaterialDialog clears this holder itself on save or dismiss.
    materialForEdit.value?.let { m -> EditRawMaterialDialog(m, materialForEdit, pineGreen, viewModel) }
    // Deletion happens only on confirmation, and the holder is cleared right after the call.
    materialForDelete.value?.let { m ->
        AlertDialog(
            onDismissRequest = { materialForDelete.value = null },
            title = { Text("Hapus Bahan") },
            text = { Text("Hapus \"${m.name}\" dari inventori?") },
            confirmButton = {
                Button(
                    onClick = { viewModel.deleteRawMaterial(m); materialForDelete.value = null },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFDC2626))
                ) { Text("Hapus") }
            },
            dismissButton = { TextButton(onClick = { materialForDelete.value = null }) { Text("Batal") } }
        )
    }
}

/** A quantity plus one more field; confirming needs a positive quantity. */
@Composable
private fun QuantityDialog(
    title: String,
    quantityLabel: String,
    secondLabel: String,
    secondIsNumber: Boolean,
    accent: Color,
    onDismiss: () -> Unit,
    onConfirm: (Double, String) -> Unit
) {
    // The fields are remembered without keys. They start empty each time the dialog enters
    // composition, which happens when its holder goes from null to a material.
    var qty by remember { mutableStateOf("") }
    var second by remember { mutableStateOf("") }
    // q is re-parsed on every recomposition. "0" or "-2" keep Save disabled, while "2.5" enables
    // it, and the click handler repeats the check.
    val q = qty.toDoubleOrNull()
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // The second field's raw text is passed to onConfirm; each caller parses it or
                // uses it as text.
                OutlinedTextField(qty, { qty = it }, label = { Text(quantityLabel) }, singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
                OutlinedTextField(
                    second, { second = it }, label = { Text(secondLabel) }, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = if (secondIsNumber) KeyboardType.Number else KeyboardType.Text)
                )
            }
        },
        confirmButton = {
            Button(onClick = { if (q != null && q > 0.0) onConfirm(q, second) }, enabled = q != null && q > 0.0, colors = ButtonDefaults.buttonColors(containerColor = accent)) { Text("Simpan") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Batal") } }
    )
}

/** Edits a material's name, unit, cost price and minimum stock; its stock changes only by movements. */
@Composable
private fun EditRawMaterialDialog(material: RawMaterial, materialForEdit: MutableState<RawMaterial?>, accent: Color, viewModel: RawMaterialViewModel) {
    // The fields are keyed on the material, so editing a different material reloads them from that
    // material.
    var name by remember(material) { mutableStateOf(material.name) }
    var unit by remember(material) { mutableStateOf(material.unit) }
    // The cost is prefilled as formatStockQty text. If the edited text does not parse as a Double,
    // for example a cleared field, the original cost is kept.
    var cost by remember(material) { mutableStateOf(formatStockQty(material.costPrice)) }
    var minStock by remember(material) { mutableStateOf(formatStockQty(material.minStock)) }
    // copy keeps every field not listed, so the id and the stock are sent back unchanged.
    AlertDialog(
        onDismissRequest = { materialForEdit.value = null },
        title = { Text("Edit Bahan") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                OutlinedTextField(name, { name = it }, label = { Text("Nama Bahan") }, singleLine = true)
                OutlinedTextField(unit, { unit = it }, label = { Text("Satuan") }, singleLine = true)
                OutlinedTextField(cost, { cost = it }, label = { Text("Harga Modal") }, singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
                OutlinedTextField(minStock, { minStock = it }, label = { Text("Stok Minimum") }, singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    viewModel.updateRawMaterial(
                        material.copy(
                            name = name.trim(),
                            unit = unit.trim(),
                            costPrice = cost.toDoubleOrNull() ?: material.costPrice,
                            minStock = minStock.toDoubleOrNull() ?: material.minStock
                        )
                    )
                    materialForEdit.value = null
                },
                enabled = name.isNotBlank() && unit.isNotBlank(),
                colors = ButtonDefaults.buttonColors(containerColor = accent)
            ) { Text("Simpan") }
        },
        dismissButton = { TextButton(onClick = { materialForEdit.value = null }) { Text("Batal") } }
    )
}
