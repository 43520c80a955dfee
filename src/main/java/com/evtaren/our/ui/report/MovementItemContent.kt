/*
 * Renders one card of a lazy list of raw-material movements. It picks the movement by index and
 * resolves its material from the observed materials state. It then derives a name, unit, colour,
 * sign, date text and optional loss value, and hands them to MovementCardContent inside a
 * bordered, rounded Surface. Reading materials.value during composition recomposes the card
 * whenever the material list changes.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.local.entity.RawMaterial
import com.evtaren.our.data.local.entity.RawMaterialMovement

internal class MovementItemContent(
    private val items: List<RawMaterialMovement>,
    private val cardBorder: androidx.compose.ui.graphics.Color,
    private val cardBg: androidx.compose.ui.graphics.Color,
    private val materials: androidx.compose.runtime.State<List<RawMaterial>>,
    private val textPrimary: androidx.compose.ui.graphics.Color,
    private val textSecondary: androidx.compose.ui.graphics.Color,
) {
    @androidx.compose.runtime.Composable
    fun LazyItemScope.Content(index: Int) {
        // The index must be within items; an out-of-range index throws instead of drawing a card.
        val movement = items[index]
        // This is a linear search per card, and an unmatched material id falls back to a
        // placeholder name and an empty unit.
        val material = materials.value.find { it.id == movement.rawMaterialId }
        val materialName = material?.name ?: "Bahan Tidak Diketahui"
        val unit = material?.unit ?: ""

        // Matching is exact and case-sensitive, so any type other than "USAGE" or "WASTE" gets the
        // third colour and a "+" sign.
        val isIn = movement.type == "USAGE"
        val isOb = movement.type == "WASTE"

        val typeColor = if (isOb) Color(0xFFDC2626) else if (isIn) Color(0xFFEF4444) else Color(0xFF10B981)
        val typeSign = if (isIn || isOb) "-" else "+"

        // A new Indonesian-locale formatter is built on every composition, so month abbreviations
        // are Indonesian.
        val formattedDate = java.text.SimpleDateFormat("dd MMM yyyy, HH:mm", java.util.Locale("id", "ID"))
            .format(java.util.Date(movement.timestamp))

        // Loss value is only shown for waste entries of materials with a known cost price
        val estimatedValue = if (isOb && material != null && material.costPrice > 0) {
            // For example, a waste of 3 units at a cost price of 4000 gives 12000.
            movement.quantity * material.costPrice
        } else null

        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = cardBg,
            border = androidx.compose.foundation.BorderStroke(1.dp, cardBorder),
            shadowElevation = 1.dp
        ) {
            MovementCardContent(isOb, isIn, typeColor, materialName, textPrimary, movement, textSecondary, estimatedValue, formattedDate, typeSign, unit)
        }
    }
}
