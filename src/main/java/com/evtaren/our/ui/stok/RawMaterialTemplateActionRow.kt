/*
 * Draws a full-width row of two equally wide buttons. The outlined one calls onDismiss and the
 * filled pine-green one calls onAddAllTemplates. All colors come from the caller, so the row holds
 * no state of its own.
 */
package com.evtaren.our.ui.stok

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun RawMaterialTemplateActionRow(
    onDismiss: () -> Unit,
    cardBorder: Color,
    pineGreen: Color,
    onAddAllTemplates: () -> Unit,
    textSecondary: Color
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both buttons use weight(1f), so the width left after the 12dp gap is split evenly and
        // the buttons keep the same size whatever their labels are.
        OutlinedButton(
            onClick = onDismiss,
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(12.dp),
            border = BorderStroke(1.dp, cardBorder),
            content = RawMaterialTemplateOutlinedLabel(textSecondary)
        )
        // The label is fixed text rather than a parameter. Only the container color is overridden,
        // so the text color stays the ButtonDefaults one.
        Button(
            onClick = onAddAllTemplates,
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = pineGreen),
            content = { Text(text = "Tümünü Ekle") }
        )
    }
}
