/*
 * Host of the product catalogue. Retail shops get the retail header (search, template button,
 * menu, category chips) over cards grouped by category; every other business type gets a top bar,
 * the search row, the category chips, the sort and list/grid toggle header, and the products as
 * rows or as a two-column grid. An empty catalogue offers the template dialog of its business type,
 * and applying a template imports its products through ProductViewModel. Adding and editing open
 * AddProductScreen in place of the list; back returns to the list.
 */
package com.evtaren.our.ui.product

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.LocalCafe
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.ui.settings.SettingsViewModel
import com.evtaren.our.ui.transaction.BarcodeScannerDialog
import com.evtaren.our.utils.EcosystemHelper

/** Marks "add a new product" in the editor state; any other value is the id being edited. */
private const val NEW_PRODUCT = -1L

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductListScreen(
    onNavigateBack: () -> Unit,
    onNavigateToCategoryManagement: () -> Unit,
    viewModel: ProductViewModel = hiltViewModel(),
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    // null shows the list; NEW_PRODUCT or a product id shows the form.
    var editorProductId by rememberSaveable { mutableStateOf<Long?>(null) }
    // Copying the delegated state into a local val lets the null check smart-cast it.
    val editing = editorProductId
    if (editing != null) {
        // System back closes the form by clearing the id and touches no other state.
        BackHandler { editorProductId = null }
        // The NEW_PRODUCT marker becomes a null productId, so the form opens empty for a new
        // product; any other id passes through for editing. The form is handed this screen's own
        // view model instances.
        AddProductScreen(
            productId = editing.takeIf { it != NEW_PRODUCT },
            onNavigateBack = { editorProductId = null },
            viewModel = viewModel,
            settingsViewModel = settingsViewModel
        )
        // Because of this return, every state declared below leaves composition while the form is
        // open. The search text, chosen category, grid mode and dialog flags therefore start from
        // their defaults when the list comes back.
        return
    }

    val context = LocalContext.current
    val products by viewModel.productList.collectAsState()
    val categories = viewModel.categoryList.collectAsState()
    val roleState = viewModel.userRole.collectAsState()
    // A null role becomes an empty string before it reaches the header and card helpers.
    val userRole = roleState.value ?: ""
    val businessType = settingsViewModel.businessType.collectAsState()
    val type = businessType.value
    val isCafe = type == BusinessType.CAFE
    val accent = productAccentColor(type)

    var searchQuery by rememberSaveable { mutableStateOf("") }
    var selectedCategory by rememberSaveable { mutableStateOf("Semua") }
    // Grid mode and the dialog flags use plain remember, unlike the saveable search text and
    // category.
    val isGridView = remember { mutableStateOf(false) }
    val menuExpanded = remember { mutableStateOf(false) }
    val showRetailTemplateDialog = remember { mutableStateOf(false) }
    val showWorkshopTemplateDialog = remember { mutableStateOf(false) }
    var showCafeTemplateDialog by remember { mutableStateOf(false) }
    var showBarcodeScanner by remember { mutableStateOf(false) }
    val showAddCategoryDialog = remember { mutableStateOf(false) }
    val newCategoryName = remember { mutableStateOf("") }
    val newCategoryId = remember { mutableStateOf<Long?>(null) }

    // Editing only sets the id; the early return above then swaps the list for the form on the
    // next composition.
    val onEditProduct: (Long) -> Unit = { id -> editorProductId = id }
    val onDeleteProduct: (ProductWithVariants) -> Unit = { viewModel.deleteProduct(it) }
    // The category is found by id with a linear search on every call. A product whose categoryId
    // matches no category falls under "Umum".
    val categoryNameOf = { p: ProductWithVariants -> categories.value.find { it.id == p.product.categoryId }?.name ?: "Umum" }

    // The search matches the name, a variant's barcode or SKU, or the category name; the chip
    // "Semua" keeps every category.
    val query = searchQuery.trim()
    // Surrounding spaces are trimmed first, and a blank query keeps everything. For example, the
    // query "kopi" keeps a product named "Es Kopi", one whose variant barcode or SKU contains
    // "kopi", and any product in category "Kopi Susu". With the chip "Minuman" selected, only
    // products whose category name equals it ignoring case stay.
    val filtered = products.filter { p ->
        val catName = categoryNameOf(p)
        (query.isEmpty() || p.product.name.contains(query, true) || catName.contains(query, true) ||
            p.variants.any { v -> v.barcode?.contains(query, true) == true || v.sku?.contains(query, true) == true }) &&
            (selectedCategory.equals("Semua", true) || catName.equals(selectedCategory, true))
    }

    // Retail uses its own fixed palette here rather than the Material theme colours used by the
    // other branch.
    if (type == BusinessType.RETAIL) {
        val bgColor = Color(0xFFF8FAFC)
        val cardBg = Color.White
        val cardBorder = Color(0xFFE2E8F0)
        val retailBlue = Color(0xFF1E40AF)
        val retailBlueLight = Color(0xFFEFF6FF)
        val textPrimary = Color(0xFF0F172A)
        val textSecondary = Color(0xFF64748B)
        // The retail header is built as one block inside topBar and invoked at once. Its chip list
        // always starts with "Semua", followed by the category names in the order categoryList
        // holds them.
        Scaffold(
            containerColor = bgColor,
            topBar = {
                RetailProductListViewContent(
                    bgColor, cardBg, cardBorder, onNavigateBack, userRole, { showRetailTemplateDialog.value = true },
                    retailBlueLight, retailBlue, textPrimary, filtered, textSecondary, menuExpanded,
                    { showBarcodeScanner = true }, onNavigateToCategoryManagement, searchQuery, { searchQuery = it },
                    listOf("Semua") + categories.value.map { it.name }, selectedCategory, { selectedCategory = it }
                ).invoke()
            },
            floatingActionButton = { AddProductFab(retailBlue) { editorProductId = NEW_PRODUCT } }
        ) { padding ->
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Retail decides the empty case on the full catalogue. No products at all shows
                // the template prompt, while products hidden by the search or chip show the
                // not-found text.
                if (products.isEmpty()) {
                    emptyCatalogueItem(businessType, showRetailTemplateDialog, showWorkshopTemplateDialog)
                } else if (filtered.isEmpty()) {
                    item { Text("Produk tidak ditemukan", color = textSecondary, modifier = Modifier.padding(16.dp)) }
                } else {
                    // groupBy keeps categories in the order their first product appears in
                    // filtered, and keeps the filtered order of products within each group.
                    filtered.groupBy { categoryNameOf(it) }.forEach { (catName, itemsInCategory) ->
                        item { CategoryHeaderRow(catName.uppercase(), textSecondary, cardBorder, itemsInCategory) }
                        // The card builder is made once per category and then called with each
                        // index into that category's list.
                        val card = ProductItemContent(
                            itemsInCategory, cardBg, cardBorder, retailBlueLight, retailBlue, textPrimary, textSecondary,
                            false, onEditProduct, onDeleteProduct
                        )
                        items(itemsInCategory.size) { index -> card(this, index) }
                    }
                }
            }
        }
    } else {
        // Dark mode is inferred from the theme background: a luminance below 0.5 counts as dark
        // and picks the darker cafe empty-state colour.
        val isDark = MaterialTheme.colorScheme.background.luminance() < 0.5f
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(EcosystemHelper.getProductName(type, true), fontWeight = FontWeight.Bold) },
                    navigationIcon = { IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Kembali") } }
                )
            },
            floatingActionButton = { AddProductFab(accent) { editorProductId = NEW_PRODUCT } }
        ) { padding ->
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(padding),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                item {
                    Surface(
                        shape = RoundedCornerShape(14.dp),
                        color = MaterialTheme.colorScheme.surface,
                        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
                    ) {
                        // The scanner button inside this row only raises the scanner flag; the
                        // scanned code comes back through the dialog declared at the end.
                        SearchRowContent(MaterialTheme.colorScheme.secondary, MaterialTheme.colorScheme.onBackground, searchQuery, { searchQuery = it }, { showBarcodeScanner = true }, accent).Content()
                    }
                }
                item {
                    ProductListCategoryRow(
                        onNavigateToCategoryManagement, type, categories.value, accent, selectedCategory, { selectedCategory = it },
                        { showAddCategoryDialog.value = true }, userRole
                    )
                }
                // The header receives both the current grid flag and its state, so its toggle can
                // flip the layout used below.
                item { ProductListItem(filtered, businessType, isGridView.value, isGridView) }
                // Unlike the retail branch, this tests the filtered list rather than the full
                // catalogue. Cafes get their own empty view, which receives the search text and a
                // callback that opens the cafe template dialog.
                if (filtered.isEmpty()) {
                    if (isCafe) {
                        item {
                            with(
                                EmptyCafeMenuContent(
                                    if (isDark) Color(0xFF1C2B24) else Color(0xFFE8F1EC), searchQuery,
                                    MaterialTheme.colorScheme.onBackground, MaterialTheme.colorScheme.secondary, accent
                                ) { showCafeTemplateDialog = true }
                            ) { invoke() }
                        }
                    } else {
                        emptyCatalogueItem(businessType, showRetailTemplateDialog, showWorkshopTemplateDialog)
                    }
                } else if (isGridView.value) {
                    // Products are paired into rows of two: five products give three rows, the
                    // last holding one card. chunked is computed once for the row count and again
                    // inside each row.
                    items(filtered.chunked(2).size) { rowIndex ->
                        val row = filtered.chunked(2)[rowIndex]
                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            row.forEach { p ->
                                val d = productCardData(p, categoryNameOf(p), type, isCafe)
                                // Each card takes weight 1f, so two cards split the row evenly.
                                Surface(
                                    modifier = Modifier.weight(1f),
                                    shape = RoundedCornerShape(16.dp),
                                    color = MaterialTheme.colorScheme.surface,
                                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
                                ) {
                                    ProductGridCardItemBody(
                                        p.product.photoUri, d.iconTint, p.product.name, d.sku, d.icon, d.isService, d.stock, type,
                                        d.priceText, userRole, EditProductAction(onEditProduct, p.product), DeleteProductAction(viewModel, p)
                                    )
                                }
                            }
                            // A lone card in the last row keeps half the width.
                            if (row.size == 1) Spacer(Modifier.weight(1f))
                        }
                    }
                } else {
                    // Rows are identified by position only, with no key.
                    items(filtered.size) { index ->
                        val p = filtered[index]
                        val catName = categoryNameOf(p)
                        val d = productCardData(p, catName, type, isCafe)
                        Surface(
                            shape = RoundedCornerShape(16.dp),
                            color = MaterialTheme.colorScheme.surface,
                            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
                        ) {
                            // The trailing () calls the composable that ProductRowCardItem3
                            // returns. The accent at 12% alpha is passed as the category tag's
                            // tinted background.
                            ProductRowCardItem3(
                                p.product.photoUri, d.iconTint, p.product.name, d.icon, d.sku, accent.copy(alpha = 0.12f), catName,
                                accent, d.isService, d.stock, type, d.priceText, userRole,
                                EditProductAction(onEditProduct, p.product), DeleteProductAction(viewModel, p)
                            )()
                        }
                    }
                }
            }
        }
    }

    // All three template dialogs share this callback. After an import it shows how many products
    // were added and closes every template dialog, whichever one was open. It runs only when the
    // view model calls it back.
    val onImported: (Int) -> Unit = { count ->
        Toast.makeText(context, "$count produk dari template ditambahkan", Toast.LENGTH_SHORT).show()
        showRetailTemplateDialog.value = false
        showWorkshopTemplateDialog.value = false
        showCafeTemplateDialog = false
    }
    // Each dialog appears while its flag is true, and dismissing it clears the flag. The retail
    // and workshop flags are also handed to the empty-catalogue prompt, which can raise them.
    if (showRetailTemplateDialog.value) {
        RetailTemplateDialog(
            onDismiss = { showRetailTemplateDialog.value = false },
            onApplyTemplates = { viewModel.insertRetailTemplates(it, onImported) }
        )
    }
    if (showWorkshopTemplateDialog.value) {
        WorkshopTemplateDialog(
            onDismiss = { showWorkshopTemplateDialog.value = false },
            onApplyTemplates = { viewModel.insertWorkshopTemplates(it, onImported) }
        )
    }
    // isDark is recomputed here with the same luminance test as the non-retail branch.
    if (showCafeTemplateDialog) {
        CafeTemplateDialog(
            onDismiss = { showCafeTemplateDialog = false },
            onApplyTemplates = { viewModel.insertCafeTemplates(it, onImported) },
            isDark = MaterialTheme.colorScheme.background.luminance() < 0.5f
        )
    }
    // A scan replaces the search text with the code and closes the scanner. Because the filter
    // matches barcodes, a product whose barcode contains that code stays listed.
    if (showBarcodeScanner) {
        BarcodeScannerDialog(
            onDismiss = { showBarcodeScanner = false },
            onCodeScanned = { code -> searchQuery = code; showBarcodeScanner = false }
        )
    }
    if (showAddCategoryDialog.value) {
        // The typed name goes into newCategoryName. Saving and closing are left to
        // AddCategoryButton, which receives the dialog flag and both the name and the id states.
        AlertDialog(
            onDismissRequest = { showAddCategoryDialog.value = false },
            title = { Text("Kategori Baru") },
            text = { NewCategoryTextField(accent, newCategoryName) },
            confirmButton = { AddCategoryButton(viewModel, isCafe, accent, newCategoryName, newCategoryId, showAddCategoryDialog)() },
            dismissButton = { TextButton(onClick = { showAddCategoryDialog.value = false }) { Text("Batal") } }
        )
    }
}

