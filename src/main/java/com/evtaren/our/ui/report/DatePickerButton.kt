/*
 * Builds the date picker's confirm button, which hides the picker and writes the chosen date as
 * text into the shared selectedPeriod state. Its label comes from PickButtonLabel.
 */
package com.evtaren.our.ui.report

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class DatePickerButton(
    private val datePickerState: DatePickerState,
    private val showDatePicker: MutableState<Boolean>,
    private val selectedPeriod: MutableState<String>,
    private val pineGreen: androidx.compose.ui.graphics.Color,
) {
    @androidx.compose.runtime.Composable
    fun Content() {
        // Closes the picker and stores the chosen date as the selected period
        val onClick: () -> Unit = remember(datePickerState) {
            {
                showDatePicker.value = false
                // With no date selected, the picker still closes but selectedPeriod keeps its
                // previous value.
                datePickerState.selectedDateMillis?.let { millis ->
                    val sdf = java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale("id", "ID"))
                    selectedPeriod.value = sdf.format(java.util.Date(millis))
                }
            }
        }

        // Remembering the label avoids creating a new label object on each recomposition unless
        // the colour changes.
        val label = remember(pineGreen) {
            PickButtonLabel(pineGreen)
        }

        TextButton(onClick = onClick) { with(label) { Label() } }
    }
}
