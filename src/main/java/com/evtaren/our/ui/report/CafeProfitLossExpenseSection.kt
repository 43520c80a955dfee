/*
 * Draws the expense part of a cafe profit and loss report with Compose: a header with a show-all
 * toggle, one row per expense, and a totals card. The class only holds colors, the dark-mode flag
 * and two state holders passed in by its caller. invoke reads cafeData on each recomposition and
 * flips expandedExpense on click, so the caller owns both states and any change to them redraws
 * the list. An empty breakdown shows a message in place of rows, while the totals card is drawn in
 * every case.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

// ─── Expense Section ──────────────────────────────────────────────────────────
internal class CafeProfitLossExpenseSection(
    private val bg: Color,
    private val isDarkMode: Boolean,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val expandedExpense: MutableState<Boolean>,
    private val cafeData: State<CafeProfitLossData>,
    private val cardBorder: Color
) {
    /**
     * Declared as operator invoke so an instance can be called like a composable function.
     */
    @Composable
    operator fun invoke() {
        Column(modifier = Modifier.padding(18.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text("Rincian Biaya", color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                // The click flips the shared expandedExpense holder, which both swaps this label
                // and switches the list below between six entries and the full breakdown.
                Text(
                    text = if (expandedExpense.value) "Tutup" else "Lihat Semua >",
                    color = textSecondary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.clickable { expandedExpense.value = !expandedExpense.value }
                )
            }
            
            Spacer(modifier = Modifier.height(14.dp))
            
            // Collapsed view shows only the first six expense entries
            val displayExpenses = if (expandedExpense.value) cafeData.value.expenseBreakdown else cafeData.value.expenseBreakdown.take(6)

            // Emptiness is tested on the full breakdown; displayExpenses would agree, since taking
            // six from an empty list is still empty.
            if (cafeData.value.expenseBreakdown.isEmpty()) {
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp),
                    shape = RoundedCornerShape(12.dp),
                    color = bg
                ) {
                    Text("Belum ada biaya pada periode ini", color = textSecondary, fontSize = 13.sp, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth().padding(16.dp))
                }
            } else {
                // Within each row the name takes all spare width through weight(1f), pushing the
                // amount and percentage to the end.
                displayExpenses.forEachIndexed { idx, item ->
                    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 7.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                        Text(item.name, color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Medium, modifier = Modifier.weight(1f))
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                            Text(formatRupiah(item.amount), color = Color(0xFFDC2626), fontSize = 13.sp, fontWeight = FontWeight.Bold)
                            
                            Spacer(modifier = Modifier.width(16.dp))
                            // Locale.US fixes a dot as the decimal mark with one digit, so 12.345
                            // becomes "12.3%"; the fixed right-aligned 42.dp width keeps
                            // percentages lined up across rows.
                            Text("${String.format(Locale.US, "%.1f", item.percentOfRevenue)}%", color = textSecondary, fontSize = 11.sp, modifier = Modifier.width(42.dp), textAlign = TextAlign.End)
                        }
                    }
                    
                    // Dividers go only between rows: with six rows shown, indices 0 to 4 get one
                    // and index 5 none, giving five dividers.
                    if (idx < displayExpenses.size - 1) {
                        HorizontalDivider(modifier = Modifier.padding(vertical = 3.dp), color = cardBorder.copy(alpha=0.6f))
                    }
                }
            }
            
            Spacer(modifier = Modifier.height(14.dp))
            
            // Both the fill and the border of the totals card switch on isDarkMode.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = if (isDarkMode) Color(0xFF321A12) else Color(0xFFFFF7ED),
                border = BorderStroke(1.dp, if (isDarkMode) Color(0xFF5C2D1C) else Color(0xFFFFEDD5))
            ) {
                // The State holder itself is passed rather than its value, so the totals read
                // current data when they compose.
                CafeProfitLossTotals(isDarkMode, textSecondary, cafeData)
            }
        }
    }
}
