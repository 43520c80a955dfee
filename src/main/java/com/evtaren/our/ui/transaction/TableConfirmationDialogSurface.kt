/*
 * Puts the table-selection dialog body inside a bordered, raised card. The card fills 92% of the
 * available width and has vertical padding. invoke builds only this Surface and passes every
 * color, list and callback unchanged to TableConfirmationDialogContent. That composable is where
 * the choice between takeaway, a table or dismissal is made.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.model.CafeTableInfo

class TableConfirmationDialogSurface(
    private val cardBorder: Color,
    private val cardBg: Color,
    private val isCafe: Boolean,
    private val onSelectTakeaway: () -> Unit,
    private val textPrimary: Color,
    private val effectiveTables: List<CafeTableInfo>,
    private val activeTransactions: List<Transaction>,
    private val onSelectTable: (String) -> Unit,
    private val textSecondary: Color,
    private val onDismiss: () -> Unit,
    private val pineGreen: Color,
) {

    @Composable
    operator fun invoke() {
        // The cardBorder color is used twice: here for the 1dp outline, and again inside the
        // content. cardBg fills the area behind it.
        Surface(
            modifier =
                Modifier
                    .fillMaxWidth(0.92f)
                    .padding(vertical = 20.dp),
            shape = RoundedCornerShape(22.dp),
            color = cardBg,
            shadowElevation = 10.dp,
            border = BorderStroke(1.dp, cardBorder),
        ) {
            // Callbacks are forwarded exactly as received, and this class adds only styling. Any
            // change to how selection or dismissal behaves therefore belongs in the content
            // composable or in the caller.
            TableConfirmationDialogContent(
                isCafe = isCafe,
                onSelectTakeaway = onSelectTakeaway,
                cardBorder = cardBorder,
                textPrimary = textPrimary,
                effectiveTables = effectiveTables,
                activeTransactions = activeTransactions,
                onSelectTable = onSelectTable,
                textSecondary = textSecondary,
                onDismiss = onDismiss,
                pineGreen = pineGreen,
            )
        }
    }
}
