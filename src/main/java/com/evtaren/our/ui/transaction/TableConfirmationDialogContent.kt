/*
 * Renders the body of a dialog where the cashier either marks an order as takeaway or picks a
 * dine-in table, and reports the choice back only through its callback parameters. The header
 * close icon and the bottom text button both call onDismiss, the takeaway card calls
 * onSelectTakeaway, and each free table tile calls onSelectTable with that table's name. Occupancy
 * is recomputed on every composition by scanning activeTransactions for each table, so the caller
 * only has to pass current lists. The isCafe flag picks the fixed colour palette; occupancy is
 * checked in both modes.
 */
package com.evtaren.our.ui.transaction

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Chair
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Nightlight
import androidx.compose.material.icons.filled.TableBar
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.model.CafeTableInfo

// ─── Dialog Konfirmasi Tipe Pesanan (Takeaway vs Dine-In) ───
@Composable
fun TableConfirmationDialogContent(
    isCafe: Boolean,
    effectiveTables: List<CafeTableInfo>,
    activeTransactions: List<Transaction>,
    onSelectTakeaway: () -> Unit,
    onSelectTable: (String) -> Unit,
    onDismiss: () -> Unit,
    pineGreen: Color,
    cardBorder: Color,
    textPrimary: Color,
    textSecondary: Color
) {
    val context = LocalContext.current
    // Everything shares one 20dp padded column, so the grid and the trailing button line up with
    // the header and takeaway card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp)
    ) {
        // Header Dialog
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The badge background and icon tint come from the same isCafe choice, so the two
            // palettes stay paired.
            Box(
                modifier = Modifier
                    .size(42.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (isCafe) Color(0xFFE8F5EE) else Color(0xFF1E1B4B)),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.TableBar,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = if (isCafe) pineGreen else Color(0xFF8B5CF6)
                )
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the title texts the leftover width, which keeps the close button
            // pinned to the right edge however long the text wraps.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    "Tentukan Meja / Tipe Pesanan",
                    color = textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    "Pilih nomor meja pelanggan atau konfirmasi jika dibawa pulang.",
                    color = textSecondary,
                    fontSize = 11.5.sp
                )
            }
            // Closing here calls the same onDismiss as the bottom button, so neither path selects
            // anything.
            IconButton(onClick = onDismiss, modifier = Modifier.size(28.dp)) {
                Icon(Icons.Default.Close, null, tint = textSecondary, modifier = Modifier.size(16.dp))
            }
        }

        Spacer(Modifier.height(16.dp))

        // Opsi Takeaway Card
        val takeawayCardShape = RoundedCornerShape(14.dp)
        // Outside cafe mode, the card colours come from the theme with alpha 0.5, so they follow
        // the active MaterialTheme instead of fixed values.
        val takeawayCardBg = if (isCafe) Color(0xFFF8F9FA) else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
        val takeawayCardBorder = if (isCafe) Color(0xFFDCE1DA) else MaterialTheme.colorScheme.outline.copy(alpha = 0.5f)

        // The whole card is the tap target, and it calls onSelectTakeaway without any occupancy
        // check or table name.
        Surface(
            modifier = Modifier.fillMaxWidth().clickable { onSelectTakeaway() },
            shape = takeawayCardShape,
            color = takeawayCardBg,
            border = BorderStroke(1.dp, takeawayCardBorder)
        ) {
            Row(
                modifier = Modifier.padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    Modifier.size(36.dp).clip(RoundedCornerShape(10.dp)).background(if (isCafe) Color(0xFFEADDCF) else Color(0xFFD1D1D6)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(Icons.Default.Nightlight, null, tint = if (isCafe) Color(0xFF4A3F35) else Color(0xFF8E8E93), modifier = Modifier.size(18.dp))
                }
                Spacer(Modifier.width(12.dp))
                Column {
                    Text("Dibawa Pulang (Takeaway)", color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Text("Tanpa nomor meja / Dine-out", color = textSecondary, fontSize = 11.sp)
                }
            }
        }

        // The divider sets the takeaway option apart from the dine-in grid below it.
        Spacer(Modifier.height(14.dp))
        HorizontalDivider(color = cardBorder)
        Spacer(Modifier.height(12.dp))

        Text("🍽️ Makan di Tempat (Pilih Meja):", color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(10.dp))

        // Grid Visual Meja
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 240.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The grid has three fixed columns and is capped at 240dp high. Any rows beyond that
            // scroll inside the grid, so the bottom button stays in the column. Tiles follow the
            // order of effectiveTables, and an empty list leaves only the heading.
            items(effectiveTables) { table ->
                val tableName = table.name
                // A table counts as occupied when any active transaction's tableNumber matches
                // it by isTableMatched, as on the table matrix. For example, "meja 2 (vip)" marks
                // the tile "Meja 2" as taken, but "Meja 10" leaves "Meja 1" free. A null
                // tableNumber never matches. The scan runs whether or not isCafe is set.
                val isTableOccupied = activeTransactions.any {
                    isTableMatched(it.tableNumber, tableName, table.id)
                }

                // These four colours style only occupied tiles. Each has a light variant for cafe
                // mode and a dark variant otherwise.
                val occupiedBg = if (isCafe) Color(0xFFF9EBEB) else Color(0xFF3A1A1A)
                val occupiedBorder = if (isCafe) Color(0xFFD89797) else Color(0xFFB34A4A)
                val occupiedText = if (isCafe) Color(0xFF8B3131) else Color(0xFFFF8A8A)
                val occupiedIcon = if (isCafe) Color(0xFFCC4B4B) else Color(0xFFFF5A5A)

                // The tile stays clickable even when occupied, so tapping a taken table gives
                // feedback instead of doing nothing.
                Surface(
                    onClick = {
                        if (isTableOccupied) {
                            // On an occupied table only a message naming it is shown, and
                            // onSelectTable is not called, so the selection never reaches the
                            // caller.
                            Toast.makeText(context, "Maaf, $tableName sedang terisi. Silakan pilih meja lain.", Toast.LENGTH_SHORT).show()
                        } else {
                            // The raw display name is passed back as-is. The caller therefore
                            // receives the same string that the occupancy check compares against
                            // tableNumber.
                            onSelectTable(tableName)
                        }
                    },
                    shape = RoundedCornerShape(10.dp),
                    color = if (isTableOccupied) occupiedBg else MaterialTheme.colorScheme.surface,
                    border = BorderStroke(1.dp, if (isTableOccupied) occupiedBorder else MaterialTheme.colorScheme.outline.copy(alpha = 0.5f))
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            Icons.Default.Chair,
                            null,
                            tint = if (isTableOccupied) occupiedIcon else pineGreen,
                            modifier = Modifier.size(14.dp)
                        )
                        Spacer(Modifier.height(3.dp))
                        // The name text switches to the occupied colour, or to the theme's
                        // onSurface colour when the table is free.
                        Text(tableName, color = if (isTableOccupied) occupiedText else MaterialTheme.colorScheme.onSurface, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                        if (isTableOccupied) {
                            // This status colour repeats the occupied icon colour for each mode,
                            // so the "Terisi" label matches the chair icon.
                            val occupiedStatusColor = if (isCafe) Color(0xFFCC4B4B) else Color(0xFFFF5A5A)
                            Text("Terisi", color = occupiedStatusColor, fontSize = 8.sp, fontWeight = FontWeight.Black)
                        } else {
                            // The "Kosong" label uses one fixed colour in both modes.
                            Text("Kosong", color = Color(0xFF0EA5E9), fontSize = 8.sp)
                        }
                    }
                }
            }
        }

        Spacer(Modifier.height(14.dp))
        // align(Alignment.End) right-aligns this button within the column. It calls the same
        // onDismiss as the header close icon.
        TextButton(
            onClick = onDismiss,
            modifier = Modifier.align(Alignment.End)
        ) {
            Text("Ganti Pesanan", color = textSecondary, fontSize = 12.sp)
        }
    }
}
