/*
 * Renders a full-width save button for the loyalty settings screen that persists three settings
 * and then leaves the screen. The current values of the isActive, spendAmountStr and
 * redeemValueStr states are read only when the button is clicked. They are handed to the view
 * model's settings repository inside a coroutine launched on the caller's scope, and
 * onNavigateBack runs after that call.
 */
package com.evtaren.our.ui.customer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun LoyaltySaveButton(
    accentPurple: Color,
    coroutineScope: CoroutineScope,
    viewModel: CustomerViewModel,
    isActive: MutableState<Boolean>,
    spendAmountStr: MutableState<String>,
    redeemValueStr: MutableState<String>,
    onNavigateBack: () -> Unit,
) {
    // navigationBarsPadding keeps the button above the system navigation bar, on top of the 16dp
    // outer padding.
    Box(modifier = Modifier.padding(16.dp).navigationBarsPadding()) {
        Button(
            onClick = {
                coroutineScope.launch {
                    // Non-numeric input falls back to the default amounts
                    viewModel.settingsRepository.updateLoyaltySettings(
                        isActive.value,
                        spendAmountStr.value.toDoubleOrNull() ?: 10000.0,
                        redeemValueStr.value.toDoubleOrNull() ?: 1000.0
                    )
                    // This runs in the same coroutine after updateLoyaltySettings returns, so if
                    // that call throws, the screen stays open.
                    onNavigateBack()
                }
            },
            colors = ButtonDefaults.buttonColors(
                containerColor = accentPurple
            ),
            modifier = Modifier.fillMaxWidth().height(50.dp),
            shape = RoundedCornerShape(12.dp)
        ) {
            Text("Simpan Pengaturan", fontWeight = FontWeight.Bold)
        }
    }
}
