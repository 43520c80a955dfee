/*
 * Shows a "Galeri" text button that closes the photo options and opens the launcher's content
 * picker filtered to images. The picked Uri, or null if nothing is picked, goes to the launcher's
 * own result callback.
 */
package com.evtaren.our.ui.product

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

class GalleryButton(
    private val photoLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val showPhotoOptions: MutableState<Boolean>,
    private val accentColor: Color
) {
    @Composable
    operator fun invoke() {
        val onClick = remember(photoLauncher) { { showPhotoOptions.value = false; photoLauncher.launch("image/*") } }
        TextButton(onClick = onClick) { Text("Galeri", color = accentColor, fontWeight = FontWeight.Bold) }
    }
}
