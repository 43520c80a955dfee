/*
 * Renders step one of an app update: a header badge and title, a short note, then an area whose
 * content depends on the current download state. The constructor receives the colours, the update
 * manager, the version info, a fallback APK URL, the scope for launching work, and a shared
 * MutableState holding the download state. Reading that state during composition makes the area
 * recompose whenever a new value is written to it. The buttons launch start or retry work in the
 * caller's scope, or ask the manager to install the file that the Success state carries.
 */
package com.evtaren.our.ui.settings

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.service.AppUpdateManager
import com.evtaren.our.service.AppVersionInfo
import com.evtaren.our.service.DownloadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds every input as a fixed constructor value, so only downloadState can change what is shown
 * after construction. isDownloaded stays the same for the life of an instance, even if
 * downloadState changes.
 */
internal class AppUpdateStepOneContent(
    private val textSecondary: Color,
    private val primaryAccent: Color,
    private val coroutineScope: CoroutineScope,
    private val manager: AppUpdateManager,
    private val info: AppVersionInfo,
    private val defaultApkUrl: String,
    private val textPrimary: Color,
    private val isDownloaded: Boolean,
    private val accentBg: Color,
    private val accentText: Color,
    private val downloadState: MutableState<DownloadState>,
    private val accentBorder: Color,
    private val context: Context,
) {
    /**
     * Declared as a composable invoke operator, so an instance is called like a function, for
     * example AppUpdateStepOneContent(...)() inside another composable.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(16.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Draws a 28 dp circle clipped and filled with primaryAccent, with its single
                // child centred in it.
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(primaryAccent),
                    contentAlignment = Alignment.Center,
                ) {
                    // The badge and the tag below follow the constructor flag isDownloaded, not
                    // downloadState. A header can therefore show the check icon while the area
                    // below shows a start button, if the two disagree.
                    if (isDownloaded) {
                        Icon(
                            imageVector = Icons.Default.CheckCircle,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = Color.White,
                        )
                    } else {
                        Text(
                            text = "1",
                            color = Color.White,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
                Spacer(
                    modifier = Modifier.width(10.dp),
                )
                Text(
                    text = "Langkah 1: Unduh File APK",
                    color = textPrimary,
                    fontSize = 14.5.sp,
                    fontWeight = FontWeight.Bold,
                )
                // A weighted spacer takes all remaining row width, which pushes the optional tag
                // to the right edge. weight is only available inside a RowScope, which is why this
                // works here.
                Spacer(
                    modifier = Modifier.weight(1f),
                )
                // When isDownloaded is false, nothing follows the spacer, so the row simply ends
                // with empty space.
                if (isDownloaded) {
                    Surface(
                        shape = RoundedCornerShape(6.dp),
                        color = accentBg,
                        content = { DownloadedTagContent(accentText = accentText) },
                    )
                }
            }
            Spacer(
                modifier = Modifier.height(6.dp),
            )
            Text(
                text = "File APK disimpan di penyimpanan aplikasi. Proses dapat ditinggal dan akan lanjut di latar belakang.",
                color = textSecondary,
                fontSize = 12.sp,
                lineHeight = 17.sp,
            )
            Spacer(
                modifier = Modifier.height(14.dp),
            )
            // Copying the state into a local val lets the when branches smart-cast it to each
            // subtype. A property read through MutableState.value cannot be smart-cast. Every
            // branch also then uses the same snapshot of the value.
            val currentState = downloadState.value
            // Downloading, Success and Error each get their own layout. Any other DownloadState
            // value falls through to else and shows the start button.
            when (currentState) {
                is DownloadState.Downloading -> Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Progress is passed as a lambda, so the bar reads the value when it draws.
                    // The value is expected to be a fraction from 0 to 1, matching the percentage
                    // text beside it.
                    LinearProgressIndicator(
                        progress = { currentState.progress },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(8.dp)
                            .clip(RoundedCornerShape(4.dp)),
                        color = primaryAccent,
                        trackColor = accentBg,
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        // downloadedMb and totalMb are inserted through string concatenation, so
                        // they appear exactly as their own toString gives them.
                        Text(
                            text = "Mengunduh... (" + currentState.downloadedMb + " / " + currentState.totalMb + ")",
                            color = textSecondary,
                            fontSize = 11.5.sp,
                        )
                        // The fraction is scaled and truncated, not rounded. For example, a
                        // progress of 0.437 gives 43.7, which shows as 43%, and 0.999 shows as 99%
                        // until the state reaches 1.
                        Text(
                            text = "${(currentState.progress * 100).toInt()}%",
                            color = primaryAccent,
                            fontSize = 11.5.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
                is DownloadState.Success -> Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Surface(
                        shape = RoundedCornerShape(10.dp),
                        color = accentBg,
                        border = BorderStroke(1.dp, accentBorder),
                        content = {
                            DownloadSuccessMessage(
                                primaryAccent = primaryAccent,
                                accentText = accentText,
                            )
                        },
                    )
                    // The install call runs directly on the click, without the coroutine scope,
                    // and hands over the file from this Success value.
                    Button(
                        onClick = {
                            manager.installApk(
                                context = context,
                                file = currentState.file,
                            )
                            Unit
                        },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = primaryAccent),
                        content = `ComposableSingletons$AppUpdateScreenKt`.`lambda-1`,
                    )
                }
                is DownloadState.Error -> Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The error box takes its colours from the Material theme's error roles at
                    // half alpha, not from the accent colours passed in. The state itself is
                    // passed on so the message can read its details.
                    Surface(
                        shape = RoundedCornerShape(10.dp),
                        color = MaterialTheme.colorScheme.errorContainer.copy(alpha = 0.5f),
                        border = BorderStroke(1.dp, MaterialTheme.colorScheme.error.copy(alpha = 0.5f)),
                        content = { DownloadErrorMessage(downloadState = currentState) },
                    )
                    // The retry coroutine is launched in the caller's scope. It therefore ends
                    // when that scope is cancelled, not when this composable leaves the screen. It
                    // receives the same downloadState holder read above, so any value written to
                    // it shows here on recomposition.
                    Button(
                        onClick = {
                            coroutineScope.launch {
                                retryDownload(
                                    manager = manager,
                                    info = info,
                                    defaultApkUrl = defaultApkUrl,
                                    downloadState = downloadState,
                                )
                            }
                            Unit
                        },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = primaryAccent),
                        content = `ComposableSingletons$AppUpdateScreenKt`.`lambda-2`,
                    )
                }
                else -> {
                    // The start action takes the same four inputs as retry, including
                    // defaultApkUrl alongside info. The button is shown for every state not
                    // matched by the branches above.
                    Button(
                        onClick = {
                            coroutineScope.launch {
                                startDownload(
                                    manager = manager,
                                    info = info,
                                    defaultApkUrl = defaultApkUrl,
                                    downloadState = downloadState,
                                )
                            }
                            Unit
                        },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = primaryAccent),
                        content = `ComposableSingletons$AppUpdateScreenKt`.`lambda-3`,
                    )
                }
            }
        }
    }
}

/** Downloads the APK of [info] (or [defaultApkUrl] when it has none), reporting into [downloadState]. */
private suspend fun startDownload(manager: AppUpdateManager, info: AppVersionInfo, defaultApkUrl: String, downloadState: MutableState<DownloadState>) {
    manager.downloadApk(info.apkUrl.ifBlank { defaultApkUrl }) { downloadState.value = it }
}

/** Clears the failed state, then downloads again. */
private suspend fun retryDownload(manager: AppUpdateManager, info: AppVersionInfo, defaultApkUrl: String, downloadState: MutableState<DownloadState>) {
    downloadState.value = DownloadState.Idle
    startDownload(manager, info, defaultApkUrl, downloadState)
}

@Composable
private fun DownloadedTagContent(accentText: Color) {
    Text("Terunduh", modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp), color = accentText, fontSize = 11.sp, fontWeight = FontWeight.Bold)
}

@Composable
private fun DownloadSuccessMessage(primaryAccent: Color, accentText: Color) {
    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Default.CheckCircle, contentDescription = null, tint = primaryAccent, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text("File APK berhasil diunduh dan siap dipasang.", color = accentText, fontSize = 12.sp)
    }
}

@Composable
private fun DownloadErrorMessage(downloadState: DownloadState.Error) {
    Text(
        "Gagal mengunduh: ${downloadState.message}",
        modifier = Modifier.padding(12.dp),
        color = MaterialTheme.colorScheme.error,
        fontSize = 12.sp
    )
}
