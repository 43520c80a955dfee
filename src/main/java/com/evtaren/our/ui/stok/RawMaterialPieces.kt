/*
 * Pieces of the raw material screen body (RawMaterialListScreen6): the search field, the template
 * and low-stock chips, one material card with its actions, and the recipe tab with its variant
 * cards and the dialog that adds a material to a variant's recipe. Also the input box of the add
 * form and the parts of the template dialog. Actions only set the caller's state holders or call
 * RawMaterialViewModel.
 */
package com.evtaren.our.ui.stok

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.dao.RecipeItemWithMaterial
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.RawMaterial
import com.evtaren.our.data.model.RawMaterialTemplateItem

/** The search row: icon, the query field with its hint, and a clear icon while there is text. */
@Composable
internal fun RawMaterialSearchField(textSecondary: Color, textPrimary: Color, searchQuery: MutableState<String>) {
    // The row fills whatever box the caller gives it. The text field takes the width left after
    // the icon and spacer, so it only gets narrower while the clear icon is shown.
    Row(modifier = Modifier.fillMaxSize().padding(horizontal = 14.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Default.Search, contentDescription = null, tint = textSecondary, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(10.dp))
        // The field writes straight into the caller's state. The host trims that text and filters
        // the list by name or supplier, so the shown list is recomputed on every keystroke.
        BasicTextField(
            value = searchQuery.value,
            onValueChange = { searchQuery.value = it },
            modifier = Modifier.weight(1f),
            singleLine = true,
            textStyle = TextStyle(color = textPrimary, fontSize = 14.sp),
            decorationBox = { inner -> RawMaterialSearchPlaceholder(textSecondary, searchQuery).Content(inner) }
        )
        // This tests the raw query, not the trimmed one, so whitespace-only text still shows the
        // clear icon even though the host already treats it as empty. Tapping resets the query to
        // "", which removes the icon again.
        if (searchQuery.value.isNotEmpty()) {
            Box(Modifier.clickable { searchQuery.value = "" }) { RawMaterialClearIcon(textSecondary).Content() }
        }
    }
}

/**
 * Label for the template chip: an icon and the word in the accent color. It has no click handling
 * of its own, so any tap must be handled by whatever wraps it.
 */
