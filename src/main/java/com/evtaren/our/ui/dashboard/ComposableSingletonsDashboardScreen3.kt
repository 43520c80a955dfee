/*
 * Inserts a fixed 24.dp empty vertical gap; the LazyItemScope receiver limits it to lazy list item
 * content.
 */
package com.evtaren.our.ui.dashboard

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val screenLambda3: @Composable LazyItemScope.() -> Unit = @Composable {
    Spacer(modifier = Modifier.height(24.dp))
}
