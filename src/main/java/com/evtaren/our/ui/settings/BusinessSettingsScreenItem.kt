/*
 * Draws one card in a lazy list of business settings: a full-width Surface with 16 dp rounded
 * corners, the theme surface colour and a thin outline border. Everything inside the card comes
 * from BusinessSettingsScreenSurfaceContent, which receives every flag and tax value unchanged.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.BusinessSettingsScreenItem(
    isTableBusiness: Boolean,
    isTableManagementEnabled: State<Boolean>,
    isConfirmBeforePay: State<Boolean>,
    isQuickPay: State<Boolean>,
    isCashierLogin: State<Boolean>,
    isNegativeStock: State<Boolean>,
    isTaxDefaultActive: State<Boolean>,
    taxName: State<String>,
    taxRate: State<Double>
) {
    // The border takes the current MaterialTheme outline colour at 60% opacity, so it changes with
    // the colour scheme in use.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.6f))
    ) {
        // The State holders are passed on without reading .value here, so a change in any of them
        // does not recompose this wrapper by itself, only the code that reads it.
        SummaryContent(
            isTableBusiness = isTableBusiness,
            isTableManagementEnabled = isTableManagementEnabled,
            isConfirmBeforePay = isConfirmBeforePay,
            isQuickPay = isQuickPay,
            isCashierLogin = isCashierLogin,
            isNegativeStock = isNegativeStock,
            isTaxDefaultActive = isTaxDefaultActive,
            taxName = taxName,
            taxRate = taxRate
        )()
    }
}
