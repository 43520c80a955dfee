/*
 * Draws a rounded card of top-selling menu rows taken from the shared cafeData state, with a
 * header link that switches between the first three rows and the full list. The colors come in
 * through the constructor. expandedMenu is a MutableState owned by the caller, which this card
 * both reads and writes, so toggling it recomposes the card. Content is an extension on
 * LazyItemScope, so it can only be called from inside a lazy list item block. When the list is
 * empty, a placeholder panel replaces the rows.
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds only references to colors and state objects it is handed, so it creates no state of its
 * own and keeps nothing between compositions.
 */
class CafeProfitLossItem(
    private val cardBg: Color,
    private val cardBorder: Color,
    private val bg: Color,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val expandedMenu: MutableState<Boolean>,
    private val cafeData: State<CafeProfitLossData>
) {
    @Composable
    fun LazyItemScope.Content() {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(18.dp),
            color = cardBg,
            border = BorderStroke(1.dp, cardBorder)
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "Menu Terlaris (Kontribusi Laba)",
                        color = textPrimary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // The click flips the shared expandedMenu flag, and the label is read from
                    // that same flag. Caller code that watches expandedMenu sees the change as
                    // well.
                    Text(
                        text = if (expandedMenu.value) "Tutup" else "Lihat Semua >",
                        modifier = Modifier.clickable { expandedMenu.value = !expandedMenu.value },
                        color = textSecondary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                Spacer(modifier = Modifier.height(14.dp))
                
                // Collapsed view shows only the top three entries
                val itemsToShow = if (expandedMenu.value) {
                    // Expanded mode shows every entry in the order the list already has and does
                    // no sorting here.
                    cafeData.value.topMenuItems
                } else {
                    // take(3) returns the whole list when it has fewer than three entries, so a
                    // two-item list shows both rows with no error.
                    cafeData.value.topMenuItems.take(3)
                }
                
                // The test uses the full list rather than itemsToShow. That gives the same result,
                // because take(3) is only empty when the source list is empty.
                if (cafeData.value.topMenuItems.isEmpty()) {
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 10.dp),
                        shape = RoundedCornerShape(12.dp),
                        color = bg
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.padding(18.dp)) {
                            // A null content description leaves the icon out of the accessibility
                            // tree, so only the two texts below are announced.
                            Icon(Icons.Default.Layers, null, tint = textSecondary, modifier = Modifier.size(36.dp))
                            Spacer(modifier = Modifier.height(10.dp))
                            Text("Belum ada data penjualan", color = textSecondary, fontWeight = FontWeight.SemiBold)
                            Text("Data menu akan muncul otomatis setelah transaksi POS pertama masuk.", color = textSecondary, fontSize = 12.sp)
                        }
                    }
                } else {
                    // The rank shown comes from item.rank, not from index, so each row displays
                    // the rank stored in the data.
                    itemsToShow.forEachIndexed { index, item ->
                        TopMenuRankRow(
                            item.rank,
                            item.productName,
                            item.portionsSold,
                            item.totalProfit,
                            item.marginPercent,
                            item.photoUri,
                            cardBorder,
                            textPrimary,
                            textSecondary
                        )
                        // Dividers go only between rows. With three rows, indices 0 and 1 get one
                        // each, for two dividers and none after the last row.
                        if (index < itemsToShow.size - 1) {
                            // The divider reuses the border color at 60% opacity, so it is fainter
                            // than the card outline.
                            HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp), color = cardBorder.copy(alpha = 0.6f))
                        }
                    }
                }
            }
        }
    }
}
