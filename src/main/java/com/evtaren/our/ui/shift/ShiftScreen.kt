/*
 * The cashier shift screen. Without an open shift it asks for the starting cash and opens one for
 * the logged-in user. With an open shift it shows when it started, the starting cash and the cash
 * the drawer should hold (starting cash + cash sales − expenses since the start), and closes it
 * with the counted cash and notes; the view model then makes the close-shift backup when that
 * setting is on.
 */
package com.evtaren.our.ui.shift

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Formats with US grouping and no decimals, then turns commas into dots. For example, 1234567.5
 * becomes "1,234,568" and then "Rp 1.234.568". A negative amount would keep its minus sign, which
 * is why the difference line passes abs(diff).
 */
private fun rupiah(amount: Double): String = "Rp " + "%,.0f".format(Locale.US, amount).replace(',', '.')

/**
 * The label is grey and takes the free width, so the bold value sits at the right edge.
 * Color.Unspecified leaves the value in the surrounding text colour.
 */
@Composable
private fun InfoLine(label: String, value: String, valueColor: Color = Color.Unspecified) {
    Row(Modifier.fillMaxWidth()) {
        Text(label, color = Color(0xFF6B7280), modifier = Modifier.weight(1f))
        Text(value, fontWeight = FontWeight.SemiBold, color = valueColor)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShiftScreen(onNavigateBack: () -> Unit, viewModel: ShiftViewModel = hiltViewModel()) {
    val activeShift by viewModel.activeShift.collectAsStateWithLifecycle()
    // The flow starts as null, so the first read goes to the database to tell "no shift" from
    // "not loaded yet".
    var loaded by remember { mutableStateOf(false) }
    // This runs once per entry into composition. Whatever getActiveShiftSync returns is not used
    // here, because the shift still comes from the flow. Only loaded is flipped, and once it is
    // true a null shift means the open-shift form.
    LaunchedEffect(Unit) {
        viewModel.getActiveShiftSync()
        loaded = true
    }
    var startingCashText by remember { mutableStateOf("") }
    var countedCashText by remember { mutableStateOf("") }
    var notes by remember { mutableStateOf("") }
    // Null means not yet computed: the card then shows "…", and closing stays disabled.
    var expectedCash by remember { mutableStateOf<Double?>(null) }
    // busy disables whichever button is shown until the view model's completion callback clears
    // it.
    var busy by remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // The expected cash is recomputed whenever activeShift changes. A newly seen shift fetches it,
    // and a closed shift (null) clears it. Nothing else on this screen refreshes it.
    LaunchedEffect(activeShift) {
        expectedCash = if (activeShift != null) viewModel.getExpectedCash() else null
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Shift Kasir", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali") }
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            val shift = activeShift
            // The spinner shows only while the first load has not finished and the flow has no
            // shift. If the flow delivers a shift first, the card appears at once.
            if (!loaded && shift == null) {
                CircularProgressIndicator()
            } else if (shift == null) {
                Text("Shift belum dibuka", fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Text("Hitung uang di laci kasir lalu masukkan sebagai modal awal.", color = Color(0xFF6B7280))
                OutlinedTextField(
                    value = startingCashText,
                    onValueChange = { startingCashText = it.filter { c -> c.isDigit() } },
                    label = { Text("Modal awal (Rp)") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth()
                )
                // Starting cash is not required: an empty field parses to null and the shift opens
                // with 0.0.
                Button(
                    onClick = {
                        busy = true
                        viewModel.startShift(startingCashText.toDoubleOrNull() ?: 0.0) {
                            // The callback clears busy and the field, then launches the snackbar
                            // on the screen scope because showSnackbar is a suspend call.
                            busy = false
                            startingCashText = ""
                            scope.launch { snackbarHostState.showSnackbar("Shift dibuka") }
                        }
                    },
                    enabled = !busy,
                    modifier = Modifier.fillMaxWidth()
                ) { Text("Buka Shift") }
            } else {
                // startTime is read as epoch milliseconds. Day and month names come out in
                // Indonesian, and a new formatter is made on each recomposition.
                val started = SimpleDateFormat("EEE, dd MMM yyyy HH:mm", Locale("id", "ID")).format(Date(shift.startTime))
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text("Shift #${shift.id} sedang berjalan", fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        InfoLine("Dibuka", started)
                        InfoLine("Modal awal", rupiah(shift.startingCash))
                        InfoLine("Uang seharusnya di laci", expectedCash?.let { rupiah(it) } ?: "…")
                    }
                }
                Text("Tutup Shift", fontSize = 18.sp, fontWeight = FontWeight.Bold)
                OutlinedTextField(
                    value = countedCashText,
                    onValueChange = { countedCashText = it.filter { c -> c.isDigit() } },
                    label = { Text("Uang dihitung di laci (Rp)") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth()
                )
                // counted is null while the field is empty, which hides the difference line and
                // disables closing.
                val counted = countedCashText.toDoubleOrNull()
                val expected = expectedCash
                if (counted != null && expected != null) {
                    // For example, expected 500000 and counted 480000 give a diff of -20000, shown
                    // as "Kurang Rp 20.000" in red. An exact match shows "Selisih Rp 0" in green,
                    // and any surplus shows "Lebih" in red.
                    val diff = counted - expected
                    InfoLine(
                        if (diff < 0) "Kurang" else if (diff > 0) "Lebih" else "Selisih",
                        rupiah(kotlin.math.abs(diff)),
                        if (diff == 0.0) Color(0xFF059669) else Color(0xFFDC2626)
                    )
                }
                OutlinedTextField(
                    value = notes,
                    onValueChange = { notes = it },
                    label = { Text("Catatan (opsional)") },
                    modifier = Modifier.fillMaxWidth()
                )
                // The button is enabled only when both counted and expected are non-null, so the
                // 0.0 fallbacks in the endShift call are there only to satisfy the types.
                // Arguments are passed as expected, counted, notes.
                Button(
                    onClick = {
                        busy = true
                        viewModel.endShift(expected ?: 0.0, counted ?: 0.0, notes) {
                            // The callback clears busy, the counted cash and the notes, then shows
                            // the snackbar.
                            busy = false
                            countedCashText = ""
                            notes = ""
                            scope.launch { snackbarHostState.showSnackbar("Shift ditutup") }
                        }
                    },
                    enabled = !busy && counted != null && expected != null,
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFDC2626)),
                    modifier = Modifier.fillMaxWidth()
                ) { Text("Tutup Shift") }
                Text("Cadangan data otomatis dibuat saat shift ditutup bila diaktifkan di Pengaturan.",
                    fontSize = 12.sp, color = Color(0xFF6B7280))
            }
        }
    }
}
