/*
 * Wraps the active orders dialog body in a white card and passes every color, state holder and
 * callback unchanged to ActiveOrdersDialogBody. It keeps no state of its own. The MutableState
 * objects for the selected transaction, the clear-all confirmation, the search query and the
 * filter belong to the caller. The body shares them, so the caller sees any change the body makes.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.evtaren.our.data.local.entity.Transaction

// Rounded card that hosts the active orders dialog body.
@Composable
internal fun ActiveOrdersDialogContent(
    pineGreen: Color,
    screenBg: Color,
    isRetail: Boolean,
    transactions: List<Transaction>,
    selectedTransaction: MutableState<Transaction?>,
    onClearAllClicked: () -> Unit,
    onDismiss: () -> Unit,
    showConfirmClearDialog: MutableState<Boolean>,
    cardBorder: Color,
    textPrimary: Color,
    softMint: Color,
    textSecondary: Color,
    searchQuery: MutableState<String>,
    selectedFilter: MutableState<String>,
    amberBg: Color,
    warmAmber: Color,
    onPayClicked: (Transaction, String, Double) -> Unit
) {
    // The fractions apply to the parent's constraints, so a 400dp-wide window gives a card about
    // 376dp wide. The shadow, not a border, sets the card off from what lies behind it.
    Surface(
        modifier = Modifier.fillMaxWidth(0.94f)
            .fillMaxHeight(0.88f),
        shape = RoundedCornerShape(20.dp),
        color = Color.White,
        shadowElevation = 12.dp,
        border = null
    ) {
        // Every argument is passed by name, so reordering either signature cannot quietly swap the
        // many Color parameters of the same type.
        ActiveOrdersDialogBody(
            pineGreen = pineGreen,
            screenBg = screenBg,
            isRetail = isRetail,
            transactions = transactions,
            selectedTransaction = selectedTransaction,
            onClearAllClicked = onClearAllClicked,
            onDismiss = onDismiss,
            showConfirmClearDialog = showConfirmClearDialog,
            cardBorder = cardBorder,
            textPrimary = textPrimary,
            softMint = softMint,
            textSecondary = textSecondary,
            searchQuery = searchQuery,
            selectedFilter = selectedFilter,
            amberBg = amberBg,
            warmAmber = warmAmber,
            onPayClicked = onPayClicked
        )
    }
}
