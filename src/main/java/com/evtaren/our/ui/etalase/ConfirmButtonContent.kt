/*
 * Provides a confirm button that copies the trimmed custom table text into selectedTable when it
 * is not blank, then sets showCustomTableDialog to false. The caller owns all three MutableState
 * values and supplies the button label as content.
 */
package com.evtaren.our.ui.etalase

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class ConfirmButtonContent(
    private val primaryAccent: Color,
    private val customTableInput: MutableState<String>,
    private val selectedTable: MutableState<String>,
    private val showCustomTableDialog: MutableState<Boolean>,
    private val content: @Composable RowScope.() -> Unit
) {
    @Composable
    operator fun invoke() {
        Button(
            onClick = {
                val v = customTableInput.value.trim()
                // A blank entry keeps the previously selected table
                if (v.isNotBlank()) selectedTable.value = v
                showCustomTableDialog.value = false
            },
            colors = ButtonDefaults.buttonColors(
                containerColor = primaryAccent
            ),
            content = content
        )
    }
}
