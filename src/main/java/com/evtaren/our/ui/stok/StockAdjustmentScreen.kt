/*
 * Builds a stock adjustment form. Products from the view model are flattened into one list of
 * selectable variants, and the user picks a variant through a searchable dialog. The user then
 * chooses either a physical count (opname) tab or a manual add/reduce tab, adds a note, and
 * submits. All form inputs are remembered Compose state inside this composable and are handed to
 * the submit section together with the view model. A LaunchedEffect watches the save status to
 * show a toast, reset the status and, on success, navigate back. The palette comes from the
 * business type exposed by the settings view model.
 */
package com.evtaren.our.ui.stok

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.ui.settings.SettingsViewModel

@Composable
fun StockAdjustmentScreen(
    onNavigateBack: () -> Unit,
    viewModel: StockAdjustmentViewModel = hiltViewModel(),
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    // The context is captured once here because the LaunchedEffect uses it for Toasts and the
    // submit section also receives it.
    val context = LocalContext.current
    val productsState by viewModel.products.collectAsState()
    val saveStatusState by viewModel.saveStatus.collectAsState()
    // Only RETAIL and CAFE get fixed colors below. Any other business type uses the third accent
    // and falls back to MaterialTheme colors for background, surface, outline and text.
    val businessType by settingsViewModel.businessType.collectAsState()

    val isRetail = businessType == BusinessType.RETAIL
    val isCafe   = businessType == BusinessType.CAFE

    val primaryAccent = when {
        isRetail -> Color(0xFF1E40AF)
        isCafe -> Color(0xFF134B38)
        else -> Color(0xFF8B5CF6)
    }

    val cardBg = if (isRetail || isCafe) Color.White else MaterialTheme.colorScheme.surface
    val cardBorder = if (isRetail || isCafe) Color(0xFFE2E8F0) else MaterialTheme.colorScheme.outline
    val screenBg = when {
        isRetail -> Color(0xFFF8FAFC)
        isCafe -> Color(0xFFF8F9FA)
        else -> MaterialTheme.colorScheme.background
    }
    val textApp = when {
        isRetail -> Color(0xFF0F172A)
        isCafe -> Color(0xFF1A1D1A)
        else -> MaterialTheme.colorScheme.onBackground
    }
    val textSec = when {
        isRetail -> Color(0xFF64748B)
        isCafe -> Color(0xFF7A7E77)
        else -> MaterialTheme.colorScheme.secondary
    }

    // Form State
    var selectedVariantId by remember { mutableStateOf<Long?>(null) }
    // This label is stored separately from selectedVariantId. Both are written together only when
    // a row in the dialog is tapped.
    var selectedProductDisplay by remember { mutableStateOf("Pilih Produk") }
    var showProductDialog by remember { mutableStateOf(false) }
    val productSearchQueryState = remember { mutableStateOf("") }
    var productSearchQuery by productSearchQueryState
    
    // The tab index only decides which input item is rendered. physicalCount and adjustmentQty are
    // separate states, so each keeps its text when the user switches tabs.
    val selectedTabState = remember { mutableStateOf(0) }
    var selectedTabIndex by selectedTabState // 0: Opname, 1: Manual
    var physicalCount by remember { mutableStateOf("") }
    var adjustmentQty by remember { mutableStateOf("") }
    var isAdjustmentIncrease by remember { mutableStateOf(false)} // false: reduce (-), true: add (+)
    var note by remember { mutableStateOf("") }

    // The list is keyed on productsState, so it is rebuilt only when the products flow emits. Each
    // variant becomes (product, variant, label). A variant named "Default" in any case, or a blank
    // name, shows just the product name. For example, "Kopi" with variant "default" gives "Kopi",
    // and with "Large" gives "Kopi (Large)".
    val allVariants = remember(productsState) {
        val list = mutableListOf<Triple<Product, ProductVariant, String>>()
        productsState.forEach { pws ->
            pws.variants.forEach { variant ->
                val variantName = if (variant.name.equals("Default", true) || variant.name.isBlank()) pws.product.name else "${pws.product.name} (${variant.name})"
                list.add(Triple(pws.product, variant, variantName))
            }
        }
        list
    }

    // The selection is resolved by id on every recomposition, so reloaded products show their
    // latest stock. If the id disappears, selectedPair is null, the stock info item hides and
    // currentSystemStock falls back to 0.0.
    val selectedPair = allVariants.find { it.second.id == selectedVariantId }
    val currentVariant = selectedPair?.second

    // Current stock real indicator
    val currentSystemStock = currentVariant?.stock ?: 0.0

    // This effect is keyed on the status value, so it reruns whenever a new status is emitted.
    // Success shows a toast, resets the status and leaves the screen. Error shows the message for
    // longer and resets the status without navigating, so the form inputs stay as they were.
    LaunchedEffect(saveStatusState) {
        when (val status = saveStatusState) {
            is SaveStatus.Success -> {
                Toast.makeText(context, "Stok berhasil diperbarui!", Toast.LENGTH_SHORT).show()
                viewModel.resetStatus()
                onNavigateBack()
            }
            is SaveStatus.Error -> {
                Toast.makeText(context, (status as SaveStatus.Error).message, Toast.LENGTH_LONG).show()
                viewModel.resetStatus()
            }
            else -> {}
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { StockAdjustmentScreenTitle(isRetail = isRetail)() },
                navigationIcon = { StockAdjustmentBackButton(onNavigateBack = onNavigateBack, textPrimary = textApp)() },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = cardBg,
                    titleContentColor = textApp
                )
            )
        },
        containerColor = screenBg
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // 1. Tab Pilihan Metode
            item { StockAdjustmentTabRowItem(cardBg, primaryAccent, selectedTabState)(this) }

            // 2. Dropdown Produk / Varian
            item {
                // The product section receives three callbacks: one opens the picker dialog, one
                // clears selectedVariantId and one updates the display label.
                StockAdjustmentProductSection(cardBorder, cardBg, { showProductDialog = true }, textSec, primaryAccent, textApp, selectedPair, { selectedVariantId = null }, selectedProductDisplay, { selectedProductDisplay = it })
            }

            // 3. Indicator Stok Saat Ini
            if (selectedPair != null) {
                // The current stock card is added to the list only while a variant is resolved.
                item { StockAdjustmentStockInfo(isRetail = isRetail, primaryAccent = primaryAccent, currentSystemStock = currentSystemStock, textSec = textSec) }
            }

            // 4. Form Field Berdasarkan Tab Pilihan
            if (selectedTabIndex == 0) {
                // Metode Stok Opname Fisik
                item { StockAdjustmentPhysicalCount(cardBorder, cardBg, textApp, textSec, primaryAccent, selectedPair, currentSystemStock, physicalCount) { physicalCount = it } }
            } else {
                // Metode Penambahan / Pengurangan Manual
                item { StockAdjustmentManualAdjustment(cardBorder, cardBg, textApp, primaryAccent, isAdjustmentIncrease, { isAdjustmentIncrease = it }, textSec, adjustmentQty) { adjustmentQty = it } }
            }

            // 5. Catatan Penyesuaian
            item { StockAdjustmentNoteSection(cardBorder, cardBg, textApp, primaryAccent, selectedTabIndex, note, textSec) { note = it } }

            // 6. Tombol Submit
            item {
                // Both tabs' inputs are passed at once. selectedTabIndex is what distinguishes a
                // physical count from a manual change, and isAdjustmentIncrease gives the
                // direction of a manual change.
                StockAdjustmentSubmitSection(primaryAccent, currentSystemStock, context, viewModel, selectedTabIndex, physicalCount, selectedVariantId, saveStatusState, adjustmentQty, note, isAdjustmentIncrease)
            }
        }
    }

    // Pilih Produk Dialog
    if (showProductDialog) {
        // A blank query returns the full list unchanged. Otherwise a variant matches when its
        // label, barcode or SKU contains the query, ignoring case. A null barcode or SKU never
        // matches. For example, "kop" keeps "Kopi (Large)".
        val filteredVariants = remember(allVariants, productSearchQuery) {
            if (productSearchQuery.isBlank()) allVariants
            else allVariants.filter { it.third.contains(productSearchQuery, ignoreCase = true) || 
                                         (it.second.barcode?.contains(productSearchQuery, ignoreCase = true) == true) ||
                                         (it.second.sku?.contains(productSearchQuery, ignoreCase = true) == true) }
        }
        // The dialog has no confirm button because picking a row is the confirmation. Both dismiss
        // paths also clear the query, so the next opening starts unfiltered.
        AlertDialog(
            onDismissRequest = { showProductDialog = false; productSearchQuery = "" },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { showProductDialog = false; productSearchQuery = "" }) { StockAdjustmentDismissLabel(textSec) } },
            title = { StockAdjustmentColumnContent(productSearchQueryState, primaryAccent, textSec, textApp) },
            text = {
                if (filteredVariants.isEmpty()) {
                    Box(Modifier.fillMaxWidth().padding(vertical = 24.dp), contentAlignment = Alignment.Center) {
                        Text("Produk tidak ditemukan", color = textSec, fontSize = 13.sp)
                    }
                } else {
                    // The 380.dp height cap keeps the scrolling list bounded inside the dialog's
                    // text slot.
                    LazyColumn(Modifier.fillMaxWidth().heightIn(max = 380.dp)) {
                        // Rows are keyed by variant id so they keep their identity as filtering
                        // changes. Tapping a row sets the id and label, closes the dialog and
                        // clears the search.
                        items(filteredVariants, key = { it.second.id }) { variantTriple ->
                            StockAdjustmentVariantItem(variantTriple, primaryAccent, cardBorder, textApp, textSec) { varId, varName -> selectedVariantId = varId; selectedProductDisplay = varName; showProductDialog = false; productSearchQuery = "" }
                        }
                    }
                }
            },
            containerColor = cardBg,
            titleContentColor = textApp
        )
    }
}
