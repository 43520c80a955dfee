/*
 * The gradient card at the top of a menu screen: a back button, then a bold title and a subtitle
 * in white over the given gradient. It stands in for the screen's top bar, so the back action is
 * passed in.
 */
package com.evtaren.our.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun HeroSummaryCard(
    title: String,
    subtitle: String,
    gradientColors: List<Color>,
    onBack: () -> Unit
) {
    // The Surface clips its content to the 20dp rounded shape and is itself transparent, so only
    // the gradient drawn inside shows, with rounded corners.
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(20.dp), color = Color.Transparent) {
        // background comes before padding, so the gradient also fills the 16dp padding.
        // Brush.linearGradient without offsets runs diagonally from the top-left to the
        // bottom-right corner of the column.
        Column(
            modifier = Modifier
                .background(Brush.linearGradient(gradientColors))
                .padding(16.dp)
        ) {
            // The 15% white circle is drawn behind the 36dp button, so the white arrow stays
            // visible on any gradient.
            IconButton(
                onClick = onBack,
                modifier = Modifier.size(36.dp).background(Color.White.copy(alpha = 0.15f), CircleShape)
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali", tint = Color.White)
            }
            Spacer(Modifier.height(14.dp))
            Text(title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            // The subtitle at 85% white sits a step below the full-white title. The 18sp line
            // height keeps wrapped lines of the 13sp text evenly spaced.
            Text(subtitle, color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp, lineHeight = 18.sp)
        }
    }
}
