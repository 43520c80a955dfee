/*
 * Draws the workshop cashier area as a white card that fills the available width, with rounded
 * 16dp corners and a 1dp border in borderSlate. It places WorkshopCashierContent inside the card
 * and passes every other argument through unchanged.
 */
package com.evtaren.our.ui.transaction.workshop

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evtaren.our.ui.transaction.TransactionViewModel

/**
 * The three MutableState holders belong to the caller and are only forwarded here, so any change
 * the content makes to them is seen by the caller.
 */
@Composable
internal fun WorkshopCashierSurface(
    borderSlate: Color,
    cobaltBlue: Color,
    textSecondary: Color,
    textPrimary: Color,
    editingPriceVariantId: MutableState<Long?>,
    editingPriceItemName: MutableState<String>,
    editingPriceCurrentValue: MutableState<String>,
    viewModel: TransactionViewModel,
    context: Context
) {
    // Surface draws its shape after the supplied modifier, so this padding works as an outer
    // margin that insets the card 16dp from the parent.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        shape = RoundedCornerShape(16.dp),
        color = Color.White,
        border = BorderStroke(
            1.dp,
            borderSlate
        )
    ) {
        WorkshopCashierViewContent(
            cobaltBlue = cobaltBlue,
            textSecondary = textSecondary,
            textPrimary = textPrimary,
            variantIdState = editingPriceVariantId,
            itemNameState = editingPriceItemName,
            currentValueState = editingPriceCurrentValue,
            model = viewModel,
            context = context
        )
    }
}
