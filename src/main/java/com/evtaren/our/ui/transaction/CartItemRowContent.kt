/*
 * Draws one cart line for a transaction screen as a single row: a tinted category badge, a
 * flexible middle column with the name, quantity times unit price, an optional discount badge and
 * an optional note field, then a right column with the line total and an optional quantity
 * stepper. The composable holds no state. Every edit, whether note text or quantity, shows only
 * after the caller updates the values it passes back in. Two flags pick the palette: retail, cafe,
 * or a default that uses the Material color scheme. Optional callbacks decide which interactive
 * parts appear at all.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.LocalCafe
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Prices arrive as preformatted strings and only get an "Rp " prefix. The raw price and
 * originalPrice are used only to decide whether the discount badge shows. Passing null for a
 * callback removes the control it drives rather than disabling it.
 */
@Composable
private fun CartItemRowContent(
    isRetail: Boolean,
    isCafe: Boolean,
    productName: String,
    qty: Double,
    formattedPrice: String,
    originalPrice: Double?,
    price: Double,
    onNoteChange: ((String) -> Unit)?,
    note: String,
    total: String,
    onIncrease: (() -> Unit)?,
    onDecrease: (() -> Unit)?,
    onEditQty: (() -> Unit)? = null
) {
    Row(
        modifier = Modifier.padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The background checks isRetail before isCafe, but the icon below checks isCafe first. So
        // with both flags true, the box takes the retail background and tint but shows the cafe
        // icon.
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(
                    if (isRetail) Color(0xFFEFF6FF)
                    else if (isCafe) Color(0xFFE8F5EE) else Color(0xFF1E1B4B)
                ),
            contentAlignment = Alignment.Center
        ) {
            val categoryIcon = when {
                isCafe -> Icons.Filled.LocalCafe
                isRetail -> Icons.Filled.Storefront
                else -> Icons.Filled.Inventory2
            }
            val iconTint = when {
                isRetail -> Color(0xFF1E40AF)
                isCafe -> Color(0xFF134B38)
                else -> Color(0xFF8B5CF6)
            }
            Icon(
                imageVector = categoryIcon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = iconTint
            )
        }

        Spacer(modifier = Modifier.width(12.dp))

        // weight(1f) gives this column all the width left after the fixed badge, the spacers and
        // the total column. That pushes the total to the row's end edge, and a long name wraps
        // instead of crowding the price out.
        Column(modifier = Modifier.weight(1f)) {
            val titleColor = when {
                isRetail -> Color(0xFF0F172A)
                isCafe -> Color(0xFF1A1D1A)
                else -> MaterialTheme.colorScheme.onBackground
            }
            Text(productName, color = titleColor, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            
            val subtitleColor = when {
                isRetail -> Color(0xFF64748B)
                isCafe -> Color(0xFF7A7E77)
                else -> MaterialTheme.colorScheme.secondary
            }
            // toInt() truncates toward zero, so a quantity of 2.7 reads "2 x Rp ..." here and "2"
            // in the stepper. Fractional quantities are never shown as fractions.
            Text("${qty.toInt()} x Rp $formattedPrice", color = subtitleColor, fontSize = 11.sp)

            // The badge appears only for a real markdown. With originalPrice 15000 and price 12000
            // it shows; a null originalPrice, an equal one (12000 vs 12000) or a lower one hides
            // it.
            if (originalPrice != null && originalPrice > price) {
                Spacer(modifier = Modifier.height(2.dp))
                Surface(
                    shape = RoundedCornerShape(4.dp),
                    color = Color(0xFFD1FAE5)
                ) {
                    Text(
                        text = "Diskon",
                        color = Color(0xFFFBC02D),
                        fontSize = 8.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.dp)
                    )
                }
            }

            // Catatan per item
            if (onNoteChange != null) {
                Spacer(modifier = Modifier.height(6.dp))
                // The Surface supplies the fill and border around the note, since BasicTextField
                // draws no decoration of its own.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(8.dp),
                    color = if (isCafe) Color(0xFFF8F9FA) else MaterialTheme.colorScheme.background,
                    border = BorderStroke(
                        1.dp,
                        if (isCafe) Color(0xFFE2E6DF)
                        else MaterialTheme.colorScheme.outline.copy(alpha = 0.5f)
                    )
                ) {
                    // The field is controlled: it displays note and hands each keystroke to
                    // onNoteChange. If the caller does not store the new text and recompose with
                    // it, typed characters disappear. singleLine keeps Enter from adding a line
                    // break.
                    BasicTextField(
                        value = note,
                        onValueChange = onNoteChange,
                        singleLine = true,
                        textStyle = TextStyle(
                            fontSize = 11.sp,
                            color = if (isCafe) Color(0xFF1A1D1A) else MaterialTheme.colorScheme.onBackground
                        ),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp, vertical = 6.dp)
                    )
                }
            }
        }

        Spacer(modifier = Modifier.width(8.dp))

        // End alignment keeps the total and the stepper flush with the row's right edge, whatever
        // their widths.
        Column(horizontalAlignment = Alignment.End) {
            val priceColor = when {
                isRetail -> Color(0xFF1E40AF)
                isCafe -> Color(0xFF134B38)
                else -> MaterialTheme.colorScheme.onBackground
            }
            // The total is shown exactly as passed and is not recomputed from qty and price here.
            // Keeping it consistent with the quantity is the caller's job.
            Text("Rp $total", color = priceColor, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)

            // Both step callbacks must be non-null. If either is missing, the whole stepper,
            // including the quantity label, is left out, and the row shows only the total.
            if (onIncrease != null && onDecrease != null) {
                Spacer(modifier = Modifier.height(4.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The tap only calls onDecrease. Any lower bound on quantity, or removing the
                    // item at zero, is left to the caller.
                    Surface(
                        modifier = Modifier
                            .size(24.dp)
                            .clickable { onDecrease() },
                        shape = RoundedCornerShape(6.dp),
                        color = when {
                            isRetail -> Color(0xFFEFF6FF)
                            isCafe -> Color(0xFFE8F5EE)
                            else -> MaterialTheme.colorScheme.outline.copy(alpha = 0.2f)
                        },
                        border = BorderStroke(
                            1.dp,
                            when {
                                isRetail -> Color(0xFF1E40AF)
                                isCafe -> Color(0xFF134B38)
                                else -> MaterialTheme.colorScheme.outline
                            }
                        )
                    ) {
                        Box(
                            contentAlignment = Alignment.Center,
                            modifier = Modifier.fillMaxSize()
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Remove,
                                contentDescription = "Kurangi",
                                modifier = Modifier.size(12.dp),
                                tint = when {
                                    isRetail -> Color(0xFF1E40AF)
                                    isCafe -> Color(0xFF134B38)
                                    else -> MaterialTheme.colorScheme.onBackground
                                }
                            )
                        }
                    }
                    val qtyColor = when {
                        isRetail -> Color(0xFF0F172A)
                        isCafe -> Color(0xFF1A1D1A)
                        else -> MaterialTheme.colorScheme.onBackground
                    }
                    // Modifier order matters here. clip comes before clickable so the press ripple
                    // is rounded, and padding comes after clickable so the touch area includes the
                    // padding. With onEditQty null the label stays visible, but clickable(enabled
                    // = false) ignores taps.
                    Text(
                        text = "${qty.toInt()}",
                        color = qtyColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .clickable(enabled = onEditQty != null) { onEditQty?.invoke() }
                            .padding(horizontal = 4.dp, vertical = 2.dp)
                    )
                    // size comes before clickable, so both the drawn square and its touch target
                    // are 24dp. This button is filled with the accent color, unlike the outlined
                    // decrease button, and shows a white icon.
                    Surface(
                        modifier = Modifier
                            .size(24.dp)
                            .clickable { onIncrease() },
                        shape = RoundedCornerShape(6.dp),
                        color = when {
                            isRetail -> Color(0xFF1E40AF)
                            isCafe -> Color(0xFF134B38)
                            else -> Color(0xFF8B5CF6)
                        }
                    ) {
                        Box(
                            contentAlignment = Alignment.Center,
                            modifier = Modifier.fillMaxSize()
                        ) {
                            androidx.compose.material3.Icon(
                                imageVector = androidx.compose.material.icons.Icons.Filled.Add,
                                contentDescription = "Tambah",
                                modifier = androidx.compose.ui.Modifier.size(12.dp),
                                tint = androidx.compose.ui.graphics.Color.White
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * One cart line of the checkout list: formats the unit price and the line total and hands the row
 * to CartItemRowContent, with the − button removing one and the + button adding one.
 */
@Composable
fun CartItemRow(
    name: String,
    price: Double,
    quantity: Double,
    note: String?,
    onNoteChange: ((String) -> Unit)?,
    isRestaurantOrCafe: Boolean,
    isRetail: Boolean,
    onRemove: () -> Unit,
    onIncrement: () -> Unit,
    originalPrice: Double? = null,
    onEditQuantity: (() -> Unit)? = null
) {
    CartItemRowContent(
        isRetail = isRetail,
        isCafe = isRestaurantOrCafe,
        productName = name,
        qty = quantity,
        formattedPrice = String.format(java.util.Locale.US, "%,.0f", price).replace(',', '.'),
        originalPrice = originalPrice,
        price = price,
        onNoteChange = onNoteChange,
        note = note ?: "",
        total = String.format(java.util.Locale.US, "%,.0f", price * quantity).replace(',', '.'),
        onIncrease = onIncrement,
        onDecrease = onRemove,
        onEditQty = onEditQuantity
    )
}
