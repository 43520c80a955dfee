/*
 * Renders the confirm button of the global discount dialog. A click parses the typed discount text
 * into the shared discount amount and closes the dialog. The click handler is remembered once for
 * this position and reads the holders only when clicked.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

internal class CheckoutScreenModeDiscountButton(
    private val primaryAccent: Color,
    private val globalDiscountInputDelegate: MutableState<String>,
    private val globalDiscountAmountDelegate: MutableState<Double>,
    private val showDiscountDialogDelegate: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
            // Applies the typed discount; unparsable input counts as no discount
            val onClick = remember {
                {
                    val amount: Double? = globalDiscountInputDelegate.value.toDoubleOrNull()
                    globalDiscountAmountDelegate.value = if (amount != null) amount else 0.0
                    showDiscountDialogDelegate.value = false
                }
            }
            // The button uses the primary accent as its container colour.
            Button(
                onClick = onClick,
                colors = ButtonDefaults.buttonColors(containerColor = primaryAccent)
            ) {
                Text("Terapkan")
            }
    }
}
