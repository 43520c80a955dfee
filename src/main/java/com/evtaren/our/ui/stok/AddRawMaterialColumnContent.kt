/*
 * Renders a padded column with two text inputs bound to caller-supplied mutable states, followed
 * by a horizontal row of quick-pick unit chips. Typing in the second input and tapping a chip both
 * write the same unitState, so the chip highlight always follows whichever changed it last. The
 * caller owns both states, and this code only reads and replaces their values.
 */
package com.evtaren.our.ui.stok

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Straighten
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds the colours, the two states and the chip labels; it keeps no state of its own, so
 * recreating it loses nothing.
 */
internal class AddRawMaterialColumnContent(
    private val inputBg: Color,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val nameState: MutableState<String>,
    private val unitState: MutableState<String>,
    private val quickUnits: List<String>,
    private val mochaBrown: Color
) {
    /**
     * Calling an instance like a function emits the form, so it must be called from a composable
     * scope.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // Each keystroke replaces nameState's whole value, which recomposes everything that
            // reads that state.
            CustomInputBox(
                icon = Icons.Default.Inventory2,
                label = "Nama Bahan",
                value = nameState.value,
                onValueChange = { nameState.value = it },
                bgColor = inputBg,
                textColor = textPrimary,
                iconColor = textSecondary
            )

            // This is free-text unit entry, and it shares unitState with the chips below.
            CustomInputBox(
                icon = Icons.Default.Straighten,
                label = "Satuan",
                value = unitState.value,
                onValueChange = { unitState.value = it },
                bgColor = inputBg,
                textColor = textPrimary,
                iconColor = textSecondary
            )

            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Draws one chip per quickUnits entry. An empty list draws an empty row, and
                // duplicate labels give chips that highlight together.
                items(quickUnits) { unit ->
                    val isSelected = unitState.value.equals(unit, ignoreCase = true)
                    // Matching ignores case, so a typed "KG" highlights a "kg" chip, and tapping
                    // that chip then stores the chip's own spelling.
                    val chipBg = if (isSelected) mochaBrown else inputBg
                    // The clip uses the same rounded shape, so the click ripple stays inside the
                    // chip's corners.
                    Surface(
                        shape = RoundedCornerShape(12.dp),
                        color = chipBg,
                        modifier = Modifier
                            .clip(RoundedCornerShape(12.dp))
                            .clickable { unitState.value = unit }
                    ) {
                        // A selected chip switches to white bold text to contrast with the
                        // mochaBrown background.
                        Text(
                            text = unit,
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                            fontSize = 13.sp,
                            color = if (isSelected) Color.White else textPrimary,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
                        )
                    }
                }
            }
        }
    }
}
