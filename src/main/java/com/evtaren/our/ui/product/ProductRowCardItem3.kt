/*
 * Renders one product as a horizontal card row: a thumbnail on the left, then name, SKU and
 * category chip in a flexible middle column, then a stock badge, price and an optional action menu
 * on the right. All display data and both callbacks are fixed at construction, and invoke() is the
 * composable entry point that reads them on every recomposition. The only local state is the
 * menu's expanded flag, which is remembered at the call site and shared with
 * ProductRowCardItemMenu. The badge's colours and wording depend on isService, stock and
 * businessType, and the menu is hidden when userRole equals "CASHIER".
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.evtaren.our.data.model.BusinessType

/**
 * Holds every value the row shows as private constructor properties, so a changed product needs a
 * new instance; nothing here is mutable outside the state that invoke() remembers.
 */
class ProductRowCardItem3(
    private val photoUri: String?,
    private val iconBg: Color,
    private val name: String,
    private val icon: ImageVector,
    private val skuBarcode: String,
    private val categoryBg: Color,
    private val category: String,
    private val categoryColor: Color,
    private val isService: Boolean,
    private val stock: Int,
    private val businessType: BusinessType,
    private val priceText: String,
    private val userRole: String,
    private val onEditClick: () -> Unit,
    private val onDeleteClick: () -> Unit
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier
                .padding(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Product preview box / thumbnail
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (!photoUri.isNullOrEmpty()) MaterialTheme.colorScheme.background else iconBg.copy(alpha = 0.15f)),
                contentAlignment = Alignment.Center
            ) {
                // Null and empty photoUri are treated alike. The background colour above uses the
                // same test, so the surface behind a photo and the tinted backdrop behind the
                // fallback icon always match the content shown.
                if (!photoUri.isNullOrEmpty()) {
                    Image(
                        painter = rememberAsyncImagePainter(photoUri),
                        contentDescription = name,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Icon(
                        icon,
                        contentDescription = null,
                        tint = iconBg,
                        modifier = Modifier.size(28.dp)
                    )
                }
            }
            // The weighted details column after this spacer takes whatever width the thumbnail and
            // right-hand column leave. Long names and SKUs are then cut with an ellipsis instead
            // of pushing the price off the row.
            Spacer(modifier = Modifier.width(12.dp))
            
            // Details
            Column(modifier = Modifier.weight(1f)) {
                Text(name, color = MaterialTheme.colorScheme.onBackground, fontSize = 15.sp, fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1)
                Spacer(modifier = Modifier.height(2.dp))
                Text(skuBarcode, color = MaterialTheme.colorScheme.secondary, fontSize = 11.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
                Spacer(modifier = Modifier.height(6.dp))
                Surface(shape = RoundedCornerShape(6.dp), color = categoryBg) {
                    // The category text sets no maxLines or overflow, so a long category wraps
                    // inside its chip.
                    Text(category, color = categoryColor)
                }
            }
            
            // Price and Stock info
            Column(horizontalAlignment = Alignment.End) {
                // Despite its name, stockPair is a Triple of background, foreground and label.
                // Services skip the stock count and business type entirely and always get the same
                // badge.
                val stockPair = if (isService) {
                    Triple(Color(0xFFEFF6FF), Color(0xFF2563EB), "🔧 Jasa")
                } else {
                    // There are three tiers: 10 or more, 1 to 9, and everything else, which
                    // includes zero and negative counts. For example, stock 9 falls in the middle
                    // tier and stock 0 in the last.
                    val bgColor = if (stock >= 10) Color(0xFFDCFCE7) else if (stock in 1..9) Color(0xFFFEF3C7) else Color(0xFFFEE2E2)
                    // Only the top tier's foreground depends on business type: CAFE gets its own
                    // colour, and every other type shares one.
                    val fgColor = if (stock >= 10) (if (businessType == BusinessType.CAFE) Color(0xFF134B38) else Color(0xFF16A34A)) else if (stock in 1..9) Color(0xFFD97706) else Color(0xFFEF4444)
                    
                    // Only the wording changes by business type. For example, LAUNDRY with stock 5
                    // shows "Maks 5 Kg", and any type not listed, such as CAFE, shows "Stok 5".
                    val stockLabel = when (businessType) {
                        BusinessType.LAUNDRY -> "Maks $stock Kg"
                        BusinessType.CELL -> "Saldo $stock"
                        BusinessType.RENTAL -> "$stock Unit"
                        else -> "Stok $stock"
                    }
                    Triple(bgColor, fgColor, stockLabel)
                }
                Surface(shape = RoundedCornerShape(12.dp), color = stockPair.first) {
                    Text(stockPair.third, color = stockPair.second)
                }
                Spacer(modifier = Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(priceText, color = MaterialTheme.colorScheme.onBackground, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
                    Spacer(modifier = Modifier.width(4.dp))
                    // The comparison is exact and case-sensitive, so any other role string,
                    // including an empty one, gets the edit menu.
                    if (userRole != "CASHIER") {
                        // The MutableState object is kept in its own variable, not only delegated,
                        // so the same instance can be handed to ProductRowCardItemMenu. The
                        // delegate on the next line reads and writes that same object.
                        val expandedState = remember { mutableStateOf(false) }
                        var expanded by expandedState
                        Box(contentAlignment = Alignment.TopStart) {
                            Icon(Icons.Default.MoreVert, contentDescription = "Edit", tint = MaterialTheme.colorScheme.secondary, modifier = Modifier
                                .size(18.dp)
                                .clickable { expanded = true })
                            // The Box anchors the menu to the icon. A click on the icon sets
                            // expanded to true, and a dismiss request sets it back to false.
                            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }, modifier = Modifier.background(MaterialTheme.colorScheme.surface)) {
                                ProductRowCardItemMenu(onEditClick, onDeleteClick, businessType, expandedState)
                            }
                        }
                    }
                }
            }
        }
    }
}
