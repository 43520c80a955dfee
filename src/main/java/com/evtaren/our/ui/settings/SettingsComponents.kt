/*
 * Shared building blocks of the settings screens: the page header, the collapsible section card
 * that every settings section draws itself in, the navigation row used inside a section, the
 * toggle card of the business settings and the label/value row of the operating summary. Each
 * piece is stateless: it shows what its caller passes and reports taps through callbacks.
 */
package com.evtaren.our.ui.settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Title block at the top of the settings home. */
@Composable
fun SettingsHeader() {
    // Colours come from MaterialTheme, so the header follows the app's current colour scheme
    // without any parameters.
    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(bottom = 4.dp)) {
        Icon(Icons.Default.Settings, contentDescription = null, tint = MaterialTheme.colorScheme.primary, modifier = Modifier.size(26.dp))
        Spacer(Modifier.width(10.dp))
        Column {
            Text("Pengaturan Toko", fontSize = 20.sp, fontWeight = FontWeight.ExtraBold, color = MaterialTheme.colorScheme.onBackground)
            Text("Profil bisnis, pajak, loyalitas & sistem", fontSize = 12.sp, color = MaterialTheme.colorScheme.secondary)
        }
    }
}

/**
 * A card whose header (icon, title, subtitle, chevron) is always shown; tapping the header calls
 * onClick, and the content below is shown only while isExpanded is true.
 */
@Composable
fun SettingsDropdownCard(
    icon: ImageVector,
    iconTint: Color,
    title: String,
    subtitle: String,
    isExpanded: Boolean,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // The border is the theme outline at 60% alpha, the same border SettingToggleCard uses when
    // unchecked, so both kinds of card match in a list.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.6f))
    ) {
        Column {
            // Only this header row is clickable, so taps inside the expanded content do not
            // collapse the card. clip comes before clickable so the ripple follows the 16dp
            // corners, and padding comes after so the padded margin is part of the tap target.
            Row(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).clickable(onClick = onClick).padding(14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon tile uses the icon's own colour at 12% alpha as its background, so
                // callers pass one colour for both.
                Surface(shape = RoundedCornerShape(10.dp), color = iconTint.copy(alpha = 0.12f)) {
                    Box(Modifier.size(40.dp), contentAlignment = Alignment.Center) {
                        Icon(icon, contentDescription = null, tint = iconTint, modifier = Modifier.size(22.dp))
                    }
                }
                Spacer(Modifier.width(12.dp))
                // weight(1f) gives the text column the space left between the icon tile and the
                // chevron, so a long subtitle wraps instead of pushing the chevron off the row.
                Column(Modifier.weight(1f)) {
                    Text(title, fontSize = 14.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onSurface)
                    Text(subtitle, fontSize = 11.sp, color = MaterialTheme.colorScheme.secondary, lineHeight = 15.sp)
                }
                // The chevron only reflects isExpanded. The card keeps no open/closed state, so
                // nothing changes unless the caller flips isExpanded in response to onClick.
                Icon(
                    if (isExpanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.secondary
                )
            }
            // AnimatedVisibility animates the content in and out and removes it from composition
            // once hidden, so anything remembered inside content is lost on collapse. State that
            // must survive, such as ProfileSection's phoneInput, is held above the card.
            AnimatedVisibility(visible = isExpanded) {
                Box(Modifier.fillMaxWidth().padding(start = 14.dp, end = 14.dp, bottom = 14.dp)) { content() }
            }
        }
    }
}

/** One tappable navigation row inside a section card. */
@Composable
fun SettingsSubRow(
    icon: ImageVector,
    title: String,
    subtitle: String,
    iconTint: Color,
    onClick: () -> Unit
) {
    // Same modifier order as the card header: clip, then clickable, then padding, so the ripple is
    // rounded and the padding is part of the tap area.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).clickable(onClick = onClick).padding(vertical = 8.dp, horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = null, tint = iconTint, modifier = Modifier.size(22.dp))
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(title, fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onSurface)
            Text(subtitle, fontSize = 11.sp, color = MaterialTheme.colorScheme.secondary)
        }
        Icon(Icons.Default.ChevronRight, contentDescription = null, tint = MaterialTheme.colorScheme.secondary, modifier = Modifier.size(20.dp))
    }
}

/**
 * A card holding one boolean setting with an icon, title, description and switch; warningText,
 * when given, is shown under the description in the accent colour.
 */
@Composable
fun SettingToggleCard(
    icon: ImageVector,
    title: String,
    description: String,
    checked: Boolean,
    color: Color,
    warningText: String? = null,
    onCheckedChange: (Boolean) -> Unit
) {
    // A tap anywhere on the card reports !checked, acting like flipping the switch. The card keeps
    // no state, so it redraws only when the caller passes a new checked value. The border takes
    // the accent colour at 50% alpha while checked.
    Surface(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).clickable { onCheckedChange(!checked) },
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, if (checked) color.copy(alpha = 0.5f) else MaterialTheme.colorScheme.outline.copy(alpha = 0.6f))
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Surface(shape = RoundedCornerShape(10.dp), color = color.copy(alpha = 0.12f)) {
                Box(Modifier.size(38.dp), contentAlignment = Alignment.Center) {
                    Icon(icon, contentDescription = null, tint = color, modifier = Modifier.size(20.dp))
                }
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(title, fontSize = 13.5.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onSurface)
                Text(description, fontSize = 11.sp, color = MaterialTheme.colorScheme.secondary, lineHeight = 15.sp)
                // The extra line is added only for a non-null warningText; an empty string still
                // adds an empty Text, so pass null to hide it.
                if (warningText != null) Text(warningText, fontSize = 10.5.sp, color = color, lineHeight = 14.sp)
            }
            Spacer(Modifier.width(8.dp))
            // The switch reports through the same onCheckedChange as the card tap, so callers
            // handle both with one callback.
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                colors = SwitchDefaults.colors(checkedTrackColor = color, checkedThumbColor = Color.White)
            )
        }
    }
}

/** One label/value line of the operating summary; with asBadge the value is drawn as a tinted chip. */
@Composable
fun SummaryRow(label: String, value: String, asBadge: Boolean, valueColor: Color) {
    // SpaceBetween puts the label at the start and the value at the end of the full-width row.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(label, fontSize = 13.sp, color = MaterialTheme.colorScheme.secondary)
        // With asBadge, the value sits on a chip tinted with valueColor at 12% alpha and is drawn
        // at 12sp. Otherwise it is plain bold text in valueColor at 13sp.
        if (asBadge) {
            Surface(shape = RoundedCornerShape(8.dp), color = valueColor.copy(alpha = 0.12f)) {
                Text(value, modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp), fontSize = 12.sp, fontWeight = FontWeight.Bold, color = valueColor)
            }
        } else {
            Text(value, fontSize = 13.sp, fontWeight = FontWeight.Bold, color = valueColor)
        }
    }
}
