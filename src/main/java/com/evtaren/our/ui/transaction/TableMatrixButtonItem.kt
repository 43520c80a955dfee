/*
 * Builds a clickable rounded surface that serves as a lazy-list item. Tapping it passes the shared
 * dialog flag and true to `CashierScreen$lambda$42`. The inner content is a prebuilt singleton
 * lambda, so this class supplies only the shape, fill, border and click handler.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text

internal class TableMatrixButtonItem(private val showTableMatrixDialog: MutableState<Boolean>) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val shape = RoundedCornerShape(20.dp)
        val color = Color(color = 4293457390L)
        // copy sets the border colour's alpha to 0.3 and leaves its RGB unchanged.
        val border = BorderStroke(
            1.dp,
            Color(color = 4279454520L).copy(alpha = 0.3f)
        )
        val modifier = Modifier
        // The click object captures this local, so every tap writes to the same MutableState the
        // item was built with.
        val showTableMatrixDialog = showTableMatrixDialog
        Surface(
            modifier = modifier.clickable(onClick = object : Function0<Unit> {
                override operator fun invoke() {
                    // Opens the table matrix dialog
                    showTableMatrixDialog.value = true
                }
            }),
            shape = shape,
            color = color,
            border = border,
            content = { Text("Atur Meja", modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp), fontSize = 12.sp) }
        )
    }
}
