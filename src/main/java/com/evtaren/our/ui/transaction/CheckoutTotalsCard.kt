/*
 * Wraps the checkout totals in a full-width card with 16dp rounded corners and a 1dp border, and
 * hands every row to CheckoutTotalsContent. All values pass straight through. The mutable discount
 * and tax-toggle states are forwarded so the content can change them, and cardBorder is passed on
 * as well.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Declared on LazyItemScope, so it can only be called from inside a lazy list item.
 */
@Composable fun LazyItemScope.CheckoutTotalsCard(
    cardBg: Color,
    cardBorder: Color,
    pointsDiscountAmount: Double,
    textSecondaryColor: Color,
    formattedSubtotal: String,
    textPrimaryColor: Color,
    globalDiscountAmountState: MutableState<Double>,
    defaultTaxRateState: State<Double>,
    formattedTax: String,
    isTaxAppliedState: MutableState<Boolean>,
    taxNameState: State<String>,
    formattedTotal: String,
    isRetail: Boolean,
    isCafe: Boolean,
    pineGreen: Color
    ) { Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = cardBg,
    border = BorderStroke(1.dp, cardBorder)) {
    // Arguments are passed by position in a different order from this function's parameters, and
    // cardBg is not passed, so a change to either signature must be matched here.
    CheckoutTotalsContent(pointsDiscountAmount, cardBorder, textSecondaryColor, formattedSubtotal, textPrimaryColor,
        globalDiscountAmountState, defaultTaxRateState, formattedTax, isTaxAppliedState, taxNameState, formattedTotal,
        isRetail, isCafe, pineGreen)
}
}
