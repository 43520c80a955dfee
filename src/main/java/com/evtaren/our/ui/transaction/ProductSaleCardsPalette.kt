/*
 * The fixed badge and warning colours that ProductSaleCards.kt names, and the product labels its
 * cards show where a photo or a unit name is missing. The Product entity has no emoji or unit
 * column: a card without a photo shows the product's first letter, and the unit comes from the
 * variant's unitId through the same built-in units as the product form (1 pcs … 5 pak).
 */
package com.evtaren.our.ui.transaction

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalCafe
import androidx.compose.material.icons.filled.Store
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant

val starYellow = Color(0xFFF59E0B)
val newCyanBright = Color(0xFF06B6D4)
val accentBorder = Color(0xFFC4B5FD)
val errorSoft = Color(0xFFDC2626)
val lightPinkBg = Color(0xFFFEE2E2)

/** Stand-in glyph for a product without a photo: its first letter. */
val Product.emoji: String get() = name.trim().take(1).uppercase()

/** A product has no unit of its own; cards fall back to pieces. */
val Product.unit: String get() = "pcs"

/** Abbreviation of the variant's unit among the built-in units, or null when it has none. */
val ProductVariant.unit: String?
    get() = when (unitId) {
        1L -> "pcs"
        2L -> "box"
        3L -> "kg"
        4L -> "L"
        5L -> "pak"
        else -> null
    }

/*
 * The fixed colours and badge icons the cashier screen body and header name
 * (CashierScreenContent.kt): light retail blue and mint cafe green for the badge icons on their
 * dark badges, and the blue, green, border and text tones the neighbouring chips and cards use.
 */
val EvtarenRetail = Color(0xFFBFDBFE)
val EvtarenFnb = Color(0xFF34D399)
val JtExpense = Color(0xFF1E40AF)
val AuditDeepGreen = Color(0xFF134B38)
val AuditMintBorder = Color(0xFFEDEFEA)
val AuditTextPrimary = Color(0xFF1A1D1A)
val GoDeepGreen = Color(0xFF134B38)
val GoWarmBorder = Color(0xFFE2E8F0)
val GoTextSecondary = Color(0xFF64748B)

object EvtarenRetailIcons {
    val Store: ImageVector get() = Icons.Filled.Store
}

object EvtarenFnbIcons {
    val Cafe: ImageVector get() = Icons.Filled.LocalCafe
}
