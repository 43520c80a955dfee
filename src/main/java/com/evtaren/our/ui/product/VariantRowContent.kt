/*
 * Renders one product variant as a row with a layered icon tile, the variant name and its final
 * price, and edit and delete actions. The price is computed during composition from two text
 * values, the product's base price and the variant's extra price, and nothing is stored. Edits and
 * deletes are reported by the row's index through the caller's callbacks.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

/**
 * Colors come from the caller so the row matches its screen; index only identifies this row to the
 * two callbacks.
 */
@Composable
internal fun VariantRowContent(
    variant: CafeVariantState,
    index: Int,
    basePrice: String,
    pineGreen: androidx.compose.ui.graphics.Color,
    fieldBg: androidx.compose.ui.graphics.Color,
    textPrimary: androidx.compose.ui.graphics.Color,
    textSecondary: androidx.compose.ui.graphics.Color,
    onEditVariantClick: (Int) -> Unit,
    onDeleteVariantClick: (Int) -> Unit
) {
    Row(Modifier.padding(horizontal = 14.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Surface(Modifier.size(40.dp), shape = RoundedCornerShape(12.dp), color = fieldBg) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Icon(Icons.Filled.Layers, null, tint = pineGreen, modifier = Modifier.size(20.dp))
            }
        }
        Spacer(Modifier.width(14.dp))
        // Weight 1 gives the name and price all the leftover width, which keeps the two actions
        // pinned to the row's end.
        Column(Modifier.weight(1f)) {
            Text(variant.name, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(2.dp))
            // Prices are entered with thousand separators; strip them before parsing.
            val extraPrice = variant.extraPrice.replace(".", "").replace(",", "").toLongOrNull() ?: 0L
            // Empty or unparsable text counts as zero, so a row with a missing base price shows
            // only the extra amount.
            val basePriceNum = basePrice.replace(".", "").replace(",", "").toLongOrNull() ?: 0L
            val totalPrice = basePriceNum + extraPrice
            // For base "15.000" and extra "5.000" the sum is 20000; a comma-grouping default
            // locale formats it as "20,000", and the swap gives "Rp 20.000".
            val priceStr = "Rp ${String.format(Locale.US, "%,d", totalPrice).replace(',', '.')}"
            // Only a positive extra gets a plus label; a zero, negative or unparsable extra falls
            // back to the fixed text.
            val addStr = if (extraPrice > 0L) "+Rp ${String.format(Locale.US, "%,d", extraPrice).replace(',', '.')}" else "Sama dg harga dasar"
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(priceStr, color = pineGreen, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(6.dp))
                Text("• $addStr", color = textSecondary, fontSize = 11.5.sp)
            }
        }
        // Both actions pass the same index, so the caller must map it back to the variant list
        // this row was rendered from.
        Text("Edit", modifier = Modifier.clip(RoundedCornerShape(6.dp)).clickable { onEditVariantClick(index) }.padding(horizontal = 8.dp, vertical = 6.dp), color = pineGreen, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.width(6.dp))
        Text("Hapus", modifier = Modifier.clip(RoundedCornerShape(6.dp)).clickable { onDeleteVariantClick(index) }.padding(horizontal = 8.dp, vertical = 6.dp), color = androidx.compose.ui.graphics.Color(0xFFE53935), fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}
