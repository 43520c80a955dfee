/*
 * Renders one row of a product list: a 48dp thumbnail, the product's name, its price, a variant
 * summary, and two tappable text actions. The price and variant text come from dbProd's variant
 * list, with priceVal as the fallback when there are no variants, while the photo, name and id
 * come from product. The caller supplies the colors, except the delete red and the summary chip
 * background, which switch on isDarkMode. The composable holds no state, and each tap goes
 * straight to the matching callback.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.icons.filled.LocalCafe
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductWithVariants
import java.util.Locale

@Composable
internal fun ProductCardContent(
    product: Product,
    dbProd: ProductWithVariants,
    priceVal: Int,
    isDarkMode: Boolean,
    pineGreen: Color,
    textPrimary: Color,
    textSecondary: Color,
    iconBg: Color,
    onEditProduct: (Long) -> Unit,
    onDeleteProduct: (ProductWithVariants) -> Unit
) {
    Row(
        modifier = Modifier
            .padding(14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // AVATAR / IKON
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(iconBg),
            contentAlignment = Alignment.Center
        ) {
            // isNullOrBlank catches both a missing URI and an empty or whitespace one, so only a
            // non-blank photoUri reaches the async image loader; anything else shows the
            // placeholder icon.
            if (!product.photoUri.isNullOrBlank()) {
                // Crop with fillMaxSize fills the clipped 48dp box, so the photo gets the same
                // rounded corners as the icon background.
                Image(
                    painter = rememberAsyncImagePainter(model = product.photoUri),
                    contentDescription = product.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                Icon(
                    imageVector = Icons.Default.LocalCafe,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = pineGreen
                )
            }
        }

        Spacer(modifier = Modifier.width(14.dp))

        // NAMA & SUB (INFO)
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The Column's weight(1f) gives it only the width left after the thumbnail and
            // actions, so maxLines 1 with Ellipsis cuts long names short instead of pushing the
            // actions out of the row.
            Text(
                text = product.name,
                color = textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(Modifier.height(2.dp))
            
            // With no variants, minOfOrNull returns null and the price falls back to priceVal;
            // maxPrice then falls back to minPrice, so the two are equal and the range label is
            // skipped.
            val minPrice = dbProd.variants.minOfOrNull { it.price }?.toLong() ?: priceVal.toLong()
            val maxPrice = dbProd.variants.maxOfOrNull { it.price }?.toLong() ?: minPrice
            // The "Mulai" label with the lowest price appears only when at least two variants have
            // different prices; otherwise minPrice is shown without the label. Grouping commas
            // are replaced with dots, so under an English default locale 15000 formats as "15,000"
            // and becomes "Rp 15.000".
            val priceText = if (dbProd.variants.size > 1 && minPrice != maxPrice) {
                "Mulai Rp ${String.format(Locale.US, "%,d", minPrice).replace(',', '.')}"
            } else {
                "Rp ${String.format(Locale.US, "%,d", minPrice).replace(',', '.')}"
            }

            Text(
                text = priceText,
                color = textSecondary,
                fontSize = 13.5.sp,
                fontWeight = FontWeight.SemiBold
            )
            // Products with one variant or none get no chip.
            if (dbProd.variants.size > 1) {
                Spacer(Modifier.height(4.dp))
                val variantNames = dbProd.variants.map { it.name }
                // Blank names and "Default" in any case are left out of the list in parentheses,
                // but the count still includes them. For example, variants "Default" and "Large"
                // give "2 varian (Large)", and two blank names give just "2 varian".
                val displayNames = variantNames.filter { it.isNotBlank() && !it.equals("Default", ignoreCase = true) }
                val summary = if (displayNames.isNotEmpty()) {
                    "${dbProd.variants.size} varian (${displayNames.joinToString(", ")})"
                } else {
                    "${dbProd.variants.size} varian"
                }
                Surface(
                    color = if (isDarkMode) Color(0xFF1C2B24) else Color(0xFFE8F1EC),
                    shape = RoundedCornerShape(6.dp)
                ) {
                    Text(
                        summary,
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                        color = pineGreen,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }

        Spacer(modifier = Modifier.width(8.dp))

        // EDIT & DELETE
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Edit passes only product.id, while Hapus passes the whole dbProd, so the delete
            // handler also receives the variants.
            Text(
                text = "Edit",
                color = textPrimary,
                fontSize = 13.5.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.clickable { onEditProduct(product.id) }
            )
            Text(
                text = "Hapus",
                color = Color(0xFFEF4444),
                fontSize = 13.5.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.clickable { onDeleteProduct(dbProd) }
            )
        }
    }
}
