/*
 * Runs the point-of-sale cashier screen. It reads catalog, cart, bill, online-order and receipt
 * settings from TransactionViewModel, and business type and table settings from SettingsViewModel,
 * all as collected state. Workshops are handed off to their own view; every other business type
 * gets a width-dependent layout, either a tablet split of product grid and docked cart or a phone
 * grid with a cart bar that opens full-screen checkout. Each recomposition derives the cart total,
 * item count and filtered product list from current state. Boolean flags held in remember decide
 * which dialogs are mounted after the main layout, and a non-null completed transaction from the
 * model opens a saved-bill or receipt dialog until the model clears it.
 */
package com.evtaren.our.ui.transaction

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.service.KitchenItem
import com.evtaren.our.ui.settings.SettingsViewModel
import com.evtaren.our.ui.transaction.workshop.WorkshopCashierView

/**
 * Fixed colors for the retail styling, chosen when businessType is RETAIL; they do not follow the
 * Material theme.
 */
val LightBackground = Color(0xFFF8FAFC)
val LightCardBackground = Color.White
val LightCardBorder = Color(0xFFE2E8F0)
val LightTextSecondary = Color(0xFF64748B)

/**
 * These getters are composable, so each access reads the current MaterialTheme color scheme; they
 * can only be read during composition and follow theme changes.
 */
val DarkBackground @Composable get() = MaterialTheme.colorScheme.background
val CardBackground @Composable get() = MaterialTheme.colorScheme.surface
val CardBorder @Composable get() = MaterialTheme.colorScheme.outline
val TextPrimary @Composable get() = MaterialTheme.colorScheme.onBackground
val TextSecondary @Composable get() = MaterialTheme.colorScheme.secondary
val AccentPurple @Composable get() = MaterialTheme.colorScheme.primary
val LightTextPrimary @Composable get() = MaterialTheme.colorScheme.surface


/**
 * Both view models default to hiltViewModel(), so callers normally pass only onNavigateBack.
 * Inside, the back arrow on phones calls onNavigateBack directly, and on tablets it is handed to
 * CashierTopBarSection.
 */
