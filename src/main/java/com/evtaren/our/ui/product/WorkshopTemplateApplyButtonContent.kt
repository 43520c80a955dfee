/*
 * Draws the inside of the apply button: a small white spinner while a submission is running,
 * otherwise an icon, a short gap and a bold label with the number of selected items. Both inputs
 * are Compose state, so the content redraws when the flag flips or the selection grows or shrinks.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun RowScope.WorkshopTemplateApplyButtonContent(
    selectedIds: SnapshotStateList<String>,
    isSubmitting: MutableState<Boolean>
) {
    if (isSubmitting.value) {
        // While submitting, the spinner takes the place of both the icon and the label.
        CircularProgressIndicator(Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
    } else {
        Icon(Icons.Default.AutoAwesome, null, modifier = Modifier.size(16.dp), tint = Color.White)
        Spacer(Modifier.width(6.dp))
        // The count comes from the list size, so three selected ids show "Terapkan 3 Item
        // Bengkel".
        Text("Terapkan ${selectedIds.size} Item Bengkel", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}
