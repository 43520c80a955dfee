/*
 * Draws the small bold MINIMARKET caption in the colour the caller passes in. The padding around
 * the text keeps it from touching the edges of whatever container holds it.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun MinimarketLabel(royalBlue: Color) {
    Text(
        text = "MINIMARKET",
        color = royalBlue,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
    )
}
