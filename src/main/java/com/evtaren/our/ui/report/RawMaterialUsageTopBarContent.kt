/*
 * Fills a top bar row with two controls: a PDF export button and a period selector with a
 * dropdown. The export builds four quick stats from the passed counts and a summary line from the
 * period's movement count. It also builds rows by matching the displayed movements to materials by
 * id. It then hands all of this to the view model's pdfService and shares the returned URI through
 * a chooser. The selector reads and writes the caller's selectedPeriod, showPeriodMenu and
 * showDatePicker states, so the caller owns them and recomposes when they change.
 */
package com.evtaren.our.ui.report

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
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
import com.evtaren.our.data.local.entity.RawMaterial
import com.evtaren.our.data.local.entity.RawMaterialMovement

@Composable
internal fun RowScope.RawMaterialUsageTopBarContent(
    formattedWasteLoss: String,
    periodMovements: List<RawMaterialMovement>,
    totalUsageCount: Int,
    totalWasteCount: Int,
    totalRestockCount: Int,
    displayedMovements: List<RawMaterialMovement>,
    materials: State<List<RawMaterial>>,
    viewModel: RawMaterialUsageViewModel,
    context: Context,
    selectedPeriod: MutableState<String>,
    textPrimary: Color,
    cardBorder: Color,
    cardBg: Color,
    showPeriodMenu: MutableState<Boolean>,
    pineGreen: Color,
    textSecondary: Color,
    showDatePicker: MutableState<Boolean>,
) {
    // All report data is gathered when the button is tapped, so the export reflects the state
    // values at that moment rather than when the bar was composed.
    IconButton(onClick = {
        val quickStats = listOf(
            QuickStatUI(
                totalUsageCount.toString(),
                "Resep Terjual",
                "shopping_cart",
            ),
            QuickStatUI(totalWasteCount.toString(), "Waste / Basi", "warning"),
            QuickStatUI(formattedWasteLoss, "Kerugian Waste", "point_of_sale"),
            QuickStatUI(totalRestockCount.toString(), "Restock Masuk", "inventory"),
        )
        val summary = "${periodMovements.size} Pergerakan Bahan Tercatat"
        // Only the first 30 movements go into the exported report
        val rows = displayedMovements.take(30).map { movement ->
            val material = materials.value.find { it.id == movement.rawMaterialId }
            // If no material matches the movement's rawMaterialId, the row gets an empty unit and
            // the fallback name "Bahan Baku", so it is still built.
            val unit = material?.unit ?: ""
            // Only USAGE and WASTE count as outgoing, and every other type gets "+". For example,
            // a WASTE of 2.5 with unit kg yields "-2.5 kg".
            val sign = if (movement.type == "USAGE" || movement.type == "WASTE") "-" else "+"
            // The second field uses the movement's reason, or its type when the reason is null,
            // followed by a bullet and the signed quantity. The last field keeps the raw type
            // string.
            ReportRowUI(
                material?.name ?: "Bahan Baku",
                (movement.reason ?: movement.type) + " \u2022 " + sign + movement.quantity + " " + unit,
                sign + movement.quantity + " " + unit,
                movement.type
            )
        }
        val reportData = ReportDataUI(formattedWasteLoss, summary, quickStats, rows)
        val uri = viewModel.pdfService.generateReportPdf(
            "Pemakaian Bahan Baku",
            selectedPeriod.value,
            reportData
        )
        if (uri != null) {
            // ACTION_SEND with EXTRA_STREAM passes the PDF's URI to the receiving app, and the
            // read-URI flag lets that app open the content URI.
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "application/pdf"
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // If startActivity throws for the chooser, a short toast is shown instead and nothing
            // is shared.
            try {
                context.startActivity(Intent.createChooser(shareIntent, "Bagikan Laporan PDF"))
            } catch (e: Exception) {
                Toast.makeText(context, "Laporan PDF berhasil dibuat", Toast.LENGTH_SHORT).show()
            }
        } else {
            // A null URI from generateReportPdf means there is no file to share, so only an error
            // toast appears.
            Toast.makeText(context, "Gagal membuat PDF Laporan", Toast.LENGTH_SHORT).show()
        }
    }) {
        Icon(
            Icons.Default.PictureAsPdf,
            contentDescription = "Export PDF",
            Modifier.size(24.dp),
            tint = textPrimary
        )
    }
    val selectorShape = RoundedCornerShape(20.dp)
    val border = BorderStroke(1.dp, cardBorder)
    // The Box anchors the DropdownMenu to the selector chip so the menu opens beside it.
    Box {
        // Tapping the chip only sets showPeriodMenu, and the menu's expanded flag reads that same
        // state.
        Surface(
            modifier = Modifier
                .padding(end = 12.dp)
                .clickable { showPeriodMenu.value = true },
            shape = selectorShape,
            color = cardBg,
            border = border,
        ) {
            Row(
                Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    Icons.Default.CalendarToday,
                    contentDescription = null,
                    Modifier.size(14.dp),
                    tint = pineGreen
                )
                Spacer(Modifier.width(6.dp))
                // Shows whatever string selectedPeriod holds, including any value outside the four
                // presets.
                Text(
                    text = selectedPeriod.value,
                    color = textPrimary,
                    style = MaterialTheme.typography.labelSmall.copy(
                        fontWeight = FontWeight.Bold,
                        fontSize = 11.sp
                    )
                )
                Icon(
                    Icons.Default.ArrowDropDown,
                    contentDescription = null,
                    Modifier.size(16.dp),
                    tint = textSecondary
                )
            }
        }
        // Tapping outside the menu closes it without changing the period.
        DropdownMenu(
            expanded = showPeriodMenu.value,
            onDismissRequest = { showPeriodMenu.value = false }
        ) {
            // The current period is shown in bold by string comparison, so only an exact match
            // with a preset label is highlighted.
            for (period in listOf("Hari Ini", "Kemarin", "Minggu Ini", "Bulan Ini")) {
                DropdownMenuItem(
                    text = {
                        Text(
                            text = period,
                            fontWeight = if (period == selectedPeriod.value) FontWeight.Bold else FontWeight.Normal
                        )
                    },
                    onClick = {
                        selectedPeriod.value = period
                        showPeriodMenu.value = false
                    }
                )
            }
            // The divider separates the fixed presets from the custom date entry below it.
            HorizontalDivider()
            // Opens the custom date picker instead of a preset period
            DropdownMenuItem(
                text = { Text("Pilih Tanggal") },
                onClick = {
                    showPeriodMenu.value = false
                    showDatePicker.value = true
                },
                leadingIcon = {
                    Icon(Icons.Default.DateRange, contentDescription = null)
                }
            )
        }
    }
}
