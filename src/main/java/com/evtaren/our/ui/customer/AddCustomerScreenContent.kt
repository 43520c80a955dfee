/*
 * Draws a full-width bottom bar whose one button saves a new customer and then leaves the screen.
 * The form's MutableState holders belong to the caller: this class reads name, phone and address
 * and writes only isSubmitted. On click, fields are trimmed, empty optional fields become null,
 * viewModel.addCustomer runs, and onNavigateBack follows.
 */
package com.evtaren.our.ui.customer

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

/** Bottom bar of the add-customer screen holding the save button. */
internal class AddCustomerScreenContent(
    private val cardBg: Color,
    private val cardBorder: Color,
    private val primaryAccent: Color,
    private val viewModel: CustomerViewModel,
    private val onNavigateBack: () -> Unit,
    private val name: MutableState<String>,
    private val phone: MutableState<String>,
    private val address: MutableState<String>,
    private val isSubmitted: MutableState<Boolean>,
) {
    /**
     * Calling the instance as a function draws the bar, so it must be called from composable code,
     * where its state reads take effect.
     */
    @Composable
    operator fun invoke() {
        // navigationBarsPadding lifts the bar above the system navigation bar.
        Surface(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding(),
            shape = RectangleShape,
            color = cardBg,
            border = BorderStroke(1.dp, cardBorder),
        ) {
            Box(
                modifier = Modifier.padding(16.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // Because enabled reads name.value, each edit recomposes the button, and a name of
                // only spaces leaves it disabled at 35 percent accent alpha.
                Button(
                    onClick = lambda@{
                        // A blank name only marks the form as submitted so errors show.
                        if (name.value.isBlank()) {
                            isSubmitted.value = true
                            return@lambda
                        }
                        // Trimming once keeps the check and the stored value in step: "  555 " is
                        // sent as "555", and "   " is sent as null.
                        val phoneValue = phone.value.trim()
                        // Email is always null here, and address follows the phone rule: "  Main
                        // St " becomes "Main St", while an all-space address becomes null.
                        viewModel.addCustomer(
                            name = name.value.trim(),
                            phone = if (phoneValue == "") {
                                ((null as String?))
                            } else {
                                phoneValue
                            },
                            email = null,
                            address = address.value
                                .trim()
                                .let { it.ifBlank { ((null as String?)) } },
                        )
                        // Navigation comes only after addCustomer returns, so the save is
                        // requested before the screen closes.
                        onNavigateBack()
                    },
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(50.dp),
                    enabled = name.value.isNotBlank(),
                    shape = RoundedCornerShape(14.dp),
                    colors =
                        ButtonDefaults.buttonColors(
                            containerColor = primaryAccent,
                            disabledContainerColor = primaryAccent.copy(alpha = 0.35f),
                        ),
                    content = { Text(text = "Save Customer") },
                )
            }
        }
    }
}
