/*
 * Supplies a text button's label, a bold "Ganti". It is cobaltBlue in service mode and
 * emeraldGreen otherwise, the same colour rule as the outlined button content.
 */
package com.evtaren.our.ui.transaction.workshop

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

internal class WorkshopCheckInTextButtonContent(
    private val isServiceMode: Boolean,
    private val cobaltBlue: Color,
    private val emeraldGreen: Color
) {
  @Composable
  fun RowScope.Content() {
      // No RowScope members are used; the receiver only limits where this can be called.
      Text("Ganti", fontWeight = FontWeight.Bold, color = if (isServiceMode) cobaltBlue else emeraldGreen)
  }
}
