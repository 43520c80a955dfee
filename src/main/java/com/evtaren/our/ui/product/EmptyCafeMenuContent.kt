/*
 * Draws an empty-state block for a lazy list, with one wording while a search query is set and
 * another when it is blank. Colors, the query and a click callback come in as read-only
 * constructor values. The invoke extension on LazyItemScope lays them out as a centered column of
 * icon tile, title, message and an optional button that calls onOpenTemplateDialog.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalCafe
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class EmptyCafeMenuContent(
    val iconBg: Color,
    val searchQuery: String,
    val textPrimary: Color,
    val textSecondary: Color,
    val pineGreen: Color,
    val onOpenTemplateDialog: () -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 40.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Clip comes before background, so the iconBg fill takes the 20dp rounded shape; in
            // the reverse order the fill would be drawn as a square.
            Box(
                modifier = Modifier.size(64.dp).clip(RoundedCornerShape(20.dp)).background(iconBg),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Default.LocalCafe,
                    contentDescription = null,
                    modifier = Modifier.size(32.dp),
                    tint = pineGreen,
                )
            }
            // Both texts test isNotEmpty, so a query of only spaces, such as " ", still counts as
            // a search and hides the button below.
            Text(
                text = if (searchQuery.isNotEmpty()) "Menu Tidak Ditemukan" else "Belum Ada Menu Cafe",
                color = textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            // The raw query is inserted between quotes unchanged, so a long query makes this
            // centered text wrap over several lines.
            Text(
                text =
                    if (searchQuery.isNotEmpty()) {
                        "Tidak ada produk atau kategori yang cocok dengan '$searchQuery'"
                    } else {
                        "Mulai dengan 10 template menu cafe siap pakai (Americano, Latte, Matcha, dll) atau buat produk secara manual."
                    },
                color = textSecondary,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
            // The template shortcut is offered only when no search is active.
            if (searchQuery.isEmpty()) {
                Button(
                    onClick = onOpenTemplateDialog,
                    modifier = Modifier.padding(top = 8.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = pineGreen),
                ) {
                    // The icon has no content description because the button text beside it
                    // carries the meaning.
                    Icon(Icons.Default.LocalCafe, null, modifier = Modifier.size(16.dp))
                    Spacer(Modifier.width(6.dp))
                    Text("Isi dengan 10 Template Cafe", fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