@Composable
internal fun RawMaterialMintChip(pineGreen: Color) {
    Row(modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Default.AutoAwesome, contentDescription = null, tint = pineGreen, modifier = Modifier.size(14.dp))
        Spacer(Modifier.width(4.dp))
        Text("Template", color = pineGreen, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * The filter state is read only to pick colors. While the filter is active, the icon and label
 * switch from textSecondary to the fixed warning color that the material card also uses for low
 * stock. Toggling the filter is left to the wrapper.
 */
@Composable
internal fun RawMaterialFilterChip(textSecondary: Color, filterLowStockOnly: MutableState<Boolean>) {
    val active = filterLowStockOnly.value
    Row(modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Default.Warning, contentDescription = null, tint = if (active) Color(0xFFDC2626) else textSecondary, modifier = Modifier.size(14.dp))
        Spacer(Modifier.width(4.dp))
        Text("Stok Menipis", color = if (active) Color(0xFFDC2626) else textSecondary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * One material: name, supplier, stock against its minimum, cost price, and buttons that hand the
 * material to the host's add-stock, reduce, edit and delete dialogs or open the usage history.
 */
@Composable
internal fun RawMaterialListItem(
    material: RawMaterial,
    cardBg: Color,
    cardBorder: Color,
    mintBg: Color,
    mintIconTint: Color,
    textPrimary: Color,
    textSecondary: Color,
    onNavigateToHistory: () -> Unit,
    materialForAddStock: MutableState<RawMaterial?>,
    materialForReduce: MutableState<RawMaterial?>,
    materialForEdit: MutableState<RawMaterial?>,
    materialForDelete: MutableState<RawMaterial?>
) {
    // A material counts as low at or below its minimum, the same test the host's low-stock filter
    // uses. For example, stock 5 with minStock 5 is low, but 5.5 is not. A minimum of 0 flags only
    // stock of 0 or less.
    val isLow = material.stock <= material.minStock
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = cardBg,
        border = BorderStroke(1.dp, if (isLow) Color(0xFFFCA5A5) else cardBorder)
    ) {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(40.dp).background(mintBg, RoundedCornerShape(12.dp)), contentAlignment = Alignment.Center) {
                    Icon(Icons.Default.Inventory2, contentDescription = null, tint = mintIconTint, modifier = Modifier.size(20.dp))
                }
                Spacer(Modifier.width(12.dp))
                // The weighted column takes the remaining width, so a long name is cut with an
                // ellipsis instead of pushing the stock column off the card.
                Column(Modifier.weight(1f)) {
                    Text(material.name, color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    // A null supplier is shown as "-".
                    Text(material.supplier ?: "-", color = textSecondary, fontSize = 11.sp, maxLines = 1)
                }
                Column(horizontalAlignment = Alignment.End) {
                    Text(
                        "${formatStockQty(material.stock)} ${material.unit}",
                        color = if (isLow) Color(0xFFDC2626) else textPrimary,
                        fontWeight = FontWeight.Bold,
                        fontSize = 14.sp
                    )
                    // The cost price goes through formatStockQty, the same formatter used for the
                    // stock figures, and is shown per unit of the material.
                    Text("Min ${formatStockQty(material.minStock)} • Rp ${formatStockQty(material.costPrice)}/${material.unit}", color = textSecondary, fontSize = 10.sp)
                }
            }
            Spacer(Modifier.height(8.dp))
            // Each of the four buttons only stores this material in one of the host's state
            // holders. The host shows the matching dialog while that holder is non-null and clears
            // it on dismiss or save, so nothing changes until the dialog is confirmed.
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                IconButton(onClick = { materialForAddStock.value = material }) { Icon(Icons.Default.Add, "Tambah Stok", tint = mintIconTint) }
                IconButton(onClick = { materialForReduce.value = material }) { Icon(Icons.Default.Remove, "Kurangi Stok", tint = Color(0xFFEA580C)) }
                IconButton(onClick = { materialForEdit.value = material }) { Icon(Icons.Default.Edit, "Edit", tint = textSecondary) }
                IconButton(onClick = { materialForDelete.value = material }) { Icon(Icons.Default.Delete, "Hapus", tint = Color(0xFFDC2626)) }
                // The weighted spacer pushes the history button to the far end. Its callback
                // receives no material, so the history screen is opened without one.
                Spacer(Modifier.weight(1f))
                IconButton(onClick = onNavigateToHistory) { Icon(Icons.Default.History, "Riwayat", tint = textSecondary) }
            }
        }
    }
}

/** Tapping a variant card opens it, or closes it when it is the open one. */
internal fun RecipeTabVariantClick(isExpanded: Boolean, item: ProductVariantItem, expandedVariantId: MutableState<Long?>): () -> Unit = {
    expandedVariantId.value = if (isExpanded) null else item.variant.id
}

/**
 * A variant's recipe card: its name, price and material cost; when open, the recipe rows with a
 * delete button each and a button that opens the add-material dialog for this variant.
 */
