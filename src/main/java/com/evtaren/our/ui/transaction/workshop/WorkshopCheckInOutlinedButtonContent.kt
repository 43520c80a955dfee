/*
 * Draws the inside of an outlined button: a small add icon, a 4 dp gap and a bold "Pelanggan Baru"
 * label, placed in the RowScope the button provides. Icon and label use the same isServiceMode
 * test, cobaltBlue when true and emeraldGreen when false, so their colours always match. The
 * values are fixed vals, so a mode change only appears when a new instance is built with the new
 * flag.
 */
package com.evtaren.our.ui.transaction.workshop

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class WorkshopCheckInOutlinedButtonContent(
    private val isServiceMode: Boolean,
    private val cobaltBlue: Color,
    private val emeraldGreen: Color
) {
  @Composable
  fun RowScope.Content() {
      // A null contentDescription makes accessibility services skip the icon, leaving the label to
      // describe the button.
      Icon(
                                    imageVector = Icons.Default.Add,
                                    contentDescription = null,
                                    modifier = Modifier.size(14.dp),
                                    tint = if (isServiceMode) cobaltBlue else emeraldGreen
                                )
                                // Row places children in call order, so the result is icon, then
                                // gap, then label.
                                Spacer(Modifier.width(4.dp))
                                // The label is a string literal, not a resource, so it does not
                                // follow the app's locale.
                                Text(
                                    text = "Pelanggan Baru",
                                    fontSize = 11.5.sp,
                                    fontWeight = FontWeight.Bold,
                                    color = if (isServiceMode) cobaltBlue else emeraldGreen
                                )
  }
}
