/*
 * Holds one shared composable lambda, the bold white "Perbarui" label for a button row, created
 * once with the object and passed as button content without allocating a new lambda.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

object `ComposableSingletons$AppUpdateDialogKt` {
    // Content of the "Perbarui" button in AppUpdateDialog
    internal val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text("Perbarui", color = Color.White, fontWeight = FontWeight.Bold)
    }
}
