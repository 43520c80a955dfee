/*
 * Shows one product variant's stock movement history as a list of cards. StockHistoryScreen
 * collects the view model's movement flow for the variant and keeps the latest list in local
 * Compose state. Each update recomposes the screen, which shows either an empty-state message or
 * one StockMovementItem per movement. StockMovementItem turns a movement's type string into a
 * label, a sign and a color, and formats its timestamp.
 */
package com.evtaren.our.ui.product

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.local.entity.StockMovement
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StockHistoryScreen(
    variantId: Long,
    variantName: String,
    onNavigateBack: () -> Unit,
    model: ProductViewModel = hiltViewModel()
) {
    // Starts empty, so the empty-state message shows until the flow delivers its first list.
    var history by remember { mutableStateOf<List<StockMovement>>(emptyList()) }

    // Keyed on variantId, so a new id cancels the running collection and starts one for the new
    // variant. Each assignment to history triggers recomposition.
    LaunchedEffect(variantId) {
        model.getStockMovements(variantId).collectLatest { movements ->
            history = movements
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Riwayat Stok: $variantName") },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Kembali")
                    }
                }
            )
        }
    ) { padding ->
        Column(Modifier.padding(padding)) {
            // An empty list from the flow and a flow that has not yet emitted look the same here.
            if (history.isEmpty()) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("Belum ada riwayat stok.", color = Color.Gray)
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Items are keyed by position only, since no key is passed.
                    items(history) { movement ->
                        StockMovementItem(movement)
                    }
                }
            }
        }
    }
}

@Composable
fun StockMovementItem(movement: StockMovement) {
    // The timestamp is read as epoch milliseconds and formatted in the default locale and time
    // zone; for example, 0 shows as 01 Jan 1970 00:00 in UTC.
    val dateStr = SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault()).format(Date(movement.timestamp))
    // Only IN and ADJUSTMENT_UP count as increases. Every other type, unknown ones included, gets
    // the minus sign and the second color.
    val isPositive = movement.type == "IN" || movement.type == "ADJUSTMENT_UP"
    val color = if (isPositive) Color(0xFF4CAF50) else Color(0xFFE53935)
    val sign = if (isPositive) "+" else "-"

    // Unrecognised types fall through and show the raw type string.
    val typeLabel = when(movement.type) {
        "IN" -> "Stok Masuk"
        "OUT" -> "Terjual / Keluar"
        "ADJUSTMENT_UP" -> "Penyesuaian (Naik)"
        "ADJUSTMENT_DOWN" -> "Penyesuaian (Turun)"
        else -> movement.type
    }

    Card(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.padding(16.dp).fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(Modifier.weight(1f)) {
                Text(typeLabel, style = MaterialTheme.typography.titleMedium, color = color)
                Text(dateStr, style = MaterialTheme.typography.bodySmall, color = Color.Gray)
                // The note line is hidden when the reason is null, empty or whitespace only.
                if (!movement.reason.isNullOrBlank()) {
                    Text("Catatan: ${movement.reason}", style = MaterialTheme.typography.bodySmall)
                }
            }
            // The sign comes from the type, not from the number, and the stored quantity follows
            // it; for example, type OUT with quantity 3 shows -3.
            Text(
                text = "$sign${movement.quantity}",
                style = MaterialTheme.typography.titleLarge,
                color = color
            )
        }
    }
}
