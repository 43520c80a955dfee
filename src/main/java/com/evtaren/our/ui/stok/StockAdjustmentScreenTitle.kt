/*
 * Renders the stock adjustment top bar title as a composable function object, showing the audit
 * wording only when constructed with isRetail true.
 */
package com.evtaren.our.ui.stok

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Top bar title; retail mode shows the audit wording.
internal class StockAdjustmentScreenTitle(
    private val isRetail: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(if (isRetail) "Audit Stok & Penyesuaian" else "Penyesuaian Stok", fontSize = 18.sp, fontWeight = FontWeight.Bold)
    }
}
