/*
 * Renders a one-row note editor for a cart item: a leading icon, an inline text field with a
 * placeholder drawn beneath it while the note is null or empty, and a clear button that appears
 * only once text exists. The caller holds the note, and every edit or clear goes back through
 * onNoteChange, so the row always shows the value it is given next. The isCafe flag switches each
 * color between fixed values and the current MaterialTheme scheme.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A null note and an empty note behave the same way: both show the placeholder, hide the clear
 * button and give the field an empty string.
 */
@Composable
private fun CartItemNoteContent(
    note: String?,
    onNoteChange: (String) -> Unit,
    isCafe: Boolean
) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 7.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            imageVector        = Icons.Default.EditNote,
            contentDescription = null,
            modifier           = Modifier.size(16.dp),
            tint               = if (isCafe) Color(0xFF134B38) else Color(0xFF8B5CF6)
        )
        Spacer(Modifier.width(6.dp))
        // The weighted box takes the width left after the icon and the optional clear button, so
        // long text scrolls inside the single-line field instead of pushing the button out.
        Box(Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            // The placeholder is drawn first, so the field stays on top and still takes input; it
            // disappears as soon as the first character makes the note non-empty.
            if (note.isNullOrEmpty()) {
                Text(
                    text       = "Catatan pesanan / request barista...",
                    color      = if (isCafe) Color(0xFF8E938B) else MaterialTheme.colorScheme.secondary,
                    fontSize   = 11.5.sp,
                    maxLines   = 1,
                    overflow   = TextOverflow.Ellipsis
                )
            }
            BasicTextField(
                value         = note ?: "",
                onValueChange = onNoteChange,
                modifier      = Modifier.fillMaxWidth(),
                textStyle     = TextStyle(
                    color    = if (isCafe) Color(0xFF1A1D1A) else MaterialTheme.colorScheme.onBackground,
                    fontSize = 11.5.sp
                ),
                cursorBrush = SolidColor(if (isCafe) Color(0xFF134B38) else Color(0xFF8B5CF6)),
                singleLine  = true
            )
        }
        // This is the placeholder's condition inverted, so the placeholder and the clear button
        // never show together.
        if (!note.isNullOrEmpty()) {
            Spacer(Modifier.width(4.dp))
            Box(
                Modifier.size(16.dp).clip(CircleShape)
                    .background(if (isCafe) Color(0xFFD6DAD3) else MaterialTheme.colorScheme.outline.copy(alpha = 0.5f))
                    .clickable { onNoteChange("") },
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.Close, contentDescription = "Hapus catatan", modifier = Modifier.size(11.dp),
                    tint     = if (isCafe) Color(0xFF333333) else MaterialTheme.colorScheme.onSurface)
            }
        }
    }
}
