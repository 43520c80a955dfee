/*
 * Draws the second step card of the update flow: a numbered badge, a heading, install
 * instructions, and then up to three actions. The install button appears only when isStep2Active
 * is true, and it reads the finished file from downloadState, so the caller must set that flag
 * only while the state holds DownloadState.Success. A second button opens the system page where
 * this package can be allowed to install unknown apps. A third opens the APK address in an outside
 * viewer as a fallback. The card keeps no state of its own; the colors, the dark/light choice and
 * the download state all come from the caller.
 */
package com.evtaren.our.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.service.AppUpdateManager
import com.evtaren.our.service.AppVersionInfo
import com.evtaren.our.service.DownloadState

/**
 * If info is null, the fallback link uses defaultApkUrl; manager is used only to start installing
 * the downloaded file.
 */
@Composable
internal fun Step2Content(
    isStep2Active: Boolean,
    isDark: Boolean,
    primaryAccent: Color,
    textPrimary: Color,
    textSecondary: Color,
    textMuted: Color,
    downloadState: MutableState<DownloadState>,
    manager: AppUpdateManager,
    context: Context,
    info: AppVersionInfo?,
    defaultApkUrl: String
) {
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            androidx.compose.foundation.layout.Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(if (isStep2Active) primaryAccent else if (isDark) Color(0xFF26352E) else Color(0xFFE2E8F0)),
                    contentAlignment = androidx.compose.ui.Alignment.Center
                ) {
                    Text("2", color = if (isStep2Active) Color.White else if (isDark) Color(0xFF9EABA2) else Color(0xFF475569), fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
                Spacer(Modifier.width(10.dp))
                Text("Langkah 2: Pasang & Beri Izin", color = textPrimary, fontSize = 14.5.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(6.dp))
            Text(
                "Android akan menampilkan dialog instalasi. Pilih \"Update\" atau \"Pasang\", lalu buka Evtaren kembali — seluruh data dan lisensi tetap utuh.", color = textSecondary, fontSize = 12.sp, lineHeight = 17.sp
            )
            Spacer(Modifier.height(14.dp))

            // Install and Security buttons
            if (isStep2Active) {
                // This cast throws if the state is anything other than Success, so isStep2Active
                // being true is a precondition that a download has finished.
                val success = downloadState.value as DownloadState.Success
                // Keying remember on manager, context and success reuses the same click lambda
                // across recompositions and builds a new one when a new download result arrives,
                // so the button always installs the current file.
                Button(
                    onClick = remember(manager, context, success) {{
                        manager.installApk(context, success.file)
                    }},
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = primaryAccent),
                    content = { Text("Pasang Update", fontWeight = FontWeight.Bold) }
                )
                Spacer(Modifier.height(10.dp))
            }

            // The click handler is remembered per context, so it is rebuilt only when the context
            // changes.
            OutlinedButton(
                onClick = remember(context) {
                    {
                        try {
                            // The package: URI points the settings screen at this app's own entry
                            // instead of the full list of apps.
                            val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply {
                                data = Uri.parse("package:${context.packageName}")
                            }
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            Toast.makeText(context, "Buka pengaturan keamanan HP untuk memberi izin pasang aplikasi.", Toast.LENGTH_LONG).show()
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                border = BorderStroke(1.dp, if (isDark) Color(0xFF2E3D35) else Color(0xFFD1D5DB)),
                content = { InstallPermissionButtonContent(primaryAccent, textPrimary)(this) }
            )
            Text(
                text = "Aktifkan bila sistem Android meminta izin pasang aplikasi tidak dikenal.",
                color = textMuted,
                fontSize = 11.sp,
                modifier = Modifier.padding(start = 4.dp, top = 4.dp, bottom = 6.dp)
            )

            Spacer(Modifier.height(6.dp))
            OutlinedButton(
                onClick = remember(info, defaultApkUrl, context) {
                    {
                        // The APK address from info wins; if info is null or its apkUrl is null,
                        // defaultApkUrl is used, so with no version info the button still opens
                        // the default address.
                        val targetUrl = info?.apkUrl ?: defaultApkUrl
                        // ACTION_VIEW with a URI hands the address to whatever app the system
                        // picks to view it, outside this app's own download path.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl))
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            Toast.makeText(context, "Tidak ada aplikasi yang dapat membuka tautan unduhan.", Toast.LENGTH_LONG).show()
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                border = BorderStroke(1.dp, if (isDark) Color(0xFF2E3D35) else Color(0xFFD1D5DB)),
                content = { OpenBrowserButtonContent(primaryAccent, textPrimary)(this) }
            )
            Text(
                text = "Alternatif resmi bila proses unduhan di aplikasi terkendala jaringan.",
                color = textMuted,
                fontSize = 11.sp,
                modifier = Modifier.padding(start = 4.dp, top = 4.dp)
            )
        }
}
