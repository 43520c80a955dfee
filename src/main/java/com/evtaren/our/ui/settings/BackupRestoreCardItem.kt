/*
 * A static information card for a lazy list that describes the external backup and restore
 * feature. It is a rounded, bordered surface holding a row with an info icon and a bold title,
 * with a smaller description below. Every colour comes in through the constructor, so the card
 * reads no theme values of its own.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Lazy item content, so it is called with the item scope as receiver.
 */
@Composable
internal fun LazyItemScope.BackupRestoreCardItem(
    cardBorder: Color,
    cardBg: Color,
    primaryPine: Color,
    textPrimary: Color,
    textSecondary: Color,
) {
    // The surface spans the full list width with 16dp corners and a 1dp cardBorder outline,
    // and paints cardBg behind the column.
    Surface(
        modifier =
            Modifier
                .fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = cardBg,
        border = BorderStroke(1.dp, cardBorder),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The icon is decorative, so its contentDescription is null and screen readers
                // announce only the title text.
                Icon(imageVector = Icons.Default.Info, contentDescription = null, tint = primaryPine)
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "Simpan & Pulihkan (Eksternal)",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    color = textPrimary,
                )
            }
            // A 4dp gap separates the title row from the 12sp description, which wraps over as
            // many lines as the width needs.
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "Ekspor semua transaksi dan pengaturan Anda ke file .db yang terenkripsi ke penyimpanan eksternal atau Google Drive.",
                fontSize = 12.sp,
                color = textSecondary,
            )
        }
    }
}
