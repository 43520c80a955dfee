/*
 * Runs a four-step workshop checkout in Jetpack Compose: vehicle check-in, a workspace that adds
 * service and part items to the cart held by TransactionViewModel, a summary, and payment. All
 * form state lives in remembered variables at the top of WorkshopCashierView. That state is passed
 * to the step composables as plain values plus callbacks, so every step reads and writes the same
 * fields. Cart items and totals are read back from the view model on each recomposition, and
 * isWorkshopServiceItem splits each item into service or part by category or product name. Orders
 * are saved only through model.checkout, as a draft from the summary or as a paid sale from the
 * payment step, and this file calls model.clearCart only from the payment step's finish callback.
 */
package com.evtaren.our.ui.transaction.workshop

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.evtaren.our.data.local.entity.Customer
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import com.evtaren.our.ui.transaction.TransactionViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds all state for one workshop order and shows one WorkshopStep screen at a time. Each dialog
 * is drawn before the step content and only while its own flag or id is set.
 */
@Composable
fun WorkshopCashierView(
    model: TransactionViewModel,
    onNavigateBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Each collectAsState subscribes to a view model flow, so a change to products, customers,
    // categories, staff or store details recomposes the screen.
    val products by model.availableProducts.collectAsState()
    val customers by model.customers.collectAsState()
    val cats by model.categories.collectAsState()
    val staff by model.staffUsers.collectAsState()
    val storeName by model.storeName.collectAsState()
    val storeAddr by model.storeAddress.collectAsState()
    val storePhone by model.storePhone.collectAsState()
    // Passed to the payment step as completedState. onPrint does nothing while this value is null.
    val completedTxn by model.completedTransactionState.collectAsState()
    model.cart
    model.cartCustomPrices

    // The current screen. It starts at check-in and changes only through the step callbacks in the
    // when block below.
    var step by remember { mutableStateOf(WorkshopStep.CHECK_IN) }
    // True means a vehicle service order and false means a counter parts sale. It picks the
    // transaction type, whether vehicle fields are saved, the draft's workshop status and the
    // empty-cart message.
    var isServiceMode by remember { mutableStateOf(true) }
    var isExpanded by remember { mutableStateOf(false) }

    var selectedCustomer by remember { mutableStateOf<Customer?>(null) }
    var searchCustomerQuery by remember { mutableStateOf("") }
    var isPendingBudgetChoice by remember { mutableStateOf(false) }
    var showNewCustomerDialog by remember { mutableStateOf(false) }

    // Vehicle
    var plateNumber by remember { mutableStateOf("") }
    // Vehicle fields hold raw typed text. They are trimmed and blank-checked only when the
    // checkout call is built. The odometer is parsed with toIntOrNull, so input that is not a
    // number is saved as null.
    var vehicleModel by remember { mutableStateOf("") }
    var vehicleYear by remember { mutableStateOf("") }
    var odometerStr by remember { mutableStateOf("") }
    var vehicleColor by remember { mutableStateOf("") }
    var complaint by remember { mutableStateOf("") }
    var mechanicName by remember { mutableStateOf("") }

    // Service History
    var vehicleServiceHistory by remember { mutableStateOf<List<Pair<Transaction, List<TransactionItem>>>>(emptyList()) }
    var showCustomerHistoryDialog by remember { mutableStateOf(false) }

    // Dialogs
    var showAddServiceDialog by remember { mutableStateOf(false) }
    var showAddPartDialog by remember { mutableStateOf(false) }
    // Non-null while the price edit dialog is open. It names the cart variant whose unit price
    // will be replaced.
    var editingVariantId by remember { mutableStateOf<Long?>(null) }
    var editItemPrice by remember { mutableStateOf("") }
    var editItemName by remember { mutableStateOf("") }
    // Service confirmation
    var isServiceConfirmed by remember { mutableStateOf(false) }

    // Payment
    var summaryNotes by remember { mutableStateOf("") }
    // The default payment method handed to the payment step, changed through onMethodChange.
    var selectedPaymentMethod by remember { mutableStateOf("Tunai") }
    // A digits-only cash amount. It is prefilled with the total when the summary moves on to
    // payment.
    var cashInput by remember { mutableStateOf("") }

    // Check-in date, fixed when the screen is first composed
    val currentDate = remember {
        // Because of remember, the text is computed once and kept for the life of this
        // composition. The Indonesian locale makes the MMM month abbreviations Indonesian.
        SimpleDateFormat("dd MMM yyyy, HH:mm", Locale("id", "ID")).format(Date())
    }

    // Read fresh from the view model on every recomposition and destructured into subtotal, total
    // item discount and the list of cart items.
    val (subtotal, totalItemDiscount, cartItems) = model.calculateCartTotals()
    // Clamped so that discounts larger than the subtotal give zero instead of a negative total: a
    // subtotal of 200000 with 250000 in discounts yields 0.0.
    val finalTotal = (subtotal - totalItemDiscount).coerceAtLeast(0.0)

    // Reload the vehicle's service history whenever the plate number changes
    LaunchedEffect(plateNumber) {
        // Spaces are removed before the length test, so "B 12" counts as three characters and
        // triggers a lookup.
        val cleanedPlate = plateNumber.replace(" ", "").trim()
        // Input shorter than three characters clears the history without querying. Because the
        // effect is keyed on plateNumber, typing again cancels any lookup still running and starts
        // a new one.
        if (cleanedPlate.length < 3) {
            vehicleServiceHistory = emptyList()
            return@LaunchedEffect
        }
        // The returned pairs of transaction and items feed both the history dialog and the
        // check-in step's history button.
        vehicleServiceHistory = model.getVehicleServiceHistory(cleanedPlate)
    }

    // Identify each cart item service vs part using category or keyword heuristics on name
    val serviceItems = remember(cartItems, cats, products) {
        // Each cart item is matched to the product that owns its variant id, then to that
        // product's category. If either lookup fails, the category name is null and only the name
        // keywords decide.
        cartItems.filter { item ->
            val product = products.find { p -> p.variants.any { it.id == item.variantId } }
            val category = product?.let { p -> cats.find { it.id == p.product.categoryId } }
            isWorkshopServiceItem(item.productName, category?.name)
        }
    }
    // Parts are the cart items not equal to any service item, so an item never lands in both
    // lists.
    val partItems = remember(cartItems, serviceItems) { cartItems.filter { it !in serviceItems } }
    // Both sums are quantity times priceAtTransaction with no item discount subtracted. Example:
    // two units of a 50000 service give a serviceTotal of 100000.
    val serviceTotal = remember(serviceItems) { serviceItems.sumOf { it.quantity * it.priceAtTransaction } }
    val partsTotal = remember(partItems) { partItems.sumOf { it.quantity * it.priceAtTransaction } }

    // A fixed palette shared by the dialogs built in this function.
    val workshopBlue = Color(0xFF2563EB)
    val workshopBlueBg = Color(0xFFEFF6FF)
    val workshopOrange = Color(0xFFD97706)
    val workshopOrangeBg = Color(0xFFFFFBEB)
    val borderGray = Color(0xFFE2E8F0)
    val darkSlate = Color(0xFF0F172A)
    val grayText = Color(0xFF64748B)

    // Rupiah-style thousands grouping with dots
    fun fmt(value: Double): String = String.format(Locale.US, "%,.0f", value).replace(',', '.')

    // Vehicle service history dialog
    if (showCustomerHistoryDialog) {
        // Auto-fill only fills model and colour while they are still blank, and sets a customer
        // only when none is chosen, so values the cashier already entered are kept.
        VehicleServiceHistoryDialog(
            plateNumber = plateNumber,
            history = vehicleServiceHistory,
            onDismiss = { showCustomerHistoryDialog = false },
            onAutoFill = { mdl, year, custId, color ->
                if (!mdl.isNullOrBlank() && vehicleModel.isBlank()) vehicleModel = mdl
                if (custId != null && selectedCustomer == null) {
                    // find returns null when the id is not in the loaded customer list, and then
                    // no customer is selected.
                    selectedCustomer = customers.find { it.id == custId }
                }
                if (!color.isNullOrBlank() && vehicleColor.isBlank()) vehicleColor = color
                Toast.makeText(context, "Data kendaraan berhasil diisi otomatis", Toast.LENGTH_SHORT).show()
            }
        )
    }

    // Edit item price dialog
    if (editingVariantId != null) {
        // Both dismissing and cancelling set editingVariantId to null, which removes the dialog
        // and drops the typed price.
        Dialog(onDismissRequest = { editingVariantId = null }) {
            Surface(shape = RoundedCornerShape(24.dp), color = Color.White) {
                Column(modifier = Modifier.padding(24.dp)) {
                    Text("Sesuaikan Item", fontWeight = FontWeight.Bold, fontSize = 18.sp, color = darkSlate)
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(editItemName, fontSize = 14.sp, color = grayText)
                    Spacer(modifier = Modifier.height(8.dp))
                    // Non-digit characters are stripped, so pasting "75.000" leaves "75000".
                    OutlinedTextField(
                        value = editItemPrice, onValueChange = { editItemPrice = it.filter { c -> c.isDigit() } },
                        label = { Text("Harga Satuan (Rp)") },
                        modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp),
                        singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    Row(horizontalArrangement = Arrangement.End, modifier = Modifier.fillMaxWidth()) {
                        TextButton(onClick = { editingVariantId = null }) { Text("Batal", color = grayText) }
                        Spacer(modifier = Modifier.width(10.dp))
                        // An empty field parses to 0.0, so saving with no digits sets the unit
                        // price to zero.
                        val finalPrice = editItemPrice.toDoubleOrNull() ?: 0.0
                        // Sends the variant id and the new unit price to the view model, then
                        // clears the id to close the dialog.
                        Button(onClick = {
                            model.updateCartPrice(editingVariantId!!, finalPrice)
                            editingVariantId = null
                        }, colors = ButtonDefaults.buttonColors(containerColor = workshopBlue), shape = RoundedCornerShape(10.dp)) {
                            Text("Simpan Harga")
                        }
                    }
                }
            }
        }
    }

    // Add Service Item dialog (jasa servis)
    if (showAddServiceDialog) {
        // Picking from the catalogue closes the dialog at once. A manual service closes it only
        // inside the callback passed to addManualWorkshopService, so the dialog stays open until
        // that call reports back.
        WorkshopAddServiceDialog(
            products = products,
            cats = cats,
            onDismiss = { showAddServiceDialog = false },
            onAddPos = { variant, _ ->
                model.addToCart(variant)
                showAddServiceDialog = false
                Toast.makeText(context, "${variant.name} ditambahkan ke pekerjaan", Toast.LENGTH_SHORT).show()
            },
            onAddManual = { name, price ->
                model.addManualWorkshopService(name, price) { _ ->
                    showAddServiceDialog = false
                    Toast.makeText(context, "Jasa '$name' berhasil ditambahkan!", Toast.LENGTH_SHORT).show()
                }
            }
        )
    }

    // Add Part dialog (suku cadang)
    if (showAddPartDialog) {
        // Unlike the service dialog, adding a part leaves this dialog open so several parts can be
        // added in a row; only onDismiss closes it.
        WorkshopAddPartDialog(
            products = products,
            cats = cats,
            onDismiss = { showAddPartDialog = false },
            onAddPos = { variant ->
                model.addToCart(variant)
                Toast.makeText(context, "${variant.name} ditambahkan", Toast.LENGTH_SHORT).show()
            }
        )
    }
    // New customer dialog
    if (showNewCustomerDialog) {
        // These fields are remembered inside the if block, so they leave composition when the
        // dialog closes and start empty the next time it opens.
        var newCustName by remember { mutableStateOf("") }
        var newCustPhone by remember { mutableStateOf("") }
        Dialog(onDismissRequest = { showNewCustomerDialog = false }) {
            Surface(shape = RoundedCornerShape(24.dp), color = Color.White) {
                Column(modifier = Modifier.padding(24.dp)) {
                    Text("Tambah Pelanggan Baru", fontWeight = FontWeight.Bold, fontSize = 18.sp, color = darkSlate)
                    Spacer(modifier = Modifier.height(12.dp))
                    OutlinedTextField(value = newCustName, onValueChange = { newCustName = it },
                        label = { Text("Nama") }, modifier = Modifier.fillMaxWidth(), singleLine = true)
                    Spacer(modifier = Modifier.height(8.dp))
                    OutlinedTextField(value = newCustPhone, onValueChange = { newCustPhone = it },
                        label = { Text("Nomor Telepon") }, modifier = Modifier.fillMaxWidth(), singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone))
                    Spacer(modifier = Modifier.height(20.dp))
                    Row(horizontalArrangement = Arrangement.End, modifier = Modifier.fillMaxWidth()) {
                        TextButton(onClick = { showNewCustomerDialog = false }) { Text("Batal") }
                        Spacer(modifier = Modifier.width(10.dp))
                        Button(onClick = {
                            if (newCustName.isNotBlank()) {
                                model.addCustomer(newCustName, newCustPhone.ifBlank { null }) { newCustomer ->
                                    selectedCustomer = newCustomer
                                }
                                showNewCustomerDialog = false
                            }
                        }, colors = ButtonDefaults.buttonColors(containerColor = workshopBlue)) { Text("Simpan") }
                    }
                }
            }
        }
    }

    // The root container. The active step fills it below the status bar.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFFF8FAFC))
            .statusBarsPadding()
    ) {
        // The normal path runs CHECK_IN, then WORKSPACE, then SUMMARY, then PAYMENT, and back
        // callbacks return to earlier steps. Form state survives these switches because it is held
        // above this when.
        when (step) {
            // ══════════════════════════════════════════════════════
            // STEP 1: CHECK-IN KENDARAAN
            // ══════════════════════════════════════════════════════
            WorkshopStep.CHECK_IN -> {
                // onPlateChange uppercases every keystroke, so both the history lookup key and the
                // saved plate are in capitals.
                WorkshopCheckInStep(
                    currentDate = currentDate,
                    selectedCustomer = selectedCustomer,
                    searchCustomerQuery = searchCustomerQuery,
                    onSearchChange = { searchCustomerQuery = it },
                    customers = customers,
                    onCustomerSelect = { selectedCustomer = it },
                    onCustomerClear = { selectedCustomer = null },
                    onAddNewCustomer = { showNewCustomerDialog = true },
                    plateNumber = plateNumber,
                    onPlateChange = { plateNumber = it.uppercase() },
                    vehicleModel = vehicleModel,
                    onModelChange = { vehicleModel = it },
                    vehicleColor = vehicleColor,
                    onColorChange = { vehicleColor = it },
                    vehicleYear = vehicleYear,
                    onYearChange = { vehicleYear = it },
                    odometerStr = odometerStr,
                    onOdometerChange = { odometerStr = it },
                    complaint = complaint,
                    onComplaintChange = { complaint = it },
                    mechanicName = mechanicName,
                    onMechanicChange = { mechanicName = it },
                    staff = staff,
                    vehicleServiceHistory = vehicleServiceHistory,
                    onShowHistory = { showCustomerHistoryDialog = true },
                    onBack = onNavigateBack,
                    onProceed = { step = WorkshopStep.WORKSPACE },
                    isServiceMode = isServiceMode,
                    onServiceModeChange = { isServiceMode = it },
                    isExpanded = isExpanded,
                    onToggleExpanded = { isExpanded = !isExpanded }
                )
            }
            // ══════════════════════════════════════════════════════
            // STEP 2: WORKSPACE (Tambah Jasa & Suku Cadang)
            // ══════════════════════════════════════════════════════
            WorkshopStep.WORKSPACE -> {
                // onInc adds one unit of the variant and onDec takes off 1.0. onEditItem opens the
                // price dialog with the price truncated, so 75000.9 shows as "75000". onSummary
                // refuses an empty cart with a toast whose text depends on the mode.
                WorkshopWorkspaceStep(
                    plateNumber = plateNumber,
                    vehicleModel = vehicleModel,
                    serviceItems = serviceItems,
                    partItems = partItems,
                    serviceTotal = serviceTotal,
                    partTotal = partsTotal,
                    finalTotal = finalTotal,
                    onBack = { step = WorkshopStep.CHECK_IN },
                    onAddService = { showAddServiceDialog = true },
                    onAddPart = { showAddPartDialog = true },
                    onEditItem = { item -> editingVariantId = item.variantId; editItemName = item.productName; editItemPrice = item.priceAtTransaction.toInt().toString() },
                    onRemove = { item -> model.removeFromCartVariantId(item.variantId, item.quantity) },
                    onInc = { item -> model.addToCartVariantId(item.variantId) },
                    onDec = { item -> model.removeFromCartVariantId(item.variantId, 1.0) },
                    onSummary = {
                        if (cartItems.isEmpty()) Toast.makeText(context, if (isServiceMode) "Tambahkan minimal 1 jasa servis atau sparepart" else "Tambahkan minimal 1 suku cadang / sparepart", Toast.LENGTH_SHORT).show()
                        else step = WorkshopStep.SUMMARY
                    },
                    isServiceMode = isServiceMode
                )
            }

            // ══════════════════════════════════════════════════════
            // STEP 3: SUMMARY (Rekap Montir / Rekap Part)
            // ══════════════════════════════════════════════════════
            WorkshopStep.SUMMARY -> {
                // Both exits that save build the same record from the form. Plate and model
                // are sent only in service mode and only when non-blank, and the odometer
                // only in service mode, so a parts sale stores none of them. The draft path calls
                // checkout with method "Simpan", zero cash, and status IN_PROGRESS for service or
                // COMPLETED for parts. It then shows a toast and leaves the screen without calling
                // clearCart here.
                WorkshopSummaryStep(
                    selectedCustomer = selectedCustomer,
                    plateNumber = plateNumber,
                    vehicleModel = vehicleModel,
                    vehicleYear = vehicleYear,
                    complaint = complaint,
                    mechanicName = mechanicName,
                    vehicleColor = vehicleColor,
                    serviceItems = serviceItems,
                    partItems = partItems,
                    serviceTotal = serviceTotal,
                    partsTotal = partsTotal,
                    subtotal = subtotal,
                    finalTotal = finalTotal,
                    isServiceConfirmed = isServiceConfirmed,
                    onToggleConfirm = { isServiceConfirmed = !isServiceConfirmed },
                    summaryNotes = summaryNotes,
                    onNotesChange = { summaryNotes = it },
                    onBackToWorkspace = { step = WorkshopStep.WORKSPACE },
                    onBackToCheckin = { step = WorkshopStep.CHECK_IN },
                    onEditService = { step = WorkshopStep.WORKSPACE },
                    onDraf = {
                        val finalOdometer = odometerStr.toIntOrNull()
                        val customerId = selectedCustomer?.id
                        val txnType = if (isServiceMode) "WORKSHOP_SERVICE" else "WORKSHOP_PART"
                        val finalPlate = if (isServiceMode && plateNumber.isNotBlank()) plateNumber.trim().uppercase() else null
                        val finalModel = if (isServiceMode && vehicleModel.isNotBlank()) vehicleModel.trim() else null
                        val customNotes = buildString {
                            // Notes join the complaint (service mode only) and the summary notes.
                            // A complaint "noise" with the note "call back" gives "Keluhan: noise
                            // • call back", the note alone gives "call back", and an empty result
                            // becomes null through ifBlank.
                            if (isServiceMode && complaint.isNotBlank()) append("Keluhan: ${complaint.trim()}")
                            if (summaryNotes.trim().isNotBlank()) {
                                // isNotEmpty refers to the string builder, so the separator
                                // appears only when a complaint was already appended.
                                if (isNotEmpty()) append(" • ")
                                append(summaryNotes.trim())
                            }
                        }
                        model.checkout(
                            additionalDiscount = 0.0, taxAmount = 0.0, shippingCost = 0.0,
                            paymentMethod = "Simpan", paymentAmount = 0.0, customerId = customerId,
                            isPreOrder = false, pickupDate = null, redeemedPoints = 0, pointsDiscount = 0.0,
                            orderType = txnType, tableNumber = null,
                            vehiclePlate = finalPlate, vehicleModel = finalModel,
                            vehicleMileage = if (isServiceMode) finalOdometer else null,
                            mechanicName = if (isServiceMode) mechanicName.trim().ifBlank { null } else null,
                            serviceStatus = if (isServiceMode) "IN_PROGRESS" else "COMPLETED", serviceNotes = customNotes.ifBlank { null }
                        )
                        val draftLabel = if (isServiceMode) "Draf SPK Kendaraan ${plateNumber.ifBlank { "Bengkel" }} berhasil disimpan!" else "Draf Penjualan Part berhasil disimpan!"
                        Toast.makeText(context, draftLabel, Toast.LENGTH_SHORT).show(); onNavigateBack()
                    },
                    onCetak = {
                        model.printWorkshopEstimate(
                            customerName = selectedCustomer?.name, vehiclePlate = plateNumber, vehicleModel = vehicleModel,
                            complaint = complaint, serviceItems = serviceItems, partItems = partItems,
                            totalService = serviceTotal, totalParts = partsTotal, subTotal = finalTotal,
                            onResult = { success -> Toast.makeText(context, if (success) "Estimasi biaya tercetak!" else "Gagal cetak / printer offline", Toast.LENGTH_SHORT).show() }
                        )
                    },
                    onNext = {
                        if (isServiceMode && serviceItems.isNotEmpty() && !isServiceConfirmed) {
                            // Confirmation is required only in service mode and only when at least
                            // one service item exists, so parts-only carts and parts mode go
                            // straight to payment.
                            Toast.makeText(context, "Harap klik 'Konfirmasi Biaya Jasa' terlebih dahulu untuk memastikan kesepakatan montir.", Toast.LENGTH_LONG).show()
                        } else {
                            // Cash is prefilled with the total truncated to a whole number:
                            // 125000.75 becomes "125000".
                            cashInput = finalTotal.toInt().toString()
                            step = WorkshopStep.PAYMENT
                        }
                    },
                    isServiceMode = isServiceMode
                )
            }

            // ══════════════════════════════════════════════════════
            // STEP 4: PAYMENT
            // ══════════════════════════════════════════════════════
            WorkshopStep.PAYMENT -> {
                // The store name falls back to a fixed label when blank. onCheckout saves with
                // status COMPLETED, using the method and cash chosen on this step, and stays on
                // this step so the receipt can be printed. onFinish then clears the cart and
                // leaves the screen.
                WorkshopPaymentStep(
                    finalTotal = finalTotal,
                    selectedCustomer = selectedCustomer,
                    plateNumber = plateNumber,
                    vehicleModel = vehicleModel,
                    serviceItems = serviceItems,
                    partItems = partItems,
                    serviceTotal = serviceTotal,
                    partTotal = partsTotal,
                    storeName = storeName.ifBlank { "Evtaren Bengkel" },
                    storeAddress = storeAddr,
                    storePhone = storePhone,
                    selectedPaymentMethod = selectedPaymentMethod,
                    onMethodChange = { selectedPaymentMethod = it },
                    cashInput = cashInput,
                    onCashChange = { cashInput = it.filter { c -> c.isDigit() } },
                    onBack = { step = WorkshopStep.SUMMARY },
                    onCheckout = { method, cashTendered ->
                        val finalOdometer = odometerStr.toIntOrNull()
                        val customerId = selectedCustomer?.id
                        val txnType = if (isServiceMode) "WORKSHOP_SERVICE" else "WORKSHOP_PART"
                        val finalPlate = if (isServiceMode && plateNumber.isNotBlank()) plateNumber.trim().uppercase() else null
                        val finalModel = if (isServiceMode && vehicleModel.isNotBlank()) vehicleModel.trim() else null
                        val customNotes = buildString {
                            // Uses the same note-joining rule as the draft path, so a draft and a
                            // paid order with the same form produce identical notes.
                            if (isServiceMode && complaint.isNotBlank()) append("Keluhan: ${complaint.trim()}")
                            if (summaryNotes.trim().isNotBlank()) {
                                if (isNotEmpty()) append(" • ")
                                append(summaryNotes.trim())
                            }
                        }
                        model.checkout(
                            additionalDiscount = 0.0, taxAmount = 0.0, shippingCost = 0.0,
                            paymentMethod = method, paymentAmount = cashTendered, customerId = customerId,
                            isPreOrder = false, pickupDate = null, redeemedPoints = 0, pointsDiscount = 0.0,
                            orderType = txnType, tableNumber = null,
                            vehiclePlate = finalPlate, vehicleModel = finalModel,
                            vehicleMileage = if (isServiceMode) finalOdometer else null,
                            mechanicName = if (isServiceMode) mechanicName.trim().ifBlank { null } else null,
                            serviceStatus = "COMPLETED", serviceNotes = customNotes.ifBlank { null }
                        )
                        val done = if (isServiceMode) "Pembayaran Servis ${plateNumber.ifBlank { "" }} Berhasil!".trim() else "Pembayaran Part Selesai!"
                        Toast.makeText(context, done, Toast.LENGTH_SHORT).show()
                    },
                    completedState = completedTxn,
                    onPrint = {
                        completedTxn?.let { state ->
                            model.printCompletedReceipt(state.transaction, state.items, state.customerName, state.customerPoints)
                        }
                    },
                    onFinish = { model.clearCart(); onNavigateBack() },
                    isServiceMode = isServiceMode
                )
            }
        }
    }
}
