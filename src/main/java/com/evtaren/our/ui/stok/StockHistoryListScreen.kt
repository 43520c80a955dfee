/*
 * Lists every recorded stock movement, newest first, as StockHistoryViewModel prepares them: the
 * product (and variant) name, the movement type with its sign, the quantity, the note and the
 * date. Only IN and ADJUSTMENT_UP raise stock, so only those rows get the plus sign.
 */
package com.evtaren.our.ui.stok

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * Read-only screen whose only inputs are the back callback and the history flow of
 * StockHistoryViewModel; its rows cannot be tapped or edited.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StockHistoryListScreen(
    onNavigateBack: () -> Unit,
    viewModel: StockHistoryViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen each time the view model emits a new list, so new
    // movements appear without a reload.
    val history by viewModel.history.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Riwayat Stok", fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Kembali") } }
            )
        }
    ) { padding ->
        if (history.isEmpty()) {
            // An empty list shows a centred message instead of the LazyColumn, so the list is
            // never composed with zero rows.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                Text("Belum ada riwayat stok.", color = Color.Gray)
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Rows are keyed by id so that each card keeps its identity when the list changes;
                // LazyColumn requires these keys to be unique.
                items(history, key = { it.id }) { row ->
                    val isPositive = row.type == "IN" || row.type == "ADJUSTMENT_UP"
                    // Known types get readable labels; any other type is shown as its raw string
                    // and, not being IN or ADJUSTMENT_UP, is styled as a decrease, in red with a
                    // minus sign.
                    val typeLabel = when (row.type) {
                        "IN" -> "Stok Masuk"
                        "OUT" -> "Terjual / Keluar"
                        "ADJUSTMENT_UP" -> "Penyesuaian (Naik)"
                        "ADJUSTMENT_DOWN" -> "Penyesuaian (Turun)"
                        else -> row.type
                    }
                    Card(Modifier.fillMaxWidth()) {
                        Row(Modifier.padding(16.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text(row.productName, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
                                // Green for stock-raising movements and red for every other type,
                                // the same test that picks the sign of the quantity.
                                Text(typeLabel, style = MaterialTheme.typography.bodyMedium, color = if (isPositive) Color(0xFF4CAF50) else Color(0xFFE53935))
                                // dateFormatted is shown as the view model provides it; no
                                // formatting happens here.
                                Text(row.dateFormatted, style = MaterialTheme.typography.bodySmall, color = Color.Gray)
                                // The note line is left out when the reason is blank.
                                if (row.reason.isNotBlank()) Text("Catatan: ${row.reason}", style = MaterialTheme.typography.bodySmall)
                            }
                            // The sign comes from the type, not from the stored quantity: an
                            // ADJUSTMENT_DOWN of 3 prints "-3" and an IN of 2.5 prints "+2.5".
                            Text(
                                (if (isPositive) "+" else "-") + formatStockQty(row.quantity),
                                style = MaterialTheme.typography.titleLarge,
                                color = if (isPositive) Color(0xFF4CAF50) else Color(0xFFE53935)
                            )
                        }
                    }
                }
            }
        }
    }
}
