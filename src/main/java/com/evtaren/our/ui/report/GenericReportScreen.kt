/*
 * Hosts one report from the reports hub, named by its title ("Metode Pembayaran", "Riwayat Shift",
 * ...). The selected period ("Hari Ini", "Kemarin", "Minggu Ini", "Bulan Ini" or a picked day
 * "dd MMM yyyy") drives ReportViewModel.loadReport, and the resulting ReportDataUI fills a hero
 * card, the quick stats and the rows. A cafe's "Executive Summary" opens CafeProfitLossScreen.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.ui.settings.SettingsViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GenericReportScreen(
    title: String,
    onNavigateBack: () -> Unit,
    viewModel: ReportViewModel = hiltViewModel(),
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    val businessType by settingsViewModel.businessType.collectAsState()
    val appTheme by settingsViewModel.appTheme.collectAsState()
    val isCafe = businessType == BusinessType.CAFE
    if (isCafe && title == "Executive Summary") {
        CafeProfitLossScreen(onNavigateBack = onNavigateBack, viewModel = viewModel, settingsViewModel = settingsViewModel)
        return
    }
    // Same palette rule as the reports hub: retail is always light.
    val isDark = businessType != BusinessType.RETAIL &&
            (appTheme == "Gelap" || (appTheme == "Sistem Default" && isSystemInDarkTheme()))
    val bg = if (isDark) Color(0xFF0B1120) else Color(0xFFF8FAFC)
    val cardBg = if (isDark) Color(0xFF1E293B) else Color.White
    val cardBorder = if (isDark) Color(0xFF334155) else Color(0xFFE2E8F0)
    val textPrimary = if (isDark) Color(0xFFF8FAFC) else Color(0xFF0F172A)
    val textSecondary = if (isDark) Color(0xFF94A3B8) else Color(0xFF64748B)
    val primaryAccent = when (businessType) {
        BusinessType.WORKSHOP -> Color(0xFF2563EB)
        BusinessType.RETAIL -> Color(0xFF1E40AF)
        else -> if (isDark) Color(0xFF34D399) else Color(0xFF134B38)
    }
    val primaryAccentBg = primaryAccent.copy(alpha = if (isDark) 0.25f else 0.12f)

    val selectedPeriod = remember { mutableStateOf("Hari Ini") }
    val showPeriodMenu = remember { mutableStateOf(false) }
    val showDatePicker = remember { mutableStateOf(false) }
    val selectedProductFilter = remember { mutableStateOf("SEMUA") }
    val datePickerState = rememberDatePickerState()
    val reportData = viewModel.reportData.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val context = LocalContext.current

    LaunchedEffect(title, selectedPeriod.value) {
        viewModel.loadReport(title, selectedPeriod.value)
    }

    val data = reportData.value
    val displayedItems = remember(data, selectedProductFilter.value) {
        filterProductRows(data.items, selectedProductFilter.value)
    }

    Scaffold(
        containerColor = bg,
        topBar = {
            GenericReportScreenContent(
                bg, textPrimary, title, isCafe, textSecondary, selectedPeriod, onNavigateBack, viewModel,
                reportData, context, cardBorder, cardBg, showPeriodMenu, primaryAccent, showDatePicker
            )()
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            item {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(18.dp),
                    color = primaryAccentBg,
                    border = BorderStroke(1.dp, cardBorder)
                ) {
                    Column(Modifier.padding(18.dp)) {
                        Text(data.heroSecondary, color = textSecondary, fontSize = 12.sp)
                        Spacer(Modifier.height(4.dp))
                        Text(data.heroValue, color = primaryAccent, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
                    }
                }
            }
            if (data.quickStats.isNotEmpty()) {
                item {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        data.quickStats.forEach { stat ->
                            Surface(
                                modifier = Modifier.weight(1f),
                                shape = RoundedCornerShape(12.dp),
                                color = cardBg,
                                border = BorderStroke(1.dp, cardBorder)
                            ) {
                                Column(Modifier.padding(10.dp)) {
                                    Text(stat.value, color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                    Text(stat.title, color = textSecondary, fontSize = 10.sp, maxLines = 1)
                                }
                            }
                        }
                    }
                }
            }
            if (title == "Penjualan Per Produk") {
                item {
                    ReportFilterChipsItem(primaryAccentBg, cardBg, primaryAccent, cardBorder, selectedProductFilter, textSecondary)(this)
                }
            }
            if (isLoading) {
                item {
                    Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = primaryAccent)
                    }
                }
            } else if (displayedItems.isEmpty()) {
                item { EmptyReportStateItem(title, primaryAccent, textPrimary, textSecondary, selectedPeriod)(this) }
            } else {
                val rows = ReportRowsItems(displayedItems, isCafe, cardBg, cardBorder, textPrimary, textSecondary, primaryAccent)
                items(displayedItems.size) { index -> rows(this, index) }
            }
        }
    }

    if (showDatePicker.value) {
        DatePickerDialog(
            onDismissRequest = { showDatePicker.value = false },
            confirmButton = { DatePickerButton(datePickerState, showDatePicker, selectedPeriod, primaryAccent).Content() },
            dismissButton = {
                TextButton(onClick = { showDatePicker.value = false }) { with(CancelButtonLabel(textSecondary)) { Label() } }
            }
        ) { DatePicker(state = datePickerState) }
    }
}
