/*
 * Lays out the inside of a print button: a printer icon, a small gap and the bold label "Cetak
 * Nota", all in cobaltBlue.
 */
package com.evtaren.our.ui.transaction.workshop

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The RowScope receiver means this can only be called inside a Row-based lambda, such as a
 * Button's content, so the children are placed side by side.
 */
@Composable
internal fun RowScope.WorkshopPaymentPrintButtonContent(
    cobaltBlue: androidx.compose.ui.graphics.Color
) {
    // The icon has no content description because the text label next to it already names the
    // action.
    Icon(Icons.Default.Print, null, Modifier.size(18.dp), tint = cobaltBlue)
    Spacer(Modifier.width(6.dp))
    Text("Cetak Nota", color = cobaltBlue, fontWeight = FontWeight.Bold)
}
