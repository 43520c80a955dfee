/*
 * The cafe profit-and-loss report ("Executive Summary" for a cafe). It loads the executive summary
 * for the selected period and shows ReportViewModel.cafeProfitLossData: a hero card with net
 * profit, a sales-versus-cost chart, a cost summary, the top menu and, in the detail view, the
 * profit-and-loss calculation, the revenue sources and the expense breakdown.
 */
package com.evtaren.our.ui.report

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.ui.settings.SettingsViewModel

/**
 * Builds the cafe report from shared state holders. It picks the theme colors, creates the view
 * and period flags, and hands the MutableState holders to the part builders, which read and write
 * them. Changing selectedPeriod reloads the report, and the viewModel's cafeProfitLossData flows
 * back as cafeData. showDetailView switches the list between the overview cards and the detail
 * cards, and the hero card is shown in both.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CafeProfitLossScreen(
    onNavigateBack: () -> Unit,
    viewModel: ReportViewModel = hiltViewModel(),
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    val appTheme by settingsViewModel.appTheme.collectAsState()
    // "Gelap" forces dark mode, "Sistem Default" follows the system setting, and any other value
    // gives light mode.
    val isDarkMode = appTheme == "Gelap" || (appTheme == "Sistem Default" && isSystemInDarkTheme())
    val bg = if (isDarkMode) Color(0xFF191311) else Color(0xFFF8F9FA)
    val cardBg = if (isDarkMode) Color(0xFF261D1A) else Color.White
    val cardBorder = if (isDarkMode) Color(0xFF382B26) else Color(0xFFEDEFEA)
    val textPrimary = if (isDarkMode) Color.White else Color(0xFF111827)
    val textSecondary = if (isDarkMode) Color(0xFFDCC8BE) else Color(0xFF6B7280)
    val pineGreen = if (isDarkMode) Color(0xFF34D399) else Color(0xFF134B38)
    // The hero gradient is the same in both themes.
    val heroGradient = Brush.horizontalGradient(listOf(Color(0xFF0F5A47), Color(0xFF16795B), Color(0xFF1E9D75)))

    // The report opens on "Hari Ini". Every period change, whether from the chip, the selector or
    // the date picker, goes through this holder.
    val selectedPeriod = remember { mutableStateOf("Hari Ini") }
    val showPeriodMenu = remember { mutableStateOf(false) }
    val showDatePicker = remember { mutableStateOf(false) }
    val showDetailView = remember { mutableStateOf(false) }
    // The expansion flags live at screen level, so they keep their values while the overview or
    // detail items leave the list.
    val expandedMenu = remember { mutableStateOf(false) }
    val expandedExpense = remember { mutableStateOf(false) }
    // Remembered here, so the picked date survives closing and reopening the dialog.
    val datePickerState = rememberDatePickerState()
    // Kept as a State and not unwrapped, so each child reads .value itself and recomposes on its
    // own when the data changes.
    val cafeData = viewModel.cafeProfitLossData.collectAsState()

    // Runs on first composition and again each time the period changes. A new run cancels the
    // previous one, and each run asks for the "Executive Summary" report of that period.
    LaunchedEffect(selectedPeriod.value) {
        viewModel.loadReport("Executive Summary", selectedPeriod.value)
    }
    // Back from the detail view returns to the overview first.
    BackHandler(enabled = showDetailView.value) { showDetailView.value = false }

    // The top bar content comes from a builder that returns a composable lambda, hence the
    // trailing () call.
    Scaffold(
        containerColor = bg,
        topBar = {
            CafeProfitLossTopBarContent(
                bg, textPrimary, showDetailView, textSecondary, selectedPeriod, cafeData, onNavigateBack, viewModel,
                cardBorder, cardBg, showPeriodMenu, pineGreen, showDatePicker
            )()
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // The hero card sits above both views. Its chip sets showPeriodMenu rather than
            // changing the period directly.
            item { CafeHeroCardItem(heroGradient, cafeData, selectedPeriod, showPeriodMenu)(this) }
            // Overview: the chart, cost summary and top-menu cards. Detail: the calculation,
            // revenue sources and expense breakdown.
            if (!showDetailView.value) {
                item {
                    CafeProfitLossSurfaceContent4(
                        cardBg, cardBorder, isDarkMode, textSecondary, textPrimary, bg, showPeriodMenu, selectedPeriod, cafeData
                    )
                }
                item { CafeProfitLossSurfaceContent5(cardBg, cardBorder, textPrimary, textSecondary, showDetailView, isDarkMode, cafeData) }
                item { with(CafeProfitLossItem(cardBg, cardBorder, bg, textPrimary, textSecondary, expandedMenu, cafeData)) { Content() } }
            } else {
                item { ProfitLossSurfaceItem(cardBg, cardBorder, textPrimary, textSecondary, cafeData)(this) }
                item {
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(18.dp),
                        color = cardBg,
                        border = BorderStroke(1.dp, cardBorder)
                    ) {
                        Column(Modifier.padding(18.dp)) {
                            Text("Sumber Pendapatan", color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                            Spacer(Modifier.height(10.dp))
                            // An empty order-type breakdown shows a placeholder text instead of
                            // rows.
                            val breakdown = cafeData.value.orderTypeBreakdown
                            if (breakdown.isEmpty()) {
                                EmptyRevenueText(textSecondary)()
                            } else {
                                // One row per order type with its transaction count and its
                                // amount, formatted by formatRupiah.
                                breakdown.forEach { type ->
                                    Row(Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                                        Column(Modifier.weight(1f)) {
                                            Text(type.typeName, color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                                            Text("${type.transactionCount} transaksi", color = textSecondary, fontSize = 11.sp)
                                        }
                                        Text(formatRupiah(type.totalAmount), color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                                    }
                                }
                            }
                        }
                    }
                }
                item {
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(18.dp),
                        color = cardBg,
                        border = BorderStroke(1.dp, cardBorder)
                    ) {
                        // The expense section takes the expandedExpense holder, so its open or
                        // closed state is the one kept at screen level.
                        CafeProfitLossExpenseSection(bg, isDarkMode, textPrimary, textSecondary, expandedExpense, cafeData, cardBorder)()
                    }
                }
            }
        }
    }

    // Shown while showDatePicker is true. Cancel and dismiss only clear that flag; the confirm
    // button gets the picker state and the selectedPeriod holder.
    if (showDatePicker.value) {
        DatePickerDialog(
            onDismissRequest = { showDatePicker.value = false },
            confirmButton = { DatePickerButton(datePickerState, showDatePicker, selectedPeriod, pineGreen).Content() },
            dismissButton = {
                TextButton(onClick = { showDatePicker.value = false }) { with(CancelButtonLabel(textSecondary)) { Label() } }
            }
        ) { DatePicker(state = datePickerState) }
    }
}