@Composable
internal fun RecipeTabVariantDetails(
    isExpanded: Boolean,
    cardBorder: Color,
    variantRecipes: List<RecipeItemWithMaterial>,
    textSecondary: Color,
    item: ProductVariantItem,
    isDarkMode: Boolean,
    textPrimary: Color,
    hasRecipe: Boolean,
    cost: Double,
    targetVariantForAddRecipe: MutableState<ProductVariantItem?>,
    viewModel: RawMaterialViewModel
) {
    // These are the same two values the host uses for pineGreen in each mode. They are chosen here
    // from isDarkMode because pineGreen is not passed in.
    val accent = if (isDarkMode) Color(0xFF34D399) else Color(0xFF134B38)
    Column(Modifier.padding(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(item.displayName, color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                // hasRecipe and cost come from the caller, but the count is taken from
                // variantRecipes. Three rows with a cost of 12500 read "3 bahan • Modal Rp "
                // followed by formatStockQty(12500).
                Text(
                    if (hasRecipe) "${variantRecipes.size} bahan • Modal Rp ${formatStockQty(cost)}" else "Belum ada resep",
                    color = textSecondary,
                    fontSize = 11.sp
                )
            }
            Text("Rp ${formatStockQty(item.variant.price)}", color = accent, fontWeight = FontWeight.Bold)
        }
        // The recipe rows and the add button exist only while the card is open; a closed card
        // shows just the summary lines above.
        if (isExpanded) {
            Spacer(Modifier.height(10.dp))
            HorizontalDivider(color = cardBorder)
            // The rows are built eagerly with forEach inside the lazy item, in list order and
            // without keys.
            variantRecipes.forEach { row ->
                Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(row.rawMaterial.name, color = textPrimary, fontSize = 13.sp, modifier = Modifier.weight(1f))
                    Text("${formatStockQty(row.recipeItem.quantityRequired)} ${row.rawMaterial.unit}", color = textSecondary, fontSize = 12.sp)
                    // Deletion goes straight to the view model with no confirmation. The row
                    // disappears only when the recipe list handed down from the host no longer
                    // contains it.
                    IconButton(onClick = { viewModel.deleteRecipeItem(row.recipeItem) }) {
                        Icon(Icons.Default.Close, contentDescription = "Hapus bahan", tint = Color(0xFFDC2626), modifier = Modifier.size(16.dp))
                    }
                }
            }
            // This only records the target variant. RecipeTabContent shows the add-material dialog
            // while that state is non-null.
            TextButton(onClick = { targetVariantForAddRecipe.value = item }) {
                Icon(Icons.Default.Add, contentDescription = null, tint = accent, modifier = Modifier.size(16.dp))
                Spacer(Modifier.width(4.dp))
                Text("Tambah Bahan ke Resep", color = accent, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * The recipe tab: one card per variant of every non-service product, and the dialog that adds a
 * raw material with its quantity per sale to the chosen variant's recipe.
 */
@Composable
internal fun RecipeTabContent(
    products: List<ProductWithVariants>,
    allRecipes: List<RecipeItemWithMaterial>,
    rawMaterials: List<RawMaterial>,
    viewModel: RawMaterialViewModel,
    isDarkMode: Boolean,
    cardBg: Color,
    cardBorder: Color,
    textPrimary: Color,
    textSecondary: Color,
    pineGreen: Color
) {
    // Storing a single id means at most one variant card is open at a time. Both holders are
    // remembered here, so they start empty again whenever this tab re-enters composition.
    val expandedVariantId = remember { mutableStateOf<Long?>(null) }
    val targetVariantForAddRecipe = remember { mutableStateOf<ProductVariantItem?>(null) }
    // The list is rebuilt only when the products list instance changes. Service products are
    // dropped, and each remaining variant becomes one item, so a product without variants adds
    // nothing.
    val items = remember(products) {
        products.filter { !it.product.isService }.flatMap { pwv ->
            pwv.variants.map { v ->
                val name = if (v.name.equals("Default", true) || v.name.isBlank()) pwv.product.name else "${pwv.product.name} - ${v.name}"
                ProductVariantItem(pwv.product, v, name)
            }
        }
    }
    // The empty message also appears when every product is a service or no product has variants.
    if (items.isEmpty()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("Belum ada produk untuk diberi resep", color = textSecondary, fontSize = 14.sp)
        }
    } else {
        // itemContent is built once per composition from the whole item list. Each lazy row calls
        // it with its own LazyItemScope and index.
        val itemContent = RecipeTabVariantItemContent(items, allRecipes, cardBorder, cardBg, expandedVariantId, textSecondary, isDarkMode, textPrimary, targetVariantForAddRecipe, viewModel)
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Variant ids are the item keys, so they must be unique across all products, since
            // LazyColumn rejects duplicate keys. Keys let each card keep its position when the
            // list changes.
            items(
                count = items.size,
                key = { index -> items[index].variant.id },
                contentType = RecipeTabVariantContentType({ "recipe_variant" }, items)
            ) { index -> itemContent(this, index) }
        }
    }

    // The dialog is placed after the if/else, so it can appear over either branch, but only while
    // a target variant is set.
    val target = targetVariantForAddRecipe.value
    if (target != null) {
        // Both fields are keyed on the target, so opening the dialog for another variant starts
        // with no material chosen and an empty quantity.
        var chosen by remember(target) { mutableStateOf<RawMaterial?>(null) }
        var qty by remember(target) { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { targetVariantForAddRecipe.value = null },
            title = { Text("Bahan untuk ${target.displayName}") },
            text = {
                Column {
                    // The material list is capped at 240dp and scrolls inside the dialog, leaving
                    // room for the quantity field below.
                    LazyColumn(Modifier.fillMaxWidth().heightIn(max = 240.dp)) {
                        // Every raw material is offered, including ones already in this variant's
                        // recipe.
                        items(rawMaterials.size) { index ->
                            val m = rawMaterials[index]
                            // Selection is matched by id rather than object equality, so a
                            // material object re-emitted with the same id stays highlighted.
                            val selected = chosen?.id == m.id
                            Text(
                                "${m.name} (${m.unit})",
                                color = if (selected) Color.White else textPrimary,
                                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(if (selected) pineGreen else Color.Transparent, RoundedCornerShape(8.dp))
                                    .clickable { chosen = m }
                                    .padding(10.dp)
                            )
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                    // The Number keyboard only changes the soft keyboard, so the text is free-form
                    // and is parsed only when saving. Once a material is chosen, its unit is
                    // appended to the label.
                    OutlinedTextField(
                        value = qty,
                        onValueChange = { qty = it },
                        label = { Text("Jumlah per porsi${chosen?.let { " (${it.unit})" } ?: ""}") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        singleLine = true
                    )
                }
            },
            confirmButton = {
                val q = qty.toDoubleOrNull()
                Button(
                    onClick = {
                        val m = chosen
                        if (m != null && q != null && q > 0.0) {
                            viewModel.addRecipeItem(target.variant.id, m.id, q)
                            // The dialog closes immediately after the call, without waiting for
                            // any result from the view model.
                            targetVariantForAddRecipe.value = null
                        }
                    },
                    enabled = chosen != null && q != null && q > 0.0,
                    colors = ButtonDefaults.buttonColors(containerColor = pineGreen)
                ) { Text("Simpan") }
            },
            dismissButton = { TextButton(onClick = { targetVariantForAddRecipe.value = null }) { Text("Batal") } }
        )
    }
}

/** A rounded input with a leading icon, used by the add-material form. */
@Composable
internal fun CustomInputBox(
    icon: ImageVector,
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    bgColor: Color,
    textColor: Color,
    iconColor: Color,
    keyboardType: KeyboardType = KeyboardType.Text
) {
    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), color = bgColor) {
        Row(Modifier.padding(horizontal = 14.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, contentDescription = null, tint = iconColor, modifier = Modifier.size(20.dp))
            Spacer(Modifier.width(10.dp))
            // The label doubles as a placeholder that is drawn only while the value is empty. It
            // vanishes at the first character, and there is no floating label afterwards.
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                modifier = Modifier.weight(1f),
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                textStyle = TextStyle(color = textColor, fontSize = 14.sp),
                decorationBox = { inner ->
                    if (value.isEmpty()) Text(label, color = iconColor, fontSize = 14.sp)
                    inner()
                }
            )
        }
    }
}

/**
 * Body of the raw material template dialog: a header, the category tabs, one card per template
 * with its own add button, and the row that closes the dialog or adds every template.
 */
@Composable
internal fun ColumnScope.RawMaterialTemplateDialogContent(
    pineGreen: Color,
    categories: List<String>,
    cardBg: Color,
    cardBorder: Color,
    filteredTemplates: List<RawMaterialTemplateItem>,
    isDarkMode: Boolean,
    textPrimary: Color,
    mintBg: Color,
    textSecondary: Color,
    onAddTemplate: (RawMaterialTemplateItem) -> Unit,
    onDismiss: () -> Unit,
    selectedCategory: String,
    onCategorySelected: (String) -> Unit,
    onAddAllTemplates: () -> Unit
) {
    // The ColumnScope receiver lets the template list below use weight(1f). The header, tabs and
    // action row keep their natural height, and the list takes whatever space is left.
    Surface(modifier = Modifier.fillMaxWidth(), color = pineGreen) {
        Row(Modifier.padding(horizontal = 18.dp, vertical = 14.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("Template Bahan Baku", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text("Pilih bahan siap pakai untuk inventori", color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp)
            }
            IconButton(onClick = onDismiss, modifier = Modifier.size(36.dp).background(Color.White.copy(alpha = 0.15f), CircleShape)) {
                Icon(Icons.Default.Close, contentDescription = "Tutup", tint = Color.White)
            }
        }
    }
    // indexOf returns -1 when selectedCategory is not in categories. coerceAtLeast(0) then puts
    // the indicator on the first tab, even though no tab's selected flag is true.
    ScrollableTabRow(
        selectedTabIndex = categories.indexOf(selectedCategory).coerceAtLeast(0),
        containerColor = cardBg,
        contentColor = pineGreen,
        edgePadding = 16.dp
    ) {
        // Tabs only report the tapped category to the caller. No filtering happens here, so
        // filteredTemplates must already match the selected category.
        categories.forEach { cat ->
            Tab(
                selected = cat == selectedCategory,
                onClick = { onCategorySelected(cat) },
                text = { Text(cat, color = if (cat == selectedCategory) pineGreen else textSecondary, fontWeight = if (cat == selectedCategory) FontWeight.Bold else FontWeight.Medium) }
            )
        }
    }
    HorizontalDivider(color = cardBorder)
    LazyColumn(
        modifier = Modifier.weight(1f).fillMaxWidth().padding(horizontal = 16.dp),
        contentPadding = PaddingValues(vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The list has no keys, so each card is tied to its index in filteredTemplates.
        items(filteredTemplates.size) { index ->
            RawMaterialTemplateItemContent(index, filteredTemplates, isDarkMode, cardBorder, pineGreen, onAddTemplate, textSecondary, textPrimary, mintBg)
        }
    }
    // The action row receives both the close callback and the add-all callback.
    RawMaterialTemplateActionRow(onDismiss, cardBorder, pineGreen, onAddAllTemplates, textSecondary)
}

/** Content of one template card: name, category, stock and cost, and its add button. */
internal fun RawMaterialTemplateItemBody(
    pineGreen: Color,
    onAddTemplate: (RawMaterialTemplateItem) -> Unit,
    item: RawMaterialTemplateItem,
    textSecondary: Color,
    textPrimary: Color,
    mintBg: Color
): @Composable () -> Unit = {
    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // The weighted text column takes the spare width, so the add button keeps its size next to
        // long names.
        Column(Modifier.weight(1f)) {
            Text(item.name, color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 14.sp)
            // Unlike the material card, item.supplier is interpolated as it is, with no "-"
            // fallback.
            Text("${item.categoryName} • ${item.supplier}", color = textSecondary, fontSize = 11.sp)
            Text("Stok ${formatStockQty(item.stock)} ${item.unit} • Rp ${formatStockQty(item.costPrice)}/${item.unit}", color = textSecondary, fontSize = 11.sp)
        }
        // A tap hands this template to onAddTemplate. Nothing here marks it as added, so it can be
        // tapped again.
        Surface(modifier = Modifier.clickable { onAddTemplate(item) }, shape = RoundedCornerShape(10.dp), color = mintBg) {
            Row(Modifier.padding(horizontal = 10.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Add, contentDescription = null, tint = pineGreen, modifier = Modifier.size(16.dp))
                Text("Tambah", color = pineGreen, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * Returns the close button's label as a RowScope lambda, the shape that button content slots take.
 * It only sets the text and its color.
 */
internal fun RawMaterialTemplateOutlinedLabel(textSecondary: Color): @Composable RowScope.() -> Unit = {
    Text("Tutup", color = textSecondary)
}
