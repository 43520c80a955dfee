/*
 * Keeps five fixed composable lambdas that draw button content inside a RowScope. Four of them lay
 * out an 18 dp white icon, an 8 dp spacer and a bold white label from left to right. The fifth is
 * a text-only label at 12 sp. Each lambda is a single value held by the object, so every caller
 * gets the same instance. None of them reads any state, so their output never changes between
 * compositions.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.InstallMobile
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Button contents used by AppUpdateScreen
object `ComposableSingletons$AppUpdateScreenKt` {
    /**
     * Uses the same InstallMobile icon as lambda-4 with a different label, so a change to one
     * lambda leaves the other untouched.
     */
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.InstallMobile, null, Modifier.size(18.dp), tint = Color.White)
        Spacer(Modifier.width(8.dp))
        Text("Pasang Pembaruan Sekarang", color = Color.White, fontWeight = FontWeight.Bold)
    }
    /**
     * The icon's contentDescription is null in all four icon lambdas, so accessibility services
     * rely on the adjacent Text alone.
     */
    internal val `lambda-2`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Refresh, null, Modifier.size(18.dp), tint = Color.White)
        Spacer(Modifier.width(8.dp))
        Text("Coba Unduh Lagi", color = Color.White, fontWeight = FontWeight.Bold)
    }
    internal val `lambda-3`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Download, null, Modifier.size(18.dp), tint = Color.White)
        Spacer(Modifier.width(8.dp))
        Text("Mulai Unduh File APK", color = Color.White, fontWeight = FontWeight.Bold)
    }
    internal val `lambda-4`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.InstallMobile, null, Modifier.size(18.dp), tint = Color.White)
        Spacer(Modifier.width(8.dp))
        Text("Buka Jendela Pemasangan (Pasang)", color = Color.White, fontWeight = FontWeight.Bold)
    }
    /**
     * Sets the font size to 12 sp, while the other labels take their size from the surrounding
     * text style.
     */
    internal val `lambda-5`: @Composable RowScope.() -> Unit = {
        Text("Chat Admin", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}
