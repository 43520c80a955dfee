/*
 * Emits a constant 24.dp vertical spacer, only usable within lazy list item content because of its
 * LazyItemScope receiver.
 */
package com.evtaren.our.ui.dashboard

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val screenLambda5: @Composable LazyItemScope.() -> Unit = @Composable {
    Spacer(modifier = Modifier.height(24.dp))
}
