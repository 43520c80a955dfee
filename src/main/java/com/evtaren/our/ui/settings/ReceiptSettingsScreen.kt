/*
 * Builds the receipt-settings screen, where the user picks a paper size, sees and edits what a
 * printed receipt shows, and sets automatic print options. ReceiptSettingsScreen wraps
 * ReceiptSettingsContent in a Scaffold with a top bar, and the content reads every receipt setting
 * from SettingsViewModel as Compose state. Those values go down into five section items, and each
 * section that gets the model can write its changes back to it. PaperSizeOptionCard and
 * ReceiptToggleRow are reusable, stateless pieces: each shows the value its caller passes in and
 * reports taps through a callback, so the model stays the only owner of the settings.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.PictureAsPdf
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * Screen entry point: the back arrow calls onNavigateBack, and onNavigateToPrinter is only passed
 * on to the content, so it defaults to doing nothing. The model it resolves is handed down
 * explicitly, so the top bar and the body share one SettingsViewModel.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReceiptSettingsScreen(
    onNavigateBack: () -> Unit,
    onNavigateToPrinter: () -> Unit = {},
    model: SettingsViewModel = hiltViewModel()
) {
    // Colors come from the current MaterialTheme, so the bar and background follow light and dark
    // themes with no separate code path.
    val scheme = MaterialTheme.colorScheme
    val cardBg = scheme.surface
    val textPrimary = scheme.onBackground
    val textSecondary = scheme.secondary
    val appBg = scheme.background

    // The Scaffold's paddingValues are applied to the content below, which keeps the list from
    // sliding under the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(
                            "Cài đặt phiếu in",
                            fontSize = 18.sp,
                            fontWeight = FontWeight.ExtraBold,
                            color = textPrimary
                        )
                        Text(
                            "Tùy chỉnh khổ giấy, thông tin và footer",
                            fontSize = 12.sp,
                            color = textSecondary,
                            fontWeight = FontWeight.Medium
                        )
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(
                            Icons.AutoMirrored.Rounded.ArrowBack,
                            contentDescription = "Quay lại",
                            tint = textPrimary
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = cardBg,
                    titleContentColor = textPrimary
                )
            )
        },
        containerColor = appBg
    ) { paddingValues ->
        ReceiptSettingsContent(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            model = model,
            onNavigateToPrinter = onNavigateToPrinter
        )
    }
}

/**
 * Settings body with no bar of its own, so it can also be embedded elsewhere; called standalone,
 * it resolves its own model through hiltViewModel().
 */
