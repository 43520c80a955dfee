/*
 * Saves the variant dialog's input. On click it normalizes the typed extra price, then either
 * replaces the variant being edited or appends a new one to the caller's cafe variant list, and
 * finally closes the dialog. All inputs and outputs are MutableStates shared with the dialog, and
 * editingVariantIndex chooses between editing and adding.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.util.Locale

@Composable
fun VariantDialogConfirmButton(
    pineGreen: Color,
    dialogVariantName: MutableState<String>,
    dialogVariantExtraPrice: MutableState<String>,
    cafeVariants: MutableState<List<CafeVariantState>>,
    editingVariantIndex: MutableState<Int?>,
    showVariantDialog: MutableState<Boolean>
) {
    Button(
        onClick = {
            if (dialogVariantName.value.isNotBlank()) {
                // Dots and commas are stripped before parsing, so "5.000" becomes "5000" and is
                // shown again as "5.000". Empty text or text that is not
                // a number becomes 0.
                val rawPrice = dialogVariantExtraPrice.value
                    .replace(".", "")
                    .replace(",", "")
                    .trim()
                    .ifBlank { "0" }
                val formatted = String.format(Locale.US, "%,d", rawPrice.toLongOrNull() ?: 0L)
                    .replace(',', '.')

                val updated = cafeVariants.value.toMutableList()
                val index = editingVariantIndex.value
                // A null or out-of-range index adds a new variant instead, built without an id.
                if (index != null && index in updated.indices) {
                    updated[index] = updated[index].copy(
                        name = dialogVariantName.value.trim(),
                        extraPrice = formatted
                    )
                } else {
                    updated.add(
                        CafeVariantState(
                            name = dialogVariantName.value.trim(),
                            extraPrice = formatted
                        )
                    )
                }
                // A fresh list is assigned so that anything reading this state sees the change.
                cafeVariants.value = updated
                showVariantDialog.value = false
            }
        },
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(containerColor = pineGreen)
    ) {
        Text("Simpan", fontWeight = FontWeight.Bold)
    }
}
