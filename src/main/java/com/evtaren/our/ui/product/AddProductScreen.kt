/*
 * Host of the add/edit product form. It owns every state holder the form parts share, loads an
 * existing product into them when productId is given, and shows the photo choices (gallery or
 * camera), the barcode scanner and the add-category dialog. Cafe shops get the menu form (base
 * price, category and extra-price variants); every other business type gets the variants form
 * (AddProductScreenContent with AddProductSurface, which validates and saves). The cafe form saves
 * each variant at base price plus its extra price, keeping the stock, cost, codes and wholesale
 * tiers that an edited variant already had.
 */
package com.evtaren.our.ui.product

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.LocalCafe
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.WholesalePrice
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.ui.settings.SettingsViewModel
import com.evtaren.our.ui.transaction.BarcodeScannerDialog

/** The accent of the product screens for a business type: cafe green, retail blue, else violet. */
internal fun productAccentColor(type: BusinessType): Color = when (type) {
    BusinessType.CAFE -> Color(0xFF134B38)
    BusinessType.RETAIL -> Color(0xFF1E40AF)
    else -> Color(0xFF8B5CF6)
}

/**
 * Every form holder lives here and is passed down positionally, so both forms and the dialogs
 * below edit the same values. A null productId means a new product.
 */
@Composable
fun AddProductScreen(
    productId: Long?,
    onNavigateBack: () -> Unit,
    viewModel: ProductViewModel = hiltViewModel(),
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val businessType = settingsViewModel.businessType.collectAsState()
    val categories = viewModel.categoryList.collectAsState()
    val units = viewModel.unitList.collectAsState()
    // Read from the current value, so a change of business type swaps the form on the next
    // recomposition.
    val isCafe = businessType.value == BusinessType.CAFE
    val accentColor = productAccentColor(businessType.value)

    val errorMessage = remember { mutableStateOf<String?>(null) }
    val showPhotoOptions = remember { mutableStateOf(false) }
    val photoUri = remember { mutableStateOf<Uri?>(null) }
    val tempCameraUri = remember { mutableStateOf<Uri?>(null) }
    val isService = remember { mutableStateOf(false) }
    val name = remember { mutableStateOf("") }
    val expandedCategory = remember { mutableStateOf(false) }
    val selectedCategoryId = remember { mutableStateOf<Long?>(null) }
    val showAddCategoryDialog = remember { mutableStateOf(false) }
    val newCategoryName = remember { mutableStateOf("") }
    val skuManual = remember { mutableStateOf(false) }
    // The variants form starts with one empty variant row. The barcode scanner below writes into
    // that first row.
    val variants = remember { mutableStateOf(listOf(ProductVariantState())) }
    val showBarcodeScanner = remember { mutableStateOf(false) }
    val description = remember { mutableStateOf("") }
    val showOnline = remember { mutableStateOf(false) }
    val basePrice = remember { mutableStateOf("") }
    // Only the cafe form edits this list. An empty list saves as a single "Default" variant.
    val cafeVariants = remember { mutableStateOf<List<CafeVariantState>>(emptyList()) }

    // Keyed on productId, so the load runs after the first composition, and again if the id
    // changes. The form first appears with its default values.
    LaunchedEffect(productId) {
        loadProductIntoForm(
            productId, viewModel, name, description, photoUri, selectedCategoryId, showOnline, isService,
            variants, basePrice, cafeVariants
        )
    }

    // A cancelled pick returns null and keeps the current photo.
    val photoLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) photoUri.value = uri
    }
    // TakePicture writes into the uri given at launch, which CameraButton stores in tempCameraUri.
    // Only a successful capture adopts it as the photo.
    val cameraLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        if (saved) photoUri.value = tempCameraUri.value
    }

    if (isCafe) {
        CafeProductForm(
            productId, viewModel, onNavigateBack, businessType, accentColor, categories, errorMessage, showPhotoOptions,
            photoUri, name, selectedCategoryId, expandedCategory, showAddCategoryDialog, variants, description,
            showOnline, isService, basePrice, cafeVariants
        )
    } else {
        // AddProductScreenContent returns a function of the scaffold padding, which is called
        // here.
        Scaffold(
            topBar = { AddProductTopBar(productId, businessType, onNavigateBack) },
            bottomBar = {
                AddProductSurface(
                    productId, viewModel, onNavigateBack, accentColor, name, errorMessage, selectedCategoryId, variants,
                    isService, description, photoUri, showOnline, businessType
                )
            }
        ) { padding ->
            AddProductScreenContent(
                businessType, accentColor, isCafe, categories, units, errorMessage, showPhotoOptions, photoUri, isService,
                name, expandedCategory, selectedCategoryId, showAddCategoryDialog, skuManual, variants, showBarcodeScanner,
                description, showOnline
            )(padding)
        }
    }

    // "Hapus Foto" appears only when a photo is set. It clears the photo and closes the dialog.
    if (showPhotoOptions.value) {
        AlertDialog(
            onDismissRequest = { showPhotoOptions.value = false },
            title = { Text("Foto Produk") },
            text = { Text("Ambil foto dari galeri atau kamera.") },
            confirmButton = {
                Row {
                    // Both buttons return composables that are called at once.
                    GalleryButton(photoLauncher, showPhotoOptions, accentColor)()
                    CameraButton(context, cameraLauncher, showPhotoOptions, tempCameraUri, accentColor)()
                }
            },
            dismissButton = {
                if (photoUri.value != null) {
                    TextButton(onClick = { photoUri.value = null; showPhotoOptions.value = false }) { Text("Hapus Foto", color = Color(0xFFDC2626)) }
                }
            }
        )
    }

    // The scanned code goes into the first variant only. A new list is assigned so the state
    // change is seen. With an empty list nothing changes, but the scanner still closes.
    if (showBarcodeScanner.value) {
        BarcodeScannerDialog(
            onDismiss = { showBarcodeScanner.value = false },
            onCodeScanned = { code ->
                val list = variants.value.toMutableList()
                if (list.isNotEmpty()) list[0] = list[0].copy(barcode = code)
                variants.value = list
                showBarcodeScanner.value = false
            }
        )
    }

    // The new category's name is kept in newCategoryName. AddCategoryButton also receives the
    // selection holder and the dialog flag.
    if (showAddCategoryDialog.value) {
        AlertDialog(
            onDismissRequest = { showAddCategoryDialog.value = false },
            title = { Text("Kategori Baru") },
            text = { NewCategoryTextField(accentColor, newCategoryName) },
            confirmButton = { AddCategoryButton(viewModel, isCafe, accentColor, newCategoryName, selectedCategoryId, showAddCategoryDialog)() },
            dismissButton = { TextButton(onClick = { showAddCategoryDialog.value = false }) { Text("Batal") } }
        )
    }
}