@Composable
fun ReceiptSettingsContent(
    modifier: Modifier = Modifier,
    model: SettingsViewModel = hiltViewModel(),
    onNavigateToPrinter: () -> Unit = {}
) {
    val scheme = MaterialTheme.colorScheme
    // Dark mode is inferred from background luminance rather than the system setting; for example,
    // a background with luminance 0.05 counts as dark, while one at 0.9 counts as light.
    val isDark = scheme.background.luminance() < 0.5f
    val cardBg = scheme.surface
    // The outline is softened more on dark backgrounds (35% alpha) than on light ones (50%), so
    // card borders stay subtle in both themes.
    val borderColor = scheme.outline.copy(alpha = if (isDark) 0.35f else 0.5f)
    val textPrimary = scheme.onBackground
    val textSecondary = scheme.secondary

    // Each collectAsState subscribes to one model flow, and any emission recomposes this function
    // so every section gets fresh values.
    val isPrintLogo by model.isPrintLogo.collectAsState()
    val isPrintAddress by model.isPrintAddress.collectAsState()
    val isPrintReceiptNo by model.isPrintReceiptNo.collectAsState()
    val isPrintDiscount by model.isPrintDiscount.collectAsState()
    val isPrintTax by model.isPrintTax.collectAsState()
    val isPrintCustomerName by model.isPrintCustomerName.collectAsState()
    val isPrintCashierName by model.isPrintCashierName.collectAsState()
    val isPrintAsImage by model.isPrintAsImage.collectAsState()
    val paperSize by model.paperSize.collectAsState()
    val footerText by model.footerText.collectAsState()
    val isAutoCut by model.isAutoCut.collectAsState()
    val isAutoPrint by model.isAutoPrint.collectAsState()
    val storeName by model.storeName.collectAsState()
    val storeAddress by model.storeAddress.collectAsState()
    val storePhone by model.storePhone.collectAsState()

    // Every section is a single LazyColumn item, so the list only lazily composes five large
    // blocks plus a trailing spacer, each 16dp apart.
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // 0. Printer chosen for receipts; tapping opens the printer screen
        item {
            ReceiptSettingsPrinterItem(cardBg, borderColor, textPrimary, textSecondary, model, onNavigateToPrinter)
        }

        // 1. Paper Size Section
        item {
            // The paper-size section gets the model so it can change paperSize, and it also gets
            // the current value to mark the selected option.
            ReceiptSettingsPaperSizeItem(textPrimary, textSecondary, model, paperSize)
        }

        // 2. Fields Section
        item {
            // The fields section receives only current values and no model or callback, so it
            // cannot change any setting through these arguments; paperSize and the print flags
            // reach it alongside the store details and footer text.
            ReceiptPreviewItem(isDark, textPrimary, rememberUpdatedState(paperSize), rememberUpdatedState(isPrintLogo), rememberUpdatedState(storeName), rememberUpdatedState(isPrintAddress), rememberUpdatedState(storeAddress), rememberUpdatedState(storePhone), rememberUpdatedState(isPrintReceiptNo), rememberUpdatedState(isPrintCustomerName), rememberUpdatedState(isPrintCashierName), rememberUpdatedState(isPrintDiscount), rememberUpdatedState(isPrintTax), rememberUpdatedState(footerText))
        }

        // 3. Footer Section
        item {
            // The footer section gets the model for edits and the current footerText to display,
            // plus the card and border colors computed above.
            ReceiptSettingsFooterItem(cardBg, borderColor, textPrimary, model, textSecondary, footerText)
        }

        // 4. Print Options Section
        item {
            // The print-options section gets the model and the seven print flags, the same flags
            // the fields section reads, so a toggle here changes what that section is given on the
            // next recomposition.
            ReceiptSettingsItem(textPrimary, model, rememberUpdatedState(isPrintLogo), rememberUpdatedState(isPrintAddress), rememberUpdatedState(isPrintReceiptNo), rememberUpdatedState(isPrintCashierName), rememberUpdatedState(isPrintCustomerName), rememberUpdatedState(isPrintDiscount), rememberUpdatedState(isPrintTax))
        }

        // 5. Auto Section
        item {
            // Auto-cut, auto-print and print-as-image are grouped here, along with both text
            // colors, the card and border colors, and isDark.
            ReceiptSettingsAutoItem(textPrimary, isDark, model, isAutoCut, cardBg, borderColor, isAutoPrint, textSecondary, isPrintAsImage)
        }

        // Extra bottom space on top of the 16dp content padding, so the last card does not sit
        // against the screen edge.
        item { Spacer(Modifier.height(16.dp)) }
    }
}

/**
 * Selectable card for one paper size. It holds no selection state itself: isSelected comes from
 * the caller, and onClick only reports the tap, so the caller must update the model for the
 * highlight to move.
 */
