/*
 * Draws a hoisted on/off toggle as a row with an optional status badge beside a rounded track and
 * sliding white thumb. The caller owns the checked value: a tap anywhere in the row reports the
 * inverted value through the callback, and the visuals change only when the caller passes the new
 * value back. The track color, border color and thumb position each animate toward targets picked
 * from checked, while a luminance test on the theme background picks the dark or light palette.
 */
package com.evtaren.our.ui.settings

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * If the caller never updates checked after onCheckedChange fires, the switch stays as it is,
 * because no internal state copies the value.
 */
@Composable
fun EvtarenModernSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    checkedTrackColor: Color = Color(0xFF10B981), // Default warna toggle ON
    showLabel: Boolean = true
) {
    // Warna track & border dinamis
    val isDark = MaterialTheme.colorScheme.background.luminance() < 0.5f
    // The background counts as dark when its luminance is below 0.5, so a pure white background
    // (luminance 1.0) gets the light slate colors.
    val uncheckedTrackColor = if (isDark) Color(0xFF334155) else Color(0xFFCBD5E1)
    val uncheckedBorderColor = if (isDark) Color(0xFF64748B) else Color(0xFF94A3B8)
    // This ON border color stays fixed even when the caller passes a custom checkedTrackColor, so
    // only the fill follows that parameter.
    val checkedBorderColor = Color(0xFF059669) // Hijau solid untuk border saat ON

    // Both colors animate from their current value whenever checked flips, so quick repeated taps
    // blend from the middle of a transition instead of jumping.
    val trackColor by animateColorAsState(if (checked) checkedTrackColor else uncheckedTrackColor, label = "trackColor")
    val borderColor by animateColorAsState(if (checked) checkedBorderColor else uncheckedBorderColor, label = "borderColor")
    // The thumb is 24dp wide inside a 52dp track, so an x offset of 2dp puts it at 2–26dp and 25dp
    // puts it at 25–49dp.
    val padding = if(checked) 25.dp else 2.dp
    
    // The spring slides the thumb to that x offset with no fixed duration; a lower stiffness makes
    // the settle softer and slower.
    val animatedPadding by animateDpAsState(
        targetValue = padding,
        animationSpec = spring(stiffness = Spring.StiffnessMediumLow),
        label = "thumbOffset"
    )

    // The source is remembered so the same instance survives recomposition, and passing it with a
    // null indication gives the tap no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // The click handler sits on the whole row, so tapping the badge also toggles the switch.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = { onCheckedChange(!checked) }
        )
    ) {
        // When showLabel is false, only the track remains and the row's 8dp spacing has nothing to
        // separate.
        if (showLabel) {
            // Label badge modern: AKTIF / NONAKTIF
            Surface(
                color = if (checked) checkedTrackColor.copy(alpha = if (isDark) 0.2f else 0.12f) else (if(isDark) Color(0xFF1E293B) else Color(0xFFE2E8F0)),
                shape = RoundedCornerShape(12.dp),
                border = BorderStroke(1.dp, if (checked) checkedTrackColor.copy(alpha = 0.5f) else uncheckedBorderColor)
            ) {
                // The dot and text share the color checkedTrackColor when ON, so they always match
                // the track fill.
                Row(
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Titik indikator status kecil
                    Box(
                        modifier = Modifier
                            .size(6.dp)
                            .clip(CircleShape)
                            .background(if (checked) checkedTrackColor else (if(isDark) Color(0xFF94A3B8) else Color(0xFF64748B)))
                    )
                    // This fixed gap keeps the 6dp dot from touching the label text.
                    Spacer(modifier = Modifier.width(5.dp))
                    Text(
                        text = if (checked) "AKTIF" else "NONAKTIF",
                        color = if (checked) checkedTrackColor else (if(isDark) Color(0xFF94A3B8) else Color(0xFF475569)),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.ExtraBold,
                        letterSpacing = 0.3.sp
                    )
                }
            }
        }

        // Toggle track modern dengan border halus
        Box(
            modifier = Modifier
                .width(52.dp)
                .height(30.dp)
                .clip(RoundedCornerShape(15.dp))
                .background(trackColor)
                .border(
                    border = BorderStroke(1.5.dp, borderColor),
                    shape = RoundedCornerShape(15.dp)
                )
                .padding(vertical = 2.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // Toggle thumb dengan shadow dan ikon interaktif (Check/Close)
            Box(
                modifier = Modifier
                    .offset(x = animatedPadding)
                    .size(24.dp)
                    .shadow(elevation = 3.dp, shape = CircleShape)
                    .clip(CircleShape)
                    .background(Color.White),
                contentAlignment = Alignment.Center
            ) {
                // The description switches with checked, so accessibility services read the
                // current state and not a fixed name.
                Icon(
                    imageVector = if (checked) Icons.Filled.Check else Icons.Filled.Close,
                    contentDescription = if (checked) "Aktif" else "Nonaktif",
                    modifier = Modifier.size(13.dp),
                    tint = if (checked) Color(0xFF059669) else (if(isDark) Color(0xFF64748B) else Color(0xFF94A3B8))
                )
            }
        }
    }
}
