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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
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
 * raw Long values passed through unchanged to the sections.
 */
internal class CheckoutScreenModeContent(
    private val textPrimaryColor: Long,
    private val onAddCustomer: (String, String) -> Unit,
    private val primaryAccent: Long,
    private val textSecondaryColor: Long,
    private val screenBg: Long,
    private val cardBorder: Long,
    private val cardBg: Long,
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
    private val editingQtyTargetDelegate: MutableState<Triple<Long, String, Double>?>,
    private val globalDiscountAmountDelegate: MutableState<Double>,
    private val pineGreen: Long,
    private val selectedPaymentMethodDelegate: MutableState<String>,
    private val softMint: Long,
    private val enteredPayAmountTextDelegate: MutableState<String>
) : Function3<PaddingValues, Composer, Int, Unit> {
    // Emits the LazyColumn, or skips when the change flags and the composer allow it.
    override fun invoke(padding: PaddingValues, composer: Composer, composer_changed: Int) {
        var composer_changed = composer_changed
        sourceInformation(composer, "C451@27386L51985,445@27153L52218:CheckoutScreenMode.kt#tx596q")
        // When the caller has not said whether padding changed (neither bit of 6 set), the
        // composer is asked, and 4 (changed) or 2 (unchanged) is merged in, so the skip test below
        // can rely on it.
        if ((composer_changed and 6) == 0) {
            composer_changed = composer_changed or if (composer.changed(padding)) 4 else 2
        }
        // Work is skipped only when the flags mark padding as unchanged and the composer is in
        // skipping mode. Otherwise the list is emitted again.
        if (composer_changed and 19 != 18 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-340327436, composer_changed, -1, "com.evtaren.our.ui.transaction.CheckoutScreenMode.<anonymous> (CheckoutScreenMode.kt:445)")
            }
            // Padding comes before fillMaxSize, so the list fills only the space left inside that
            // padding.
            val modifier: Modifier = Modifier.padding(padding).fillMaxSize()
            val contentPadding: PaddingValues = PaddingValues(16.dp)
            val verticalArrangement = Arrangement.spacedBy(16.dp)
            // The replace group keeps the remembered lambda's slot in a stable position across
            // recompositions.
            composer.startReplaceGroup(-526465931)
            sourceInformation(composer, "CC(remember):CheckoutScreenMode.kt#9igjgp")
            // Lists, viewModel and context are compared with changedInstance, which checks
            // identity; the rest use changed, which checks equality. Only the fields listed here
            // can invalidate the lambda. A new instance of a MutableState holder that is not
            // listed, such as the payment method or discount amount holders, leaves the old lambda
            // in place.
            val shouldCreateNewContent = composer.changed(textPrimaryColor) or composer.changed(onAddCustomer) or
                composer.changed(primaryAccent) or composer.changed(textSecondaryColor) or composer.changed(screenBg) or
                composer.changed(cardBorder) or composer.changed(cardBg) or composer.changedInstance(customers) or
                composer.changed(businessType) or composer.changed(staffUsersDelegate) or
                composer.changed(isTableManagementEnabledDelegate) or composer.changed(tableListDelegate) or
                composer.changed(isCafe) or composer.changed(activeFnbTransactionsDelegate) or
                composer.changed(isLoyaltyActiveDelegate) or composer.changed(maxPoints) or
                composer.changed(loyaltyRedeemValuePerPointDelegate) or composer.changedInstance(cartItemEntries) or
                composer.changedInstance(viewModel) or composer.changed(wholesalePricesDelegate) or
                composer.changed(isRetail) or composer.changed(formattedSubtotal) or
                composer.changed(pointsDiscountAmount) or composer.changed(defaultTaxRateDelegate) or
                composer.changed(taxNameDelegate) or composer.changed(isTaxAppliedDelegate) or
                composer.changed(formattedTax) or composer.changed(formattedTotal) or
                composer.changedInstance(context) or composer.changed(finalTotalAmount) or
                composer.changed(payAmountVal) or composer.changed(formattedChange)
            var it: Any? = composer.rememberedValue()
            // Composer.Empty means this position has no remembered value yet, as on first
            // composition. In that case the lambda is created even when nothing is reported
            // changed.
            if (shouldCreateNewContent || it === Composer.Empty) {
                // The lambda captures this instance, so every run of checkoutItems reads the
                // current fields and State values.
                val lambda: (LazyListScope) -> Unit = { scope -> checkoutItems(scope) }
                composer.updateRememberedValue(lambda)
                it = lambda
            }
            val lambda = it as (LazyListScope) -> Unit
            composer.endReplaceGroup()
            // The remembered lambda describes the items, with 16.dp padding around the list and a
            // 16.dp gap between items.
            LazyColumn(
                modifier = modifier,
                contentPadding = contentPadding,
                verticalArrangement = verticalArrangement,
                content = lambda
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Keeps the previous output because nothing relevant changed.
            composer.skipToGroupEnd()
        }
    }

    // Declares the list items in a fixed order. The conditional sections test their State values
    // here, so the set of items is decided again whenever the list content runs. Each section is
    // wrapped by composableLambdaInstance with its own fixed key and tracking on, which keeps its
    // composable identity stable.
    private fun checkoutItems(scope: LazyListScope) {
        scope.item(
            content = composableLambdaInstance(
                -1109023776, true,
                CheckoutCustomerSection(
                    textPrimaryColor, cardBg, showAddCustomerDialogDelegate, onAddCustomer, primaryAccent,
                    selectedCustomerNameDelegate, textSecondaryColor, screenBg, cardBorder, expandedDelegate,
                    searchCustomerQueryDelegate, customers, selectedCustomerIdStateDelegate
                )
            )
        )
        // Only WORKSHOP gets the vehicle, mechanic and service-notes section.
        if (businessType == BusinessType.WORKSHOP) {
            scope.item(
                content = composableLambdaInstance(
                    1560231909, true,
                    CheckoutWorkshopSection(
                        cardBorder, cardBg, screenBg, isWorkshopServiceModeDelegate, textPrimaryColor,
                        textSecondaryColor, vehiclePlateDelegate, isWorkshopDetailExpandedDelegate,
                        vehicleModelDelegate, vehicleMileageTextDelegate, mechanicExpandedDelegate,
                        selectedMechanicNameDelegate, staffUsersDelegate, serviceNotesDelegate
                    )
                )
            )
        }
        // FNB and CAFE share the order-type and table section. Because the checks compare one
        // businessType, a screen never shows both the workshop and the order-type sections.
        if (businessType == BusinessType.FNB || businessType == BusinessType.CAFE) {
            scope.item(
                content = composableLambdaInstance(
                    1637977166, true,
                    CheckoutOrderTypeSection(
                        textPrimaryColor, primaryAccent, isCafe, cardBorder, cardBg, orderTypeExpandedDelegate,
                        selectedOrderTypeDelegate, orderTypes, isTableManagementEnabledDelegate, tableListDelegate,
                        tableNumberDelegate, textSecondaryColor, activeFnbTransactionsDelegate
                    )
                )
            )
        }
        // Points can only be redeemed when loyalty is on and a customer is selected
        if (isLoyaltyActiveDelegate.value && selectedCustomerIdStateDelegate.value != null) {
            // Receives maxPoints and the per-point redeem value, and writes the choice to
            // usePointsDelegate.
            scope.item(
                content = composableLambdaInstance(
                    1295093357, true,
                    CheckoutLoyaltySection(
                        maxPoints, cardBorder, cardBg, loyaltyRedeemValuePerPointDelegate, textSecondaryColor,
                        screenBg, usePointsDelegate
                    )
                )
            )
        }
        // The header is its own item, so it always sits directly above the cart rows.
        scope.item(
            content = composableLambdaInstance(578739593, true, CheckoutCartHeader(textPrimaryColor))
        )
        // The key lambda and the row content both capture this one list reference, so they index
        // the same entries.
        val list = cartItemEntries
        // Rows are keyed by the variant id, so a row keeps its item state when entries move. Two
        // entries with the same variant id would give duplicate keys, which LazyColumn does not
        // accept.
        scope.items(
            list.size,
            key = { index -> list[index].first.id },
            itemContent = composableLambdaInstance(
                -632812321, true,
                CheckoutCartItemContent(
                    list, viewModel, businessType, isCafe, isRetail, wholesalePricesDelegate,
                    editingQtyTargetDelegate
                )
            )
        )
        // Gets preformatted subtotal, tax and total strings for display, along with the holders
        // for the global discount, the tax toggle, the tax rate and the tax name.
        scope.item(
            content = composableLambdaInstance(
                235855784, true,
                CheckoutSummarySection(
                    cardBg, cardBorder, pointsDiscountAmount, textSecondaryColor, formattedSubtotal,
                    textPrimaryColor, globalDiscountAmountDelegate, defaultTaxRateDelegate, formattedTax,
                    isTaxAppliedDelegate, taxNameDelegate, formattedTotal, isRetail, isCafe, pineGreen
                )
            )
        )
        // Also gets the selected customer id holder, alongside the payment method holder that
        // controls the cash section below.
        scope.item(
            content = composableLambdaInstance(
                -107028025, true,
                CheckoutPaymentMethodSection(
                    textPrimaryColor, context, isCafe, isRetail, selectedPaymentMethodDelegate,
                    selectedCustomerIdStateDelegate
                )
            )
        )
        // Cash input and change are only shown for cash payments
        if (selectedPaymentMethodDelegate.value == "Tunai") {
            // Gets both the numeric paid amount and the final total, plus the preformatted change
            // string and the holder for the typed pay amount.
            scope.item(
                content = composableLambdaInstance(
                    952209548, true,
                    CheckoutCashPaymentSection(
                        cardBg, cardBorder, textPrimaryColor, isRetail, isCafe, primaryAccent, payAmountVal,
                        finalTotalAmount, softMint, enteredPayAmountTextDelegate, textSecondaryColor, pineGreen,
                        formattedChange
                    )
                )
            )
        }
    }
}
