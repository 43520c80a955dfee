/*
 * Draws an empty-catalog prompt made of an icon badge, a bold heading, a centered explanation and
 * a button that asks for the retail template dialog. The class holds no state of its own. It only
 * writes true into the MutableState it is given, so whichever composable reads that state decides
 * when the dialog appears. That composable must also set the flag back to false.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The flag is shared with the caller rather than created here. This keeps its value across
 * recompositions of this prompt, and the composable that hosts the dialog can see it.
 */
internal class RetailTemplateEmptyState(
    private val showRetailTemplateDialog: MutableState<Boolean>
) {

    /**
     * As an operator invoke, an instance can be called like a composable function, for example
     * emptyState(), from another composable. The annotation means it must run inside a
     * composition.
     */
    @Composable
    operator fun invoke() {
        // Children stack from the top and are centered horizontally inside 24 dp of padding.
        // Spacers of 12, 4 and 16 dp separate the badge, heading, body text and button. The click
        // handler only ever sets the flag to true and never clears it, so further presses while it
        // is already true change nothing.
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                Box(
                    modifier = Modifier
                        .size(56.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(Color(0xFFEFF6FF)),
                    contentAlignment = Alignment.Center,
                    content = {
                        Icon(
                            imageVector = Icons.Default.Storefront,
                            contentDescription = null,
                            modifier = Modifier.size(32.dp),
                            tint = Color(0xFF1E40AF)
                        )
                    }
                )

                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = "Katalog Retail Masih Kosong",
                    color = Color(0xFF0F172A),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = "Mulai seketika dengan produk retail standar siap pakai (lengkap barcode, harga modal, dan jual).",
                    color = Color(0xFF64748B),
                    fontSize = 12.5.sp,
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(16.dp))
                Button(
                    onClick = { showRetailTemplateDialog.value = true },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1E40AF)),
                    shape = RoundedCornerShape(12.dp),
                    contentPadding = PaddingValues(horizontal = 18.dp, vertical = 10.dp),
                    content = { RetailTemplateButtonLabel() }
                )
            }
        )
    }
}
