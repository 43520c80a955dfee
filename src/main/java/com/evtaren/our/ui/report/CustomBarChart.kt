/*
 * Draws daily sales totals as a bar chart on a Compose Canvas, with one bar per entry scaled
 * against the largest total and a row of day labels underneath. The canvas does the geometry
 * itself: it gives each bar a fixed width and spreads the leftover width as gaps between bars.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.local.dao.DailySales

@Composable
fun CustomBarChart(
    data: List<DailySales>,
    modifier: Modifier = Modifier
) {
    // Empty data returns before any layout is emitted, so nothing is shown, and maxOf, which
    // throws on an empty list, is never reached.
    if (data.isEmpty()) return

    // Cari nilai tertinggi untuk skala
    val maxValue = data.maxOf { it.total }.toFloat().coerceAtLeast(1f)
    val barColor = Color(0xFF8B5CF6)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives the canvas the Column's height left over after the label row, so the
        // caller's modifier needs to give the chart a bounded height.
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            val width = size.width
            val height = size.height
            
            // Hitung lebar Bar
            val barWidth = (width / (data.size * 2)).coerceAtMost(60f)
            // The remaining width is split into data.size gaps; for example, width 400 with 4
            // entries gives barWidth 50 and spacing (400 - 200) / 4 = 50.
            val spacing = (width - (data.size * barWidth)) / data.size

            data.forEachIndexed { index, item ->
                val barHeight = (item.total.toFloat() / maxValue) * height
                // With those numbers, index 1 starts at 25 + 1 * 100 = 125.
                val left = spacing / 2 + index * (barWidth + spacing)
                
                // Bars grow upward from the bottom edge, so the top is height minus barHeight, and
                // the largest total fills the whole height.
                drawRect(
                    color = barColor,
                    topLeft = Offset(x = left, y = height - barHeight),
                    size = Size(width = barWidth, height = barHeight)
                )
            }
            
            // Garis dasar
            drawLine(
                color = Color.Gray,
                start = Offset(0f, height),
                end = Offset(width, height),
                strokeWidth = 2f
            )
        }

        // Label Tanggal di bawah
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            // One label per entry, showing the last two characters of date.
            data.forEach { item ->
                Text(
                    text = item.date.takeLast(2), // Tampilkan tanggal (e.g., "21")
                    color = Color.Gray,
                    fontSize = 10.sp
                )
            }
        }
    }
}
