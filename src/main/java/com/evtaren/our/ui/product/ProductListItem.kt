/*
 * Draws the header row above a product list inside a lazy list item: a bold title with the product
 * count, a sort dropdown, and a pair of list and grid toggle buttons. The title combines a label
 * from EcosystemHelper for the current business type with the size of the already filtered list.
 * The dropdown's open flag and chosen sort label are kept in local remembered state. The toggles
 * write the caller's isGridView state, but their highlight is read from the separate showGrid
 * flag, so the look changes only when the caller passes a new showGrid.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.ViewList
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.utils.EcosystemHelper

/**
 * As an extension on LazyItemScope, this can only be called from inside a lazy list item block;
 * SpaceBetween pushes the title to the left edge and the controls to the right.
 */
@Composable
fun LazyItemScope.ProductListItem(
    filteredDbProducts: List<ProductWithVariants>,
    businessType: State<BusinessType>,
    showGrid: Boolean,
    isGridView: MutableState<Boolean>
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Reading businessType.value here makes the row recompose when that state changes; with 12
        // filtered products the text ends in "(12)".
        Text(
            "Semua ${EcosystemHelper.getProductName(businessType.value)} (${filteredDbProducts.size})",
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.Bold,
            fontSize = 15.sp
        )

        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both values are remembered per composition of this item and go back to false and
            // "Terbaru" if the item leaves composition and returns.
            var expanded by remember { mutableStateOf(false) }
            var sortOption by remember { mutableStateOf("Terbaru") }

            // Sortir Menu
            Box(contentAlignment = Alignment.TopStart) {
                // Tapping this chip opens the menu, and the TopStart box anchors the DropdownMenu
                // to the chip's corner.
                Surface(
                    modifier = Modifier.clickable { expanded = true },
                    shape = RoundedCornerShape(8.dp),
                    color = MaterialTheme.colorScheme.surface,
                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Shows the current sort label, which starts as "Terbaru" until a menu
                        // option is picked.
                        Text(sortOption, fontSize = 10.sp, color = MaterialTheme.colorScheme.onSurface)
                        Spacer(Modifier.width(2.dp))
                        Icon(Icons.Default.ExpandMore, null, Modifier.size(12.dp), tint = MaterialTheme.colorScheme.onSurface)
                    }
                }
                // Dismissing, for example by tapping outside, only closes the menu and leaves
                // sortOption as it was.
                DropdownMenu(
                    expanded = expanded, onDismissRequest = { expanded = false },
                    modifier = Modifier.background(MaterialTheme.colorScheme.surface)
                ) {
                    // Picking an option stores it as the chip label and closes the menu in the
                    // same click, so the label and menu state change together.
                    listOf("Terbaru", "Terlama", "Sedikit", "Banyak").forEach { opt ->
                        DropdownMenuItem(
                            text = {
                                Text(
                                    opt,
                                    color = MaterialTheme.colorScheme.onSurface,
                                    fontSize = 10.sp
                                )
                            },
                            onClick = { sortOption = opt; expanded = false }
                        )
                    }
                }
            }

            Spacer(Modifier.width(8.dp))

            // List View Toggle
            Surface(
                modifier = Modifier
                    .size(32.dp)
                    .clickable { isGridView.value = false },
                shape = RoundedCornerShape(8.dp),
                color = if (showGrid) MaterialTheme.colorScheme.background else MaterialTheme.colorScheme.surface
            ) {
                // With showGrid false, this list button gets the surface colour and primary tint
                // to mark it active, and the grid button gets the plain background.
                Icon(
                    Icons.Default.ViewList,
                    null,
                    Modifier.padding(6.dp),
                    tint = if (showGrid) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.primary
                )
            }
            // Tapping a toggle only sets isGridView; the colours of both buttons still follow
            // showGrid.
            Spacer(Modifier.width(4.dp))
            // Grid View Toggle
            Surface(
                modifier = Modifier
                    .size(32.dp)
                    .clickable { isGridView.value = true },
                shape = RoundedCornerShape(8.dp),
                color = if (showGrid) MaterialTheme.colorScheme.surface else MaterialTheme.colorScheme.background,
            ) {
                // Mirrors the list button's colours: with showGrid true, this grid button gets the
                // surface colour and primary tint while the list button is dimmed.
                Icon(
                    Icons.Default.GridView,
                    null,
                    Modifier.padding(6.dp),
                    tint = if (showGrid) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}
