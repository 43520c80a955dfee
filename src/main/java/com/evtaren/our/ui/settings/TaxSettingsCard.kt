/*
 * Draws the tax and service-charge settings card from state that the caller owns, and writes every
 * change back through SettingsViewModel. The banner's colours and texts follow isTaxDefaultActive.
 * Tapping the banner or the switch flips that flag. The text fields only edit the caller's
 * MutableState strings, so nothing typed is stored until the save button parses the fields and
 * calls saveRates and updateStringSetting. Saving also toggles the "tax" key in expandedSections
 * through toggleSection, which is the only place this card changes that set.
 */
package com.evtaren.our.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountBalance
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.datastore.preferences.core.Preferences
import com.evtaren.our.data.repository.SettingsRepository

/**
 * Tax and service-charge section of the settings screen: a card toggling the default tax,
 * inputs for the tax name, tax rate and service charge, and a button saving them.
 */
@Composable
internal fun TaxSettingsCard(
    isDark: Boolean,
    isTaxDefaultActive: State<Boolean>,
    viewModel: SettingsViewModel,
    defaultTaxRate: State<Double>,
    defaultServiceCharge: State<Double>,
    taxRateInput: MutableState<String>,
    serviceChargeInput: MutableState<String>,
    taxNameInput: MutableState<String>,
    context: Context,
    expandedSections: MutableState<Set<String>>,
) {
    // The outer column stacks the banner, the name and rate row, the service-charge field and the
    // save button, with 14dp between each.
    val modifier = Modifier.fillMaxWidth()
    val verticalArrangement = Arrangement.spacedBy(14.dp)
    val horizontalAlignment = Alignment.Start
    Column(
        modifier = modifier,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
    ) {
        val shape = RoundedCornerShape(12.dp)
        // The container colour comes from two flags, active and dark, giving four fixed colours;
        // the dark variants are drawn partly transparent.
        val containerColor = if (isTaxDefaultActive.value) {
            if (isDark) Color(4278603323L).copy(alpha = 0.25f) else Color(4293983732L)
        } else {
            if (isDark) Color(4280166715L).copy(alpha = 0.5f) else Color(4294507260L)
        }
        // The border uses the half-transparent accent when active; otherwise it uses a neutral
        // colour chosen by the theme.
        val stroke = BorderStroke(
            1.dp,
            if (isTaxDefaultActive.value) {
                Color(4279286145L).copy(alpha = 0.5f)
            } else {
                if (isDark) Color(4281549141L) else Color(4293060848L)
            },
        )
        // The clip comes before clickable, so the click ripple is cut to the same 12dp rounded
        // corners as the Surface.
        val modifier2 = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
        val modifier3 = modifier2.clickable {
            // z holds the flag as it was before the tap. The fallback below must test the old
            // value: for example, if z is false and the stored rate is 0.0, the default is being
            // switched on with no rate, so 10.0 is saved.
            val z = isTaxDefaultActive.value
            viewModel.updateBooleanSetting(SettingsRepository.IS_TAX_DEFAULT_ACTIVE, !z)
            // Switching the default on while no tax rate is stored falls back to 10 %
            if (!z && defaultTaxRate.value == 0.0) {
                // The stored service charge is passed as the second argument, so it is saved
                // unchanged while only the tax rate becomes 10.0.
                viewModel.saveRates(10.0, defaultServiceCharge.value)
                // This keeps the rate field in step with the fallback. If the field kept an empty
                // string, a later Simpan would parse it to 0.0 and overwrite the 10.0.
                taxRateInput.value = "10.0"
            }
        }
        Surface(
            modifier = modifier3,
            shape = shape,
            color = containerColor,
            border = stroke,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon tile is filled with the accent while active; otherwise it takes a
                // theme-dependent neutral colour, and the icon tint follows the same rule.
                Surface(
                    color = if (isTaxDefaultActive.value) Color(4279286145L) else (if (isDark) Color(
                        4280427042L
                    ) else Color(4294506228L)),
                    shape = RoundedCornerShape(10.dp)
                ) {
                    Box(
                        modifier = Modifier.size(40.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.AccountBalance,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = if (isTaxDefaultActive.value) Color(4294967295L) else (if (isDark) Color(
                                4294967040L
                            ) else Color(4284245550L))
                        )
                    }
                }
                val verticalArrangement2 = Arrangement.spacedBy(2.dp)
                // Giving the text column weight 1f makes it take the leftover width, so the switch
                // stays at the right edge, and a long title is cut to one line with an ellipsis.
                Row(modifier = Modifier.fillMaxWidth()) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = verticalArrangement2
                    ) {
                        Text(
                            text = "Default Pajak/Layanan",
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = if (isTaxDefaultActive.value) Color(
                                4279286145L
                            ) else {
                                if (isDark) Color(4294967040L) else Color(4280164412L)
                            },
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        // The subtitle colour depends only on the theme, not on the flag; only its
                        // wording changes with the flag.
                        Text(
                            text = if (isTaxDefaultActive.value) "Menyala, bisa dipakai untuk menghitung harga di atas" else "Mati, pilih manual untuk menghitung harga di atas",
                            fontSize = 10.sp,
                            color = if (isDark) Color(4294967040L) else Color(4284245550L),
                            lineHeight = 14.sp
                        )
                    }
                    // The switch writes the new value directly and skips the 10 % fallback that
                    // the surface click applies. Turning the default on here while the stored rate
                    // is 0.0 leaves it at 0.0.
                    Switch(
                        checked = isTaxDefaultActive.value,
                        onCheckedChange = { newItem2 ->
                            viewModel.updateBooleanSetting(
                                SettingsRepository.IS_TAX_DEFAULT_ACTIVE,
                                newItem2
                            )
                        },
                        modifier = Modifier.scale(0.8f),
                        colors = SwitchDefaults.colors(
                            checkedTrackColor = Color(4279286145L),
                            checkedThumbColor = Color(4294967295L)
                        )
                    )
                }
            }
        }
        val modifier4 = Modifier.fillMaxWidth()
        val horizontalArrangement2 = Arrangement.spacedBy(10.dp)
        val verticalAlignment = Alignment.Top
        // The name and rate fields share this row in a 1.2 to 0.8 ratio, so they get 60 % and 40 %
        // of the width left after the 10dp gap.
        Row(
            modifier = modifier4,
            horizontalArrangement = horizontalArrangement2,
            verticalAlignment = verticalAlignment
        ) {
            val s = taxNameInput.value
            val modifier6 = Modifier.weight(1.2f)
            val shape2 = RoundedCornerShape(10.dp)
            // Edits here only change taxNameInput; the name is stored when the save button runs.
            OutlinedTextField(
                value = s,
                onValueChange = { newText ->
                    taxNameInput.value = newText
                },
                modifier = modifier6,
                label = { Text("Nama Pajak") },
                placeholder = { Text("PPN") },
                singleLine = true,
                shape = shape2,
            )
            val s1 = taxRateInput.value
            // KeyboardType.Number only asks for a numeric keyboard and does not filter what is
            // typed, so the save handler must cope with text that is not a number.
            val options = KeyboardOptions(keyboardType = KeyboardType.Number)
            val modifier7 = Modifier.weight(0.8f)
            val shape4 = RoundedCornerShape(10.dp)
            OutlinedTextField(
                value = s1,
                onValueChange = { newText ->
                    taxRateInput.value = newText
                },
                modifier = modifier7,
                label = { Text("Pajak (%)") },
                placeholder = { Text("10") },
                keyboardOptions = options,
                singleLine = true,
                shape = shape4,
            )
        }
        // The service-charge field spans the whole width and, like the rate field, keeps raw text
        // until it is saved.
        val s2 = serviceChargeInput.value
        val options1 = KeyboardOptions(keyboardType = KeyboardType.Number)
        val modifier8 = Modifier.fillMaxWidth()
        val shape6 = RoundedCornerShape(10.dp)
        OutlinedTextField(
            value = s2,
            onValueChange = { newText ->
                serviceChargeInput.value = newText
            },
            modifier = modifier8,
            label = { Text("Biaya Layanan (%)") },
            placeholder = { Text("0") },
            keyboardOptions = options1,
            singleLine = true,
            shape = shape6,
        )
        Button(
            onClick = {
                val d = taxRateInput.value.let { if (it.isBlank()) 0.0 else it.toDoubleOrNull() }
                val s = serviceChargeInput.value.let { if (it.isBlank()) 0.0 else it.toDoubleOrNull() }
                if (d == null || s == null) {
                    Toast.makeText(
                        context,
                        "Tarif pajak atau layanan tidak valid",
                        Toast.LENGTH_SHORT,
                    ).show()
                    return@Button
                }
                viewModel.saveRates(d, s)
                val taxNameKey: Preferences.Key<String> = SettingsRepository.TAX_NAME
                val sequence: CharSequence = taxNameInput.value
                viewModel.updateStringSetting(
                    taxNameKey,
                    if (sequence.isBlank()) "PPN" else sequence.toString(),
                )
                Toast.makeText(
                    context,
                    "Tarif pajak & layanan berhasil disimpan",
                    Toast.LENGTH_SHORT,
                ).show()
                toggleSection(expandedSections, "tax")
            },
            modifier = Modifier.fillMaxWidth().height(46.dp),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(4279286145L))
        ) {
            // The button label; its colour is the same accent used for the active banner and the
            // switch track.
            Text("Simpan")
        }
    }
}

/** Collapses the section with the given key if it is expanded, expands it otherwise. */
internal fun toggleSection(expandedSections: MutableState<Set<String>>, key: String) {
    // A new set is built rather than the current one being changed. For example, {"tax",
    // "printer"} with key "tax" becomes {"printer"}, and an empty set becomes {"tax"}.
    val current = expandedSections.value
    expandedSections.value = if (key in current) current - key else current + key
}
