/*
 * Shows a report of raw-material stock movements (usage, waste and restock) for a chosen period,
 * styled to light or dark mode according to the app theme setting. Movement and material lists
 * come from the view model as state. Each list passes through two stages: a date-range filter
 * keyed on the selected period, then a type filter keyed on the chip selection. The summary counts
 * and the waste-loss amount use only the date-filtered list, so changing a chip changes the
 * visible items but never the totals. The period label is shared state, set by the top bar's
 * period menu and by the date picker dialog.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.ui.settings.SettingsViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RawMaterialUsageReportScreen(
    onNavigateBack: () -> Unit,
    viewModel: RawMaterialUsageViewModel = hiltViewModel(),
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    // The screen recomposes whenever the view model emits new movements or materials, which in
    // turn re-runs the filters below.
    val allMovements by viewModel.allMovements.collectAsState()
    val allMaterialsState = viewModel.allMaterials.collectAsState()
    val allMaterials by allMaterialsState
    val businessType by settingsViewModel.businessType.collectAsState()
    val appTheme by settingsViewModel.appTheme.collectAsState()
    val systemDark = isSystemInDarkTheme()
    // The stored theme names a mode: "Gelap" always forces dark, "Terang" always forces light, and
    // any other value follows the system setting.
    val isDark = when (appTheme) { "Gelap" -> true; "Terang" -> false; else -> systemDark }
    val accent = if (isDark) Color(0xFF34D399) else Color(0xFF134B38)
    val pageBg = if (isDark) Color(0xFF191311) else Color(0xFFF8F9FA)
    val cardBg = if (isDark) Color(0xFF261D1A) else Color.White
    val cardBorder = if (isDark) Color(0xFF382B26) else Color(0xFFEDEFEA)
    val textPrimary = if (isDark) Color.White else Color(0xFF111827)
    val textSecondary = if (isDark) Color(0xFFDCC8BE) else Color(0xFF6B7280)

    // The hero gradient is built from fixed colors, so unlike the palette above it looks the same
    // in both modes.
    val heroGradient = Brush.horizontalGradient(listOf(Color(0xFF0F5A47), Color(0xFF16795B), Color(0xFF1E9D75)))

    // This holds either one of the four preset labels handled below or a date label from the
    // picker, and it is the only key for the time range.
    val selectedPeriodState = remember { mutableStateOf("Hari Ini") }
    var selectedPeriod by selectedPeriodState
    val showDatePickerState = remember { mutableStateOf(false) }
    var showDatePicker by showDatePickerState
    val showPeriodMenuState = remember { mutableStateOf(false) }
    // The picker state is remembered outside the dialog, so the last picked date is still selected
    // when the dialog reopens.
    val datePickerState = rememberDatePickerState()
    // "ALL" is the default, and any value other than the three movement types shows every
    // movement.
    var selectedFilter by remember { mutableStateOf("ALL") }

    val context = LocalContext.current
    // The range is recomputed only when the period label changes, and it is half-open: start is
    // inclusive, end is exclusive. Hours, minutes, seconds and milliseconds are cleared.
    val (periodStartTime, periodEndTime) = remember(selectedPeriod) {
        val now = Calendar.getInstance()
        when (selectedPeriod) {
            "Hari Ini" -> {
                now.set(Calendar.HOUR_OF_DAY, 0); now.set(Calendar.MINUTE, 0); now.set(Calendar.SECOND, 0); now.set(Calendar.MILLISECOND, 0)
                val start = now.timeInMillis
                // For example, at 14:30 today the range runs from today at 00:00:00 to tomorrow at
                // 00:00:00.
                now.add(Calendar.DAY_OF_YEAR, 1)
                start to now.timeInMillis
            }
            "Kemarin" -> {
                now.set(Calendar.HOUR_OF_DAY, 0); now.set(Calendar.MINUTE, 0); now.set(Calendar.SECOND, 0); now.set(Calendar.MILLISECOND, 0)
                // Yesterday's range ends at today's start-of-day value and begins one day earlier.
                val end = now.timeInMillis
                now.add(Calendar.DAY_OF_YEAR, -1)
                now.timeInMillis to end
            }
            "Minggu Ini" -> {
                now.set(Calendar.HOUR_OF_DAY, 0); now.set(Calendar.MINUTE, 0); now.set(Calendar.SECOND, 0); now.set(Calendar.MILLISECOND, 0)
                // This moves back to the locale's first day of the current week, and the range
                // ends exactly one week after that day.
                now.set(Calendar.DAY_OF_WEEK, now.firstDayOfWeek)
                val start = now.timeInMillis
                now.add(Calendar.WEEK_OF_YEAR, 1)
                start to now.timeInMillis
            }
            "Bulan Ini" -> {
                now.set(Calendar.HOUR_OF_DAY, 0); now.set(Calendar.MINUTE, 0); now.set(Calendar.SECOND, 0); now.set(Calendar.MILLISECOND, 0)
                // The range runs from the first of the current month to the first of the next
                // month, so month lengths are handled by Calendar.
                now.set(Calendar.DAY_OF_MONTH, 1)
                val start = now.timeInMillis
                now.add(Calendar.MONTH, 1)
                start to now.timeInMillis
            }
            else -> {
                // A specific date picked from the date picker, formatted as "dd MMM yyyy"
                try {
                    // The label is parsed with the Indonesian locale, so a date label only matches
                    // when it uses that locale's month abbreviations.
                    val parsedDate = SimpleDateFormat("dd MMM yyyy", Locale("id", "ID")).parse(selectedPeriod)
                    if (parsedDate != null) {
                        now.time = parsedDate
                        now.set(Calendar.HOUR_OF_DAY, 0); now.set(Calendar.MINUTE, 0); now.set(Calendar.SECOND, 0)
                        val start = now.timeInMillis
                        now.add(Calendar.DAY_OF_YEAR, 1)
                        start to now.timeInMillis
                    } else {
                        // If the date cannot be read, the range falls back to everything from
                        // epoch zero up to the moment the range was computed.
                        0L to System.currentTimeMillis()
                    }
                } catch (e: Exception) {
                    0L to System.currentTimeMillis()
                }
            }
        }
    }

    // --- Filter movements by date range ---
    val periodMovements = remember(allMovements, periodStartTime, periodEndTime) {
        // Because the end is exclusive, a movement stamped exactly at a boundary belongs only to
        // the later period and is never counted twice.
        allMovements.filter { it.timestamp >= periodStartTime && it.timestamp < periodEndTime }
    }

    // --- Apply type filter chip ---
    val movements = remember(periodMovements, selectedFilter) {
        // Only the visible list is narrowed by type; the totals below still read the unfiltered
        // period list.
        periodMovements.filter { mv ->
            when (selectedFilter) {
                "USAGE" -> mv.type == "USAGE"
                "WASTE" -> mv.type == "WASTE"
                "RESTOCK" -> mv.type == "RESTOCK"
                else -> true
            }
        }
    }

    // --- Summary stats ---
    val totalUsage = periodMovements.count { it.type == "USAGE" }
    val totalWaste = periodMovements.count { it.type == "WASTE" }
    // Waste loss is quantity times the material's cost price. For example, 2.5 units at 4000 adds
    // 10000. Waste whose material is not found, or whose cost is zero or negative, adds nothing.
    // Each movement searches the whole material list.
    val totalWasteLoss = periodMovements.filter { it.type == "WASTE" }.sumOf { mv ->
        val raw = allMaterials.find { it.id == mv.rawMaterialId }
        if (raw != null && raw.costPrice > 0) mv.quantity * raw.costPrice else 0.0
    }
    // Thousands are grouped with the default locale and then commas become dots. For example,
    // 1234567.4 becomes "1,234,567" in a comma-grouping locale and then "Rp 1.234.567"; no
    // decimals are shown.
    val wasteLossLabel = "Rp ${String.format(Locale.US, "%,.0f", totalWasteLoss).replace(',', '.')}"
    val totalRestock = periodMovements.count { it.type == "RESTOCK" }

    // The top bar receives the state holders of the period, the period menu and the date picker,
    // so all three state values stay owned by this screen.
    Scaffold(
        containerColor = pageBg,
        topBar = {
            TopAppBar(
                title = { Text("Pemakaian Bahan Baku", color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 17.sp) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali", tint = textPrimary)
                    }
                },
                actions = {
                    RawMaterialUsageTopBarContent(
                        wasteLossLabel, periodMovements, totalUsage, totalWaste, totalRestock, movements, allMaterialsState,
                        viewModel, context, selectedPeriodState, textPrimary, cardBorder, cardBg, showPeriodMenuState,
                        accent, textSecondary, showDatePickerState
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = pageBg)
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // 1. HERO + KONTEKS
            item {
                // The hero card shows the total waste loss for the date-filtered period,
                // regardless of the selected chip.
                RawMaterialUsageHero(
                    cardBorder = cardBorder,
                    heroGradient = heroGradient,
                    totalWasteLoss = totalWasteLoss,
                    wasteLossLabel = wasteLossLabel,
                    totalUsage = totalUsage,
                    periodMovements = periodMovements
                )
            }

            // 2. STATISTIK RINGKAS
            item {
                // These counts give the number of movements of each type, not summed quantities.
                RawMaterialUsageStats(
                    totalUsage = totalUsage,
                    accent = accent,
                    cardBg = cardBg,
                    cardBorder = cardBorder,
                    textPrimary = textPrimary,
                    textSecondary = textSecondary,
                    totalWaste = totalWaste,
                    wasteLossLabel = wasteLossLabel,
                    totalRestock = totalRestock
                )
            }

            // 3. FILTER CHIPS
            item {
                // Selecting a chip only updates the filter key, and the list recomputes through
                // the remembered filter.
                RawMaterialUsageFilterRow(
                    accent = accent,
                    cardBg = cardBg,
                    cardBorder = cardBorder,
                    selectedFilter = selectedFilter,
                    onFilterSelected = { selectedFilter = it },
                    textSecondary = textSecondary
                )
            }

            // The empty state appears whenever the combined date and type filter leaves nothing.
            // It is given the period label so it can refer to the current selection.
            if (movements.isEmpty()) {
                item {
                    RawMaterialUsageItemSurface(
                        pineGreen = accent,
                        textPrimary = textPrimary,
                        textSecondary = textSecondary,
                        selectedPeriod = selectedPeriodState
                    )
                }
            } else {
                // Each row looks up its own material from the full list to show details.
                val movementItem = MovementItemContent(movements, cardBorder, cardBg, allMaterialsState, textPrimary, textSecondary)
                items(movements.size) { index -> with(movementItem) { Content(index) } }
            }

            // The footer is always the last item, whether or not the list is empty.
            item { RawMaterialUsageFooter() }
        }
    }

    // ── Date Picker Dialog ──
    if (showDatePicker) {
        // Confirming sends the picked date back as the new period label, which triggers a new
        // range. Dismissing or cancelling only closes the dialog and leaves the period unchanged.
        DatePickerDialog(
            onDismissRequest = { showDatePicker = false },
            confirmButton = {
                DatePickerButton(datePickerState, showDatePickerState, selectedPeriodState, accent).Content()
            },
            dismissButton = {
                TextButton(onClick = { showDatePicker = false }) { with(CancelButtonLabel(textSecondary)) { Label() } }
            }
        ) { DatePicker(state = datePickerState) }
    }
}
