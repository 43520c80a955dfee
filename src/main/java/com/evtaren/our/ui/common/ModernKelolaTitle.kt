/*
 * Renders a short bold title in the caller's accent color, picking either a fixed retail label or
 * one looked up from the business type.
 */
package com.evtaren.our.ui.common

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.utils.EcosystemHelper

// Small label naming the app variant for the current business type
@Composable
internal fun ModernKelolaTitle(isRetail: Boolean, businessType: BusinessType, primaryAccent: Color) {
    // isRetail takes precedence: when it is true, businessType is ignored and EcosystemHelper is
    // never called.
    val title = if (isRetail) "Retail POS" else EcosystemHelper.getAppTitle(businessType)
    Text(title, modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp), color = primaryAccent, fontSize = 11.sp, fontWeight = FontWeight.Bold)
}
