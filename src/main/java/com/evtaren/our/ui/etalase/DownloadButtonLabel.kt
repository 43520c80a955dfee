/*
 * Renders the inside of a download button in a Row, showing a spinner with progress text while
 * isSavingImage is true and an icon with a label otherwise. The flag is read during composition,
 * so flipping it from a coroutine swaps the label without further calls.
 */
package com.evtaren.our.ui.etalase

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.DownloadButtonLabel(
    primaryAccent: Color,
    isTableBased: Boolean,
    isSavingImage: androidx.compose.runtime.MutableState<Boolean>
) {
    if (isSavingImage.value) {
        // The spinner uses primaryAccent for its color and is 16 dp wide, a little smaller than
        // the 18 dp idle icon.
        CircularProgressIndicator(modifier = Modifier.size(16.dp), color = primaryAccent, strokeWidth = 2.dp)
        Spacer(modifier = Modifier.width(6.dp))
        Text("Menyimpan...", fontSize = 11.5.sp)
    } else {
        Icon(Icons.Default.FileDownload, null, modifier = Modifier.size(18.dp))
        Spacer(modifier = Modifier.width(6.dp))
        // Here isTableBased only picks between two fixed texts, and no table value is shown.
        Text(if (isTableBased) "Download Gambar" else "Download Standee", fontSize = 11.5.sp, fontWeight = FontWeight.SemiBold)
    }
}
