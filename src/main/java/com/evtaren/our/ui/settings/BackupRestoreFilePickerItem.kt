/*
 * A full-width outlined button for a lazy list that starts an external file picker, for restoring
 * from a file outside the app's own backup list. The launcher and its result handling are created
 * by the caller, so this item only triggers the launch, and the returned Uri goes to that caller's
 * callback. One colour drives the border, icon and label.
 */
package com.evtaren.our.ui.settings

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun LazyItemScope.BackupRestoreFilePickerItem(
    filePickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    primaryPine: Color,
) {
    OutlinedButton(
        onClick = {
            filePickerLauncher.launch("*/*")
        },
        modifier =
            Modifier
                .fillMaxWidth()
                .height(52.dp),
        shape = RoundedCornerShape(14.dp),
        border = BorderStroke(1.5.dp, primaryPine),
    ) {
        // The search icon is decorative, so contentDescription is null and only the label text
        // is read aloud.
        Icon(imageVector = Icons.Default.Search, contentDescription = null, tint = primaryPine)
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = "Pulihkan dari File Lain (Chat / Google Drive)",
            color = primaryPine,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