/** The cafe menu form: name, base price and category, extra-price variants, description, online. */
@Composable
private fun CafeProductForm(
    productId: Long?,
    viewModel: ProductViewModel,
    onNavigateBack: () -> Unit,
    businessType: State<BusinessType>,
    pineGreen: Color,
    categories: State<List<com.evtaren.our.data.local.entity.Category>>,
    errorMessage: MutableState<String?>,
    showPhotoOptions: MutableState<Boolean>,
    photoUri: MutableState<Uri?>,
    name: MutableState<String>,
    selectedCategoryId: MutableState<Long?>,
    expandedCategory: MutableState<Boolean>,
    showAddCategoryDialog: MutableState<Boolean>,
    variants: MutableState<List<ProductVariantState>>,
    description: MutableState<String>,
    showOnline: MutableState<Boolean>,
    isService: MutableState<Boolean>,
    basePrice: MutableState<String>,
    cafeVariants: MutableState<List<CafeVariantState>>
) {
    // Darkness follows the theme background's luminance, the same test as the kitchen screen.
    val isDark = MaterialTheme.colorScheme.background.luminance() < 0.5f
    val fieldBg = if (isDark) Color(0xFF1C2B24) else Color(0xFFF1F4F2)
    val cardBg = if (isDark) Color(0xFF16231D) else Color.White
    val cardBorder = if (isDark) Color(0xFF23352C) else Color(0xFFEDEFEA)
    val textPrimary = if (isDark) Color(0xFFF2F6F3) else Color(0xFF1A1D1A)
    val textSecondary = if (isDark) Color(0xFFA1ADC0) else Color(0xFF7A7E77)
    val showVariantDialog = remember { mutableStateOf(false) }
    // null means the variant dialog adds a new variant, and an index means it edits that entry of
    // cafeVariants.
    val editingVariantIndex = remember { mutableStateOf<Int?>(null) }
    val dialogVariantName = remember { mutableStateOf("") }
    val dialogVariantExtraPrice = remember { mutableStateOf("") }

    // Dots and commas are stripped before parsing, so "15.000" reads as 15000.0. Text that will
    // not parse counts as 0.0 and fails the price check. Checks run in order (name, then category,
    // then price), and only the first failure is shown.
    val onSave = {
        val base = basePrice.value.replace(".", "").replace(",", "").trim().toDoubleOrNull() ?: 0.0
        when {
            name.value.isBlank() -> errorMessage.value = "Nama produk wajib diisi"
            selectedCategoryId.value == null -> errorMessage.value = "Kategori produk wajib dipilih"
            base <= 0.0 -> errorMessage.value = "Harga dasar wajib diisi dengan benar"
            else -> {
                errorMessage.value = null
                // The saved variants are built from both the cafe list and the loaded variant
                // rows, so edited variants keep their stock and codes.
                val list = cafeMenuVariants(base, cafeVariants.value, variants.value, productId)
                if (productId != null) {
                    viewModel.updateProductWithVariants(
                        productId = productId,
                        name = name.value,
                        description = description.value.ifBlank { null },
                        photoUri = photoUri.value?.toString(),
                        categoryId = selectedCategoryId.value,
                        showOnline = showOnline.value,
                        variantsWithWholesale = list,
                        isService = isService.value
                    )
                } else {
                    viewModel.addProductWithVariants(
                        name = name.value,
                        description = description.value.ifBlank { null },
                        photoUri = photoUri.value?.toString(),
                        categoryId = selectedCategoryId.value,
                        showOnline = showOnline.value,
                        variantsWithWholesale = list,
                        isService = isService.value
                    )
                }
                // The screen closes right after the view-model call returns. Nothing here waits
                // for the save to finish.
                onNavigateBack()
            }
        }
    }

    Scaffold(
        topBar = { AddProductTopBar(productId, businessType, onNavigateBack) },
        bottomBar = {
            Surface(modifier = Modifier.fillMaxWidth().navigationBarsPadding(), color = MaterialTheme.colorScheme.surface, shadowElevation = 8.dp) {
                Button(
                    onClick = onSave,
                    modifier = Modifier.fillMaxWidth().padding(16.dp).height(54.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = pineGreen)
                ) { AddProductSaveButtonLabel(businessType) }
            }
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize().background(MaterialTheme.colorScheme.background),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item { AddProductScreenHeaderItem(errorMessage, showPhotoOptions, photoUri, businessType) }
            item {
                IconicOutlinedTextField(name.value, { name.value = it }, "Nama Menu", Icons.Default.LocalCafe, labelColor = pineGreen)
            }
            item {
                // PriceAndCategoryItem returns an object whose invoke draws the row. The price
                // callback keeps digits only, so typing "12.500" stores "12500".
                with(
                    PriceAndCategoryItem(
                        categories.value, selectedCategoryId.value, basePrice.value,
                        { showAddCategoryDialog.value = true },
                        { input -> basePrice.value = input.filter { it.isDigit() } },
                        { id -> selectedCategoryId.value = id },
                        fieldBg, cardBg, cardBorder, pineGreen, textPrimary, textSecondary, expandedCategory
                    )
                ) { invoke() }
            }
            item {
                // Deleting removes by position. Editing copies the chosen variant into the dialog
                // fields.
                with(
                    CafeVariantItems(
                        cafeVariants.value, fieldBg, textSecondary, cardBorder, cardBg,
                        { index ->
                            val v = cafeVariants.value[index]
                            // The index is kept so the confirm button replaces this entry instead
                            // of appending a new one.
                            editingVariantIndex.value = index
                            dialogVariantName.value = v.name
                            dialogVariantExtraPrice.value = v.extraPrice
                            showVariantDialog.value = true
                        },
                        pineGreen,
                        { index -> cafeVariants.value = cafeVariants.value.filterIndexed { i, _ -> i != index } },
                        textPrimary, basePrice.value,
                        {
                            // A null index and empty fields make the dialog add a new variant.
                            editingVariantIndex.value = null
                            dialogVariantName.value = ""
                            dialogVariantExtraPrice.value = ""
                            showVariantDialog.value = true
                        }
                    )
                ) { Content() }
            }
            item {
                IconicOutlinedTextField(
                    description.value, { description.value = it }, "Deskripsi", Icons.Default.Description,
                    modifier = Modifier.height(100.dp), singleLine = false, labelColor = pineGreen
                )
            }
            item {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text("Tampilkan di Toko Online", fontWeight = FontWeight.Bold, fontSize = 13.sp, modifier = Modifier.weight(1f))
                    Switch(checked = showOnline.value, onCheckedChange = { showOnline.value = it })
                }
            }
        }
    }

    // The confirm button writes to cafeVariants, using editingVariantIndex to decide whether to
    // replace or append.
    if (showVariantDialog.value) {
        AlertDialog(
            onDismissRequest = { showVariantDialog.value = false },
            title = { Text(if (editingVariantIndex.value != null) "Edit Varian" else "Tambah Varian", color = textPrimary) },
            text = { AddProductScreenColumnContent(textPrimary, pineGreen, cardBorder, textSecondary, fieldBg, dialogVariantName, dialogVariantExtraPrice, basePrice) },
            confirmButton = { VariantDialogConfirmButton(pineGreen, dialogVariantName, dialogVariantExtraPrice, cafeVariants, editingVariantIndex, showVariantDialog) },
            dismissButton = { TextButton(onClick = { showVariantDialog.value = false }) { Text("Batal") } },
            containerColor = cardBg
        )
    }
}

