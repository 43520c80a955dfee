/*
 * Renders the confirm button of the global discount dialog. A click parses the typed discount text
 * into the shared discount amount and closes the dialog. The click handler is remembered once for
 * this position and reads the holders only when clicked.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color

internal class CheckoutScreenModeDiscountButton(
    private val primaryAccent: Color,
    private val globalDiscountInputDelegate: MutableState<String>,
    private val globalDiscountAmountDelegate: MutableState<Double>,
    private val showDiscountDialogDelegate: MutableState<Boolean>
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, composer_changed: Int) {
        sourceInformation(composer, "C1292@80599L165,1296@80810L44,1291@80561L389:CheckoutScreenMode.kt#tx596q")
        // Skips only when the flags report no change and the composer is in skipping mode.
        if (composer_changed and 3 != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(1790441464, composer_changed, -1, "com.evtaren.our.ui.transaction.CheckoutScreenMode.<anonymous> (CheckoutScreenMode.kt:1291)")
            }
            composer.startReplaceGroup(-524814935)
            sourceInformation(composer, "CC(remember):CheckoutScreenMode.kt#9igjgp")
            var it: Any? = composer.rememberedValue()
            if (it === Composer.Empty) {
                // Applies the typed discount; unparsable input counts as no discount
                it = {
                    val amount: Double? = globalDiscountInputDelegate.value.toDoubleOrNull()
                    globalDiscountAmountDelegate.value = if (amount != null) amount else 0.0
                    showDiscountDialogDelegate.value = false
                }
                composer.updateRememberedValue(it)
            }
            val onClick = it as () -> Unit
            composer.endReplaceGroup()
            // The button uses the primary accent as its container colour, and its label comes from
            // a shared singleton content lambda.
            Button(
                onClick = onClick,
                colors = ButtonDefaults.buttonColors(containerColor = primaryAccent),
                content = `ComposableSingletons$CheckoutScreenModeKt`.`lambda-6`
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
