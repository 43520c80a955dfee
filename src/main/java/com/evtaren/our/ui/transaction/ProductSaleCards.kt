/*
 * Renders the product cards a sales transaction screen uses for picking items, in three layouts (a
 * wide grid tile, a narrow mobile grid tile and a horizontal list row), plus a dialog for entering
 * an exact quantity. Each card works out its price label, total stock and multi-variant flag from
 * the variants of one ProductWithVariants. It then picks its colours by a fixed order: featured
 * first, then selected, then the default palette. The caller owns the quantities: cards only read
 * qty and report taps through onAdd, onRemove and onAddVariants, so the shown count changes only
 * when the caller recomposes with a new qty. QuantityInputDialog keeps its own text state, returns
 * a capped Double through onConfirmQty and then closes itself through onDismiss.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.List
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.evtaren.our.data.local.entity.ProductWithVariants
import java.util.Locale

/**
 * Wide grid tile for one product. A tap anywhere on the card goes through scaleHandler. The − and
 * + buttons below call onRemove and onAdd directly, and a multi-variant product gets a variant
 * chip in place of that stepper.
 */
@Composable
fun ProductSaleGridCardItem(
    product: ProductWithVariants,
    qty: Double,
    isSelected: Boolean = false,
    isFeatured: Boolean = false,
    isNew: Boolean = false,
    onAdd: () -> Unit,
    onRemove: () -> Unit,
    onAddVariants: (() -> Unit)? = null,
    onDetails: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // The first variant supplies the unit label. It is null when the product has no variants, and
    // then the product's own unit is used.
    val variant = product.variants.firstOrNull()
    // The lowest variant price is the displayed price. With no variants, both minOfOrNull and
    // variant are null, so the price falls to 0.0 and the card shows a zero price.
    val basePrice = product.variants.minOfOrNull { it.price } ?: variant?.price ?: 0.0
    // The highest price is only compared with basePrice to decide whether the "Mulai" prefix is
    // needed. With no variants it equals basePrice.
    val maxPrice = product.variants.maxOfOrNull { it.price } ?: basePrice
    // More than one variant switches the card to variant-picking mode. One variant, or none, keeps
    // the plain − / + stepper.
    val isMultiVariant = product.variants.size > 1
    // Stock is the total across all variants. A product whose variants hold 3 and 4 units shows 7,
    // although no single variant holds that many.
    val stock = product.variants.sumOf { it.stock }.toInt()
    // Formats the lowest price as whole rupiah with grouping, then turns commas into dots. Under a
    // comma-grouping locale, 15000.0 becomes "15,000" and then "Rp 15.000". Variants at 10000 and
    // 12500 give "Mulai Rp 10.000". Two variants both at 10000 skip the prefix because min and max
    // match. Only commas are rewritten, so any other grouping character still follows the default
    // locale.
    val priceFormatted = if (isMultiVariant && basePrice != maxPrice) "Mulai Rp ${String.format(Locale.US, "%,.0f", basePrice).replace(',', '.')}" else "Rp ${String.format(Locale.US, "%,.0f", basePrice).replace(',', '.')}"

    // Featured wins over selected: a product with both flags gets the featured colours. Only when
    // neither flag is set does accentPurple apply. The same three-way order drives every colour
    // below.
    val accentColor = if (isFeatured) Color(0xFF1E40AF) else if (isSelected) Color(0xFF134B38) else AccentPurple
    // Used for the thumbnail border and the remove-button outline, not for the outer card edge.
    val borderColor = if (isFeatured) Color(0xFFEFF6FF) else if (isSelected) Color(0xFFE8F5EE) else CardBorder
    // Featured or selected cards sit on white. Plain cards use cardBackground.
    val bgColor = if (!isSelected && !isFeatured) CardBackground else Color.White
    // Outer card outline while the product is not in the cart
    val outlineColor = if (isFeatured) Color(0xFFE2E8F0) else if (isSelected) Color(0xFFEDEFEA) else CardBorder

    // Setup boxes
    val boxBgColor = if (isFeatured) Color(0xFFF8FAFC) else if (isSelected) Color(0xFFF4F6F4) else DarkBackground
    val nameColor = if (isFeatured) Color(0xFF0F172A) else if (isSelected) Color(0xFF1A1D1A) else TextPrimary
    // Name and info text follow the same featured-then-selected order, so a card's text colours
    // always belong to the same state as its accent.
    val infoColor = if (isFeatured) Color(0xFF64748B) else if (isSelected) Color(0xFF7A7E77) else TextSecondary

    // One tap route, shared by the whole card and the variant chip. remember is keyed on the flag
    // and both callbacks, so a new lambda is built whenever the caller passes different ones. A
    // multi-variant product with no onAddVariants falls back to onAdd.
    val scaleHandler = remember(isMultiVariant, onAddVariants, onAdd) {
        {
            if (isMultiVariant && onAddVariants != null) {
                onAddVariants()
            } else {
                onAdd()
            }
        }
    }

    // The outer Surface is the tap target for the whole tile. Once qty is above zero, the edge
    // grows from 1 dp to 1.5 dp and takes the accent colour, which is the visible sign that the
    // item is in the transaction.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = scaleHandler),
        color = bgColor,
        shape = RoundedCornerShape(14.dp),
        border = BorderStroke(
            width = if (qty > 0) 1.5.dp else 1.dp,
            color = if (qty > 0) accentColor else outlineColor
        )
    ) {
        // Name, emoji, image and unit come from product.product, while prices and stock come from
        // the variants.
        val p = product.product
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Top Header (Icon/Emoji Box & Qty Counter)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Left side of the header: the thumbnail, plus up to two stacked badges.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Image or Emoji
                        Surface(
                            shape = RoundedCornerShape(8.dp),
                            color = boxBgColor,
                            modifier = Modifier.size(34.dp),
                            border = BorderStroke(1.dp, borderColor)
                        ) {
                            // A non-null imageUri is loaded asynchronously and cropped to fill the
                            // 34 dp square. Otherwise the product emoji is centred in its place.
                            if (p.photoUri != null) {
                                AsyncImage(
                                    model = p.photoUri,
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Crop
                                )
                            } else {
                                Box(contentAlignment = Alignment.Center) {
                                    Text(p.emoji, fontSize = 16.sp, maxLines = 1)
                                }
                            }
                        }

                        // Featured Badges
                        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                            // The featured and new badges are independent here, so both can appear
                            // stacked. The mobile tile shows at most one.
                            if (isFeatured) {
                                Surface(
                                    color = starYellow,
                                    shape = RoundedCornerShape(3.dp)
                                ) {
                                    Text(
                                        "UNGGULAN",
                                        color = Color.White,
                                        fontSize = 6.sp,
                                        fontWeight = FontWeight.ExtraBold,
                                        modifier = Modifier.padding(horizontal = 3.dp, vertical = 1.dp)
                                    )
                                }
                            }
                            if (isNew) {
                                Surface(
                                    color = newCyanBright,
                                    shape = RoundedCornerShape(3.dp)
                                ) {
                                    Text(
                                        "BARU",
                                        color = Color.White,
                                        fontSize = 6.sp,
                                        fontWeight = FontWeight.ExtraBold,
                                        modifier = Modifier.padding(horizontal = 3.dp, vertical = 1.dp)
                                    )
                                }
                            }
                        }
                    }

                    // Quantity display if selected
                    if (qty > 0) {
                        // The count badge appears only when qty is positive. qty.toInt() drops any
                        // fraction, so 2.7 shows as "2".
                        Surface(
                            color = accentColor,
                            shape = RoundedCornerShape(6.dp)
                        ) {
                            Text(
                                text = "${qty.toInt()}",
                                color = Color.White,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.ExtraBold,
                                modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
                            )
                        }
                    }
                }

                // Details Section
                Column(verticalArrangement = Arrangement.spacedBy(1.dp)) {
                    // The name is clipped to one line with an ellipsis, so a long name never
                    // changes the tile height.
                    Text(
                        text = p.name,
                        color = nameColor,
                        fontSize = 11.5.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // Stock, price label and unit share one clipped line, e.g. "Stok: 7 | Rp
                    // 15.000 /pcs" when the unit is pcs. The first variant's unit is preferred
                    // over the product unit.
                    Text(
                        text = "Stok: $stock | $priceFormatted /${variant?.unit ?: p.unit}",
                        color = infoColor,
                        fontSize = 9.5.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }

                // Action Buttons
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A multi-variant product gets a chip that runs scaleHandler, which opens the
                    // variant chooser when onAddVariants is set.
                    if (isMultiVariant) {
                        // This inner clickable handles its own taps, so they are not also passed
                        // to the card's clickable. Both paths run the same scaleHandler.
                        Surface(
                            color = bgColor,
                            shape = RoundedCornerShape(6.dp),
                            border = BorderStroke(1.dp, accentBorder),
                            modifier = Modifier.clickable { scaleHandler() }
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier.padding(horizontal = 5.dp, vertical = 3.dp)
                            ) {
                                Icon(Icons.Default.List, contentDescription = null, tint = accentColor, modifier = Modifier.size(10.dp))
                                Spacer(Modifier.width(2.dp))
                                Text(
                                    text = "Pilih Varian",
                                    color = accentColor,
                                    fontSize = 8.sp,
                                    fontWeight = FontWeight.ExtraBold
                                )
                            }
                        }
                    } else {
                        // Single-variant stepper. Both buttons call the callbacks directly rather
                        // than through scaleHandler. Nothing here checks stock or a zero qty, so
                        // any limits are up to the caller's onAdd and onRemove.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            // Remove Button
                            Surface(
                                onClick = onRemove,
                                color = Color.Transparent,
                                shape = RoundedCornerShape(6.dp),
                                border = BorderStroke(1.dp, borderColor),
                                modifier = Modifier.size(width = 28.dp, height = 24.dp)
                            ) {
                                Box(contentAlignment = Alignment.Center) {
                                    // This is the typographic minus character, not a hyphen. The
                                    // mobile and list cards use a plain hyphen.
                                    Text("−", color = infoColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                                }
                            }
                            // Add Button
                            Surface(
                                onClick = onAdd,
                                color = accentColor,
                                shape = RoundedCornerShape(6.dp),
                                modifier = Modifier.size(width = 34.dp, height = 24.dp)
                            ) {
                                Box(contentAlignment = Alignment.Center) {
                                    Text("+", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Narrow grid tile for phones. It uses the same derived values and colour order as the wide tile.
 * The price gets its own accent line, and the stock line turns to the error colour at zero. When
 * total stock is zero, the whole action area is replaced by a disabled Habis button.
 */
@Composable
fun ProductSaleGridCardItemMobile(
    product: ProductWithVariants,
    qty: Double,
    isSelected: Boolean = false,
    isFeatured: Boolean = false,
    isNew: Boolean = false,
    onAdd: () -> Unit,
    onRemove: () -> Unit,
    onAddVariants: (() -> Unit)? = null,
    onDetails: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // Here variant is used only as the basePrice fallback, because this tile shows no unit.
    val variant = product.variants.firstOrNull()
    // With no variants, price and stock both end up at zero, so the tile shows a zero price and
    // the disabled Habis button.
    val basePrice = product.variants.minOfOrNull { it.price } ?: variant?.price ?: 0.0
    val maxPrice = product.variants.maxOfOrNull { it.price } ?: basePrice
    // isMultiVariant decides between the single full-width variant button and the − / + pair
    // below.
    val isMultiVariant = product.variants.size > 1
    val stock = product.variants.sumOf { it.stock }.toInt()
    // Price label for the accent line. Under a comma-grouping locale, variants at 8000 and 9500
    // give "Mulai Rp 8.000", and a single variant at 8000 gives "Rp 8.000".
    val priceFormatted = if (isMultiVariant && basePrice != maxPrice) "Mulai Rp ${String.format(Locale.US, "%,.0f", basePrice).replace(',', '.')}" else "Rp ${String.format(Locale.US, "%,.0f", basePrice).replace(',', '.')}"

    // The accent colours the price line, the card edge when qty is positive, and the filled add
    // buttons.
    val accentColor = if (isFeatured) Color(0xFF1E40AF) else if (isSelected) Color(0xFF134B38) else AccentPurple
    val borderColor = if (isFeatured) Color(0xFFEFF6FF) else if (isSelected) Color(0xFFE8F5EE) else CardBorder
    val bgColor = if (!isSelected && !isFeatured) CardBackground else Color.White
    // Outer card outline while the product is not in the cart
    val outlineColor = if (isFeatured) Color(0xFFE2E8F0) else if (isSelected) Color(0xFFEDEFEA) else CardBorder

    // Setup boxes
    val boxBgColor = if (isFeatured) Color(0xFFF8FAFC) else if (isSelected) Color(0xFFF4F6F4) else DarkBackground
    val nameColor = if (isFeatured) Color(0xFF0F172A) else if (isSelected) Color(0xFF1A1D1A) else TextPrimary
    // infoColor is only the in-stock colour of the stock line. At zero stock, errorSoft replaces
    // it.
    val infoColor = if (isFeatured) Color(0xFF64748B) else if (isSelected) Color(0xFF7A7E77) else TextSecondary

    // Same routing as in the wide tile. Here only the card itself and the multi-variant button
    // call it.
    val scaleHandler = remember(isMultiVariant, onAddVariants, onAdd) {
        {
            if (isMultiVariant && onAddVariants != null) {
                onAddVariants()
            } else {
                onAdd()
            }
        }
    }

    // The card edge uses the same qty-driven width and colour switch as the wide tile.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .clickable(enabled = stock > 0, onClick = scaleHandler),
        color = bgColor,
        shape = RoundedCornerShape(14.dp),
        border = androidx.compose.foundation.BorderStroke(
            width = if (qty > 0) 1.5.dp else 1.dp,
            color = if (qty > 0) accentColor else outlineColor
        )
    ) {
        val p = product.product
        Box(modifier = Modifier.fillMaxWidth()) {
            // Top-aligned column: the badge and text block come first, then the action area,
            // padded 6 dp below.
            Column(
                modifier = Modifier.fillMaxWidth().padding(10.dp),
                verticalArrangement = Arrangement.Top
            ) {
                // Details column
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top
                ) {
                    // Only one badge is shown. Featured is checked first, so a product that is
                    // both featured and new shows only the featured badge.
                    if (isFeatured) {
                        Surface(
                            color = starYellow,
                            shape = RoundedCornerShape(2.5.dp),
                            modifier = Modifier.padding(bottom = 0.5.dp).height(9.dp)
                        ) {
                            Text(
                                "UNGGULAN",
                                color = Color.White,
                                fontSize = 5.5.sp,
                                fontWeight = FontWeight.ExtraBold,
                                textAlign = TextAlign.Center
                            )
                        }
                    } else if (isNew) {
                        Surface(
                            color = newCyanBright,
                            shape = RoundedCornerShape(2.5.dp),
                            modifier = Modifier.padding(bottom = 0.5.dp).height(9.dp)
                        ) {
                            Text(
                                "BARU",
                                color = Color.White,
                                fontSize = 5.5.sp,
                                fontWeight = FontWeight.ExtraBold,
                                textAlign = TextAlign.Center
                            )
                        }
                    }

                    // The name stays on one ellipsized line with a tight 12 sp line height, so the
                    // text block keeps a fixed height whatever the name length.
                    Text(
                        text = p.name,
                        color = nameColor,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.ExtraBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        lineHeight = 12.sp
                    )
                    // The price sits on its own line in the accent colour. Unlike the other cards,
                    // it has no unit suffix.
                    Text(
                        text = priceFormatted,
                        color = accentColor,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.ExtraBold,
                        lineHeight = 12.sp
                    )
                    // The stock line turns errorSoft at zero or below. The same stock test decides
                    // which buttons appear below.
                    Text(
                        text = "Stok $stock",
                        color = if (stock > 0) infoColor else errorSoft,
                        fontSize = 8.5.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(top = 0.5.dp),
                        lineHeight = 10.sp
                    )
                }

                // Action Buttons column
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 6.dp),
                    verticalArrangement = Arrangement.spacedBy(5.dp)
                ) {
                    // Total stock across variants decides whether any add control appears. At
                    // zero, only a disabled button is shown, so neither onAdd nor onRemove can be
                    // reached from this area.
                    if (stock > 0) {
                        // A multi-variant product gets one full-width button that runs
                        // scaleHandler.
                        if (isMultiVariant) {
                            // Once qty is positive, the button fills with the accent and shows the
                            // count. Otherwise it is white with accent text and a borderColor
                            // outline.
                            Button(
                                onClick = { scaleHandler() },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(36.dp),
                                contentPadding = PaddingValues(0.dp),
                                shape = RoundedCornerShape(8.dp),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = if (qty > 0) accentColor else Color.White,
                                    contentColor = if (qty > 0) Color.White else accentColor
                                ),
                                border = androidx.compose.foundation.BorderStroke(1.dp, if (qty > 0) accentColor else borderColor)
                            ) {
                                Row(
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Icon(
                                        imageVector = Icons.Filled.Add,
                                        contentDescription = "Variasi",
                                        modifier = Modifier.size(10.dp).padding(end = 2.dp)
                                    )
                                    // The label shows the whole count in the transaction: qty 3.0
                                    // gives "3 di TX". At qty 0 it reads "Variasi".
                                    Text(
                                        text = if (qty > 0) "${qty.toInt()} di TX" else "Variasi",
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                        } else {
                            // Single-variant stepper. Weights 0.8 and 2.2 split the width left
                            // after the 5 dp gap, so the add button is 2.75 times as wide as the
                            // remove button.
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(5.dp),
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                // Remove stays enabled while stock is positive, even at qty 0.
                                // What happens then is up to onRemove.
                                OutlinedButton(
                                    onClick = onRemove,
                                    modifier = Modifier
                                        .weight(0.8f)
                                        .height(36.dp),
                                    contentPadding = PaddingValues(0.dp),
                                    shape = RoundedCornerShape(8.dp),
                                    colors = ButtonDefaults.outlinedButtonColors(contentColor = TextPrimary),
                                    border = androidx.compose.foundation.BorderStroke(1.dp, borderColor)
                                ) {
                                    Text("-", fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
                                }

                                // Add turns solid accent once the product is in the transaction,
                                // and its border is dropped. At qty 0 it stays white with a
                                // borderColor outline.
                                Button(
                                    onClick = onAdd,
                                    modifier = Modifier
                                        .weight(2.2f)
                                        .height(36.dp),
                                    contentPadding = PaddingValues(0.dp),
                                    shape = RoundedCornerShape(8.dp),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = if (qty > 0) accentColor else Color.White,
                                        contentColor = if (qty > 0) Color.White else accentColor
                                    ),
                                    border = if (qty > 0) null else androidx.compose.foundation.BorderStroke(1.dp, borderColor)
                                ) {
                                    Row(
                                        horizontalArrangement = Arrangement.Center,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Icon(imageVector = Icons.Filled.Add, contentDescription = "Add", modifier = Modifier.size(10.dp))
                                        Spacer(Modifier.width(2.dp))
                                        // The label adds the current whole count next to the plus
                                        // icon: qty 2.0 shows "+ (2)", and qty 0 shows just "+".
                                        Text(
                                            text = if (qty > 0) "+ (${qty.toInt()})" else "+",
                                            fontSize = 11.5.sp,
                                            fontWeight = FontWeight.ExtraBold
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        // Disabled, with an empty onClick. The disabled colours give the
                        // lightPinkBg background and errorSoft text.
                        Button(
                            onClick = {},
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(36.dp),
                            enabled = false,
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(
                                disabledContainerColor = lightPinkBg,
                                disabledContentColor = errorSoft
                            )
                        ) {
                            Text("Habis", fontWeight = FontWeight.ExtraBold, fontSize = 10.sp)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Horizontal row for list mode. Unlike the grid tiles, it takes no modifier and always fills the
 * width. It is the only card that shows an info button when onDetails is given. The trailing
 * controls switch between a variant button, a compact stepper when qty is positive, and a single
 * add button.
 */
@Composable
fun ProductSaleListCardItem(
    product: ProductWithVariants,
    qty: Double,
    isSelected: Boolean = false,
    isFeatured: Boolean = false,
    isNew: Boolean = false,
    onAdd: () -> Unit,
    onRemove: () -> Unit,
    onAddVariants: (() -> Unit)? = null,
    onDetails: (() -> Unit)? = null
) {
    // The first variant supplies the unit after the price. The product unit is the fallback when
    // there are no variants.
    val variant = product.variants.firstOrNull()
    val basePrice = product.variants.minOfOrNull { it.price } ?: variant?.price ?: 0.0
    val maxPrice = product.variants.maxOfOrNull { it.price } ?: basePrice
    val isMultiVariant = product.variants.size > 1
    // Total stock sets whether the lone add button is enabled and colours the trailing stock text.
    // It does not affect the stepper shown once qty is positive.
    val stock = product.variants.sumOf { it.stock }.toInt()
    // Same lowest-price label as the other cards. The unit is added later, giving e.g. "Rp 15.000
    // / pcs".
    val priceFormatted = if (isMultiVariant && basePrice != maxPrice) "Mulai Rp ${String.format(Locale.US, "%,.0f", basePrice).replace(',', '.')}" else "Rp ${String.format(Locale.US, "%,.0f", basePrice).replace(',', '.')}"

    // Same featured-over-selected colour order as the grid tiles.
    val accentColor = if (isFeatured) Color(0xFF1E40AF) else if (isSelected) Color(0xFF134B38) else AccentPurple
    val borderColor = if (isFeatured) Color(0xFFEFF6FF) else if (isSelected) Color(0xFFE8F5EE) else CardBorder
    // The condition is written in the other order from the grid tiles but gives the same result:
    // white whenever either flag is set.
    val bgColor = if (!isFeatured && !isSelected) CardBackground else Color.White
    // Outer card outline while the product is not in the cart
    val outlineColor = if (isFeatured) Color(0xFFE2E8F0) else if (isSelected) Color(0xFFEDEFEA) else CardBorder

    // Setup boxes
    val boxBgColor = if (isFeatured) Color(0xFFF8FAFC) else if (isSelected) Color(0xFFF4F6F4) else DarkBackground
    val nameColor = if (isFeatured) Color(0xFF0F172A) else if (isSelected) Color(0xFF1A1D1A) else TextPrimary
    val infoColor = if (isFeatured) Color(0xFF64748B) else if (isSelected) Color(0xFF7A7E77) else TextSecondary

    // Handles card taps and the Pilih button. A multi-variant product with a callback opens
    // variants; otherwise the tap adds.
    val scaleHandler = remember(isMultiVariant, onAddVariants, onAdd) {
        {
            if (isMultiVariant && onAddVariants != null) {
                onAddVariants()
            } else {
                onAdd()
            }
        }
    }

    // Starts from a fresh Modifier, so callers cannot add padding or size to this card.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = scaleHandler),
        color = bgColor,
        shape = RoundedCornerShape(14.dp),
        border = BorderStroke(
            width = if (qty > 0) 1.5.dp else 1.dp,
            color = if (qty > 0) accentColor else outlineColor
        )
    ) {
        val p = product.product
        // A fixed-size thumbnail and the trailing controls sit on either side of a weighted text
        // column, so only the text column shrinks on a narrow row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Centered Emoji
            Surface(
                shape = RoundedCornerShape(6.dp),
                color = boxBgColor,
                modifier = Modifier
                    .size(28.dp)
                    .align(Alignment.CenterVertically),
                border = BorderStroke(1.dp, borderColor)
            ) {
                // Smaller 28 dp thumbnail: the image when imageUri is set, otherwise the emoji at
                // 14 sp.
                if (p.photoUri != null) {
                    AsyncImage(
                        model = p.photoUri,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Box(contentAlignment = Alignment.Center) {
                        Text(p.emoji, fontSize = 14.sp, maxLines = 1)
                    }
                }
            }

            Spacer(Modifier.width(8.dp))

            // Flexible Weight Column so the button is NEVER pushed out
            Column(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
            ) {
                // Badges and name share one row. The name's weight lets it take whatever width the
                // badges leave and end in an ellipsis, while the badges keep their full width.
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both badges can show side by side here, each with 4 dp of end padding.
                    if (isFeatured) {
                        Surface(
                            color = starYellow,
                            shape = RoundedCornerShape(3.dp),
                            modifier = Modifier.padding(end = 4.dp)
                        ) {
                            Text(
                                "UNGGULAN",
                                color = Color.White,
                                fontSize = 6.5.sp,
                                fontWeight = FontWeight.ExtraBold,
                                modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.dp)
                            )
                        }
                    }
                    if (isNew) {
                        Surface(
                            color = newCyanBright,
                            shape = RoundedCornerShape(3.dp),
                            modifier = Modifier.padding(end = 4.dp)
                        ) {
                            Text(
                                "BARU",
                                color = Color.White,
                                fontSize = 6.5.sp,
                                fontWeight = FontWeight.ExtraBold,
                                modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.dp)
                            )
                        }
                    }
                    Text(
                        text = p.name,
                        color = nameColor,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.ExtraBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f)
                    )
                }
                // Price and unit share one clipped accent line. The unit prefers the first
                // variant's unit over the product unit.
                Text(
                    text = "$priceFormatted / ${variant?.unit ?: p.unit}",
                    color = accentColor,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.ExtraBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }

            Spacer(Modifier.width(6.dp))

            // Highly compact centered inline form of quantity or Add button
            Box(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .wrapContentSize()
            ) {
                // A multi-variant row shows a compact Pilih button that runs scaleHandler.
                if (isMultiVariant) {
                    Button(
                        onClick = { scaleHandler() },
                        colors = ButtonDefaults.buttonColors(containerColor = accentColor),
                        shape = RoundedCornerShape(6.dp),
                        contentPadding = PaddingValues(horizontal = 6.dp, vertical = 0.dp),
                        modifier = Modifier.height(32.dp)
                    ) {
                        Text("Pilih", fontSize = 9.sp, fontWeight = FontWeight.ExtraBold)
                    }
                } else {
                    // For a single variant already in the transaction, a 24 dp stepper replaces
                    // the add button. It appears whatever the stock, so removal stays possible
                    // after stock drops to zero.
                    if (qty > 0) {
                        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.wrapContentSize()) {
                            OutlinedButton(
                                onClick = onRemove,
                                modifier = Modifier.size(24.dp),
                                contentPadding = PaddingValues(0.dp),
                                shape = RoundedCornerShape(4.dp),
                                colors = ButtonDefaults.outlinedButtonColors(contentColor = TextPrimary),
                                border = BorderStroke(1.dp, borderColor)
                            ) {
                                Text("-", fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
                            }
                            // The whole count sits between the buttons. widthIn(min = 16.dp) keeps
                            // a minimum slot, so a single digit does not close up the gap between
                            // them.
                            Text(
                                text = "${qty.toInt()}",
                                fontSize = 10.sp,
                                fontWeight = FontWeight.ExtraBold,
                                color = accentColor,
                                modifier = Modifier.widthIn(min = 16.dp).padding(horizontal = 2.dp),
                                textAlign = TextAlign.Center
                            )
                            Button(
                                onClick = onAdd,
                                colors = ButtonDefaults.buttonColors(containerColor = accentColor),
                                shape = RoundedCornerShape(4.dp),
                                modifier = Modifier.size(24.dp),
                                contentPadding = PaddingValues(0.dp)
                            ) {
                                Text("+", fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
                            }
                        }
                    } else {
                        // At qty 0, a single add button appears. It is disabled when total stock
                        // is zero or less, so an out-of-stock item cannot be added from the list
                        // row.
                        Button(
                            onClick = onAdd,
                            enabled = stock > 0,
                            colors = ButtonDefaults.buttonColors(containerColor = accentColor),
                            shape = RoundedCornerShape(6.dp),
                            contentPadding = PaddingValues(horizontal = 6.dp, vertical = 0.dp),
                            modifier = Modifier.height(32.dp)
                        ) {
                            Text("+", fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
                        }
                    }
                }
            }

            Spacer(Modifier.width(4.dp))
            // The info button appears only when onDetails is supplied. This is the only place in
            // these cards that calls onDetails.
            if (onDetails != null) {
                IconButton(
                    onClick = onDetails,
                    modifier = Modifier.size(24.dp)
                ) {
                    Icon(
                        imageVector = Icons.Default.Info,
                        contentDescription = "Detail Produk",
                        tint = TextSecondary,
                        modifier = Modifier.size(14.dp)
                    )
                }
            }
            // The trailing stock label closes the row and switches to errorSoft when total stock
            // is zero or below.
            Spacer(Modifier.width(4.dp))

            // Align stock text to right edge
            Text(
                text = "Stok ${stock}",
                color = if (stock > 0) infoColor else errorSoft,
                fontSize = 8.5.sp,
                fontWeight = FontWeight.ExtraBold,
                modifier = Modifier.align(Alignment.CenterVertically),
                textAlign = TextAlign.End
            )
        }
    }
}

/**
 * Dialog for typing or picking an exact quantity. The input is kept as digits-only text, and
 * shortcut chips fill in preset amounts that fit within the stock. Confirming converts the text to
 * a Double, caps it at maxStock and reports it before closing. A second action reports 0.0 when
 * the item already has a quantity.
 */
@Composable
fun QuantityInputDialog(
    productName: String,
    currentQty: Double,
    maxStock: Double,
    isPrimary: Boolean = true,
    isSecondary: Boolean = false,
    onDismiss: () -> Unit,
    onConfirmQty: (Double) -> Unit
) {
    // The text state is keyed on currentQty, so recomposing with a new quantity resets the field.
    // A current 3.0 starts as "3", 2.7 starts as "2", and zero or less starts as "1".
    val qtyInput = remember(currentQty) { mutableStateOf(if (currentQty > 0) currentQty.toInt().toString() else "1") }

    // Choose color theme based on type
    val themedPrimary = if (isPrimary) Color(0xFF1E40AF) else if (isSecondary) Color(0xFF134B38) else Color(0xFF8B5CF6)
    // The soft chip background follows the same order as themedPrimary: isPrimary first, then
    // isSecondary. Because isPrimary defaults to true, callers must pass isPrimary = false for
    // isSecondary or the fallback theme to take effect.
    val themedSoftBg = if (isPrimary) Color(0xFFEFF6FF) else if (isSecondary) Color(0xFFE8F5EE) else Color(0xFFEDE9FE)
    // Whole-number stock for the subtitle and chip limits, never below 1: maxStock 7.9 gives 7,
    // and 0.0 gives 1.
    val maxStockInt = maxStock.toInt().coerceAtLeast(1)

    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Column {
                Text(
                    text = "Atur Jumlah Barang",
                    color = Color(0xFF0F172A),
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp
                )
                Spacer(Modifier.height(2.dp))
                // The subtitle shows maxStockInt, not the raw Double stock.
                Text(
                    text = "$productName (Stok tersedia: $maxStockInt)",
                    color = Color(0xFF64748B),
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Every edit is filtered to digits, so a pasted "1a2" becomes "12" and a decimal
                // point is removed, leaving only whole quantities. A field cleared by the user
                // stays empty until it is confirmed.
                OutlinedTextField(
                    value = qtyInput.value,
                    onValueChange = { newValue ->
                        val filtered = newValue.filter { it.isDigit() }
                        qtyInput.value = filtered
                    },
                    label = { Text("Jumlah (Qty)") },
                    placeholder = { Text("Contoh: 5") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = Color(0xFF0F172A),
                        unfocusedTextColor = Color(0xFF0F172A),
                        focusedContainerColor = Color(0xFFF8FAFC),
                        unfocusedContainerColor = Color(0xFFF8FAFC),
                        focusedBorderColor = themedPrimary,
                        unfocusedBorderColor = Color(0xFFE2E8F0)
                    )
                )

                // Quick shortcuts for wholesale and quick counts
                Text(
                    text = "Pintasan Jumlah Grosir / Cepat:",
                    color = Color(0xFF64748B),
                    fontSize = 11.5.sp,
                    fontWeight = FontWeight.SemiBold
                )

                // Common quick item actions
                val quickQuantities = listOf(
                    "5 Pcs" to 5,
                    "10 Pcs" to 10,
                    "1 Lusin (12)" to 12,
                    "1 Kodi (20)" to 20,
                    "1 Dus (24)" to 24,
                    "1 Dus (40)" to 40
                )

                // Shortcut chips, three per row
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // chunked(3) turns the six presets into two rows of three. Chips share their
                    // row's width equally through weight.
                    val chunks = quickQuantities.chunked(3)
                    chunks.forEach { rowItems ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(6.dp)
                        ) {
                            // A chip is enabled only when its amount fits the whole-number stock.
                            // With maxStockInt 15, the 5, 10 and 12 chips work, while 20, 24 and
                            // 40 are greyed out.
                            rowItems.forEach { (label, amount) ->
                                val isAllowed = amount <= maxStockInt
                                // Disabled chips still render but ignore taps. An allowed tap
                                // replaces the field text with the preset, throwing away anything
                                // typed.
                                Surface(
                                    modifier = Modifier
                                        .weight(1f)
                                        .clickable(
                                            enabled = isAllowed
                                        ) {
                                            qtyInput.value = amount.toString()
                                        },
                                    shape = RoundedCornerShape(8.dp),
                                    color = if (isAllowed) themedSoftBg else Color(0xFFF1F5F9),
                                    border = BorderStroke(1.dp, if (isAllowed) themedPrimary.copy(alpha = 0.3f) else Color(0xFFE2E8F0))
                                ) {
                                    // The label colour follows the allowed state, so greyed chips
                                    // read as unavailable.
                                    Text(
                                        text = label,
                                        color = if (isAllowed) themedPrimary else TextSecondary,
                                        fontSize = 9.5.sp,
                                        fontWeight = FontWeight.ExtraBold,
                                        textAlign = TextAlign.Center,
                                        modifier = Modifier.padding(vertical = 6.dp)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        },
        confirmButton = {
            Button(
                onClick = {
                    val finalQty = qtyInput.value.toDoubleOrNull() ?: 0.0
                    if (finalQty > maxStock) {
                        // Max it out if typed too much
                        onConfirmQty(maxStock)
                    } else {
                        // Empty or unparseable text has already become 0.0, so confirming an empty
                        // field reports zero. Anything above maxStock was replaced by maxStock:
                        // typing 10 with maxStock 7.0 reports 7.0. onConfirmQty always runs before
                        // onDismiss.
                        onConfirmQty(finalQty)
                    }
                    onDismiss()
                },
                colors = ButtonDefaults.buttonColors(containerColor = themedPrimary)
            ) {
                // Saving always closes the dialog itself, so the caller does not need to dismiss
                // it inside onConfirmQty.
                Text("Simpan Jumlah", fontWeight = FontWeight.ExtraBold)
            }
        },
        dismissButton = {
            Row {
                // This remove action appears only when the item already has a quantity. It reports
                // 0.0 and then closes the dialog.
                if (currentQty > 0) {
                    TextButton(onClick = {
                        onConfirmQty(0.0)
                        onDismiss()
                    }) {
                        Text("Lepas Barang", color = errorSoft, fontWeight = FontWeight.SemiBold)
                    }
                }
                // Cancel only closes the dialog. The typed text is not reported.
                TextButton(onClick = onDismiss) {
                    Text("Batal", color = TextSecondary, fontWeight = FontWeight.Bold)
                }
            }
        },
        containerColor = Color.White,
        titleContentColor = Color(0xFF0F172A),
        textContentColor = Color(0xFF0F172A)
    )
}
