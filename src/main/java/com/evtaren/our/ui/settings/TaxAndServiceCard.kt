/*
 * Shows the tax and service charge settings as a heading followed by a full-width, rounded,
 * outlined card. The class holds three editable text states, the current tax rate, service charge
 * and default-tax flag, plus the view model and an Android Context. It passes all eight values
 * unchanged to TaxSettingsCard, which draws the card's body on every composition.
 */
package com.evtaren.our.ui.settings

import android.content.Context

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The MutableState inputs belong to the caller, so text typed in the content stays visible to the
 * caller and survives recomposition of this card.
 */
internal class TaxAndServiceCard(private val serviceChargeInput: MutableState<String>, private val taxRateInput: MutableState<String>, private val viewModel: SettingsViewModel, private val taxNameInput: MutableState<String>, private val context: Context, private val taxRate: State<Double>, private val serviceCharge: State<Double>, private val isTaxDefaultActive: State<Boolean>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text("PAJAK & BIAYA LAYANAN", modifier = Modifier.padding(start = 4.dp, bottom = 4.dp), color = MaterialTheme.colorScheme.secondary, fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 0.8.sp)
        // The border uses the theme outline colour at 60% alpha, so it stays lighter than a
        // full-strength outline.
        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = MaterialTheme.colorScheme.surface, border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.6f))) {
            // The arguments are positional and must match the order of TaxSettingsCard's
            // parameters; the section set it toggles on save is a throwaway one here.
            Box(Modifier.padding(16.dp)) {
                TaxSettingsCard(MaterialTheme.colorScheme.background.luminance() < 0.5f, isTaxDefaultActive, viewModel, taxRate, serviceCharge, taxRateInput, serviceChargeInput, taxNameInput, context, remember { mutableStateOf(emptySet()) })
            }
        }
    }
}
