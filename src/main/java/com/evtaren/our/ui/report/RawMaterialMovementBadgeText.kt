/*
 * Renders one raw material movement's quantity as a bold, colored badge label.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.local.entity.RawMaterialMovement

/**
 * The caller picks the sign and color, and nothing here checks them against the movement.
 */
@Composable
internal fun RawMaterialMovementBadgeText(
    sign: String,
    movement: RawMaterialMovement,
    unit: String,
    badgeColor: Color
) {
    // Sign "+", quantity 5 and unit "kg" give "+5 kg".
    Text(
        text = "${sign}${movement.quantity} $unit",
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        color = badgeColor,
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold
    )
}
