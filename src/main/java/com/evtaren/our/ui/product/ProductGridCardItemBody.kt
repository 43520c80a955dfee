/*
 * Renders the body of one product card: an image area showing either a photo or a tinted icon,
 * with a status badge in its top-right corner, followed by the name, the SKU/barcode, and a price
 * row. The badge's colours and label are derived from isService, stock and businessType. For any
 * role other than "CASHIER", a three-dot menu offers Edit, Hapus and extra items that depend on the
 * business type. The menu's open state is the only state held here, and every choice is passed to
 * the caller through onEditClick or onDeleteClick.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.evtaren.our.data.model.BusinessType

/**
 * The caller supplies the already formatted priceText and the icon with its tint colour, and this
 * function only lays them out. A null or empty photoUri falls back to the icon.
 */
@Composable
internal fun ProductGridCardItemBody(
    photoUri: String?,
    iconBg: androidx.compose.ui.graphics.Color,
    name: String,
    skuBarcode: String,
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    isService: Boolean,
    stock: Int,
    businessType: com.evtaren.our.data.model.BusinessType,
    priceText: String,
    userRole: String,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit
) {
    Column(modifier = Modifier.padding(12.dp)) {
        // Image Placeholder / Photo
        val hasPhoto = !photoUri.isNullOrEmpty()
        
        // The clip is applied before the background, so both the fill and the cropped photo get
        // the 12dp rounded corners. Without a photo, the full-strength iconBg icon sits on a 15%
        // alpha wash of the same colour.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(110.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(if (hasPhoto) MaterialTheme.colorScheme.background else iconBg.copy(alpha = 0.15f)),
            contentAlignment = Alignment.Center
        ) {
            if (hasPhoto) {
                // Coil loads the image asynchronously. ContentScale.Crop fills the whole
                // 110dp-high box and trims whatever overflows.
                Image(
                    painter = rememberAsyncImagePainter(photoUri),
                    contentDescription = name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(36.dp),
                    tint = iconBg
                )
            }
            
            // Stock/Status Overlay
            val (statusBg, statusTxt, displayText) = if (isService) {
                // Services ignore stock entirely, so the badge always shows the fixed service
                // label whatever stock holds.
                Triple(Color(0xFFEFF6FF), Color(0xFF2563EB), "🔧 Jasa")
            } else {
                // The thresholds are 10 and up for green, 1 to 9 for amber, and everything else
                // for red, which includes zero and negative stock. For example, stock 4 with
                // LAUNDRY gives amber "Maks 4 Kg", and stock 0 with RENTAL gives red "0 Unit".
                when {
                    // Only CAFE changes the green text colour. The label wording is chosen by
                    // businessType in the same way in all three branches, so only the colours
                    // differ between tiers.
                    stock >= 10 -> Triple(Color(0xFFDCFCE7), if (businessType == BusinessType.CAFE) Color(0xFF134B38) else Color(0xFF16A34A), when(businessType) { BusinessType.CELL -> "Saldo $stock"; BusinessType.LAUNDRY -> "Maks $stock Kg"; BusinessType.RENTAL -> "$stock Unit"; else -> "Stok $stock" })
                    stock in 1..9 -> Triple(Color(0xFFFEF3C7), Color(0xFFD97706), when(businessType) { BusinessType.CELL -> "Saldo $stock"; BusinessType.LAUNDRY -> "Maks $stock Kg"; BusinessType.RENTAL -> "$stock Unit"; else -> "Stok $stock" })
                    else -> Triple(Color(0xFFFEE2E2), Color(0xFFEF4444), when(businessType) { BusinessType.CELL -> "Saldo $stock"; BusinessType.LAUNDRY -> "Maks $stock Kg"; BusinessType.RENTAL -> "$stock Unit"; else -> "Stok $stock" })
                }
            }
            
            // The badge is declared after the image, so it draws on top of it. The padding comes
            // after align, which insets the badge 6dp from the top-right corner.
            Surface(
                color = statusBg,
                shape = RoundedCornerShape(8.dp),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(6.dp)
            ) {
                // maxLines = 1 with softWrap = false keeps the badge on a single line, and a long
                // label is cut off rather than wrapped.
                Text(
                    text = displayText,
                    color = statusTxt,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    softWrap = false,
                    modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.5.dp)
                )
            }
        }
        
        Spacer(modifier = Modifier.height(8.dp))
        
        // Limiting the name to one ellipsized line keeps the text block the same height whatever
        // the name's length.
        Text(
            text = name,
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        Spacer(modifier = Modifier.height(2.dp))

        Text(
            text = skuBarcode,
            color = MaterialTheme.colorScheme.secondary,
            fontSize = 10.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        Spacer(modifier = Modifier.height(6.dp))

        // SpaceBetween puts the price at the start and the menu icon at the end. When the menu is
        // hidden, the price stands alone at the start.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = priceText,
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 14.sp,
                fontWeight = FontWeight.ExtraBold
            )
            
            // The role is matched against this exact string, so any other value shows the menu.
            if (userRole != "CASHIER") {
                // Because remember sits inside the if, the state exists only while this branch is
                // composed. If the role switches to "CASHIER" and back, the state is recreated and
                // the menu starts closed.
                var showMenu by remember { mutableStateOf(false) }
                // Wrapping the icon and the DropdownMenu in one Box anchors the menu to the icon's
                // position.
                Box(contentAlignment = Alignment.TopStart) {
                    // The click target is just the 16dp icon, and tapping it only opens the menu.
                    Icon(
                        imageVector = Icons.Default.MoreVert,
                        contentDescription = "Edit",
                        modifier = Modifier
                            .size(16.dp)
                            .clickable { showMenu = true },
                        tint = MaterialTheme.colorScheme.secondary
                    )
                    DropdownMenu(
                        expanded = showMenu,
                        onDismissRequest = { showMenu = false },
                        modifier = Modifier.background(MaterialTheme.colorScheme.surface)
                    ) {
                        // Each item sets showMenu to false before running its callback, so the
                        // menu never stays expanded after a choice.
                        DropdownMenuItem(
                            text = { Text("Edit") },
                            onClick = {
                                showMenu = false
                                onEditClick()
                            }
                        )
                        DropdownMenuItem(
                            text = { Text("Hapus", color = com.evtaren.our.ui.theme.DangerRed) },
                            onClick = {
                                showMenu = false
                                onDeleteClick()
                            }
                        )
                        if (businessType == com.evtaren.our.data.model.BusinessType.CELL) {
                            // This CELL-only item calls onEditClick, the same as Edit, so the
                            // caller cannot tell the two apart.
                            DropdownMenuItem(
                                text = { Text("Tambah Stok", color = com.evtaren.our.ui.theme.CyanAccent) },
                                onClick = {
                                    showMenu = false
                                    onEditClick()
                                }
                            )
                        }
                        if (businessType == com.evtaren.our.data.model.BusinessType.LAUNDRY) {
                            // This LAUNDRY-only item also calls onEditClick, so the caller
                            // receives an edit request for it too.
                            DropdownMenuItem(
                                text = { Text("Pakai Mesin", color = com.evtaren.our.ui.theme.AccentOrange) },
                                onClick = {
                                    showMenu = false
                                    onEditClick()
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}
