/*
 * Draws the confirm button of the settle dialog. Pressing it asks PurchaseViewModel to settle the
 * selected purchase and passes a completion lambda that hides the dialog and clears the selection.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.local.entity.Purchase
import com.evtaren.our.ui.purchase.PurchaseViewModel

internal class SettleButton(
    private val viewModel: PurchaseViewModel,
    private val selectedPurchase: MutableState<Purchase?>,
    private val showSettleDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Button(
            onClick = {
                viewModel.settleConsignment(selectedPurchase.value!!) {
                    showSettleDialog.value = false
                    selectedPurchase.value = null
                }
            },
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF10B981)
            ),
            content = { SettleButtonLabel() }
        )
    }
}
