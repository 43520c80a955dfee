/*
 * Renders a two-card selector that writes one shared Boolean state: tapping the left card sets
 * isService to false, and tapping the right card sets it to true. Both cards read isService.value
 * while composing, so a change recomposes them and exactly one card is highlighted while the other
 * falls back to the theme surface and a half-transparent outline. The class is itself a composable
 * function type, so callers invoke the instance to emit this UI.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * AddProductScreen — item type selector: product or service, side by side.
 */
internal class AddProductScreenColumnContent(
    private val accentColor: Color,
    private val isService: MutableState<Boolean>,
) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(
                "Jenis Item", fontSize = 11.5.sp, fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.secondary
            )
            Spacer(Modifier.height(8.dp))
            // Both cards use weight(1f), so they split the width left after the 8 dp gap equally,
            // and Alignment.Top keeps cards of unequal height aligned at their top edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // This card is selected when isService is false: its fill is accentColor at 12%
                // alpha and its 1.5 dp border is accentColor at full strength.
                Surface(
                    modifier = Modifier
                        .weight(1f)
                        .clickable { isService.value = false },
                    shape = RoundedCornerShape(10.dp),
                    color = if (!isService.value) accentColor.copy(alpha = 0.12f)
                    else MaterialTheme.colorScheme.surface,
                    border = BorderStroke(
                        1.5.dp, if (!isService.value) accentColor
                        else MaterialTheme.colorScheme.outline.copy(alpha = 0.5f)
                    )
                ) {
                    // Passes accentColor and the same state holder, so the inner content can read
                    // the current selection.
                    AddProductScreenOptionContent(accentColor, isService)
                }
                // Mirrors the first card with the condition inverted, but its highlight uses a
                // fixed color literal instead of accentColor.
                Surface(
                    modifier = Modifier
                        .weight(1f)
                        .clickable { isService.value = true },
                    shape = RoundedCornerShape(10.dp),
                    color = if (isService.value) Color(0xFF2563EB).copy(alpha = 0.12f)
                    else MaterialTheme.colorScheme.surface,
                    border = BorderStroke(
                        1.5.dp, if (isService.value) Color(0xFF2563EB)
                        else MaterialTheme.colorScheme.outline.copy(alpha = 0.5f)
                    )
                ) {
                    // Unlike the first option, this content gets only the state and no accent
                    // color.
                    AddProductScreenOptionTwoContent(isService)
                }
            }
        }
    }
}
