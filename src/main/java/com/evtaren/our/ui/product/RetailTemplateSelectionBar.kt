/*
 * Renders a row with the selection count on the left and an apply button on the right, and reads
 * Compose state that the caller owns. The caller's selectedIds list drives both labels and the
 * button's enabled flag, so any change to it recomposes the bar. Clicking the button raises
 * isSubmitting and hands the matching templates to onApplyTemplates. The same flag then swaps the
 * button content to a spinner and keeps the button disabled.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.model.RetailTemplateItem

/**
 * Bar shown in the retail template dialog with the number of selected templates
 * and a "Terapkan (N)" button that applies them.
 * Shows a [CircularProgressIndicator] in the button when [isSubmitting] is true.
 *
 * @param selectedIds   IDs of the currently selected templates; their count is shown in the label ("N Produk Dipilih").
 * @param isSubmitting  Mutable flag controlling the loading spinner inside the button and disabling it.
 */
@Composable
fun RetailTemplateSelectionBar(
    templates: List<RetailTemplateItem>,
    onApplyTemplates: (List<RetailTemplateItem>) -> Unit,
    selectedIds: SnapshotStateList<String>,
    royalBlue: Color,
    textPrimary: Color,
    textSecondary: Color,
    isSubmitting: MutableState<Boolean>,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The count comes from selectedIds, not from the filtered templates, so an ID with no
            // matching template still counts here and in the button label.
            Text("${selectedIds.size} Produk Dipilih", color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Text("Siap dimasukkan ke etalase & kasir", color = textSecondary, fontSize = 11.5.sp)
        }
        // The empty check repeats the enabled condition as a guard inside the handler. The flag is
        // set before the callback, so the next recomposition shows the button disabled with the
        // spinner, even if the callback returns at once. Filtering keeps template order, not
        // selection order: templates [a, b, c] with selectedIds [c, a] passes [a, c].
        Button(
            onClick = {
                if (selectedIds.isEmpty()) return@Button
                isSubmitting.value = true
                onApplyTemplates(templates.filter { it.id in selectedIds })
            },
            enabled = selectedIds.isNotEmpty() && !isSubmitting.value,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = royalBlue, contentColor = Color.White),
            contentPadding = PaddingValues(horizontal = 18.dp, vertical = 12.dp),
        ) {
            // This bar only ever writes true to isSubmitting. The caller must set it back to false
            // to restore the label and re-enable the button.
            if (isSubmitting.value) {
                CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
                Spacer(Modifier.width(8.dp))
                Text("Menerapkan...", fontSize = 13.sp, fontWeight = FontWeight.Bold)
            } else {
                Icon(imageVector = Icons.Default.Check, contentDescription = null, modifier = Modifier.size(18.dp))
                Spacer(Modifier.width(6.dp))
                Text("Terapkan (${selectedIds.size})", fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}
