/*
 * Wraps the workshop check-in section in a full-width surface with 12 dp rounded corners and a 1
 * dp border, then hands the inner drawing to WorkshopCheckInSurfaceContent. The constructor only
 * stores values for that call. Content is an extension on LazyItemScope, so it can only be called
 * from inside a lazy list item.
 */
package com.evtaren.our.ui.transaction.workshop

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class WorkshopCheckInSurfaceLambda(
    private val borderSlate: Color,
    private val isServiceMode: Boolean,
    private val cobaltBlue: Color,
    private val onServiceModeChange: (Boolean) -> Unit,
    private val emeraldGreen: Color,
    private val textSecondary: Color
) {
  @Composable
  fun LazyItemScope.Content() {
      // The fill colour is fixed here; only the border colour comes from the caller.
      Surface(
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFFF1F5F9),
            shape = RoundedCornerShape(12.dp),
            border = BorderStroke(1.dp, borderSlate)
        ) {
            // The arguments are passed by position. cobaltBlue, emeraldGreen and textSecondary are
            // all Color, so swapping them would still compile and would only show up as wrong
            // colours.
            WorkshopCheckInSurfaceContent(isServiceMode, cobaltBlue, onServiceModeChange, emeraldGreen, textSecondary)
        }
  }
}
