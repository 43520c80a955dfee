/*
 * Holds every value the saved open-bill dialog needs and, when invoked, draws a rounded, shadowed
 * surface with the dialog body inside it. All values pass positionally to OpenBillSavedDialogBody,
 * so their order must match its parameter list, because several adjacent Color arguments would
 * swap silently. Background picks retail first, then cafe, else the theme background, so retail
 * wins if both flags are true.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem

// Permukaan dialog; warna latar mengikuti jenis usaha (ritel, kafe, atau tema bawaan).
internal class OpenBillSavedDialogSurfaceContent(
    val isRetail: Boolean,
    val isCafe: Boolean,
    val amberBg: Color,
    val transaction: Transaction,
    val textPrimary: Color,
    val textSecondary: Color,
    val borderCol: Color,
    val cardBg: Color,
    val amberAccent: Color,
    val customerName: String,
    val items: List<TransactionItem>,
    val formattedTotal: String,
    val primaryAccent: Color,
    val onPrintKitchen: () -> Unit,
    val onViewActiveOrders: () -> Unit,
    val onDismiss: () -> Unit
) {
    /**
     * As an operator invoke, an instance is drawn by calling it like a function from a composable
     * scope.
     */
    @Composable
    operator fun invoke() {
        // Fractions apply to incoming max constraints: a 400dp by 800dp window gives at most 368dp
        // by 680dp.
        val dialogModifier = Modifier
            .fillMaxWidth(0.92f)
            .fillMaxHeight(0.85f)
        // With zero tonal elevation, only the 12dp shadow separates the dialog from the content
        // behind it.
        Surface(
            modifier = dialogModifier,
            shape = RoundedCornerShape(24.dp),
            color = if (isRetail) Color(0xFFF8FAFC) else if (isCafe) Color(0xFFF8F9FA) else MaterialTheme.colorScheme.background,
            tonalElevation = 0.dp,
            shadowElevation = 12.dp,
            content = {
                OpenBillSavedDialogBody(
                    amberBg, transaction, isRetail, textPrimary,
                    textSecondary, borderCol, cardBg, amberAccent, customerName, items, formattedTotal,
                    primaryAccent, isCafe, onPrintKitchen, onViewActiveOrders, onDismiss
                )
            }
        )
    }
}
