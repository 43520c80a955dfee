/*
 * Shows a "Kamera" text button that starts a camera capture. First it closes the photo options and
 * creates a fresh temp image file. It then exposes that file as a content Uri through
 * FileProvider, records the Uri in tempCameraUri and passes the same Uri to the camera launcher,
 * whose result is only a Boolean.
 */
package com.evtaren.our.ui.product

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.FileProvider
import java.io.File

class CameraButton(
    private val context: Context,
    private val cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    private val showPhotoOptions: MutableState<Boolean>,
    private val tempCameraUri: MutableState<Uri?>,
    private val accentColor: Color
) {
    @Composable
    operator fun invoke() {
        val onClick = remember(context, cameraLauncher) {
            {
                // The photo options are hidden before anything else, so they close even if file
                // creation below throws.
                showPhotoOptions.value = false
                // The camera writes into a temp file in the cache, shared through the FileProvider
                val imageDir = File(context.cacheDir, "images").also { it.mkdirs() }
                // createTempFile adds a unique middle part, giving names like
                // product_<digits>.jpg, so repeated captures never overwrite each other.
                val tempFile = File.createTempFile("product_", ".jpg", imageDir)
                // The authority is built from the package name plus ".fileprovider", so it must
                // match a FileProvider declared under that authority.
                val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", tempFile)
                // The Uri is stored before launching because the launcher reports only success or
                // failure. tempCameraUri is the only record of where the image was written.
                tempCameraUri.value = uri
                cameraLauncher.launch(uri)
            }
        }
        TextButton(onClick = onClick) { Text("Kamera", color = accentColor, fontWeight = FontWeight.Bold) }
    }
}
