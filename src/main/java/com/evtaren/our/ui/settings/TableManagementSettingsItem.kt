/*
 * Renders the table-number section of the settings screen: a header, a toggle that saves the
 * table-management flag through the view model and, only while that flag's State is true, a
 * clickable summary card listing every table. The composable keeps no state of its own. It reads
 * the two State values passed in, so recomposition follows their changes. Its only outputs are the
 * updateBooleanSetting call and setting showManageTablesDialog to true, and opening or closing the
 * dialog is left to whoever holds that MutableState.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.TableBar
import androidx.compose.material.icons.filled.TableRestaurant
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.model.CafeTableInfo
import com.evtaren.our.data.repository.SettingsRepository

/**
 * Emits the header, card and summary straight into the caller's layout with no wrapping container,
 * so their stacking and spacing depend on the parent.
 */
@Composable
fun TableManagementSettingsItem(
    viewModel: SettingsViewModel,
    isTableManagementEnabled: State<Boolean>,
    tableList: State<List<CafeTableInfo>>,
    showManageTablesDialog: MutableState<Boolean>
) {
    Text(
        text = "LAYANAN & MEJA",
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        color = MaterialTheme.colorScheme.secondary,
        letterSpacing = 0.8.sp,
        modifier = Modifier.padding(start = 4.dp, bottom = 4.dp)
    )
    // The switch position comes only from isTableManagementEnabled. The callback writes the new
    // value under TABLE_MANAGEMENT_ENABLED without touching the local State, so this card and the
    // section below change only when that State is updated.
    SettingToggleCard(
        icon = Icons.Default.TableBar,
        title = "Sistem Nomor Meja",
        description = "Tampilkan denah meja dan pilihan nomor meja di kasir. Nonaktifkan jika menggunakan sistem nama pemesan atau nomor pager.",
        checked = isTableManagementEnabled.value,
        color = Color(0xFFD97706),
        warningText = "Jika aktif, kasir dapat memilih nomor meja, melihat status terisi/kosong, dan memindahkan pesanan antar meja.",
        onCheckedChange = { viewModel.updateBooleanSetting(SettingsRepository.TABLE_MANAGEMENT_ENABLED, it) }
    )

    // When the flag is false, the whole summary card and the spacer above it are left out of
    // composition, so tableList is not read at all.
    if (isTableManagementEnabled.value) {
        Spacer(modifier = Modifier.height(10.dp))
        // Sums seats, not tables: capacities 4, 2 and 6 give 12 Kursi, and an empty list gives 0.
        val totalMejaKeseluruhan = tableList.value.sumOf { it.capacity }

        // Clipping to the same 16 dp rounded shape before clickable keeps the press feedback
        // inside the corners. A tap anywhere on the card only sets showManageTablesDialog to true.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .clickable { showManageTablesDialog.value = true },
            shape = RoundedCornerShape(16.dp),
            color = MaterialTheme.colorScheme.surface,
            border = BorderStroke(1.dp, Color(0xFFD97706).copy(alpha = 0.4f)),
            shadowElevation = 1.dp
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        modifier = Modifier.size(40.dp).clip(CircleShape).background(Color(0xFFD97706).copy(alpha = 0.15f)),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.Default.TableRestaurant, null, tint = Color(0xFFD97706), modifier = Modifier.size(22.dp))
                    }
                    Spacer(modifier = Modifier.width(14.dp))
                    // weight(1f) gives the title column the width left after the icon and the
                    // trailing label, so long text wraps here instead of pushing the label out of
                    // the row.
                    Column(modifier = Modifier.weight(1f)) {
                        Text("Manajemen Meja Kasir", fontSize = 14.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onSurface)
                        Text(
                            text = "Denah Tata Letak Kafe (Jumlah kapasitas total: $totalMejaKeseluruhan Kursi)",
                            fontSize = 12.sp,
                            color = MaterialTheme.colorScheme.secondary,
                            modifier = Modifier.padding(vertical = 2.dp)
                        )
                    }
                    Text(
                        text = "PILIH MEJA",
                        fontSize = 12.sp,
                        color = Color(0xFFD97706),
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
                // The chips scroll sideways, so any number of tables fits on one line. An empty
                // list leaves an empty row under the header.
                androidx.compose.foundation.lazy.LazyRow(
                    contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 2.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Items are addressed by position only, so each chip follows its index in the
                    // current list rather than a particular table.
                    items(tableList.value.size) { index ->
                        val table = tableList.value[index]
                        // Each chip shows one table's name with its own capacity.
                        Text(
                            text = "📍 ${table.name} (${table.capacity} kursi)",
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                            color = Color(0xFFD97706),
                            modifier = Modifier
                                .background(Color(0xFFD97706).copy(alpha = 0.1f), RoundedCornerShape(6.dp))
                                .border(1.dp, Color(0xFFD97706), RoundedCornerShape(6.dp))
                                .padding(horizontal = 10.dp, vertical = 4.dp)
                        )
                    }
                }
            }
        }
    }
}
