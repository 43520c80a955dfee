/*
 * Price records ("Catat Harga"): every purchase line's buy price with product, variant, supplier
 * and date, newest first, filtered by the search text held in PriceRecordViewModel.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PriceRecordScreen(onNavigateBack: () -> Unit, viewModel: PriceRecordViewModel = hiltViewModel()) {
    // records already arrives filtered from the view model, so the screen does no filtering of its
    // own.
    val records by viewModel.priceRecords.collectAsState()
    val query by viewModel.searchQuery.collectAsState()
    // The formatter is built on every recomposition with the Indonesian locale, so month
    // abbreviations come out in Indonesian.
    val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale("id", "ID"))

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Catatan Harga Beli", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Kembali") }
                }
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            item {
                // The field shows the view model's query and sends each edit to updateSearchQuery,
                // so the visible text changes only when the view model's flow emits the new value.
                OutlinedTextField(
                    value = query,
                    onValueChange = viewModel::updateSearchQuery,
                    placeholder = { Text("Cari produk, varian atau supplier") },
                    leadingIcon = { Icon(Icons.Default.Search, null) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            // Because records is the filtered list, this message appears both when nothing has
            // been recorded and when the search matches nothing. The search field stays above it
            // in either case.
            if (records.isEmpty()) {
                item { Text("Belum ada catatan harga", color = MaterialTheme.colorScheme.secondary) }
            }
            // No key is given, so rows are identified by position.
            items(records) { r ->
                Surface(shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surface, shadowElevation = 1.dp) {
                    Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            // A blank variant, or one named "Default" in any letter case, shows
                            // the product name alone. With product "Kopi", variant "default" reads
                            // "Kopi" and variant "Besar" reads "Kopi (Besar)".
                            val name = if (r.variantName.isBlank() || r.variantName.equals("Default", true)) r.productName else "${r.productName} (${r.variantName})"
                            Text(name, fontWeight = FontWeight.SemiBold)
                            // timestamp is passed to Date as milliseconds since the epoch.
                            Text("${r.supplierName} · ${dateFormat.format(Date(r.timestamp))}", fontSize = 12.sp, color = MaterialTheme.colorScheme.secondary)
                        }
                        Text("Rp ${formatRp(r.purchasePrice)}", fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}
