/*
 * Body of the retail template dialog: a header with the close button, the category filter chips,
 * the select-all row, the template list grouped by category with a checkbox per template, and the
 * selection bar that applies the choice. All state belongs to RetailTemplateDialog; this only
 * reads it and changes selectedIds and selectedCategoryFilter.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.model.RetailTemplateItem

/**
 * Lays out the dialog top to bottom in one column: the header and the two bars keep their own
 * height, and the template list takes the rest through its weight. The body holds no state of its
 * own. It writes only into selectedIds and selectedCategoryFilter, and a change to the filter
 * makes the dialog recompute filteredTemplates and groupedTemplates and pass them back in. The
 * isSubmitting flag guards the close button and every row toggle here, and it is also handed to
 * the select-all row and the selection bar.
 */
@Composable
internal fun RetailTemplateDialogBody(
    cardBg: Color,
    cardBorder: Color,
    groupedTemplates: Map<String, List<RetailTemplateItem>>,
    onDismiss: () -> Unit,
    iceBlue: Color,
    royalBlue: Color,
    textSecondary: Color,
    textPrimary: Color,
    isSubmitting: MutableState<Boolean>,
    categories: List<String>,
    selectedCategoryFilter: MutableState<String>,
    filteredTemplates: List<RetailTemplateItem>,
    selectedIds: SnapshotStateList<String>,
    emeraldProfit: Color,
    templates: List<RetailTemplateItem>,
    onApplyTemplates: (List<RetailTemplateItem>) -> Unit
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(18.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier.size(40.dp).clip(RoundedCornerShape(12.dp)).background(iceBlue),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.Storefront, contentDescription = null, tint = royalBlue, modifier = Modifier.size(22.dp))
            }
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text("Template Produk Retail", color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                // The count comes from templates, the full list, so it stays the same whichever
                // category chip is chosen.
                Text("${templates.size} produk siap pakai", color = textSecondary, fontSize = 12.sp)
            }
            // Closing is ignored while isSubmitting is true, which matches the dialog's own
            // dismiss rule, so the dialog cannot vanish in the middle of an apply.
            IconButton(
                onClick = { if (!isSubmitting.value) onDismiss() },
                modifier = Modifier.size(38.dp).background(iceBlue, CircleShape)
            ) {
                Icon(Icons.Default.Close, contentDescription = "Tutup", tint = textSecondary)
            }
        }

        // Category filter chips; the dialog narrows filteredTemplates and groupedTemplates to the
        // chosen one.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The chips are drawn in the order of categories. A chip counts as chosen only when
            // its text exactly equals selectedCategoryFilter.value.
            categories.forEach { cat ->
                val isSelected = selectedCategoryFilter.value == cat
                Surface(
                    modifier = Modifier.clickable { selectedCategoryFilter.value = cat },
                    shape = RoundedCornerShape(20.dp),
                    color = if (isSelected) royalBlue else cardBg,
                    border = BorderStroke(1.dp, if (isSelected) royalBlue else cardBorder)
                ) {
                    CategoryChip(isSelected, textSecondary, cat)
                }
            }
        }

        // The select-all row gets filteredTemplates, the templates of the chosen category, and not
        // the whole list.
        RetailTemplateSelectAllRow(filteredTemplates, selectedIds, isSubmitting.value, royalBlue, textPrimary, textSecondary)
        HorizontalDivider(color = cardBorder)

        LazyColumn(
            modifier = Modifier.weight(1f).padding(horizontal = 16.dp),
            contentPadding = PaddingValues(vertical = 8.dp)
        ) {
            // Each category adds its own block of entries to the list: RetailTemplateCategoryItem
            // is called first, then one row per template in that category.
            groupedTemplates.forEach { (categoryName, itemsInCategory) ->
                RetailTemplateCategoryItem(categoryName, itemsInCategory, selectedIds, royalBlue, textSecondary, cardBorder)
                items(
                    count = itemsInCategory.size,
                    key = ItemKey({ it!!.id }, itemsInCategory),
                    contentType = ItemContentType({ "retail_template" }, itemsInCategory)
                ) { index ->
                    val template = itemsInCategory[index]
                    // Because `in` reads the SnapshotStateList, the row recomposes when its id is
                    // added or removed. The checked flag and the toggle below are then rebuilt
                    // with the new state.
                    val checked = template.id in selectedIds
                    // The card click and the checkbox both go through this one lambda. The
                    // checkbox ignores the new value it is given, so both paths flip the same id,
                    // and neither does anything while submitting.
                    val toggle = {
                        if (!isSubmitting.value) {
                            // Unchecking removes the id and checking appends it. The selection
                            // therefore survives a change of category filter, and ids that the
                            // filter hides stay selected.
                            if (checked) selectedIds.remove(template.id) else selectedIds.add(template.id)
                        }
                    }
                    Surface(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).clickable(onClick = toggle),
                        shape = RoundedCornerShape(12.dp),
                        color = cardBg,
                        border = BorderStroke(1.dp, if (checked) royalBlue else cardBorder)
                    ) {
                        Row(modifier = Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                            Checkbox(
                                checked = checked,
                                onCheckedChange = { toggle() },
                                colors = CheckboxDefaults.colors(checkedColor = royalBlue, uncheckedColor = textSecondary)
                            )
                            Column(modifier = Modifier.weight(1f)) {
                                Text(template.name, color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                // The stock is passed through toLong before display, so a stock of
                                // 12.0 reads "Stok 12".
                                Text("${template.barcode} • Stok ${template.stock.toLong()} ${template.unit}", color = textSecondary, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            }
                            Spacer(Modifier.width(8.dp))
                            Column(horizontalAlignment = Alignment.End) {
                                // The price is converted to Long before formatIdr, so any fraction
                                // is dropped before formatting.
                                Text("Rp ${formatIdr(template.basePrice.toLong())}", color = textPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                                // The margin is what one sale earns over the capital price.
                                Text("+Rp ${formatIdr((template.basePrice - template.capitalPrice).toLong())}", color = emeraldProfit, fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
                            }
                        }
                    }
                }
            }
        }

        HorizontalDivider(color = cardBorder)
        // The selection bar gets the full templates list together with selectedIds. What it
        // applies can therefore include selected templates hidden by the current category filter.
        RetailTemplateSelectionBar(templates, onApplyTemplates, selectedIds, royalBlue, textPrimary, textSecondary, isSubmitting)
    }
}
