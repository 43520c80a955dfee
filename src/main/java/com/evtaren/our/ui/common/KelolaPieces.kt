/*
 * The banner, search field, empty state and footer of the two Kelola layouts (sectioned and
 * cafe). All colours come from the caller's palette; the footers open the app update tab (52).
 */
package com.evtaren.our.ui.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.LocalCafe
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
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
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.utils.EcosystemHelper

/**
 * Shared layout of both banners: an icon tile, then a column with the caller's tag slot above the
 * fixed heading and the subtitle. The variants differ only in the colours, icon, subtitle and tag
 * they pass.
 */
@Composable
private fun KelolaBanner(bg: Color, icon: ImageVector, iconColor: Color, titleColor: Color, subtitle: String, subtitleColor: Color,
                         tag: @Composable () -> Unit) {
    Surface(shape = RoundedCornerShape(18.dp), color = bg, modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The tile background is the icon colour at 15% alpha, so the tile always matches the
            // icon, which is tinted with the same colour at full strength.
            Surface(shape = RoundedCornerShape(14.dp), color = iconColor.copy(alpha = 0.15f), modifier = Modifier.size(48.dp)) {
                Icon(icon, contentDescription = null, tint = iconColor, modifier = Modifier.padding(12.dp))
            }
            Spacer(Modifier.width(14.dp))
            // weight(1f) gives the text column all the width left after the 48dp tile and the 14dp
            // gap, so a long subtitle wraps instead of pushing the row wider.
            Column(Modifier.weight(1f)) {
                tag()
                Text("Kelola Usaha", color = titleColor, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                Text(subtitle, color = subtitleColor, fontSize = 12.sp)
            }
        }
    }
}

/**
 * headerBg becomes the banner background. The subtitle embeds the product name for type,
 * lowercased. The tag slot holds ModernKelolaTitle, which receives isRetailLike as isRetail and
 * iconColor as primaryAccent.
 */
@Composable
internal fun ModernKelolaBanner(
    headerBg: Color,
    iconColor: Color,
    titleColor: Color,
    subtitleColor: Color,
    isRetailLike: Boolean,
    type: BusinessType
) = KelolaBanner(headerBg, Icons.Default.Dashboard, iconColor, titleColor,
    "Semua pengaturan ${EcosystemHelper.getProductName(type).lowercase()}, pelanggan, keuangan & sistem", subtitleColor) {
    ModernKelolaTitle(isRetail = isRetailLike, businessType = type, primaryAccent = iconColor)
}

/**
 * Here iconBgColor is the whole banner background, not a tile colour. The tile and icon use
 * accentColor. The subtitle colour is titleColor at 70% alpha, so no separate subtitle colour is
 * needed.
 */
@Composable
internal fun CafeKelolaBanner(iconBgColor: Color, titleColor: Color, accentColor: Color) =
    KelolaBanner(iconBgColor, Icons.Default.LocalCafe, accentColor, titleColor,
        "Menu, meja, dapur, shift & pengaturan cafe", titleColor.copy(alpha = 0.7f)) {
        Text("Evtaren Cafe", color = accentColor, fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }

/**
 * Stateless: the caller owns the query and receives every edit through onValueChange, including
 * the empty string sent by the clear button.
 */
@Composable
private fun KelolaSearchField(
    value: String,
    onValueChange: (String) -> Unit,
    surfaceCard: Color,
    borderColor: Color,
    titleColor: Color,
    subtitleColor: Color
) {
    // The container colour is the same whether focused or not; focus shows only through the
    // border, which switches from borderColor to subtitleColor.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        shape = RoundedCornerShape(14.dp),
        placeholder = { Text("Cari menu kelola…", color = subtitleColor, fontSize = 13.sp) },
        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null, tint = subtitleColor) },
        trailingIcon = {
            if (value.isNotEmpty()) {
                // The clear button exists only while there is text. It goes through
                // onValueChange("") rather than local state, so the caller's filtering sees the
                // cleared query the same way as typed input.
                IconButton(onClick = { onValueChange("") }) {
                    Icon(Icons.Default.Clear, contentDescription = "Hapus", tint = subtitleColor)
                }
            }
        },
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = surfaceCard,
            unfocusedContainerColor = surfaceCard,
            focusedBorderColor = subtitleColor,
            unfocusedBorderColor = borderColor,
            focusedTextColor = titleColor,
            unfocusedTextColor = titleColor,
            cursorColor = titleColor
        )
    )
}

/**
 * The modern and cafe search fields forward every argument unchanged in the same order, so they
 * render identically for the same colours.
 */
@Composable
internal fun ModernKelolaSearchField(
    value: String,
    onValueChange: (String) -> Unit,
    surfaceCard: Color,
    borderColor: Color,
    titleColor: Color,
    subtitleColor: Color
) = KelolaSearchField(value, onValueChange, surfaceCard, borderColor, titleColor, subtitleColor)

