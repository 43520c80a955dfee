/*
 * Shows a pending waiter sync status once as a long toast, then clears it in the view model.
 */
package com.evtaren.our.ui.transaction

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.State

fun showWaiterSyncStatus(waiterSyncStatus: State<String?>, context: Context, model: TransactionViewModel) {
    val status = waiterSyncStatus.value
    status?.let {
        Toast.makeText(context, it, Toast.LENGTH_LONG).show()
        model.clearWaiterSyncStatus()
    }
}
