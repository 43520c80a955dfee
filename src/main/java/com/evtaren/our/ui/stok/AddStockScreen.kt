/*
 * Screen for recording incoming stock: the user picks a variant from a dialog listing every
 * product's variants, types the quantity that came in and an optional note, and saves. The save
 * goes through AddStockViewModel as an IN movement, which raises the variant's stock; the save
 * status shows a toast and, on success, leaves the screen.
 */
package com.evtaren.our.ui.stok

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddStockScreen(
    onNavigateBack: () -> Unit,
    viewModel: AddStockViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // The product list feeds the picker dialog and is collected without lifecycle awareness.
    val products by viewModel.products.collectAsState()
    val saveStatus by viewModel.saveStatus.collectAsState()
    // The selection holders are passed as MutableState objects rather than values, so the picker's
    // row content works on the same state this screen reads.
    val selectedVariantId = remember { mutableStateOf<Long?>(null) }
    val selectedProductDisplay = remember { mutableStateOf("Pilih Produk") }
    val showProductDialog = remember { mutableStateOf(false) }
    var quantity by remember { mutableStateOf("") }
    var note by remember { mutableStateOf("") }

    // Runs on each saveStatus change. Success shows a toast, resets the status and leaves the
    // screen. An error shows its message as a long toast, resets the status and stays, so the
    // input can be corrected and saved again. Other statuses do nothing.
    LaunchedEffect(saveStatus) {
        when (val status = saveStatus) {
            is SaveStatus.Success -> {
                Toast.makeText(context, "Stok berhasil ditambahkan!", Toast.LENGTH_SHORT).show()
                viewModel.resetStatus()
                onNavigateBack()
            }
            is SaveStatus.Error -> {
                Toast.makeText(context, status.message, Toast.LENGTH_LONG).show()
                viewModel.resetStatus()
            }
            else -> {}
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Tambah Stok", fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Kembali") } }
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            item {
                // Being disabled keeps the field from taking focus or keyboard input, and taps go
                // to the clickable modifier, which opens the picker.
                OutlinedTextField(
                    value = selectedProductDisplay.value,
                    onValueChange = {},
                    readOnly = true,
                    enabled = false,
                    label = { Text("Produk / Varian") },
                    modifier = Modifier.fillMaxWidth().clickable { showProductDialog.value = true },
                    shape = RoundedCornerShape(10.dp)
                )
            }
            item {
                // Input is not filtered here, and the quantity is checked only when saving.
                OutlinedTextField(
                    value = quantity,
                    onValueChange = { quantity = it },
                    label = { Text("Jumlah Masuk") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp)
                )
            }
            item {
                OutlinedTextField(
                    value = note,
                    onValueChange = { note = it },
                    label = { Text("Catatan (opsional)") },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp)
                )
            }
            item {
                // Checks run in order. No variant is reported first. Then a quantity that is
                // empty, unparsable, zero or negative is rejected, so "0" gives "Masukkan jumlah
                // yang benar" while "2.5" is accepted. A blank note becomes "Stok masuk", and the
                // movement type is "IN".
                Button(
                    onClick = {
                        val variantId = selectedVariantId.value
                        val qty = quantity.toDoubleOrNull()
                        when {
                            variantId == null -> Toast.makeText(context, "Pilih produk terlebih dahulu", Toast.LENGTH_SHORT).show()
                            qty == null || qty <= 0.0 -> Toast.makeText(context, "Masukkan jumlah yang benar", Toast.LENGTH_SHORT).show()
                            else -> viewModel.addStock(variantId, qty, "IN", note.ifBlank { "Stok masuk" })
                        }
                    },
                    enabled = saveStatus !is SaveStatus.Saving,
                    modifier = Modifier.fillMaxWidth().height(52.dp),
                    shape = RoundedCornerShape(12.dp)
                ) { Text("Simpan Stok Masuk", fontWeight = FontWeight.Bold) }
            }
        }
    }

    // The dialog has no confirm action: it closes on Tutup or outside dismissal, and choosing a
    // row is handled by the row content.
    if (showProductDialog.value) {
        AlertDialog(
            onDismissRequest = { showProductDialog.value = false },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { showProductDialog.value = false }) { Text("Tutup") } },
            title = { Text("Pilih Produk") },
            text = {
                LazyColumn(Modifier.fillMaxWidth().heightIn(max = 380.dp)) {
                    // Built where the count is read: a picker opened before the products load would
                    // otherwise count the loaded list but draw rows from the empty one it was opened with.
                    val rowContent = AddStockScreenItemContent(products, selectedVariantId, selectedProductDisplay, showProductDialog)
                    // There is one lazy item per product index, and rowContent draws each one with
                    // the item scope as receiver.
                    items(products.size) { index -> rowContent(this, index) }
                }
            }
        )
    }
}
