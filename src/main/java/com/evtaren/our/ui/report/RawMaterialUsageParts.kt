/*
 * The sections of the raw-material usage report: the waste-loss hero, the count tiles, the type
 * filter chips (ALL / USAGE / WASTE / RESTOCK), the empty-state body, one movement card's body and
 * the footer.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.entity.RawMaterialMovement

/** Waste loss of the period on the gradient, with the usage and movement counts beside it. */
@Composable
internal fun RawMaterialUsageHero(
    cardBorder: Color,
    heroGradient: Brush,
    totalWasteLoss: Double,
    wasteLossLabel: String,
    totalUsage: Int,
    periodMovements: List<RawMaterialMovement>
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        color = Color.Transparent,
        border = BorderStroke(1.dp, cardBorder)
    ) {
        Column(Modifier.background(heroGradient).padding(18.dp)) {
            Text("Kerugian Waste Bahan", color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp)
            Text(wasteLossLabel, color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
            Text(
                if (totalWasteLoss > 0) "Nilai bahan rusak/basi pada periode ini" else "Tidak ada kerugian waste pada periode ini",
                color = Color.White.copy(alpha = 0.75f),
                fontSize = 11.sp
            )
            Spacer(Modifier.height(10.dp))
            Text(
                "$totalUsage pemakaian resep \u2022 ${periodMovements.size} pergerakan bahan",
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/** Three tiles with the number of usage, waste and restock movements. */
@Composable
internal fun RawMaterialUsageStats(
    totalUsage: Int,
    accent: Color,
    cardBg: Color,
    cardBorder: Color,
    textPrimary: Color,
    textSecondary: Color,
    totalWaste: Int,
    wasteLossLabel: String,
    totalRestock: Int
) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        listOf(
            Triple("Pemakaian", "$totalUsage", accent),
            Triple("Waste", "$totalWaste", Color(0xFFDC2626)),
            Triple("Restock", "$totalRestock", Color(0xFF10B981))
        ).forEach { (label, count, color) ->
            Surface(
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(14.dp),
                color = cardBg,
                border = BorderStroke(1.dp, cardBorder)
            ) {
                Column(Modifier.padding(12.dp)) {
                    Text(count, color = color, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
                    Text(label, color = textPrimary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                    if (label == "Waste") Text(wasteLossLabel, color = textSecondary, fontSize = 10.sp)
                }
            }
        }
    }
}

/** The movement-type chips; the key is what the screen filters on. */
@Composable
internal fun RawMaterialUsageFilterRow(
    accent: Color,
    cardBg: Color,
    cardBorder: Color,
    selectedFilter: String,
    onFilterSelected: (String) -> Unit,
    textSecondary: Color
) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        listOf("ALL" to "Semua", "USAGE" to "Pemakaian", "WASTE" to "Waste", "RESTOCK" to "Restock").forEach { (key, label) ->
            val isSelected = selectedFilter == key
            Surface(
                modifier = Modifier.clip(RoundedCornerShape(20.dp)).clickable { onFilterSelected(key) },
                shape = RoundedCornerShape(20.dp),
                color = if (isSelected) accent.copy(alpha = 0.12f) else cardBg,
                border = BorderStroke(1.dp, if (isSelected) accent else cardBorder)
            ) {
                Text(
                    label,
                    color = if (isSelected) accent else textSecondary,
                    fontSize = 12.sp,
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 7.dp)
                )
            }
        }
    }
}

/** Body of the empty state: nothing recorded for the selected period. */
@Composable
internal fun RawMaterialUsageSurfaceContent(
    pineGreen: Color,
    textPrimary: Color,
    textSecondary: Color,
    selectedPeriod: MutableState<String>
) {
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(Icons.Default.Inventory2, contentDescription = null, modifier = Modifier.size(44.dp), tint = pineGreen)
        Spacer(Modifier.height(10.dp))
        Text("Belum ada pergerakan bahan", color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Text(
            "Tidak ada pemakaian, waste atau restock bahan baku pada periode ${selectedPeriod.value}.",
            color = textSecondary,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 4.dp)
        )
    }
}

/** Body of one movement card: type icon, material, reason and date, loss for waste, quantity badge. */
@Composable
internal fun MovementCardContent(
    isOb: Boolean,
    isIn: Boolean,
    typeColor: Color,
    materialName: String,
    textPrimary: Color,
    movement: RawMaterialMovement,
    textSecondary: Color,
    estimatedValue: Double?,
    formattedDate: String,
    typeSign: String,
    unit: String
) {
    Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier.size(40.dp).clip(RoundedCornerShape(12.dp)).background(typeColor.copy(alpha = 0.12f)),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                if (isOb) Icons.Default.Delete else if (isIn) Icons.Default.Add else Icons.Default.Remove,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = typeColor
            )
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(materialName, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Text(movement.reason ?: movement.type, color = textSecondary, fontSize = 11.sp)
            Text(formattedDate, color = textSecondary, fontSize = 10.sp)
            if (estimatedValue != null) {
                Text("Kerugian: ${formatRupiah(estimatedValue)}", color = typeColor, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
            }
        }
        Surface(shape = RoundedCornerShape(8.dp), color = typeColor.copy(alpha = 0.12f)) {
            RawMaterialMovementBadgeText(typeSign, movement, unit, typeColor)
        }
    }
}

@Composable
internal fun RawMaterialUsageFooter() {
    Text(
        "Pergerakan bahan tercatat dari resep penjualan, pencatatan waste dan restock.",
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        color = Color.Gray,
        fontSize = 11.sp,
        textAlign = TextAlign.Center
    )
}
