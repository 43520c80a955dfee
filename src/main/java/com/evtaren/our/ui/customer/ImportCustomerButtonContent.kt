/*
 * Draws a white upload icon followed by a white "Pilih File" label, laid out side by side in the
 * caller's row.
 */
package com.evtaren.our.ui.customer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The RowScope receiver means this can only be called inside row content, such as a Row or a
 * Material Button's content lambda.
 */
@Composable
fun RowScope.ImportCustomerButtonContent() {
    // A null content description marks the icon as decorative, so the text label alone carries the
    // meaning.
    Icon(Icons.Default.Upload, null, Modifier.size(18.dp), Color.White)
    // Keeps an 8dp gap between the 18dp icon and the label.
    Spacer(Modifier.width(8.dp))
    Text("Pilih File", color = Color.White)
}
