/*
 * Renders a centred standee card whose parts are stacked in a fixed order: store name, business
 * subtitle, table or order label, QR code, order URL and closing subtext. Business-specific text
 * comes from EcosystemHelper lookups keyed on businessType.value. The label and the URL footer are
 * drawn by EtalaseQrTableContent and EtalaseStandeeFooter, and this function only supplies their
 * coloured surfaces. The card reads storeName.value and businessType.value inside the composable,
 * so a change to either state redraws it.
 */
package com.evtaren.our.ui.etalase

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import com.evtaren.our.utils.EcosystemHelper

/**
 * selectedTable is passed on untouched as a MutableState, so whatever EtalaseQrTableContent does
 * with it acts on the caller's state.
 */
@Composable
fun EtalaseColumnContent(
    isRetail: Boolean,
    primaryAccent: Color,
    textSecondary: Color,
    primaryAccentBg: Color,
    businessType: androidx.compose.runtime.State<com.evtaren.our.data.model.BusinessType>,
    storeName: androidx.compose.runtime.State<String>,
    isTableBased: Boolean,
    selectedTable: androidx.compose.runtime.MutableState<String>,
    localQrBitmap: android.graphics.Bitmap?,
    qrCodeApiUrl: String,
    currentOrderUrl: String
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // === NAMA TOKO (Dinamis Berdasarkan Bisnis) ===
        val marketingTitle = if (isRetail) "EVTAREN RETAIL" else EcosystemHelper.getEtalaseHeaderLabel(businessType.value)
        // A name that is empty or only whitespace counts as missing, so a store named "  " shows
        // the retail marketing title or the business header label instead.
        val displayStoreName = if (storeName.value.isNotBlank()) {
            storeName.value
        } else {
            marketingTitle
        }
        
        // The name is upper-cased after the fallback is chosen, so a saved store name and the
        // marketing title look the same.
        Text(
            text = displayStoreName.uppercase(),
            color = primaryAccent,
            fontSize = 16.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = EcosystemHelper.getEtalaseStandeeTitle(businessType.value),
            color = textSecondary,
            fontSize = 11.5.sp,
            textAlign = TextAlign.Center
        )
        
        Spacer(modifier = Modifier.height(14.dp))
        
        // === LABEL NO. MEJA / TIPE ORDER ===
        Surface(
            shape = RoundedCornerShape(12.dp),
            color = primaryAccent
        ) {
            // This surface only adds the accent fill and 12dp rounding, and the label text comes
            // from EtalaseQrTableContent.
            EtalaseQrTableContent(isTableBased = isTableBased, isRetail = isRetail, selectedTable = selectedTable)
        }
        
        Spacer(modifier = Modifier.height(16.dp))
        
        // === GAMBAR QR CODE (Bitmap Lokal / API Online) ===
        Box(
            modifier = Modifier
                .size(200.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(Color.White)
                .padding(8.dp),
            contentAlignment = Alignment.Center
        ) {
            // The 200dp box is clipped before the white background is drawn, so the corners stay
            // rounded, and its 8dp padding leaves 184dp for the code. A local bitmap always takes
            // priority, and the qrCodeApiUrl image is loaded only when no bitmap was given.
            if (localQrBitmap != null) {
                Image(
                    bitmap = localQrBitmap.asImageBitmap(),
                    contentDescription = "QR Code Toko",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            } else {
                AsyncImage(
                    model = qrCodeApiUrl,
                    contentDescription = "QR Code Toko",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            }
        }
        
        Spacer(modifier = Modifier.height(14.dp))
        
        // === URL TEKS ===
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(8.dp),
            color = primaryAccentBg
        ) {
            EtalaseStandeeFooter(currentOrderUrl = currentOrderUrl, primaryAccent = primaryAccent)
        }
        
        Spacer(modifier = Modifier.height(12.dp))
        
        // This uses the same subtext lookup that printEtalaseTableQr sends as the print footer, so
        // the screen and the printed slip end with the same line.
        Text(
            text = EcosystemHelper.getEtalaseStandeeSubtext(businessType.value),
            color = textSecondary,
            fontSize = 11.sp,
            textAlign = TextAlign.Center,
            lineHeight = 15.sp
        )
    }
}
