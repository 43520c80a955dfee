/*
 * Draws a text button that dismisses the settle dialog without settling. It hides the dialog,
 * clears the selected purchase, and gets its label from CloseTextButtonLabel, passing along the
 * button's RowScope.
 */
package com.evtaren.our.ui.product

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.evtaren.our.data.local.entity.Purchase

internal class CloseTextButton(
    private val showSettleDialog: MutableState<Boolean>,
    private val selectedPurchase: MutableState<Purchase?>,
    private val textSecondary: Color
) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = {
                showSettleDialog.value = false
                selectedPurchase.value = null
            },
            content = {
                CloseTextButtonLabel(textSecondary)(this)
            }
        )
    }
}