/**
 * Turns the cafe form into saved variants: one "Default" variant at the base price when no variant
 * was added, otherwise one per variant at base price plus its extra price. A variant that already
 * exists keeps its cost, stock, codes, unit and wholesale tiers from the loaded form state.
 */
internal fun cafeMenuVariants(
    base: Double,
    cafeVariants: List<CafeVariantState>,
    loaded: List<ProductVariantState>,
    productId: Long?
): List<Pair<ProductVariant, List<WholesalePrice>>> {
    // A variant is matched to a loaded row only when its id is non-zero and present there. A new
    // variant has id 0, so it gets id 0, no stock, cost or codes, and no wholesale tiers.
    fun build(id: Long, name: String, price: Double): Pair<ProductVariant, List<WholesalePrice>> {
        // Cost and stock come from the loaded text fields. Text that will not parse becomes 0.0,
        // and a blank barcode or SKU becomes null.
        val old = loaded.firstOrNull { id != 0L && it.id == id }
        val variant = ProductVariant(
            id = if (old != null) id else 0L,
            productId = productId ?: 0L,
            name = name,
            price = price,
            capitalPrice = old?.capitalPrice?.toDoubleOrNull() ?: 0.0,
            stock = old?.stock?.toDoubleOrNull() ?: 0.0,
            barcode = old?.barcode?.ifBlank { null },
            sku = old?.sku?.ifBlank { null },
            unitId = old?.unitId
        )
        // A tier is kept only when both its minimum quantity and its price parse as positive. A
        // row with minQty "0" is dropped. Kept tiers point at variant.id.
        val tiers = old?.wholesalePrices.orEmpty().mapNotNull { w ->
            val q = w.minQty.toDoubleOrNull()
            val p = w.price.toDoubleOrNull()
            if (q != null && q > 0 && p != null && p > 0) WholesalePrice(id = w.id, variantId = variant.id, minQty = q, price = p) else null
        }
        return variant to tiers
    }
    if (cafeVariants.isEmpty()) {
        // An edited product whose only variant is its default keeps that variant's id.
        val single = loaded.singleOrNull()?.id ?: 0L
        return listOf(build(single, "Default", base))
    }
    // Each variant is priced at base plus its extra. With base 15000 and extra "5.000", the
    // variant is 20000. An extra that will not parse adds nothing.
    return cafeVariants.map { cv ->
        val extra = cv.extraPrice.replace(".", "").replace(",", "").trim().toDoubleOrNull() ?: 0.0
        build(cv.id, cv.name, base + extra)
    }
}