/**
 * Forwards every argument unchanged to the shared field.
 */
@Composable
internal fun CafeKelolaSearchField(
    value: String,
    onValueChange: (String) -> Unit,
    surfaceCard: Color,
    borderColor: Color,
    titleColor: Color,
    subtitleColor: Color
) = KelolaSearchField(value, onValueChange, surfaceCard, borderColor, titleColor, subtitleColor)

/** Shown when the query matched no item; the button clears the query. */
@Composable
internal fun ModernKelolaEmptyState(
    query: String,
    onClearQuery: () -> Unit,
    surfaceCard: Color,
    borderColor: Color,
    titleColor: Color,
    subtitleColor: Color,
    iconColor: Color
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = surfaceCard,
        border = BorderStroke(1.dp, borderColor)
    ) {
        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(Icons.Default.Search, contentDescription = null, tint = subtitleColor.copy(alpha = 0.4f), modifier = Modifier.size(36.dp))
            Spacer(Modifier.height(10.dp))
            Text("Menu tidak ditemukan", color = titleColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            // The query is quoted exactly as typed, so any leading or trailing spaces appear
            // inside the quotes.
            Text("Tidak ada hasil pencarian untuk \"$query\"", color = subtitleColor, fontSize = 12.sp)
            Spacer(Modifier.height(12.dp))
            // The button border and its label both use iconColor. A click only calls onClearQuery,
            // leaving the caller to reset the query and hide this state.
            OutlinedButton(onClick = onClearQuery, shape = RoundedCornerShape(8.dp), border = BorderStroke(1.dp, iconColor)) {
                ResetSearchLabel(iconColor)
            }
        }
    }
}

/** The label of the reset-search buttons. */
@Composable
internal fun ResetSearchLabel(color: Color) {
    Text("Reset Pencarian", color = color, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
}

/**
 * Shared footer: the app title and a fixed backup reminder on the left, and on the right a chip
 * that calls onNavigateToTab(52). accent tints the chip's icon and text, and accentBg fills the
 * chip.
 */
@Composable
private fun KelolaFooter(
    appTitle: String,
    borderColor: Color,
    surfaceCard: Color,
    accent: Color,
    accentBg: Color,
    titleColor: Color,
    subtitleColor: Color,
    onNavigateToTab: (Int) -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = surfaceCard,
        border = BorderStroke(1.dp, borderColor)
    ) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the text shrink and wrap, so the chip keeps its full width at the
            // end of the row.
            Column(Modifier.weight(1f)) {
                Text(appTitle, color = titleColor, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                Text("Data tersimpan di perangkat ini. Cadangkan secara berkala.", color = subtitleColor, fontSize = 11.sp)
            }
            Spacer(Modifier.width(8.dp))
            // Modifier order matters here. clip comes before background so the fill gets rounded
            // corners. clickable comes before padding so the whole padded chip takes taps, with
            // the ripple clipped to the same shape.
            Row(
                modifier = Modifier.clip(RoundedCornerShape(10.dp)).background(accentBg)
                    .clickable { onNavigateToTab(52) }.padding(horizontal = 10.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Default.SystemUpdate, contentDescription = null, tint = accent, modifier = Modifier.size(16.dp))
                Spacer(Modifier.width(4.dp))
                Text("Cek Pembaruan", color = accent, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * The parameter order differs from KelolaFooter, and most parameters are Color, so a swapped
 * argument still compiles. Here iconColor becomes the chip accent, headerBg the chip fill, and the
 * title comes from EcosystemHelper.getAppTitle(type).
 */
@Composable
internal fun ModernKelolaFooter(
    borderColor: Color,
    surfaceCard: Color,
    onNavigateToTab: (Int) -> Unit,
    iconColor: Color,
    headerBg: Color,
    subtitleColor: Color,
    type: BusinessType,
    titleColor: Color
) = KelolaFooter(EcosystemHelper.getAppTitle(type), borderColor, surfaceCard, iconColor, headerBg, titleColor, subtitleColor, onNavigateToTab)

/**
 * Same mapping as the modern footer, but with a fixed title, accentColor as the chip accent and
 * iconBgColor as the chip fill.
 */
@Composable
internal fun CafeKelolaFooter(
    borderColor: Color,
    surfaceCard: Color,
    onNavigateToTab: (Int) -> Unit,
    accentColor: Color,
    iconBgColor: Color,
    subtitleColor: Color,
    titleColor: Color
) = KelolaFooter("Evtaren Cafe", borderColor, surfaceCard, accentColor, iconBgColor, titleColor, subtitleColor, onNavigateToTab)
