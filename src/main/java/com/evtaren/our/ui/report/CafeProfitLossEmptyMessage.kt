/*
 * Shows a padded 12sp message in the given secondary colour saying that no menu items were sold in
 * the current period.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun CafeProfitLossEmptyMessage(
    textSecondary: Color
) {
    // softWrap with maxLines at Integer.MAX_VALUE lets the text wrap onto as many lines as it
    // needs. Clip only matters if the parent limits height. Center aligns lines within the Text's
    // own wrap-content width.
    Text(
        text = "Belum ada menu terjual pada periode ini",
        modifier = Modifier.padding(14.dp),
        color = textSecondary,
        fontSize = 12.sp,
        fontFamily = null,
        letterSpacing = TextUnit.Unspecified,
        textDecoration = null,
        textAlign = TextAlign.Center,
        lineHeight = TextUnit.Unspecified,
        overflow = TextOverflow.Clip,
        softWrap = true,
        maxLines = Integer.MAX_VALUE,
        minLines = 1,
        onTextLayout = null
    )
}
