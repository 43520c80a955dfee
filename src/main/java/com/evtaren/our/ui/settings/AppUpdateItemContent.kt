/*
 * Draws one app-update entry in a settings list as a rounded, flat card whose border reacts to the
 * download state. The class only holds the colors, shared download state, scope, update manager,
 * version info, fallback APK URL and context. It passes all of them, plus a completion flag, to
 * AppUpdateStepOneContent, which fills the card.
 */
package com.evtaren.our.ui.settings

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evtaren.our.service.AppUpdateManager
import com.evtaren.our.service.AppVersionInfo
import com.evtaren.our.service.DownloadState
import kotlinx.coroutines.CoroutineScope

internal class AppUpdateItemContent(
    private val cardBg: Color,
    private val primaryAccent: Color,
    private val cardBorder: Color,
    private val downloadState: MutableState<DownloadState>,
    private val textSecondary: Color,
    private val coroutineScope: CoroutineScope,
    private val manager: AppUpdateManager,
    private val info: AppVersionInfo,
    private val defaultApkUrl: String,
    private val textPrimary: Color,
    private val accentBg: Color,
    private val accentText: Color,
    private val accentBorder: Color,
    private val context: Context,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Reading downloadState.value during composition makes Compose recompose the card whenever
        // the state changes, so the border and inner content switch together on Success.
        val isDownloadComplete = downloadState.value is DownloadState.Success
        // With both elevations at zero, the 1 dp border is the card's only outline.
        Surface(
            shape = RoundedCornerShape(16.dp),
            color = cardBg,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
            // Highlight the card border once the download has finished.
            border = BorderStroke(
                1.dp,
                if (isDownloadComplete) primaryAccent.copy(alpha = 0.5f) else cardBorder,
            ),
            content = { AppUpdateStepOneContent(textSecondary, primaryAccent, coroutineScope, manager, info, defaultApkUrl, textPrimary, isDownloadComplete, accentBg, accentText, downloadState, accentBorder, context)() },
        )
    }
}
