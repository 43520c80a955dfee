/*
 * Builds the dismiss button of the edit-device-name dialog.
 */
package com.evtaren.our.ui.settings

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal fun MultiCashierScreen5(showEditNameDialogDelegate: MutableState<Boolean>): @Composable () -> Unit = {
    TextButton(
        onClick = {
            showEditNameDialogDelegate.value = false
        },
        content = ComposableSingletonsMultiCashierScreenKt.lambda2
    )
}
