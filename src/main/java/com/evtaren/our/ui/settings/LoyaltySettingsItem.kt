/*
 * Renders the loyalty-points section of a settings list as a collapsible card, and saves its
 * values through the view model. The card's state lives in MutableState holders passed in from
 * outside, so the same values persist across recompositions and can be shared with other code. The
 * helper functions read and write those holders. The active flag, the two number fields and the
 * set of expanded sections all drive what is drawn. Saving reads the current text, parses it, and
 * hands the parsed values to the view model.
 */
package com.evtaren.our.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Stars
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The class keeps no state of its own. Every value it shows or changes comes from the holders
 * given to the constructor, which stay owned by the caller.
 */
internal class LoyaltySettingsItem(
    private val loyaltyActiveState: MutableState<Boolean>,
    private val spendPerPointInput: MutableState<String>,
    private val redeemValueInput: MutableState<String>,
    private val expandedSections: MutableState<Set<String>>,
    private val viewModel: SettingsViewModel,
    private val context: Context,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // A background luminance below 0.5 is treated as a dark theme. That choice picks the dark
        // or light palette for the toggle surface below.
        val isDark = MaterialTheme.colorScheme.background.luminance() < 0.5f
        val loyaltySubtitle = if (isLoyaltyActive(loyaltyActiveState)) {
            // Text that is empty or not a number falls back to a default. For example, blank
            // spend text shows "Rp 10000", and blank redeem text shows "Rp 100".
            val spend = amountLabel(spendPerPointText(spendPerPointInput), 10000.0)
            val redeem = amountLabel(redeemValueText(redeemValueInput), 100.0)
            "Aktif: 1 Poin / Rp $spend (Tukar: Rp $redeem)"
        } else {
            "Poin Loyalti Nonaktif"
        }
        // The card counts as expanded only while the key "loyalty" is in the shared set. Tapping
        // the header passes that same key to toggleSection.
        SettingsDropdownCard(
            icon = Icons.Default.Stars,
            iconTint = Color(0xFFF59E0B),
            title = "Poin & Loyalitas Pelanggan",
            subtitle = loyaltySubtitle,
            isExpanded = "loyalty" in expandedSectionKeys(expandedSections),
            onClick = { toggleSection(expandedSections, "loyalty") },
        ) {
            val cardShape = RoundedCornerShape(12.dp)
            // The fill and border colors depend on two things: the active flag and the theme.
            // Together they give four possible fills.
            val activeBg = if (isLoyaltyActive(loyaltyActiveState)) {
                if (isDark) Color(0xFF78350F).copy(alpha = 0.25f) else Color(0xFFFEF3C7).copy(alpha = 0.5f)
            } else {
                if (isDark) Color(0xFF1E293B).copy(alpha = 0.5f) else Color(0xFFF8FAFC)
            }
            val activeBorder = if (isLoyaltyActive(loyaltyActiveState)) Color(0xFFF59E0B).copy(alpha = 0.5f) else Color(if (isDark) 0xFF334155 else 0xFFE2E8F0)
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                // The clip is applied before clickable, so the click ripple stays inside the
                // rounded corners. Tapping anywhere on the surface flips the active flag.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(cardShape)
                        .clickable { setLoyaltyActive(loyaltyActiveState, !isLoyaltyActive(loyaltyActiveState)) },
                    shape = cardShape,
                    color = activeBg,
                    border = BorderStroke(1.dp, activeBorder),
                ) {
                    LoyaltySurfaceContent(loyaltyActiveState)
                }
                // The number keyboard only sets which keyboard appears. onValueChange stores
                // whatever text arrives unchanged, including pasted text, so parsing has to
                // tolerate bad input.
                OutlinedTextField(
                    value = spendPerPointText(spendPerPointInput),
                    onValueChange = { setSpendPerPointText(spendPerPointInput, it) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { spendLabel() },
                    placeholder = { spendPlaceholder() },
                    supportingText = { spendSupporting() },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                )
                OutlinedTextField(
                    value = redeemValueText(redeemValueInput),
                    onValueChange = { setRedeemValueText(redeemValueInput, it) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { redeemLabel() },
                    placeholder = { redeemPlaceholder() },
                    supportingText = { redeemSupporting() },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                )
                // Saving parses the text as Double and uses the same defaults as the subtitle,
                // 10000.0 and 100.0. It then shows a toast. Last, it toggles the "loyalty" key,
                // the same toggle the header uses.
                Button(
                    onClick = {
                        val spendDouble = spendPerPointText(spendPerPointInput).toDoubleOrNull() ?: 10000.0
                        val redeemDouble = redeemValueText(redeemValueInput).toDoubleOrNull() ?: 100.0
                        viewModel.saveLoyaltySettings(isLoyaltyActive(loyaltyActiveState), spendDouble, redeemDouble)
                        Toast.makeText(context, "Pengaturan poin loyalti berhasil disimpan", Toast.LENGTH_SHORT).show()
                        toggleSection(expandedSections, "loyalty")
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFF59E0B),
                    ),
                ) {
                    // The label comes from a helper, so its text and style stay in one place with
                    // the other field labels.
                    saveButtonLabel()
                }
            }
        }
    }
}

// Readers and writers of the caller's holders used by the card above.
private fun isLoyaltyActive(state: MutableState<Boolean>): Boolean = state.value
private fun setLoyaltyActive(state: MutableState<Boolean>, active: Boolean) { state.value = active }
private fun spendPerPointText(state: MutableState<String>): String = state.value
private fun setSpendPerPointText(state: MutableState<String>, text: String) { state.value = text }
private fun redeemValueText(state: MutableState<String>): String = state.value
private fun setRedeemValueText(state: MutableState<String>, text: String) { state.value = text }
private fun expandedSectionKeys(state: MutableState<Set<String>>): Set<String> = state.value

private fun amountLabel(text: String, default: Double): String {
    val amount = text.toDoubleOrNull() ?: default
    return if (amount % 1.0 == 0.0) amount.toLong().toString() else amount.toString()
}

@Composable private fun spendLabel() = Text("Belanja per 1 Poin (Rp)")
@Composable private fun spendPlaceholder() = Text("10000")
@Composable private fun spendSupporting() = Text("Contoh: belanja Rp 10.000 = 1 poin")
@Composable private fun redeemLabel() = Text("Nilai Tukar 1 Poin (Rp)")
@Composable private fun redeemPlaceholder() = Text("100")
@Composable private fun redeemSupporting() = Text("Potongan harga untuk setiap 1 poin yang ditukar")
@Composable private fun saveButtonLabel() = Text("Simpan Pengaturan Poin")

/** Inside of the on/off surface: the program state text and a switch writing the same holder. */
@Composable
private fun LoyaltySurfaceContent(loyaltyActiveState: MutableState<Boolean>) {
    Row(Modifier.fillMaxWidth().padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(
                if (loyaltyActiveState.value) "Program Poin: Aktif" else "Program Poin: Nonaktif",
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                color = if (loyaltyActiveState.value) Color(0xFFB45309) else Color.Gray
            )
            Text("Pelanggan terdaftar mendapat poin dari setiap belanja", fontSize = 12.sp, color = Color.Gray)
        }
        Switch(checked = loyaltyActiveState.value, onCheckedChange = { loyaltyActiveState.value = it })
    }
}
