/*
 * Builds the scrolling body of the checkout screen inside the padding it is given, as a
 * LazyColumn. In order, it holds the customer picker, optional workshop, order-type and loyalty
 * sections, a cart header, one row per cart entry, the totals summary, the payment-method choice
 * and, for cash only, the tendered-amount section. Every value and State or MutableState holder
 * arrives through the constructor. Each section object gets the subset it reads or writes, so
 * sections share state through the same holder instances. The list-building lambda is remembered
 * and rebuilt only when one of the tracked constructor values changes.
 */
package com.evtaren.our.ui.transaction

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.local.entity.Customer
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.User
import com.evtaren.our.data.local.entity.WholesalePrice
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.model.CafeTableInfo
import kotlin.Triple

/**
 * Acts as the content block that receives padding from the enclosing layout. The colour fields are
 * passed through unchanged to the sections.
 */
internal class CheckoutScreenModeContent(
    private val textPrimaryColor: Color,
    private val onAddCustomer: (String, String) -> Unit,
    private val primaryAccent: Color,
    private val textSecondaryColor: Color,
    private val screenBg: Color,
    private val cardBorder: Color,
    private val cardBg: Color,
    private val customers: List<Customer>,
    private val businessType: BusinessType,
    private val staffUsersDelegate: State<List<User>>,
    private val isTableManagementEnabledDelegate: State<Boolean>,
    private val tableListDelegate: State<List<CafeTableInfo>>,
    private val isCafe: Boolean,
    private val activeFnbTransactionsDelegate: State<List<Transaction>>,
    private val isLoyaltyActiveDelegate: State<Boolean>,
    private val maxPoints: Int,
    private val loyaltyRedeemValuePerPointDelegate: State<Double>,
    private val cartItemEntries: List<Triple<ProductVariant, String, Double>>,
    private val viewModel: TransactionViewModel,
    private val wholesalePricesDelegate: State<List<WholesalePrice>>,
    private val isRetail: Boolean,
    private val formattedSubtotal: String,
    private val pointsDiscountAmount: Double,
    private val defaultTaxRateDelegate: State<Double>,
    private val taxNameDelegate: State<String>,
    private val isTaxAppliedDelegate: MutableState<Boolean>,
    private val formattedTax: String,
    private val formattedTotal: String,
    private val context: Context,
    private val finalTotalAmount: Double,
    private val payAmountVal: Double,
    private val formattedChange: String,
    private val showAddCustomerDialogDelegate: MutableState<Boolean>,
    private val selectedCustomerNameDelegate: MutableState<String>,
    private val expandedDelegate: MutableState<Boolean>,
    private val searchCustomerQueryDelegate: MutableState<String>,
    private val selectedCustomerIdStateDelegate: MutableState<Long?>,
    private val isWorkshopServiceModeDelegate: MutableState<Boolean>,
    private val vehiclePlateDelegate: MutableState<String>,
    private val isWorkshopDetailExpandedDelegate: MutableState<Boolean>,
    private val vehicleModelDelegate: MutableState<String>,
    private val vehicleMileageTextDelegate: MutableState<String>,
    private val mechanicExpandedDelegate: MutableState<Boolean>,
    private val selectedMechanicNameDelegate: MutableState<String>,
    private val serviceNotesDelegate: MutableState<String>,
    private val orderTypeExpandedDelegate: MutableState<Boolean>,
    private val selectedOrderTypeDelegate: MutableState<String>,
    private val orderTypes: List<String>,
    private val tableNumberDelegate: MutableState<String>,
    private val usePointsDelegate: MutableState<Boolean>,
    private val editingQtyTargetDelegate: MutableState<Pair<ProductVariant, String>?>,
    private val globalDiscountAmountDelegate: MutableState<Double>,
    private val pineGreen: Color,
    private val selectedPaymentMethodDelegate: MutableState<String>,
    private val softMint: Color,
    private val enteredPayAmountTextDelegate: MutableState<String>
) : @Composable (PaddingValues) -> Unit {
    // Emits the LazyColumn.
    @Composable
    override fun invoke(padding: PaddingValues) {
            // Padding comes before fillMaxSize, so the list fills only the space left inside that
            // padding.
            val modifier: Modifier = Modifier.padding(padding).fillMaxSize()
            val contentPadding: PaddingValues = PaddingValues(16.dp)
            val verticalArrangement = Arrangement.spacedBy(16.dp)
            // The remembered lambda describes the items, with 16.dp padding around the list and a
            // 16.dp gap between items. The lambda captures this instance, so every run of
            // checkoutItems reads the current fields and State values.
            LazyColumn(
                modifier = modifier,
                contentPadding = contentPadding,
                verticalArrangement = verticalArrangement,
                content = { checkoutItems(this) }
            )
    }

    // Declares the list items in a fixed order. The conditional sections test their State values
    // here, so the set of items is decided again whenever the list content runs.
    private fun checkoutItems(scope: LazyListScope) {
        scope.item { CheckoutCustomerSection(
                    textPrimaryColor, cardBg, showAddCustomerDialogDelegate, onAddCustomer, primaryAccent,
                    selectedCustomerNameDelegate, textSecondaryColor, screenBg, cardBorder, expandedDelegate,
                    searchCustomerQueryDelegate, customers, selectedCustomerIdStateDelegate
                )(this) }
        // Only WORKSHOP gets the vehicle, mechanic and service-notes section.
        if (businessType == BusinessType.WORKSHOP) {
            scope.item { CheckoutWorkshopSection(
                        cardBorder, cardBg, screenBg, isWorkshopServiceModeDelegate, textPrimaryColor,
                        textSecondaryColor, vehiclePlateDelegate, isWorkshopDetailExpandedDelegate,
                        vehicleModelDelegate, vehicleMileageTextDelegate, mechanicExpandedDelegate,
                        selectedMechanicNameDelegate, staffUsersDelegate, serviceNotesDelegate
                    )(this) }
        }
        // FNB and CAFE share the order-type and table section. Because the checks compare one
        // businessType, a screen never shows both the workshop and the order-type sections.
        if (businessType == BusinessType.FNB || businessType == BusinessType.CAFE) {
            scope.item { CheckoutScreenModeItem(
                        textPrimaryColor, primaryAccent, isCafe, cardBorder, cardBg, orderTypeExpandedDelegate,
                        selectedOrderTypeDelegate, orderTypes, isTableManagementEnabledDelegate, tableListDelegate,
                        tableNumberDelegate, textSecondaryColor, activeFnbTransactionsDelegate
                    )(this) }
        }
        // Points can only be redeemed when loyalty is on and a customer is selected
        if (isLoyaltyActiveDelegate.value && selectedCustomerIdStateDelegate.value != null) {
            // Receives maxPoints and the per-point redeem value, and writes the choice to
            // usePointsDelegate.
            scope.item { CheckoutLoyaltySection(
                        maxPoints, cardBorder, cardBg, loyaltyRedeemValuePerPointDelegate, textSecondaryColor,
                        screenBg, usePointsDelegate
                    )(this) }
        }
        // The header is its own item, so it always sits directly above the cart rows.
        scope.item { CheckoutCartHeader(textPrimaryColor)(this) }
        // The key lambda and the row content both capture this one list reference, so they index
        // the same entries.
        val list = cartItemEntries
        // Rows are keyed by the variant id, so a row keeps its item state when entries move. Two
        // entries with the same variant id would give duplicate keys, which LazyColumn does not
        // accept.
        scope.items(
            list.size,
            key = { index -> list[index].first.id },
            itemContent = { index -> CheckoutCartItemContent(
                    list, viewModel, businessType, isCafe, isRetail, wholesalePricesDelegate,
                    editingQtyTargetDelegate
                )(this, index) }
        )
        // Gets preformatted subtotal, tax and total strings for display, along with the holders
        // for the global discount, the tax toggle, the tax rate and the tax name.
        scope.item { CheckoutTotalsCard(
                    cardBg, cardBorder, pointsDiscountAmount, textSecondaryColor, formattedSubtotal,
                    textPrimaryColor, globalDiscountAmountDelegate, defaultTaxRateDelegate, formattedTax,
                    isTaxAppliedDelegate, taxNameDelegate, formattedTotal, isRetail, isCafe, pineGreen
                ) }
        // Also gets the selected customer id holder, alongside the payment method holder that
        // controls the cash section below.
        scope.item { PaymentMethodSection(
                    textPrimaryColor, context, isCafe, isRetail, selectedPaymentMethodDelegate,
                    selectedCustomerIdStateDelegate
                ) }
        // Cash input and change are only shown for cash payments
        if (selectedPaymentMethodDelegate.value == "Tunai") {
            // Gets both the numeric paid amount and the final total, plus the preformatted change
            // string and the holder for the typed pay amount.
            scope.item { CheckoutCashPaymentSection(
                        cardBg, cardBorder, textPrimaryColor, isRetail, isCafe, primaryAccent, payAmountVal,
                        finalTotalAmount, softMint, enteredPayAmountTextDelegate, textSecondaryColor, pineGreen,
                        formattedChange
                    )(this) }
        }
    }
}
