/*
 * Draws the fixed icon, gap and label that fill the template-download button, for use inside a
 * Compose Row.
 */
package com.evtaren.our.ui.customer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Icon + label for the import customer screen "Download Template CSV" button. */
object DownloadTemplateRowContent {
    /**
     * As an operator invoke, callers write DownloadTemplateRowContent(this) from a RowScope lambda
     * such as a button's content block.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        // A null contentDescription lets accessibility services skip the icon, so the label
        // carries the meaning.
        Icon(
            Icons.Default.Description,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = Color(0xFF19376D)
        )
        Spacer(Modifier.width(8.dp))
        // Uses the icon's color so both read as one unit.
        Text(
            "Download Template CSV",
            color = Color(0xFF19376D)
        )
    }
}