@Composable
fun PaperSizeOptionCard(
    title: String,
    subtitle: String,
    description: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val scheme = MaterialTheme.colorScheme
    val isDark = scheme.background.luminance() < 0.5f
    val cardBg = scheme.surface
    val borderColor = scheme.outline.copy(alpha = if (isDark) 0.35f else 0.5f)
    val textPrimary = scheme.onBackground
    val textSecondary = scheme.secondary
    // Fixed accent color, used the same way in both themes and kept apart from the theme's primary
    // color.
    val accent = Color(0xFF2563EB)

    // A selected card gets a see-through accent fill in dark mode and a fixed pale fill in light
    // mode, while an unselected card uses the plain surface color.
    val containerColor = if (isSelected) {
        if (isDark) accent.copy(alpha = 0.15f) else Color(0xFFEFF6FF)
    } else {
        cardBg
    }
    val contentColor = if (isSelected) accent else textPrimary
    // Selection is shown by border width as well as color: 2dp accent when selected, 1dp softened
    // outline otherwise.
    val borderStroke = if (isSelected) BorderStroke(2.dp, accent) else BorderStroke(1.dp, borderColor)

    // clip comes before clickable so the press ripple stays inside the 14dp rounded corners
    // instead of filling the square bounds.
    Surface(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .clickable { onClick() },
        shape = RoundedCornerShape(14.dp),
        color = containerColor,
        border = borderStroke
    ) {
        Column(
            modifier = Modifier.padding(14.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Mini paper visual
                Surface(
                    modifier = Modifier.size(32.dp),
                    shape = RoundedCornerShape(8.dp),
                    color = if (isSelected) accent else (if (isDark) Color(0xFF334155) else Color(0xFFF1F5F9))
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Icon(
                            Icons.Rounded.PictureAsPdf,
                            contentDescription = null,
                            tint = if (isSelected) Color.White else MaterialTheme.colorScheme.secondary,
                            modifier = Modifier.size(18.dp)
                        )
                    }
                }
                // The check badge is composed only while selected; the SpaceBetween row then
                // pushes it to the end, opposite the paper icon.
                if (isSelected) {
                    Surface(
                        modifier = Modifier.size(20.dp),
                        shape = CircleShape,
                        color = accent
                    ) {
                        Icon(
                            Icons.Rounded.Check,
                            contentDescription = null,
                            tint = Color.White,
                            modifier = Modifier.padding(3.dp)
                        )
                    }
                }
            }
            // Title, subtitle and description step down from 17sp to 11.5sp to 10.5sp, and their
            // colors step from the selection color to primary to secondary text.
            Spacer(Modifier.height(10.dp))
            Text(
                text = title,
                color = contentColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.ExtraBold
            )
            Spacer(Modifier.height(2.dp))
            Text(
                text = subtitle,
                color = textPrimary,
                fontSize = 11.5.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(2.dp))
            Text(
                text = description,
                color = textSecondary,
                fontSize = 10.5.sp,
                lineHeight = 14.sp
            )
        }
    }
}

/**
 * Toggle row for one boolean setting. The whole card and the switch both call onCheckedChange with
 * the new value, so the caller holds the state and must feed the new value back through checked.
 */
@Composable
fun ReceiptToggleRow(
    icon: ImageVector,
    title: String,
    description: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    val scheme = MaterialTheme.colorScheme
    val isDark = scheme.background.luminance() < 0.5f
    val cardBg = scheme.surface
    val borderColor = scheme.outline.copy(alpha = if (isDark) 0.35f else 0.5f)
    val textPrimary = scheme.onBackground
    val textSecondary = scheme.secondary
    val accent = Color(0xFF2563EB)

    // Tapping anywhere on the card sends !checked; for example, when checked is false the callback
    // gets true, the same value the switch itself would send.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .clickable { onCheckedChange(!checked) },
        shape = RoundedCornerShape(12.dp),
        color = cardBg,
        border = BorderStroke(1.dp, borderColor)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Left icon box
            Surface(
                modifier = Modifier.size(34.dp),
                shape = RoundedCornerShape(8.dp),
                color = accent.copy(alpha = 0.1f)
            ) {
                // The icon tint uses the same accent value as the box behind it, which is the
                // accent at 10% alpha, so icon and background match in hue.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    tint = Color(0xFF2563EB),
                    modifier = Modifier.padding(8.dp)
                )
            }
            // The text column between the spacers takes weight 1f, so it fills the leftover width
            // and keeps the switch at the end of the row even with long titles.
            Spacer(Modifier.width(12.dp))
            // Title & Desc
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = textPrimary,
                    fontSize = 13.5.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(1.dp))
                Text(
                    text = description,
                    color = textSecondary,
                    fontSize = 11.5.sp
                )
            }
            // The switch gets the same checked value and callback as the card, with its track
            // drawn in the accent color.
            Spacer(Modifier.width(8.dp))
            // Toggle
            EvtarenModernSwitch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                checkedTrackColor = accent
            )
        }
    }
}