@Composable
private fun AddProductFab(color: Color, onClick: () -> Unit) {
    FloatingActionButton(onClick = onClick, containerColor = color, contentColor = Color.White) {
        Icon(Icons.Default.Add, contentDescription = "Tambah Produk")
    }
}

/**
 * Adds exactly one list item. Both dialog flags are passed so the prompt can open either template
 * dialog.
 */
private fun LazyListScope.emptyCatalogueItem(
    businessType: androidx.compose.runtime.State<BusinessType>,
    showRetailTemplateDialog: MutableState<Boolean>,
    showWorkshopTemplateDialog: MutableState<Boolean>
) {
    item { with(ProductListScreenItem(businessType, showRetailTemplateDialog, showWorkshopTemplateDialog)) { invoke() } }
}

/** What a product card shows, derived from the product's first variant. */
private class ProductCardData(
    val stock: Int,
    val priceText: String,
    val sku: String,
    val isService: Boolean,
    val icon: ImageVector,
    val iconTint: Color
)

/**
 * Stock and price come from the first variant (0 without one); a workshop item counts as a service
 * when flagged or when its category or name reads like one.
 */
private fun productCardData(p: ProductWithVariants, categoryName: String, type: BusinessType, isCafe: Boolean): ProductCardData {
    /**
     * Only the first variant feeds the card; any other variants are ignored here.
     */
    val variant = p.variants.firstOrNull()
    val product = p.product
    /**
     * In a workshop, "Ganti Oli", or anything in a category containing "Jasa", counts as a service
     * even when isService is false. The keywords match anywhere in the text, ignoring case. Every
     * other business type relies on the flag alone.
     */
    val isService = product.isService || (type == BusinessType.WORKSHOP && (categoryName.contains("Jasa", true) ||
        product.name.contains("Jasa", true) || product.name.contains("Servis", true) ||
        product.name.contains("Pasang", true) || product.name.contains("Ganti", true)))
    val isRetail = type == BusinessType.RETAIL
    /**
     * The order matters: a service takes precedence over the cafe and retail icons, and a cafe
     * product is checked before the retail one. The tint below uses the same order.
     */
    val icon = when {
        isService -> Icons.Default.Build
        isCafe -> Icons.Default.LocalCafe
        isRetail -> Icons.Default.Storefront
        else -> Icons.Default.ShoppingBag
    }
    val tint = when {
        isService -> Color(0xFF2563EB)
        isCafe -> Color(0xFF134B38)
        isRetail -> Color(0xFF1E40AF)
        else -> Color(0xFF8B5CF6)
    }
    /**
     * Stock is truncated to Int (2.7 becomes 2) and the price to Long before formatting; without a
     * variant, both show 0. The code line prefers the barcode, then the SKU, then "PRD-" followed
     * by the product id.
     */
    return ProductCardData(
        stock = (variant?.stock ?: 0.0).toInt(),
        priceText = "Rp ${formatIdr((variant?.price ?: 0.0).toLong())}",
        sku = variant?.barcode ?: variant?.sku ?: "PRD-${product.id}",
        isService = isService,
        icon = icon,
        iconTint = tint
    )
}

