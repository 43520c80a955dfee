/*
 * The supplier screen around SupplierScreenContent: a top bar, an add button, and one dialog that
 * adds a supplier or edits the one picked in the list. Rows delete through SupplierClickAction.
 */
package com.evtaren.our.ui.customer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.local.entity.Supplier

/** Deletes the row's supplier. */
internal class SupplierClickAction(
    private val viewModel: SupplierViewModel,
    private val supplier: Supplier
) : () -> Unit {
    /**
     * Deletes immediately through the view model, with no confirmation step.
     */
    override fun invoke() = viewModel.deleteSupplier(supplier)
}

/**
 * onEdit is wired to both the card click and the edit icon. onClick reaches only the delete icon,
 * which the screen backs with SupplierClickAction.
 */
@Composable
internal fun SupplierItem(supplier: Supplier, onClick: () -> Unit, onEdit: () -> Unit) {
    Surface(
        onClick = onEdit,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = 1.dp
    ) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(supplier.name, fontWeight = FontWeight.Bold)
                // Phone and address lines are skipped when null or blank, so an empty stored
                // string adds no line.
                supplier.phone?.takeIf { it.isNotBlank() }?.let { Text(it, fontSize = 12.sp, color = MaterialTheme.colorScheme.secondary) }
                supplier.address?.takeIf { it.isNotBlank() }?.let { Text(it, fontSize = 12.sp, color = MaterialTheme.colorScheme.secondary) }
            }
            IconButton(onClick = onEdit) { Icon(Icons.Default.Edit, "Ubah") }
            IconButton(onClick = onClick) { Icon(Icons.Default.Delete, "Hapus", tint = MaterialTheme.colorScheme.error) }
        }
    }
}

/**
 * Takes the State rather than a plain list and reads .value here. Only this composable recomposes
 * when the supplier count changes.
 */
@Composable
internal fun SupplierScreenSurfaceContent(suppliers: State<List<Supplier>>) {
    Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier.size(44.dp).clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.12f)),
            contentAlignment = Alignment.Center
        ) {
            Icon(Icons.Default.LocalShipping, null, tint = MaterialTheme.colorScheme.primary)
        }
        Spacer(Modifier.width(12.dp))
        Column {
            Text("Total Supplier", fontSize = 12.sp, color = MaterialTheme.colorScheme.secondary)
            Text("${suppliers.value.size}", fontWeight = FontWeight.ExtraBold, fontSize = 20.sp)
        }
    }
}

@Composable
fun SupplierScreen(onNavigateBack: () -> Unit, viewModel: SupplierViewModel = hiltViewModel()) {
    // The State object is kept instead of delegated with by, so it can be handed to the content
    // built once below.
    val suppliers = viewModel.suppliers.collectAsState()
    // null: no dialog; a Supplier with id 0: adding; any other: editing that supplier
    var editing by remember { mutableStateOf<Supplier?>(null) }
    // Keyed on viewModel only, so the content is built once. It still shows list updates because
    // it holds the State, and its callback opens the dialog for the supplier it is given.
    val content = remember(viewModel) { SupplierScreenContent(suppliers, viewModel) { editing = it } }

    Scaffold(
        topBar = { CustomerTopBar("Supplier & Distributor", onNavigateBack) },
        floatingActionButton = {
            FloatingActionButton(onClick = { editing = Supplier(name = "") }) { Icon(Icons.Default.Add, "Tambah Supplier") }
        }
    ) { padding -> content(padding) }

    editing?.let { supplier ->
        var name by remember(supplier) { mutableStateOf(supplier.name) }
        // Keyed on supplier, so switching the dialog to another supplier reloads the fields. Null
        // fields start as empty text.
        var phone by remember(supplier) { mutableStateOf(supplier.phone ?: "") }
        var address by remember(supplier) { mutableStateOf(supplier.address ?: "") }
        // close is passed to addSupplier and updateSupplier as their completion, so the dialog
        // stays open until the view model calls it.
        val close = { editing = null }
        // On save, name, phone and address are trimmed and blank phone or address become null. For
        // example, a phone of "  " is stored as null. An id of 0 adds a new supplier, and any
        // other id updates a copy of the edited one.
        AlertDialog(
            onDismissRequest = close,
            title = { Text(if (supplier.id == 0L) "Tambah Supplier" else "Ubah Supplier") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // An empty or whitespace-only name keeps Simpan disabled.
                    OutlinedTextField(name, { name = it }, label = { Text("Nama *") }, singleLine = true)
                    OutlinedTextField(
                        phone, { phone = it }, label = { Text("No. HP") }, singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
                    )
                    OutlinedTextField(address, { address = it }, label = { Text("Alamat") })
                }
            },
            confirmButton = {
                Button(
                    enabled = name.isNotBlank(),
                    onClick = {
                        val p = phone.trim().ifBlank { null }
                        val a = address.trim().ifBlank { null }
                        if (supplier.id == 0L) viewModel.addSupplier(name.trim(), p, a, close)
                        else viewModel.updateSupplier(supplier.copy(name = name.trim(), phone = p, address = a), close)
                    }
                ) { Text("Simpan") }
            },
            dismissButton = { TextButton(onClick = close) { Text("Batal") } }
        )
    }
}
