/*
 * Renders the notes row of the same lazy-list form: a bold label, an 8 dp gap, and a full-width
 * outlined text field bound to a caller-owned MutableState<String>. It copies the label style,
 * shape and border colours of BuyPriceItem, but uses the default keyboard, has no leading icon,
 * and accepts any text.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/*
 * Form item for the free-text consignment notes.
 */
internal class NotesItem(
    private val notes: MutableState<String>
) : @Composable (LazyItemScope) -> Unit {
    /**
     * Reads notes.value during composition, so the field recomposes whenever that state changes.
     */
    @Composable
    override fun invoke(item: LazyItemScope) {
        Text("CATATAN", color = MaterialTheme.colorScheme.secondary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        // Every edit is written back unchanged, including blank text. The "Opsional" placeholder
        // shows only while the state is empty, and nothing here limits the length or content.
        OutlinedTextField(
            value = notes.value,
            onValueChange = { value -> notes.value = value },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("Opsional") },
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = MaterialTheme.colorScheme.onBackground,
                unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                focusedBorderColor = Color(0xFF8B5CF6),
                unfocusedBorderColor = MaterialTheme.colorScheme.outline
            )
        )
    }
}
