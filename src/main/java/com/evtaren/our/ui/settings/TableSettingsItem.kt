/*
 * Draws the table-service section of a settings list as a collapsible card. Its subtitle reports
 * whether table management is on and, when it is, how many tables and seats are registered. Values
 * come in as State holders, so reading them here makes the UI recompose when they change. Changes
 * go out only through viewModel.updateBooleanSetting or by writing the shared expandedSections and
 * showManageTablesDialog holders. The enable flag is never flipped locally: the visuals change
 * only after the view model feeds a new value back through isTableManagementEnabled.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.DoNotDisturbOn
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.TableBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.model.CafeTableInfo
import com.evtaren.our.data.repository.SettingsRepository

/**
 * Declared as a LazyItemScope extension, so it can only be called inside a lazy list item block,
 * although the body uses none of that scope's members.
 */
@Composable
fun LazyItemScope.TableSettingsItem(
    isTableManagementEnabled: State<Boolean>,
    tableList: State<List<CafeTableInfo>>,
    expandedSections: MutableState<Set<String>>,
    viewModel: SettingsViewModel,
    showManageTablesDialog: MutableState<Boolean>
) {
    // Dark mode is inferred from the theme's background luminance, not a system flag, so it
    // follows whatever color scheme the app applies. A luminance below 0.5 counts as dark and
    // selects the translucent fill variants used below.
    val isDark = MaterialTheme.colorScheme.background.luminance() < 0.5f
    val statusText = if (isTableManagementEnabled.value) {
        // An empty list sums to 0, so the subtitle still renders. For example, tables with
        // capacities 4, 2 and 6 produce "3 Meja • 12 Kursi". The subtitle is computed even while
        // the card is collapsed.
        val totalCapacity = tableList.value.sumOf { it.capacity }
        "Sistem Meja: Aktif (${tableList.value.size} Meja • $totalCapacity Kursi)"
    } else {
        "Sistem Meja: Nonaktif (Nama/Pager)"
    }
    // Expansion depends on whether "table" is in the shared set, and the same key is passed to
    // toggleSection. If the key is renamed, both uses must change together, and it must not
    // collide with keys used by other sections sharing this set.
    SettingsDropdownCard(
        icon = Icons.Default.TableBar,
        iconTint = Color(0xFFD97706),
        title = "Layanan & Sistem Meja",
        subtitle = statusText,
        isExpanded = expandedSections.value.contains("table"),
        onClick = { toggleSection(expandedSections, "table") }
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // Toggle Hero Card
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .clickable {
                        // The click handler reads isTableManagementEnabled.value when the tap
                        // happens, so it inverts whatever value the view model last emitted.
                        viewModel.updateBooleanSetting(
                            SettingsRepository.TABLE_MANAGEMENT_ENABLED,
                            !isTableManagementEnabled.value
                        )
                    },
                shape = RoundedCornerShape(12.dp),
                color = if (isTableManagementEnabled.value) {
                    // The fill and the border both depend on the flag and on isDark, giving four
                    // combinations. The dark variants use partial alpha so the card blends over
                    // the surface beneath it.
                    if (isDark) Color(0xFF064E3B).copy(alpha = 0.25f) else Color(0xFFF0FDF4)
                } else {
                    if (isDark) Color(0xFF1E293B).copy(alpha = 0.5f) else Color(0xFFF8FAFC)
                },
                border = BorderStroke(
                    1.dp,
                    if (isTableManagementEnabled.value) Color(0xFF10B981).copy(alpha = 0.5f)
                    else (if (isDark) Color(0xFF334155) else Color(0xFFE2E8F0))
                )
            ) {
                Row(
                    modifier = Modifier.padding(14.dp).fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The icon has a null contentDescription, so accessibility services skip
                        // it and rely on the status Text next to it.
                        Icon(
                            if (isTableManagementEnabled.value) Icons.Default.CheckCircle else Icons.Default.DoNotDisturbOn,
                            contentDescription = null,
                            tint = if (isTableManagementEnabled.value) Color(0xFF4CAF50) else Color(0xFFE53935),
                            modifier = Modifier.size(24.dp)
                        )
                        Spacer(Modifier.width(12.dp))
                        Column {
                            Text(
                                if (isTableManagementEnabled.value) "Sistem Tata Meja: Aktif" else "Sistem Tata Meja: Nonaktif",
                                fontWeight = FontWeight.Bold,
                                fontSize = 14.sp,
                                color = if (isTableManagementEnabled.value) Color(0xFF2E7D32) else Color(0xFFB71C1C)
                            )
                            Text(
                                if (isTableManagementEnabled.value) "Manajemen meja & reservasi otomatis diaktifkan." 
                                else "Gunakan input Nama Pemesan / Pager manual.",
                                fontSize = 12.sp,
                                color = Color.Gray
                            )
                        }
                    }

                    // The Switch writes its requested state directly rather than negating the
                    // current one. It shares the key with the card's click, and both render from
                    // the same State, so they cannot disagree. Taps on the Switch are consumed by
                    // the Switch itself and do not also fire the card's clickable.
                    Switch(
                        checked = isTableManagementEnabled.value,
                        onCheckedChange = {
                            viewModel.updateBooleanSetting(
                                SettingsRepository.TABLE_MANAGEMENT_ENABLED,
                                it
                            )
                        }
                    )
                }
            }

            // Info card
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                color = if (isTableManagementEnabled.value) {
                    // Uses the same four-way flag and isDark choice as the hero card, with
                    // different alpha levels, so the info card reads as secondary.
                    if (isDark) Color(0xFF064E3B).copy(alpha = 0.35f) else Color(0xFFECFDF5)
                } else {
                    if (isDark) Color(0xFF334155).copy(alpha = 0.4f) else Color(0xFFF1F5F9)
                },
                border = BorderStroke(
                    1.dp,
                    if (isTableManagementEnabled.value) Color(0xFF10B981).copy(alpha = 0.3f)
                    else (if (isDark) Color(0xFF475569) else Color(0xFFE2E8F0))
                )
            ) {
                Row(
                    modifier = Modifier.padding(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Only the icon and its tint switch with the flag; the text on the right is
                    // always the same.
                    Icon(
                        if (isTableManagementEnabled.value) Icons.Default.CheckCircle else Icons.Default.Info,
                        contentDescription = null,
                        tint = if (isTableManagementEnabled.value) Color(0xFF10B981) else Color.Gray,
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(Modifier.width(8.dp))
                    // The explanation always describes the disabled behavior, whatever the current
                    // state is.
                    Text(
                        "Saat dinonaktifkan, input meja diganti menjadi input teks bebas (Nama Pemesan / Pager #).",
                        fontSize = 11.sp,
                        color = if (isDark) Color.LightGray else Color.Gray,
                        lineHeight = 15.sp
                    )
                }
            }

            // Table Management Action
            if (isTableManagementEnabled.value) {
                // Recomputed here with the same sum as the subtitle. This whole card exists only
                // while management is enabled, so turning the flag off removes the only entry
                // point to the table editor in this section.
                val totalCapacity = tableList.value.sumOf { it.capacity }
                // Clicking anywhere on the card only sets showManageTablesDialog to true. Nothing
                // here sets it back to false, so dismissing the dialog is up to whoever observes
                // that holder.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .clickable { showManageTablesDialog.value = true },
                    shape = RoundedCornerShape(12.dp),
                    color = if (isDark) Color(0xFF1E293B).copy(alpha = 0.5f) else Color(0xFFFFFBEB),
                    border = BorderStroke(1.dp, Color(0xFFD97706).copy(alpha = 0.4f))
                ) {
                    Row(
                        modifier = Modifier.padding(14.dp).fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Default.TableBar, contentDescription = null, tint = Color(0xFFD97706), modifier = Modifier.size(24.dp))
                            Spacer(Modifier.width(12.dp))
                            Column {
                                Text(
                                    "Buka Editor Tata Letak Meja",
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 14.sp
                                )
                                // Shows the same count and capacity as the collapsed subtitle, so
                                // both update together when tableList changes.
                                Text(
                                    "${tableList.value.size} Meja • $totalCapacity Kursi Terdaftar",
                                    fontSize = 12.sp,
                                    color = Color(0xFFD97706),
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                        // The chevron gets its own IconButton touch target but writes the same
                        // flag as the card's clickable, so either tap leads to the same result.
                        IconButton(onClick = { showManageTablesDialog.value = true }) {
                            Icon(Icons.Default.ChevronRight, contentDescription = null, tint = Color.Gray, modifier = Modifier.size(20.dp))
                        }
                    }
                }
            }
        }
    }
}
