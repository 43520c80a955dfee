/*
 * Full-screen phone checkout. It owns the checkout form state (customer, order type and table,
 * workshop details, points, manual discount, tax switch, payment method and cash tendered), works
 * out the totals from the view model's cart totals (promos and wholesale tiers included), and
 * lays out CheckoutScreenModeContent as the scrolling body and CheckoutScreenModeBody as the
 * bottom bar. Every save or payment ends in one call of onConfirm with the 18 arguments of
 * TransactionViewModel.checkout, in that order. It also mounts the manual-discount dialog, the
 * table confirmation dialog, the quantity dialog of a cart row and the add-customer dialog.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.local.entity.Customer
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.model.CafeTableInfo
import com.evtaren.our.ui.settings.SettingsViewModel
import java.util.Locale

/**
 * Each state holder below is remembered here and passed to CheckoutScreenModeBody,
 * CheckoutScreenModeContent and the dialogs as the holder itself, not its value, so they all share
 * the same state objects. The totals further down are plain locals, recomputed on every
 * recomposition from those holders, so a change anywhere shows at once in the body, the bottom bar
 * and the onConfirm arguments.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CheckoutScreenMode(
    cart: Map<Long, Double>,
    availableProducts: List<ProductWithVariants>,
    itemsTotal: Double,
    customers: List<Customer>,
    onBack: () -> Unit,
    onAddCustomer: (String, String) -> Unit,
    businessType: BusinessType,
    selectedTable: String? = null,
    viewModel: TransactionViewModel = hiltViewModel(),
    settingsViewModel: SettingsViewModel = hiltViewModel(),
    onConfirm: (Double, Double, Double, String, Double, Long?, Boolean, Long?, Int, Double, String?, String?, String?, String?, Int?, String?, String?, String?) -> Unit
) {
    val context = LocalContext.current
    // isFnbOrCafe is true for both FNB and CAFE, so the table rule below covers both, while the
    // palette treats only CAFE apart.
    val isCafe = businessType == BusinessType.CAFE
    val isRetail = businessType == BusinessType.RETAIL
    val isWorkshop = businessType == BusinessType.WORKSHOP
    val isFnbOrCafe = businessType == BusinessType.FNB || isCafe

    // Same palette rule as CashierScreen: retail, then cafe, then the theme.
    val pineGreen = Color(0xFF134B38)
    val softMint = Color(0xFFE8F5EE)
    val workshopBlue = Color(0xFF1D4ED8)
    // WORKSHOP gets its own accent only; its background, card and text colours still fall through
    // to the theme values, like any non-retail, non-cafe type.
    val primaryAccent = if (isRetail) Color(0xFF1E40AF) else if (isCafe) pineGreen else if (isWorkshop) workshopBlue else AccentPurple
    val screenBg = if (isRetail) LightBackground else if (isCafe) Color(0xFFF8F9FA) else DarkBackground
    val cardBg = if (isRetail || isCafe) Color.White else CardBackground
    val cardBorder = if (isRetail) LightCardBorder else if (isCafe) Color(0xFFEDEFEA) else CardBorder
    val textPrimaryColor = if (isRetail) Color(0xFF0F172A) else if (isCafe) Color(0xFF1A1D1A) else TextPrimary
    val textSecondaryColor = if (isRetail) LightTextSecondary else if (isCafe) Color(0xFF7A7E77) else TextSecondary

    // These stay as State objects rather than `by` delegates because they are handed on to
    // sections that read .value themselves; the three unwrapped with `by` below are read only in
    // this function.
    val staffUsers = viewModel.staffUsers.collectAsState()
    val activeFnbTransactions = viewModel.activeFnbTransactions.collectAsState()
    val isLoyaltyActive = viewModel.isLoyaltyActive.collectAsState()
    val loyaltyRedeemValuePerPoint = viewModel.loyaltyRedeemValuePerPoint.collectAsState()
    val wholesalePrices = viewModel.wholesalePrices.collectAsState()
    // calculateCartTotals prices the cart from these flows' current values; collecting them here
    // keeps them loaded (and the totals current) while checkout is open.
    val loadedProducts by viewModel.availableProducts.collectAsState()
    val activePromos by viewModel.activePromos.collectAsState()
    val taxName = viewModel.taxName.collectAsState()
    val isTableManagementEnabled = settingsViewModel.isTableManagementEnabled.collectAsState()
    val tableList = settingsViewModel.tableList.collectAsState()
    val defaultTaxRate = settingsViewModel.defaultTaxRate.collectAsState()
    val deviceRole = settingsViewModel.deviceRole.collectAsState()
    val isTaxDefaultActive by settingsViewModel.isTaxDefaultActive.collectAsState()

    val showAddCustomerDialog = remember { mutableStateOf(false) }
    // "Pilih Pelanggan" is the label shown while selectedCustomerId is null;
    // CheckoutCustomerSection writes the same literal back when the customer is cleared, so both
    // must match.
    val selectedCustomerName = remember { mutableStateOf("Pilih Pelanggan") }
    val customerExpanded = remember { mutableStateOf(false) }
    val searchCustomerQuery = remember { mutableStateOf("") }
    val selectedCustomerId = remember { mutableStateOf<Long?>(null) }
    val isWorkshopServiceMode = remember { mutableStateOf(false) }
    val vehiclePlate = remember { mutableStateOf("") }
    val isWorkshopDetailExpanded = remember { mutableStateOf(false) }
    val vehicleModel = remember { mutableStateOf("") }
    val vehicleMileageText = remember { mutableStateOf("") }
    val mechanicExpanded = remember { mutableStateOf(false) }
    val selectedMechanicName = remember { mutableStateOf("") }
    val serviceNotes = remember { mutableStateOf("") }
    // The first entry is the default order type, and isTableRequired compares against the literal
    // "Dine In", so renaming an entry here also changes that rule.
    val orderTypes = listOf("Dine In", "Takeaway")
    val orderTypeExpanded = remember { mutableStateOf(false) }
    val selectedOrderType = remember { mutableStateOf(orderTypes.first()) }
    // A table chosen in the cashier's table matrix fills the name/table field.
    val tableNumber = remember { mutableStateOf(selectedTable ?: "") }
    val usePoints = remember { mutableStateOf(false) }
    // A non-null pair opens QuantityInputDialog for that variant under that display name; setting
    // it back to null closes the dialog.
    val editingQtyTarget = remember { mutableStateOf<Pair<ProductVariant, String>?>(null) }
    // globalDiscountAmount is the value taken off taxBase; globalDiscountInput only holds the
    // dialog's typed text, and both are given to the dialog's confirm button.
    val globalDiscountAmount = remember { mutableStateOf(0.0) }
    val globalDiscountInput = remember { mutableStateOf("") }
    val showDiscountDialog = remember { mutableStateOf(false) }
    // The payment method is a plain string; payAmountVal below gives special handling only to
    // "Tunai" and "Hutang".
    val selectedPaymentMethod = remember { mutableStateOf("Tunai") }
    val enteredPayAmountText = remember { mutableStateOf("") }
    // Starts from the store's "tax on by default" setting and can be switched per sale.
    val isTaxApplied = remember(isTaxDefaultActive) { mutableStateOf(isTaxDefaultActive) }
    // Holds a save or payment action deferred until a table is chosen; runPending in the table
    // dialog invokes it.
    val pendingActionAfterTableSelect = remember { mutableStateOf<(() -> Unit)?>(null) }
    val showTableConfirmDialog = remember { mutableStateOf(false) }

    // One row per cart line, named "Product (Variant)" unless the variant is the default one.
    val cartItemEntries = cart.mapNotNull { (variantId, qty) ->
        val product = availableProducts.find { p -> p.variants.any { it.id == variantId } } ?: return@mapNotNull null
        // first() cannot fail here, because find above only returns a product holding this variant
        // id. Cart ids whose product is not in availableProducts are dropped from the rows by
        // mapNotNull.
        val variant = product.variants.first { it.id == variantId }
        // For example, product "Kopi" with variant "Large" becomes "Kopi (Large)", while variant
        // "Default" shows just "Kopi".
        val name = if (variant.name != "Default") "${product.product.name} (${variant.name})" else product.product.name
        Triple(variant, name, qty)
    }

    // Totals as checkout will store them: the view model's subtotal less its promo discount, the
    // manual and points discounts, then tax on what is left.
    val (cartSubtotal, promoDiscount, _) = remember(cart.toMap(), loadedProducts, activePromos, wholesalePrices.value) { viewModel.calculateCartTotals() }
    // The points of the selected customer, or 0 when nobody is selected or the id is not in the
    // list.
    val maxPoints = customers.find { it.id == selectedCustomerId.value }?.points ?: 0
    // All points are redeemed at once. For example, 120 points at 100 per point give 12,000. The
    // result is 0 unless both the switch and loyalty are on.
    val pointsDiscountAmount = if (usePoints.value && isLoyaltyActive.value) maxPoints * loyaltyRedeemValuePerPoint.value else 0.0
    val netSubtotal = cartSubtotal - promoDiscount
    // The floor keeps discounts larger than the sale from producing a negative total. For example,
    // net 50,000 less 30,000 manual and 25,000 points gives 0 rather than -5,000, and so no tax.
    val taxBase = (netSubtotal - globalDiscountAmount.value - pointsDiscountAmount).coerceAtLeast(0.0)
    // The rate is a percentage. For example, taxBase 100,000 at 11 gives 11,000 tax and a final
    // total of 111,000.
    val calculatedTax = if (isTaxApplied.value) taxBase * defaultTaxRate.value / 100.0 else 0.0
    val finalTotalAmount = taxBase + calculatedTax
    // Cash pays what was typed; other methods pay the total; debt pays nothing now.
    val payAmountVal = when (selectedPaymentMethod.value) {
        "Tunai" -> enteredPayAmountText.value.toDoubleOrNull() ?: 0.0
        "Hutang" -> 0.0
        else -> finalTotalAmount
    }
    // For example, cash typed as 150,000 against 111,000 gives 39,000 change. An underpayment
    // shows 0 rather than a negative amount. Non-cash methods pay exactly the total, and "Hutang"
    // pays 0, so both show no change.
    val change = (payAmountVal - finalTotalAmount).coerceAtLeast(0.0)
    // Rounds to whole rupiah with US comma grouping, then turns the commas into dots. For example,
    // 1234567.8 becomes "1,234,568" and then "1.234.568".
    fun fmt(amount: Double) = String.format(Locale.US, "%,.0f", amount).replace(',', '.')
    val formattedTotal = "Rp ${fmt(finalTotalAmount)}"

    // A dine-in sale at an F&B business with table management needs a table or name first.
    val isTableRequired = isFnbOrCafe && isTableManagementEnabled.value &&
        selectedOrderType.value == "Dine In" && tableNumber.value.isBlank()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Checkout", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali")
                    }
                }
            )
        },
        bottomBar = {
            Surface(shadowElevation = 8.dp, color = cardBg) {
                // The constructor arguments are positional, so swapping two of the same type
                // (colours, MutableState<String>, Doubles) would still compile but feed the wrong
                // values. The trailing () invokes the built part straight away inside the bottom
                // bar.
                CheckoutScreenModeBody(
                    businessType, isRetail, onConfirm, calculatedTax, isCafe, pineGreen, softMint, cart,
                    availableProducts, viewModel, context, isTableRequired, tableNumber, selectedCustomerName,
                    selectedOrderType, pendingActionAfterTableSelect, showTableConfirmDialog, globalDiscountAmount,
                    selectedCustomerId, deviceRole, isWorkshopServiceMode, vehiclePlate, isWorkshopDetailExpanded,
                    vehicleModel, vehicleMileageText, selectedMechanicName, serviceNotes, isWorkshop, isLoyaltyActive,
                    maxPoints, isFnbOrCafe, payAmountVal, pointsDiscountAmount, workshopBlue, showDiscountDialog,
                    usePoints, selectedPaymentMethod, formattedTotal
                )()
            }
        },
        containerColor = screenBg
    ) { padding ->
        CheckoutScreenModeContent(
            textPrimaryColor, onAddCustomer, primaryAccent, textSecondaryColor, screenBg, cardBorder, cardBg,
            customers, businessType, staffUsers, isTableManagementEnabled, tableList, isCafe, activeFnbTransactions,
            isLoyaltyActive, maxPoints, loyaltyRedeemValuePerPoint, cartItemEntries, viewModel, wholesalePrices,
            isRetail, fmt(netSubtotal), pointsDiscountAmount, defaultTaxRate, taxName, isTaxApplied, fmt(calculatedTax),
            fmt(finalTotalAmount), context, finalTotalAmount, payAmountVal, fmt(change), showAddCustomerDialog,
            selectedCustomerName, customerExpanded, searchCustomerQuery, selectedCustomerId, isWorkshopServiceMode,
            vehiclePlate, isWorkshopDetailExpanded, vehicleModel, vehicleMileageText, mechanicExpanded,
            selectedMechanicName, serviceNotes, orderTypeExpanded, selectedOrderType, orderTypes, tableNumber,
            usePoints, editingQtyTarget, globalDiscountAmount, pineGreen, selectedPaymentMethod, softMint,
            enteredPayAmountText
        )(padding)
    }

    if (showDiscountDialog.value) {
        // The text field keeps only digits and '.', so letters and minus signs never reach
        // globalDiscountInput. The typed text is not parsed here.
        AlertDialog(
            onDismissRequest = { showDiscountDialog.value = false },
            title = { Text("Diskon Tambahan") },
            text = {
                OutlinedTextField(
                    value = globalDiscountInput.value,
                    onValueChange = { globalDiscountInput.value = it.filter { c -> c.isDigit() || c == '.' } },
                    label = { Text("Nominal diskon (Rp)") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
            },
            confirmButton = {
                CheckoutScreenModeDiscountButton(primaryAccent, globalDiscountInput, globalDiscountAmount, showDiscountDialog)()
            },
            dismissButton = {
                TextButton(onClick = { showDiscountDialog.value = false }) { Text("Batal") }
            }
        )
    }

    // The stored action runs once a table (or takeaway) is chosen; dismissing drops it.
    if (showTableConfirmDialog.value) {
        // Closes the dialog, runs the deferred action, then clears it, so one table choice runs
        // the action once only. By the time the action runs, the chosen table or "Takeaway" is
        // already written, so isTableRequired is false.
        val runPending = {
            showTableConfirmDialog.value = false
            pendingActionAfterTableSelect.value?.invoke()
            pendingActionAfterTableSelect.value = null
        }
        // Dismissing drops the deferred action, so a save cancelled at the table prompt does not
        // run later.
        Dialog(onDismissRequest = {
            showTableConfirmDialog.value = false
            pendingActionAfterTableSelect.value = null
        }) {
            // With no tables configured in settings, the chips fall back to
            // CafeTableInfo.defaultCafeTables, and the currently open F&B transactions are passed
            // along with them.
            TableConfirmationDialogSurface(
                cardBorder, cardBg, isCafe,
                onSelectTakeaway = {
                    selectedOrderType.value = "Takeaway"
                    runPending()
                },
                textPrimaryColor,
                effectiveTables = tableList.value.ifEmpty { CafeTableInfo.defaultCafeTables },
                activeTransactions = activeFnbTransactions.value,
                onSelectTable = { name ->
                    tableNumber.value = name
                    runPending()
                },
                textSecondaryColor,
                onDismiss = {
                    showTableConfirmDialog.value = false
                    pendingActionAfterTableSelect.value = null
                },
                pineGreen
            )()
        }
    }

    // The dialog starts from the variant's current cart quantity, or 0 if the line has left the
    // cart, and hands the variant's stock to setCartQuantity as its limit.
    editingQtyTarget.value?.let { (variant, name) ->
        QuantityInputDialog(
            productName = name,
            currentQty = cart[variant.id] ?: 0.0,
            maxStock = variant.stock,
            isPrimary = isRetail,
            isSecondary = isCafe,
            onDismiss = { editingQtyTarget.value = null },
            onConfirmQty = { qty -> viewModel.setCartQuantity(variant.id, qty, variant.stock) }
        )
    }

    // newName and newPhone are remembered inside this branch, so they are forgotten when the
    // dialog closes and start blank the next time it opens.
    if (showAddCustomerDialog.value) {
        val newName = remember { mutableStateOf("") }
        val newPhone = remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { showAddCustomerDialog.value = false },
            title = { Text("Pelanggan Baru") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Save is enabled only for a non-blank name; both values are trimmed before
                    // onAddCustomer, and the phone may be left empty.
                    OutlinedTextField(value = newName.value, onValueChange = { newName.value = it }, label = { Text("Nama") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                    OutlinedTextField(
                        value = newPhone.value, onValueChange = { newPhone.value = it }, label = { Text("No. HP") }, singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone), modifier = Modifier.fillMaxWidth()
                    )
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        onAddCustomer(newName.value.trim(), newPhone.value.trim())
                        showAddCustomerDialog.value = false
                    },
                    enabled = newName.value.isNotBlank()
                ) { Text("Simpan") }
            },
            dismissButton = { TextButton(onClick = { showAddCustomerDialog.value = false }) { Text("Batal") } }
        )
    }
}