/** Category list screen (tab 13): add, rename and delete categories. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CategoryManagementScreen(
    onNavigateBack: () -> Unit,
    viewModel: ProductViewModel = hiltViewModel(),
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    val categories = viewModel.categoryList.collectAsState()
    val type by settingsViewModel.businessType.collectAsState()
    val accent = productAccentColor(type)
    val editingCategory = remember { mutableStateOf<Category?>(null) }
    var showAddDialog by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(EcosystemHelper.getCategoryName(type), fontWeight = FontWeight.Bold) },
                navigationIcon = { CategoryManagementNavIcon(onNavigateBack) }
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = { showAddDialog = true }, containerColor = accent, contentColor = Color.White) {
                Icon(Icons.Default.Add, contentDescription = "Tambah Kategori")
            }
        }
    ) { padding ->
        val items = categories.value
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).background(MaterialTheme.colorScheme.background),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The header receives the whole State object rather than the current list.
            item { CategoryCountHeader(categories) }
            // Keying rows by category id keeps each row's remembered state attached to its
            // category when the list changes.
            items(items.size, key = { items[it].id }) { index -> CategoryListItem(index, items, viewModel, editingCategory) }
        }
    }

    // The name and type states are remembered inside this block, so they are dropped when the
    // dialog closes, and each opening starts with an empty name.
    if (showAddDialog) {
        val categoryName = remember { mutableStateOf("") }
        val isProductType = remember { mutableStateOf(true) }
        // The saved name is trimmed, and the button stays disabled while the name is blank. The
        // colour string passed to addCategory matches the tint productCardData uses for cafe
        // products, or for other non-service products.
        AlertDialog(
            onDismissRequest = { showAddDialog = false },
            title = { Text("Tambah Kategori") },
            text = { AddCategoryScreenContent(categoryName, isProductType) },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.addCategory(categoryName.value.trim(), if (type == BusinessType.CAFE) "#134B38" else "#8B5CF6")
                        showAddDialog = false
                    },
                    enabled = categoryName.value.isNotBlank()
                ) { Text("Simpan", color = accent, fontWeight = FontWeight.Bold) }
            },
            dismissButton = { TextButton(onClick = { showAddDialog = false }) { Text("Batal") } }
        )
    }

    // A non-null editingCategory opens the rename dialog; CategoryListItem receives this state,
    // and the dialog clears it on save or dismiss.
    editingCategory.value?.let { cat ->
        val newName = remember(cat) { mutableStateOf(cat.name) }
        // Saving copies the category with only the trimmed name changed, so its id and other
        // fields carry over to updateCategory.
        AlertDialog(
            onDismissRequest = { editingCategory.value = null },
            title = { Text("Ubah Kategori") },
            text = { NewCategoryTextField(accent, newName) },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.updateCategory(cat.copy(name = newName.value.trim()))
                        editingCategory.value = null
                    },
                    enabled = newName.value.isNotBlank()
                ) { Text("Simpan", color = accent, fontWeight = FontWeight.Bold) }
            },
            dismissButton = { TextButton(onClick = { editingCategory.value = null }) { Text("Batal") } }
        )
    }
}
