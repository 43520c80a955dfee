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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.unit.dp

internal class TableMatrixButtonItem(private val showTableMatrixDialog: MutableState<Boolean>) :
    Function3<LazyItemScope, Composer?, Int, Unit> {
    override operator fun invoke(
        `$this$item`: LazyItemScope, `$composer`: Composer?, `$changed`:
        Int
    ) {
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
                    `CashierScreen$lambda$42`(showTableMatrixDialog, true)
                }
            }),
            shape = shape,
            color = color,
            border = border,
            content = `ComposableSingletons$CashierScreenKt`.`lambda_11$app_retailRelease`
        )
    }
}
