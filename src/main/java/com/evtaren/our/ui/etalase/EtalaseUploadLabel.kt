/*
 * Supplies the content of the upload button: a small white spinner with a progress word while an
 * online sync runs, otherwise a cloud icon and a label worded for retail products or for menu
 * items.
 */
package com.evtaren.our.ui.etalase

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class EtalaseUploadLabel(
    private val isRetail: Boolean,
    private val isSyncingOnline: State<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Reading the State here subscribes this composable, so the label swaps as soon as the
        // sync flag flips.
        if (isSyncingOnline.value) {
            // White is fixed to contrast with the button's accent fill, and the 14 dp spinner sits
            // close to the 15 dp icon so both states take similar space.
            CircularProgressIndicator(
                modifier = Modifier.size(14.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
            Spacer(Modifier.width(6.dp))
            Text("Unggah...", fontSize = 11.5.sp)
        } else {
            Icon(Icons.Default.CloudUpload, null, modifier = Modifier.size(15.dp))
            Spacer(Modifier.width(4.dp))
            Text(
                if (isRetail) "Upload Produk" else "Upload Menu",
                fontSize = 11.5.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
