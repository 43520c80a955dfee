/*
 * Draws the header block of a retail product catalogue screen in Jetpack Compose: a top bar with a
 * back button, a title and the product count, an optional template action and an overflow menu,
 * then a search field, then a horizontally scrolling row of category chips. Colours and data come
 * in through the constructor, and every user action goes out through callbacks. The only mutable
 * state is the caller-owned menuExpanded flag, which the menu button sets, dismissal clears, and
 * which is also handed to RetailMenuItems.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.local.entity.ProductWithVariants

internal class RetailProductListViewContent(
    private val bgColor: Color,
    private val cardBg: Color,
    private val cardBorder: Color,
    private val onNavigateBack: () -> Unit,
    private val userRole: String,
    private val onOpenTemplateDialog: () -> Unit,
    private val retailBlueLight: Color,
    private val retailBlue: Color,
    private val textPrimary: Color,
    private val filteredProducts: List<ProductWithVariants>,
    private val textSecondary: Color,
    private val menuExpanded: MutableState<Boolean>,
    private val onOpenBarcodeScanner: () -> Unit,
    private val onNavigateToCategoryManagement: () -> Unit,
    private val searchQuery: String,
    private val onSearchQueryChange: (String) -> Unit,
    private val allCategoryChips: List<String>,
    private val selectedCategory: String,
    private val onSelectCategory: (String) -> Unit,
) {
    /**
     * Must run in a composable context; statusBarsPadding on the outer Column pushes the whole
     * block below the system status bar.
     */
    @Composable
    fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(bgColor)
                .statusBarsPadding()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onNavigateBack) { RetailBackIcon(textPrimary) }
                Spacer(Modifier.width(4.dp))
                // weight(1f) gives the titles whatever width the buttons leave, so long text is
                // ellipsized instead of pushing the template and menu buttons out of the row.
                Column(
                    modifier = Modifier.weight(1f)
                ) {
                    Text(
                        text = "Katalog Produk Retail",
                        color = textPrimary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // Counts filteredProducts, so when a search leaves 3 matches the subtitle
                    // reads "3 produk" rather than the full catalogue size.
                    Text(
                        text = "${filteredProducts.size} produk • Kelola stok & barcode",
                        color = textSecondary,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                // Exact, case-sensitive match: a role of "owner" hides this button, though the
                // same callback is still passed to RetailMenuItems.
                if (userRole == "OWNER" || userRole == "MANAGER") {
                    Surface(
                        modifier = Modifier
                            .clickable(onClick = onOpenTemplateDialog),
                        shape = RoundedCornerShape(20.dp),
                        color = retailBlueLight,
                        border = BorderStroke(1.dp, retailBlue.copy(alpha = 0.3f)),
                    ) {
                        RetailTemplateLabel(retailBlue)
                    }
                    // Kept inside the role check so no stray gap appears before the menu icon when
                    // the button is hidden.
                    Spacer(Modifier.width(4.dp))
                }
                
                // The Box anchors the DropdownMenu to the icon's position, so the menu opens next
                // to the button.
                Box(contentAlignment = Alignment.TopStart) {
                    // Opening only writes true to the shared state, and the DropdownMenu below
                    // reads menuExpanded.value on recomposition.
                    IconButton(onClick = { menuExpanded.value = true }) {
                        RetailMenuIcon(textPrimary)
                    }
                    // Tapping outside or pressing back triggers onDismissRequest, and resetting
                    // the flag there is what actually closes the menu.
                    DropdownMenu(
                        expanded = menuExpanded.value,
                        onDismissRequest = { menuExpanded.value = false },
                        modifier = Modifier.background(Color.White)
                    ) {
                        with(MenuItemsContent(onOpenTemplateDialog, onOpenBarcodeScanner, onNavigateToCategoryManagement, textPrimary, menuExpanded, retailBlue)) { Content() }
                    }
                }
            }

            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                shape = RoundedCornerShape(14.dp),
                color = cardBg,
                border = BorderStroke(1.dp, cardBorder),
            ) {
                // The field shows searchQuery and reports edits through onSearchQueryChange, so
                // its text changes only when the caller passes a new query back in.
                SearchRowContent(textSecondary, textPrimary, searchQuery, onSearchQueryChange, onOpenBarcodeScanner, retailBlue).Content()
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Selection ignores case, so a selectedCategory of "makanan" highlights the chip
                // "Makanan", and two chips differing only in case would both highlight. An empty
                // list leaves an empty row.
                allCategoryChips.forEach { chip ->
                    val isSelected = selectedCategory.equals(chip, ignoreCase = true)
                    Surface(
                        modifier = Modifier
                            .clickable { onSelectCategory(chip) },
                        shape = RoundedCornerShape(20.dp),
                        color = if (isSelected) retailBlue else cardBg,
                        border = BorderStroke(1.dp, if (isSelected) retailBlue else cardBorder),
                    ) {
                        CategoryChip(isSelected, textSecondary, chip)
                    }
                }
            }
        }
    }
}
