/*
 * Draws the launch screen, which fades and scales a logo and title into view, fills a short
 * progress bar, and then signals through a callback after a fixed wait. The settings view model
 * supplies the business type and theme choice as lifecycle-aware state. Together they pick one of
 * four palettes (cafe or not, dark or light), and every color below comes from that palette. A
 * single visibility flag, flipped once when the screen first composes, drives all three
 * animations, and the same effect then waits and calls the finish callback, leaving any navigation
 * to the caller.
 */
package com.evtaren.our.ui.splash

import androidx.compose.animation.core.EaseOutCubic
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.ui.settings.SettingsViewModel
import com.evtaren.our.utils.EcosystemHelper
import kotlinx.coroutines.delay

/**
 * The caller decides what happens after the splash; this function only calls onSplashFinished, at
 * most once per time it enters composition.
 */
@Composable
fun SplashScreen(
    onSplashFinished: () -> Unit,
    model: SettingsViewModel = hiltViewModel()
) {
    // Both flows are collected only while the lifecycle is active, so a theme or business-type
    // change made elsewhere recomposes the splash with the new palette and text.
    val businessType by model.businessType.collectAsStateWithLifecycle()
    val appTheme by model.appTheme.collectAsStateWithLifecycle()
    val systemInDarkTheme = isSystemInDarkTheme()
    // Dark when explicitly chosen, or when following the system theme while the system is dark
    val isDark = appTheme == "Gelap" || (appTheme == "Sistem Default" && systemInDarkTheme)

    // Starts false so that the first frame renders the start values; flipping it to true in the
    // effect is what makes the animations run, and starting it at true would skip them entirely.
    var isVisible by remember { mutableStateOf(false) }

    // The medium-bouncy spring can overshoot past 1 before settling, so the logo briefly grows
    // slightly larger than its final size.
    val logoScale by animateFloatAsState(
        targetValue = if (isVisible) 1f else 0.82f,
        animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessLow),
        label = "LogoScale"
    )

    // The alpha finishes after 650 ms, well before the progress bar, so the text is fully readable
    // while the bar is still filling.
    val contentAlpha by animateFloatAsState(
        targetValue = if (isVisible) 1f else 0f,
        animationSpec = tween(durationMillis = 650, easing = EaseOutCubic),
        label = "ContentAlpha"
    )

    // Used as a width fraction of the 96 dp track: 0.08 gives about 7.7 dp at the start, and 1
    // gives the full 96 dp after 1800 ms.
    val progress by animateFloatAsState(
        targetValue = if (isVisible) 1f else 0.08f,
        animationSpec = tween(durationMillis = 1800, easing = FastOutSlowInEasing),
        label = "Progress"
    )

    // Keyed on Unit, so it runs once when the screen enters composition rather than on each
    // recomposition caused by palette changes.
    LaunchedEffect(Unit) {
        isVisible = true
        // The 2000 ms wait is longer than the 1800 ms progress tween, so the bar is full before
        // the callback. If the screen leaves composition during the wait, the coroutine is
        // cancelled and the callback is not called.
        delay(2000)
        onSplashFinished()
    }

    // Every other business type uses the non-cafe palette; only the text below separates FNB and
    // WORKSHOP.
    val isCafe = businessType == BusinessType.CAFE

    // Background gradients (Cafe vs Modern)
    val backgroundBrush = if (isCafe) {
        if (isDark) {
            // Cafe Dark Ambient Gradients
            Brush.verticalGradient(
                colors = listOf(
                    Color(0xFF0D1612),
                    Color(0xFF14241C),
                    Color(0xFF09100D)
                )
            )
        } else {
            // Cafe Light Ambient Gradients
            Brush.verticalGradient(
                colors = listOf(
                    Color(0xFFFCFAF7),
                    Color(0xFFF6F0E7),
                    Color(0xFFEDE4D6)
                )
            )
        }
    } else {
        if (isDark) {
            // Modern Dark Ambient Gradients
            Brush.verticalGradient(
                colors = listOf(
                    Color(0xFF0B0F19),
                    Color(0xFF0F172A),
                    Color(0xFF080C14)
                )
            )
        } else {
            // Modern Light Ambient Gradients
            Brush.verticalGradient(
                colors = listOf(
                    Color(0xFFFFFFFF),
                    Color(0xFFF8FAFC),
                    Color(0xFFEFF6FF)
                )
            )
        }
    }

    // Dynamic adaptive typography & status colors
    val titleColor = if (isCafe) {
        if (isDark) Color(0xFFF9F7F2) else Color(0xFF143021)
    } else {
        if (isDark) Color(0xFFFFFFFF) else Color(0xFF0F172A)
    }

    val subtitleColor = if (isCafe) {
        if (isDark) Color(0xFF34D399) else Color(0xFF234E35)
    } else {
        if (isDark) Color(0xFF818CF8) else Color(0xFF2563EB)
    }

    val footerColor = if (isCafe) {
        if (isDark) Color(0xFFA7B8AD) else Color(0xFF5D6B61)
    } else {
        if (isDark) Color(0xFF94A3B8) else Color(0xFF64748B)
    }

    val logoSurfaceBg = if (isCafe) {
        if (isDark) Color(0xFF1A2D23) else Color.White
    } else {
        if (isDark) Color(0xFF1E293B) else Color.White
    }

    val outlineColor = if (isCafe) {
        if (isDark) Color(0xFF10B981) else Color(0xFF234E35)
    } else {
        if (isDark) Color(0xFF6366F1) else Color(0xFF2563EB)
    }
    val accentColor = if (isCafe) {
        if (isDark) Color(0xFF10B981) else Color(0xFF234E35)
    } else {
        if (isDark) Color(0xFF6366F1) else Color(0xFF2563EB)
    }
    // Depends only on dark or light, not on business type, so both palettes share the same faint
    // track behind the progress fill.
    val progressBg = if (isDark) Color.White.copy(alpha = 0.12f) else Color.Black.copy(alpha = 0.08f)

    // The cafe title is a fixed literal. Other types take their title from EcosystemHelper and
    // uppercase it to match the cafe styling.
    val titleText = if (isCafe) "EVTAREN CAFE" else EcosystemHelper.getAppTitle(businessType).uppercase()
    // Any business type not listed here falls through to the generic subtitle.
    val subtitleText = when (businessType) {
        BusinessType.CAFE -> "Sistem Kasir & Operasional Cafe"
        BusinessType.FNB -> "Sistem Kasir & Manajemen Kuliner"
        BusinessType.WORKSHOP -> "Sistem Kasir & Bengkel Cerdas"
        else -> "Point of Sale Offline Modern"
    }

    // The background is applied before the system-bar padding, so the gradient extends behind the
    // status and navigation bars while the content stays inset from them.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(brush = backgroundBrush)
            .statusBarsPadding()
            .navigationBarsPadding(),
        contentAlignment = Alignment.Center
    ) {
        // 1. Central Logo & Title Column
        Column(
            modifier = Modifier
                .scale(logoScale)
                .alpha(contentAlpha)
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Rounded square logo surface
            Surface(
                modifier = Modifier.size(116.dp).clip(RoundedCornerShape(28.dp)),
                shape = RoundedCornerShape(28.dp),
                color = logoSurfaceBg,
                shadowElevation = if (isDark) 0.dp else 6.dp,
                border = BorderStroke(1.5.dp, outlineColor.copy(alpha = if (isDark) 0.35f else 0.18f))
            ) {
            }

            // The spacing between logo, title and subtitle is part of the column, so it scales and
            // fades together with the rest of the group.
            Spacer(modifier = Modifier.height(26.dp))

            // App ecosystem title
            Text(
                text = titleText,
                color = titleColor,
                fontSize = 32.sp,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = 3.5.sp,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Subtitle container
            Surface(
                shape = RoundedCornerShape(20.dp),
                color = accentColor.copy(alpha = if (isDark) 0.15f else 0.08f),
                border = BorderStroke(1.dp, outlineColor.copy(alpha = if (isDark) 0.4f else 0.4f))
            ) {
                Text(
                    text = subtitleText,
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
                    color = subtitleColor,
                    fontSize = 12.5.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.5.sp,
                    textAlign = TextAlign.Center
                )
            }
        }

        // 2. Loading progress bar & bottom credits
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 32.dp)
                .alpha(contentAlpha),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Modern load track progress bar
            Box(
                modifier = Modifier
                    .width(96.dp)
                    .height(4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(progressBg)
            ) {
                // fillMaxWidth takes the animated fraction of the parent's 96 dp width. Clipping
                // again here keeps the leading edge of the fill rounded while it is shorter than
                // the track.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(progress)
                        .clip(RoundedCornerShape(2.dp))
                        .background(accentColor)
                )
            }

            Spacer(modifier = Modifier.height(14.dp))

            // Fades in with the progress bar because it shares the bottom column's alpha. It is
            // not scaled, unlike the central group.
            Text(
                text = "EVTAREN ECOSYSTEM • OFFLINE FIRST",
                color = footerColor,
                fontSize = 10.5.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 1.2.sp
            )
        }
    }
}
