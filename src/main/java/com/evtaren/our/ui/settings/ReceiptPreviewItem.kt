/*
 * Draws a settings preview of a printed receipt: a heading row with a paper-size badge, then a
 * tinted canvas holding a white paper sheet. The sheet's width follows the paper size, and its
 * contents come from ReceiptBodyContent. Only paperSize is read here through .value, so under
 * Compose rules this item recomposes when paperSize changes, while the other State holders are
 * just handed on.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * As an extension on LazyItemScope, this can only be called inside an item block of a lazy list.
 */
@Composable
internal fun LazyItemScope.ReceiptPreviewItem(
    isDark: Boolean,
    textPrimary: Color,
    paperSize: State<String>,
    isPrintLogo: State<Boolean>,
    storeName: State<String>,
    isPrintAddress: State<Boolean>,
    storeAddress: State<String>,
    storePhone: State<String>,
    isPrintReceiptNo: State<Boolean>,
    isPrintCustomerName: State<Boolean>,
    isPrintCashierName: State<Boolean>,
    isPrintDiscount: State<Boolean>,
    isPrintTax: State<Boolean>,
    footerText: State<String>,
) {
    // The column centres its children horizontally, though the label row and canvas both fill the
    // full width anyway.
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {

        // ── Label ───────────────────────────────────────────────────────────
        Row(
            modifier          = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Preview Tampilan Struk", fontSize = 15.sp, fontWeight = FontWeight.Bold, color = textPrimary)
            // The badge is a rounded, faintly blue-tinted chip whose contents come from
            // PaperPreviewContent.
            Surface(
                shape = RoundedCornerShape(6.dp), color = Color(0xFF2563EB).copy(alpha = 0.12f),
            ) { PaperPreviewContent(paperSize) }
        }

        // Below, the paper width compares paperSize exactly with "80mm" to get 320.dp. Any other
        // value, even an empty or differently cased string, falls back to 268.dp.
        Spacer(Modifier.height(10.dp))

        // ── Background canvas ────────────────────────────────────────────────
        val paperWidth = if (paperSize.value == "80mm") 320.dp else 268.dp
        // In dark mode the canvas is a half-transparent slate, so the surface beneath shows
        // through; light mode uses an opaque fill.
        val canvasBg   = if (isDark) Color(0xFF1E293B).copy(alpha = 0.5f) else Color(0xFFF1F5F9)
        // Clip comes before background so the fill gets rounded corners. Padding comes after it,
        // so the inset sits inside the coloured area and leaves room for the paper's shadow.
        Box(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(16.dp)).background(canvasBg)
                .padding(horizontal = 8.dp, vertical = 18.dp),
            contentAlignment = Alignment.Center,
        ) {
            // ── White receipt paper ──────────────────────────────────────────
            Surface(
                modifier        = Modifier.width(paperWidth).shadow(6.dp, RoundedCornerShape(4.dp)),
                shape           = RoundedCornerShape(4.dp),
                color           = Color.White,
                border          = BorderStroke(1.dp, Color(0xFFE2E8F0)),
            ) {
                // These arguments are positional and several share a type. Their order must match
                // ReceiptBodyContent's parameters, because swapping two Boolean states would still
                // compile.
                ReceiptBodyContent(
                    isPrintLogo, storeName, isPrintAddress, storeAddress, storePhone,
                    isPrintReceiptNo, isPrintCustomerName, isPrintCashierName,
                    isPrintDiscount, isPrintTax, footerText,
                )
            }
        }

    }
}
