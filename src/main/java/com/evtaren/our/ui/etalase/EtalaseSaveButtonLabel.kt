/*
 * Renders the bold save label for the storefront settings, with wording chosen by isRetail; the
 * RowScope receiver limits calls to row content such as a Button's.
 */
package com.evtaren.our.ui.etalase

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.EtalaseSaveButtonLabel(isRetail: Boolean) {
    Text(
        if (isRetail) "Simpan Pengaturan Toko Online" else "Simpan Pengaturan Web",
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold
    )
}
