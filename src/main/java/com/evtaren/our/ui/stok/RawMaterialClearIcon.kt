/*
 * Draws a 16 dp close icon tinted with the secondary text color. Its content description is
 * "Hapus", which accessibility services can read aloud.
 */
package com.evtaren.our.ui.stok

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class RawMaterialClearIcon(
    private val textSecondary: Color) {
    @Composable
    fun Content() {
        Icon(Icons.Default.Close, "Hapus",
            modifier = Modifier.size(16.dp),
            tint = textSecondary)
    }
}
