/*
 * Shows a full-width outlined notes field whose text is held by the caller: it displays
 * optionalNotes and reports each edit through onNotesChange.
 */
package com.evtaren.our.ui.transaction.workshop

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

internal class WorkshopSummaryNotesField(
    private val optionalNotes: String,
    private val onNotesChange: (String) -> Unit
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        val textFieldShape: Shape = RoundedCornerShape(12.dp)
        OutlinedTextField(
            value = optionalNotes,
            onValueChange = onNotesChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Catatan") },
            placeholder = { Text("Catatan (opsional)") },
            shape = textFieldShape
        )
    }
}