@Composable
fun CashierScreen(onNavigateBack: () -> Unit, enabled: Boolean = true, model: TransactionViewModel = hiltViewModel(), settingsModel: SettingsViewModel = hiltViewModel()) {
    // A change in business type recomposes the whole screen and can switch it between the workshop
    // view and the regular cashier layout.
    val businessType by settingsModel.businessType.collectAsState()

    // Workshops use their own cashier layout
    if (businessType == BusinessType.WORKSHOP) {
        // The early return means that none of the state, back handling, dialogs or layout below is
        // composed for workshops.
        WorkshopCashierView(model, onNavigateBack)
        return
    }

    // isF_B is true only for CAFE. FNB businesses get the default theme styling, but they still
    // see the online-order and table buttons, because those checks test FNB or CAFE explicitly.
    val isF_B = businessType == BusinessType.CAFE
    val isRetail = businessType == BusinessType.RETAIL
    val isTableManagementEnabled by settingsModel.isTableManagementEnabled.collectAsState()
    val tableList by settingsModel.tableList.collectAsState()

    // Each collectAsState subscribes while this composable is in composition. Most of the store
    // and print flags below are passed unchanged to ReceiptPreviewDialog.
    val availableProducts by model.availableProducts.collectAsState()
    val customers by model.customers.collectAsState()
    val categories by model.categories.collectAsState()
    val completedTransaction by model.completedTransactionState.collectAsState()
    val storeName by model.storeName.collectAsState()
    val isAutoCut by model.isAutoCut.collectAsState()
    // Checkout reads the auto-print flag by its value; collecting it here keeps it loaded.
    model.isAutoPrint.collectAsState()
    val storeAddress by model.storeAddress.collectAsState()
    val footerText by model.footerText.collectAsState()
    val isPrintLogo by model.isPrintLogo.collectAsState()
    val isPrintAddress by model.isPrintAddress.collectAsState()
    val isPrintReceiptNo by model.isPrintReceiptNo.collectAsState()
    val isPrintDiscount by model.isPrintDiscount.collectAsState()
    val isPrintTax by model.isPrintTax.collectAsState()
    val isPrintCustomerName by model.isPrintCustomerName.collectAsState()
    val isPrintCashierName by model.isPrintCashierName.collectAsState()
    val printerMacAddress by model.printerMacAddress.collectAsState()
    val taxName by model.taxName.collectAsState()
    val storePhone by model.storePhone.collectAsState()
    
    // The cart is read straight from the model rather than collected. It is indexed by variant id
    // with Double quantities, which is how the total, the count and the quantity dialog read it.
    val cart = model.cart
    val configuration = LocalConfiguration.current
    val context = LocalContext.current
    // The 600dp width threshold is checked on every recomposition, so a width change can switch
    // between the tablet split layout and the phone layout.
    val isTablet = configuration.screenWidthDp >= 600

    var search by remember { mutableStateOf("") }
    // "Semua" is the match-all category; the filter treats it as no category restriction, and it
    // is always the first chip.
    var selectedCategory by remember { mutableStateOf("Semua") }
    // isCartOpen is set true only from the phone cart bar; it switches the phone layout to
    // full-screen checkout and enables the back handler.
    var isCartOpen by remember { mutableStateOf(false) }
    var showCategoryFilter by remember { mutableStateOf(true) }
    var showBarcodeScanner by remember { mutableStateOf(false) }
    var showActiveOrders by remember { mutableStateOf(false) }
    var showCafeTables by remember { mutableStateOf(false) }
    var showOnlineOrders by remember { mutableStateOf(false) }
    // Holds the table chosen in CafeTableMatrixDialog. It reaches checkout only while table
    // management is enabled and is reset after a phone checkout.
    var selectedTable by remember { mutableStateOf<String?>(null) }
    // Preselects a bill in ActiveOrdersDialog when that dialog is opened from the table matrix;
    // closing the dialog or paying resets it.
    var selectedTransaction by remember { mutableStateOf<Transaction?>(null) }
    // A non-null selectedProduct mounts the variant selection dialog at the end of this function;
    // setting quantityProduct below mounts the quantity dialog in the same way.
    var selectedProduct by remember { mutableStateOf<ProductWithVariants?>(null) }

    val activeFnb by model.activeFnbTransactions.collectAsState()
    val pendingOnlineOrders by model.pendingOnlineOrders.collectAsState()
    val waiterSyncStatus by model.waiterSyncStatus.collectAsState()
    val wholesalePrices by model.wholesalePrices.collectAsState()

    var quantityProduct by remember { mutableStateOf<ProductWithVariants?>(null) }

    // Show waiter sync messages as they arrive
    LaunchedEffect(waiterSyncStatus) {
        if (!waiterSyncStatus.isNullOrBlank()) {
            Toast.makeText(context, waiterSyncStatus, Toast.LENGTH_SHORT).show()
            model.clearWaiterSyncStatus()
        }
    }

    // Back is intercepted only while the phone checkout is open, and it returns to the product
    // grid instead of leaving the screen; otherwise the system handles back as usual.
    BackHandler(enabled = isCartOpen) { isCartOpen = false }

    if (showBarcodeScanner) {
        // The dialog stays mounted until its own onDismiss resets the flag, so several codes can
        // be scanned in one session.
        BarcodeScannerDialog(
            onDismiss = { showBarcodeScanner = false },
            onCodeScanned = { code ->
                val foundProduct = availableProducts.find { 
                    // find returns the first product in availableProducts order that matches any
                    // of these rules, all ignoring case: a variant whose barcode or SKU equals the
                    // code, a product name that contains the code, or the exact text "PRD-"
                    // followed by the product id. A partial name match on an earlier product
                    // therefore wins over an exact barcode match on a later one. The scanned code
                    // is also written into search, so the grid filters to it whether or not a
                    // product was found.
                    it.variants.any { v -> v.barcode.equals(code, ignoreCase = true) || v.sku.equals(code, ignoreCase = true) } ||
                    it.product.name.contains(code, ignoreCase = true) ||
                    "PRD-${it.product.id}".equals(code, ignoreCase = true)
                }
                search = code
                if (foundProduct != null) {
                    // The whole product is passed, and the model decides which variant is added.
                    // Each successful scan adds one more item this way.
                    model.addToCart(foundProduct)
                    Toast.makeText(context, "Berhasil ditambahkan: ${foundProduct.product.name}", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, "Produk tidak ditemukan untuk barcode: $code", Toast.LENGTH_LONG).show()
                }
            }
        )
    }

    // The model sets completedTransactionState after a checkout. While it is non-null, one of the
    // two dialogs below is recomposed each time, and both dialogs close only through
    // clearCompletedTransactionState.
    if (completedTransaction != null) {
        val result = completedTransaction!!
        // An UNPAID status or the "Simpan" payment method counts as a saved open bill and gets the
        // bill dialog with a kitchen ticket option; any other result gets the printable receipt
        // preview.
        if (result.transaction.status == "UNPAID" || result.transaction.paymentMethod == "Simpan") {
            // The kitchen ticket is built from each item's name, quantity and notes, with the bill
            // id prefixed by "#". Its callback reports printer success or failure as a toast. Both
            // exits clear the result and close the phone checkout, and onShowActiveOrders also
            // opens the active bills dialog.
            OpenBillSavedDialog(
                transaction = result.transaction,
                items = result.items,
                customerName = result.customerName,
                isF_B = isF_B,
                isRetail = isRetail,
                onPrintKitchenTicket = {
                    val kitchenItems = result.items.map { KitchenItem(it.productName, it.quantity, it.notes) }
                    model.printKitchenOrderDetailed(
                        kitchenItems,
                        result.transaction.tableNumber,
                        result.transaction.orderType,
                        result.customerName,
                        null,
                        "#${result.transaction.id}"
                    ) { success ->
                        Toast.makeText(
                            context,
                            if (success) "Tiket Dapur / Barista tercetak!" else "Gagal cetak / printer belum terhubung",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                },
                onShowActiveOrders = {
                    model.clearCompletedTransactionState()
                    isCartOpen = false
                    showActiveOrders = true
                },
                onDismiss = { 
                    model.clearCompletedTransactionState()
                    isCartOpen = false
                }
            )
        } else {
            // onDismiss only clears the result, so a phone checkout that is still open stays open.
            // onNewTransaction also sets isCartOpen false and returns to the product grid.
            ReceiptPreviewDialog(
                transaction = result.transaction,
                items = result.items,
                printServiceInstance = model.printServiceInstance,
                pdfServiceInstance = model.pdfServiceInstance,
                storeName = storeName,
                storeAddress = storeAddress,
                footerText = footerText,
                isAutoCut = isAutoCut,
                isPrintLogo = isPrintLogo,
                isPrintAddress = isPrintAddress,
                isPrintReceiptNo = isPrintReceiptNo,
                isPrintDiscount = isPrintDiscount,
                isPrintTax = isPrintTax,
                isPrintCustomerName = isPrintCustomerName,
                isPrintCashierName = isPrintCashierName,
                printerMacAddress = printerMacAddress,
                customerName = result.customerName,
                customerPoints = result.customerPoints,
                taxName = taxName,
                storePhone = storePhone,
                isRetail = isRetail,
                isF_B = isF_B,
                onDismiss = { model.clearCompletedTransactionState() },
                onNewTransaction = {
                    model.clearCompletedTransactionState()
                    isCartOpen = false
                }
            )
        }
    }

    val productsAll = availableProducts
    // The total covers only the variants of products currently in availableProducts; cart entries
    // for variants not in that list add nothing. Each variant adds its unit price times its cart
    // quantity, and variants missing from the cart count as 0.0.
    val itemsTotal = productsAll.sumOf { product -> 
        product.variants.sumOf { variant -> 
            val qty = cart[variant.id] ?: 0.0
            // Wholesale tier choice: keep only tiers for this variant whose minQty is at or below
            // the quantity, then take the one with the largest minQty. For example, with tiers
            // 10→9000 and 20→8500 and a base price of 10000, a quantity of 15 picks the 10 tier
            // (15 × 9000 = 135000), while a quantity of 5 matches no tier and uses the base price
            // (5 × 10000 = 50000).
            val wholesale = wholesalePrices.filter { it.variantId == variant.id && qty >= it.minQty }.maxByOrNull { it.minQty }
            (wholesale?.price ?: variant.price) * qty
        } 
    }
    // The count is the sum of quantities, not the number of distinct lines, and toInt truncates
    // it: quantities of 1.5 and 2.0 give 3.5, which shows as 3.
    val cartCount = cart.values.sum().toInt()

    // An empty search matches every product, because contains("") is true. Otherwise the name, or
    // any variant barcode or SKU, must contain the search text ignoring case; a null barcode or
    // SKU never matches.
    val filtered = productsAll.filter {
        val searchMatch = it.product.name.contains(search, ignoreCase = true) || 
                         it.variants.any { v -> v.barcode?.contains(search, ignoreCase = true) == true || v.sku?.contains(search, ignoreCase = true) == true }
        // A product whose categoryId matches no loaded category is filed under "Umum". It can then
        // be selected only through "Semua", or through a real category with that name.
        val categoryName = categories.find { c -> c.id == it.product.categoryId }?.name ?: "Umum"
        // Category names are compared ignoring case, so one chip matches every category that
        // shares its name in any casing.
        val categoryMatch = selectedCategory == "Semua" || categoryName.equals(selectedCategory, ignoreCase = true)
        searchMatch && categoryMatch
    }

    // Tablet layout splits the width 1.2 to 0.8 between the product area and the docked cart, so
    // the cart is always visible and isCartOpen plays no part.
    if (isTablet) {
        // Tablet split layout: product grid on the left, checkout panel on the right
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(if (isRetail) LightBackground else if (isF_B) Color(0xFFF8F9FA) else DarkBackground)
        ) {
            // Left Column: Items selection list (Weight 1.2f)
            Column(
                modifier = Modifier
                    .weight(1.2f)
                    .fillMaxHeight()
            ) {
                // Tablet Header
                CashierTopBarSection(
                    businessType = businessType,
                    storeName = storeName,
                    onNavigateBack = onNavigateBack
                )

                // Left side product list
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Title and action buttons
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The title and most colors below follow the same three-way choice:
                        // retail, then CAFE, then the theme defaults for every other type.
                        Text(
                            text = if (isRetail) "POS Kasir Minimarket" else if (isF_B) "POS Barista & Kasir" else "Kasir POS Terminal",
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                            color = if (isRetail) Color(0xFF0F172A) else if (isF_B) Color(0xFF1A1D1A) else TextPrimary
                        )
                        
                        // Retail tablets get barcode scanning and a bill button with a count. FNB
                        // and CAFE get the online-order, table and bill buttons. Any other type
                        // gets no buttons in this row.
                        if (isRetail) {
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                OutlinedButton(
                                    onClick = { showBarcodeScanner = true },
                                    shape = RoundedCornerShape(8.dp),
                                    colors = ButtonDefaults.outlinedButtonColors(
                                        containerColor = Color(0xFFEFF6FF),
                                        contentColor = Color(0xFF1E40AF)
                                    ),
                                    border = BorderStroke(1.dp, Color(0xFF1E40AF)),
                                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                                ) {
                                    Text("Scan Barcode", fontSize = 13.sp, maxLines = 1)
                                }

                                // activeCount is the size of the list that ActiveOrdersDialog
                                // receives as its active transactions.
                                val activeCount = activeFnb.size
                                Button(
                                    onClick = { showActiveOrders = true },
                                    shape = RoundedCornerShape(8.dp),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = Color(0xFF1E40AF),
                                        contentColor = Color.White
                                    ),
                                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                                ) {
                                    Text("Bill Aktif ($activeCount)", fontSize = 13.sp, maxLines = 1)
                                }
                            }
                        } else if (businessType == BusinessType.FNB || businessType == BusinessType.CAFE) {
                            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                val pendingCount = pendingOnlineOrders.size
                                // The button is highlighted only while online orders are pending,
                                // and the count appears in its label only then.
                                OutlinedButton(
                                    onClick = { showOnlineOrders = true },
                                    shape = RoundedCornerShape(8.dp),
                                    colors = ButtonDefaults.outlinedButtonColors(
                                        containerColor = if (pendingCount > 0) Color(0xFFFEF3C7) else Color.Transparent,
                                        contentColor = if (pendingCount > 0) Color(0xFFD97706) else TextPrimary
                                    ),
                                    border = BorderStroke(1.dp, if (pendingCount > 0) Color(0xFFF59E0B) else CardBorder),
                                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp)
                                ) {
                                    Text(if (pendingCount > 0) "Pesanan Online ($pendingCount)" else "Pesanan Online", fontSize = 13.sp, maxLines = 1)
                                }

                                // The table matrix can be opened only when table management is
                                // enabled in settings.
                                if (isTableManagementEnabled) {
                                    OutlinedButton(
                                        onClick = { showCafeTables = true },
                                        shape = RoundedCornerShape(8.dp),
                                        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp)
                                    ) {
                                        Text("Atur Meja", fontSize = 13.sp, maxLines = 1)
                                    }
                                }
                                
                                Button(
                                    onClick = { showActiveOrders = true },
                                    shape = RoundedCornerShape(8.dp),
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = AccentPurple
                                    ),
                                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                                ) {
                                    Text("Bill Aktif", fontSize = 13.sp, maxLines = 1)
                                }
                            }
                        }
                    }

                    // The banner appears only while online orders are pending, and tapping it
                    // opens the same online orders dialog as the button.
                    if (pendingOnlineOrders.isNotEmpty()) {
                        PendingQrOrdersBanner(pendingOnlineOrders) { showOnlineOrders = true }
                    }

                    // The field edits the same search state that drives the filtered grid. Its
                    // clear icon appears only while there is text.
                    OutlinedTextField(
                        value = search,
                        onValueChange = { search = it },
                        placeholder = { Text(if (isRetail) "Cari SKU, Barcode, atau Nama Produk..." else if (isF_B) "Cari Menu (Kopi, Roti, Kue)..." else "Cari produk atau SKU...") },
                        singleLine = true,
                        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null, tint = if (isRetail) LightTextSecondary else TextSecondary) },
                        trailingIcon = {
                            if (search.isNotEmpty()) {
                                // Clearing the search restores the full list for the selected
                                // category.
                                IconButton(onClick = { search = "" }) {
                                    Icon(Icons.Default.Close, contentDescription = "Hapus")
                                }
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = if (isRetail) LightCardBackground else if (isF_B) Color.White else CardBackground,
                            unfocusedContainerColor = if (isRetail) LightCardBackground else if (isF_B) Color.White else CardBackground,
                            focusedBorderColor = if (isRetail) Color(0xFF1E40AF) else if (isF_B) Color(0xFF134B38) else AccentPurple,
                            unfocusedBorderColor = if (isRetail) LightCardBorder else if (isF_B) Color(0xFFEDEFEA) else CardBorder,
                            focusedTextColor = if (isRetail) Color(0xFF0F172A) else if (isF_B) Color(0xFF1A1D1A) else TextPrimary,
                            unfocusedTextColor = if (isRetail) Color(0xFF0F172A) else if (isF_B) Color(0xFF1A1D1A) else TextPrimary
                        )
                    )

                    // Category Chips
                    Row(
                        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // "Semua" is placed first, and distinct removes repeated names, so
                        // categories that share a name produce a single chip.
                        val availableCats = (listOf("Semua") + categories.map { c -> c.name }).distinct()
                        availableCats.forEach { cat ->
                            val isSelected = selectedCategory == cat
                            // Selection is an exact, case-sensitive match against the stored
                            // category name, while the product filter compares names ignoring
                            // case.
                            Surface(
                                modifier = Modifier.clickable { selectedCategory = cat },
                                shape = RoundedCornerShape(20.dp),
                                color = if (isSelected) {
                                    if (isRetail) Color(0xFF1E40AF) else if (isF_B) Color(0xFF134B38) else AccentPurple
                                } else {
                                    if (isRetail) LightCardBackground else if (isF_B) Color.White else CardBackground
                                },
                                border = BorderStroke(
                                    1.dp,
                                    if (isSelected) {
                                        if (isRetail) Color(0xFF1E40AF) else if (isF_B) Color(0xFF134B38) else Color.Transparent
                                    } else {
                                        if (isRetail) LightCardBorder else if (isF_B) Color(0xFFEDEFEA) else CardBorder
                                    }
                                )
                            ) {
                                Text(
                                    text = cat,
                                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                                    fontSize = 13.sp,
                                    color = if (isSelected) Color.White else if (isRetail) Color(0xFF4B5563) else if (isF_B) Color(0xFF8B6B4A) else TextSecondary,
                                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                                )
                            }
                        }
                    }

                    // Dense grid view
                    if (filtered.isEmpty()) {
                        // The empty message covers both an empty catalog and a search or category
                        // that excludes every product.
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(text = "Belum ada produk untuk dipilih.", fontSize = 13.sp, color = if (isRetail) LightTextSecondary else TextSecondary)
                        }
                    } else {
                        // Adaptive cells of at least 170dp let the column count follow the
                        // available width of the left pane.
                        LazyVerticalGrid(
                            columns = GridCells.Adaptive(minSize = 170.dp),
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                            horizontalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            // Tapping a card opens the variant dialog for that product, ignoring
                            // the callback's second argument. The edit action opens the quantity
                            // dialog instead.
                            items(filtered) { product ->
                                ProductSaleCard(
                                    product = product,
                                    model = model,
                                    cart = cart,
                                    wholesalePrices = wholesalePrices,
                                    isF_B = isF_B,
                                    isRetail = isRetail,
                                    onEditProduct = {
                                        quantityProduct = product
                                    },
                                    onProductClick = { p, _ ->
                                        selectedProduct = p
                                    }
                                )
                            }
                        }
                    }
                }
            }

            // Right Column: Docked Checkout Panel (Weight 0.8f)
            Surface(
                modifier = Modifier
                    .weight(0.8f)
                    .fillMaxHeight(),
                color = if (isRetail) LightCardBackground else if (isF_B) Color.White else CardBackground,
                shadowElevation = 4.dp,
                border = BorderStroke(1.dp, if (isRetail) LightCardBorder else if (isF_B) Color(0xFFEDEFEA) else CardBorder)
            ) {
                // The docked panel receives the same total, count and product list that were
                // derived above for this recomposition.
                CartPanel(
                    model = model,
                    cart = cart,
                    itemsTotal = itemsTotal,
                    cartCount = cartCount,
                    availableProducts = productsAll,
                    customers = customers,
                    businessType = businessType
                )
            }
        }
    } else {
        // Phone layout
        if (isCartOpen) {
            // Full-screen checkout on phones
            CheckoutScreenMode(
                cart = cart,
                availableProducts = productsAll,
                itemsTotal = itemsTotal,
                customers = customers,
                onBack = { isCartOpen = false },
                onAddCustomer = { name, phone -> model.addCustomer(name, phone) },
                businessType = businessType,
                selectedTable = if (isTableManagementEnabled) selectedTable else null
            ) { additionalDiscount, taxAmount, shippingCost, paymentMethod, paymentAmount, customerId, isPreOrder, pickupDate, redeemedPoints, pointsDiscount, orderType, tableNumber, vehiclePlate, vehicleModel, vehicleMileage, mechanicName, serviceStatus, serviceNotes ->
                model.checkout(additionalDiscount, taxAmount, shippingCost, paymentMethod, paymentAmount, customerId, isPreOrder, pickupDate, redeemedPoints, pointsDiscount, orderType, tableNumber, vehiclePlate, vehicleModel, vehicleMileage, mechanicName, serviceStatus, serviceNotes)
                // Checkout values are forwarded to model.checkout in the same order they arrive.
                // The table is sent only when table management is on, and it is cleared afterwards
                // so the next order starts without one. isCartOpen is left unchanged here; the
                // completed-transaction dialogs' callbacks close the checkout.
                selectedTable = null
            }
        } else {
            // Product selection with a cart summary bar at the bottom
            Scaffold(
                bottomBar = {
                    if (cart.values.sum() > 0) {
                        // The bar exists only while the total cart quantity is above zero, and
                        // tapping anywhere on it opens full-screen checkout.
                        Surface(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { isCartOpen = true },
                            color = if (businessType == BusinessType.RETAIL) Color(0xFF1E40AF) else AccentPurple,
                            tonalElevation = 8.dp
                        ) {
                            Row(
                                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                                    Box(
                                        modifier = Modifier
                                            .size(24.dp)
                                            .background(Color.White.copy(alpha = 0.2f), CircleShape),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // Shows the truncated total quantity, not the number of
                                        // distinct products.
                                        Text("$cartCount", fontSize = 11.sp, fontWeight = FontWeight.Bold, color = Color.White)
                                    }
                                    // The label names the table only when table management is
                                    // enabled and a table has been selected.
                                    Text(
                                        if (isTableManagementEnabled && selectedTable != null) "Pesanan Meja $selectedTable" else "Lihat Pesanan",
                                        color = Color.White,
                                        fontWeight = FontWeight.Bold,
                                        fontSize = 14.sp
                                    )
                                }
                                // "%,.0f" rounds to whole units and inserts the default locale's
                                // grouping separator; under an English locale 135000.0 becomes "Rp
                                // 135,000".
                                Text("Rp " + "%,.0f".format(itemsTotal), color = Color.White, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                            }
                        }
                    }
                }
            ) { padding ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(if (isRetail) LightBackground else if (isF_B) Color(0xFFF8F9FA) else DarkBackground)
                        .padding(padding)
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Header with back navigation and order shortcuts
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Goes straight to onNavigateBack; the back handler above applies only
                        // while checkout is open.
                        IconButton(onClick = onNavigateBack) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali")
                        }
                        Text(
                            text = if (isRetail) "POS Kasir Minimarket" else if (isF_B) "POS Barista & Kasir" else "Kasir POS Terminal",
                            modifier = Modifier.weight(1f),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // On phones the bill button is shown for every business type with its
                        // count; the online and table buttons follow the same FNB/CAFE and
                        // table-setting rules as on tablets.
                        if (businessType == BusinessType.FNB || businessType == BusinessType.CAFE) {
                            TextButton(onClick = { showOnlineOrders = true }) {
                                Text("Online (${pendingOnlineOrders.size})", fontSize = 12.sp)
                            }
                            if (isTableManagementEnabled) {
                                TextButton(onClick = { showCafeTables = true }) {
                                    Text("Meja", fontSize = 12.sp)
                                }
                            }
                        }
                        TextButton(onClick = { showActiveOrders = true }) {
                            Text("Bill (${activeFnb.size})", fontSize = 12.sp)
                        }
                    }

                    if (pendingOnlineOrders.isNotEmpty()) {
                        PendingQrOrdersBanner(pendingOnlineOrders) { showOnlineOrders = true }
                    }

                    // Search bar
                    OutlinedTextField(
                        value = search,
                        onValueChange = { search = it },
                        placeholder = { Text("Cari SKU, Barang...") },
                        singleLine = true,
                        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                        trailingIcon = {
                            TextButton(onClick = { showBarcodeScanner = true }) {
                                // On phones the Scan button appears for every business type, while
                                // on tablets scanning is offered only to retail.
                                Text("Scan")
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp)
                    )

                    // Hiding the chips does not reset selectedCategory, so a chosen category keeps
                    // filtering the grid while the row is hidden.
                    TextButton(onClick = { showCategoryFilter = !showCategoryFilter }) {
                        Text(if (showCategoryFilter) "Sembunyikan Kategori" else "Tampilkan Kategori", fontSize = 12.sp)
                    }

                    // Category filter
                    if (showCategoryFilter) {
                        Row(
                            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Same chip list and selection rule as the tablet row, with smaller
                            // chips and CAFE or theme colors only.
                            val availableCats = (listOf("Semua") + categories.map { c -> c.name }).distinct()
                            availableCats.forEach { cat ->
                                val isSelected = selectedCategory == cat
                                Surface(
                                    modifier = Modifier.clickable { selectedCategory = cat },
                                    shape = RoundedCornerShape(16.dp),
                                    color = if (isSelected) (if (isF_B) Color(0xFF8B5E3C) else AccentPurple) else (if (isF_B) Color.White else CardBackground),
                                    border = BorderStroke(1.dp, if (isSelected) Color.Transparent else (if (isF_B) Color(0xFFF0E6D3) else CardBorder))
                                ) {
                                    Text(
                                        text = cat,
                                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
                                        fontSize = 11.sp,
                                        color = if (isSelected) Color.White else (if (isF_B) Color(0xFF8B6B4A) else TextSecondary),
                                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                                    )
                                }
                            }
                        }
                    }

                    // Smartphone grid cards
                    if (filtered.isEmpty()) {
                        // Same empty state as on tablets, always in the theme secondary color.
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(text = "Belum ada produk untuk dipilih.", fontSize = 13.sp, color = TextSecondary)
                        }
                    } else {
                        // Same adaptive grid and card callbacks as on tablets, so both layouts
                        // open the same quantity and variant dialogs.
                        LazyVerticalGrid(
                            columns = GridCells.Adaptive(minSize = 170.dp),
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                            horizontalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            items(filtered) { product ->
                                ProductSaleCard(
                                    product = product,
                                    model = model,
                                    cart = cart,
                                    wholesalePrices = wholesalePrices,
                                    isF_B = isF_B,
                                    isRetail = isRetail,
                                    onEditProduct = {
                                        quantityProduct = product
                                    },
                                    onProductClick = { p, _ ->
                                        selectedProduct = p
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // Clear-all closes the dialog only if the model reports success, so the dialog stays open on
    // failure. Paying leaves the dialog open and only drops the preselected bill.
    if (showActiveOrders) {
        ActiveOrdersDialog(
            transactions = activeFnb,
            transaction = selectedTransaction,
            showActions = isF_B,
            isRetail = isRetail,
            onClearAllClicked = {
                model.clearAllTransactions { success ->
                    if (success) {
                        showActiveOrders = false
                        selectedTransaction = null
                    }
                }
            },
            onDismiss = { 
                showActiveOrders = false
                selectedTransaction = null
            },
            onPayClicked = { tx, method, amount ->
                model.payActiveTransaction(tx, method, amount)
                selectedTransaction = null
            }
        )
    }

    // Choosing an order switches from the table matrix to the active bills dialog with that bill
    // preselected. The online-orders shortcut opens on top of the matrix without closing it.
    if (showCafeTables) {
        CafeTableMatrixDialog(
            activeTransactions = activeFnb,
            pendingOrders = pendingOnlineOrders,
            currentSelectedTable = selectedTable,
            tableList = tableList,
            onDismiss = { showCafeTables = false },
            onSelectTableForNewOrder = { matched ->
                selectedTable = matched
            },
            onPayActiveTable = { tx ->
                showCafeTables = false
                selectedTransaction = tx
                showActiveOrders = true
            },
            onOpenPendingOrders = { showOnlineOrders = true }
        )
    }

    // Accepting reports through the model's success and error callbacks. Merge and reject show
    // their toasts straight after calling the model, without waiting for a result.
    if (showOnlineOrders) {
        OnlineOrdersDialog(
            pendingOrders = pendingOnlineOrders,
            activeTransactions = activeFnb,
            customers = customers,
            onDismiss = { showOnlineOrders = false },
            onAcceptOrder = { order ->
                model.acceptOnlineOrder(
                    order,
                    {
                        // Orders without a table number are labelled "Tamu" in the acceptance
                        // toast.
                        Toast.makeText(context, "Pesanan ${order.tableNumber ?: "Tamu"} diterima!", Toast.LENGTH_SHORT).show()
                    },
                    { errorMsg ->
                        Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show()
                    }
                )
            },
            onMergeOrder = { onlineTx, targetTx ->
                model.mergeOnlineOrderToActive(onlineTx, targetTx)
                Toast.makeText(context, "Pesanan digabungkan ke Bill #${targetTx.id}", Toast.LENGTH_SHORT).show()
            },
            onRejectOrder = { order ->
                model.rejectOnlineOrder(order)
                Toast.makeText(context, "Pesanan ditolak", Toast.LENGTH_SHORT).show()
            },
            getItemsForTransaction = { id -> model.getItemsForTransaction(id) }
        )
    }

    // Modal mounting for quick quantity picking
    quantityProduct?.let { product ->
        val base = product.variants.firstOrNull()
        // Only the first variant supplies the current quantity and the stock limit; a product with
        // no variants shows no dialog.
        if (base != null) {
            // Confirming passes the whole product and the new quantity to model.setCartQuantity,
            // then closes the dialog.
            QuantityInputDialog(
                productName = product.product.name,
                currentQty = cart[base.id] ?: 0.0,
                maxStock = base.stock,
                isPrimary = isRetail,
                onDismiss = { quantityProduct = null },
                onConfirmQty = { qty ->
                    model.setCartQuantity(product, qty)
                    quantityProduct = null
                }
            )
        }
    }

    // Modal multi-variant selector dialogs
    selectedProduct?.let { pv ->
        ProductVariantSelectionDialog(
            product = pv,
            cart = cart,
            cartNotes = model.cartNotes,
            isF_B = isF_B,
            isRetail = isRetail,
            onDismiss = { selectedProduct = null },
            onAddToCart = { item ->
                model.addToCart(item)
            },
            onRemoveFromCart = { item ->
                model.removeFromCart(item)
            },
            onUpdateNote = { id, note ->
                model.updateCartNote(id, note)
            }
        )
    }
}
