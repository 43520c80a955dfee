/*
 * Runs one manual refresh of kitchen tickets. It reloads online orders when a store slug is set.
 * On a kitchen display client with local sync, it also pulls tickets straight from the server and
 * appends the open, unseen ones to the active list. isRefreshing brackets the whole run, and a
 * toast ends it.
 */
package com.evtaren.our.ui.kitchen

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.evtaren.our.service.KitchenOrderTicket
import com.evtaren.our.ui.transaction.TransactionViewModel
import kotlinx.coroutines.delay

internal suspend fun refreshKitchenTickets(
    transactionViewModel: TransactionViewModel,
    context: Context,
    isRefreshing: MutableState<Boolean>,
    storeSlug: State<String>,
    isLocalSyncEnabled: State<Boolean>,
    deviceRole: State<String>,
    serverIp: State<String>,
    serverPort: State<Int>,
    activeTickets: MutableState<List<KitchenOrderTicket>>,
    completedTicketIds: SnapshotStateList<Long>
) {
    isRefreshing.value = true
    var fetchFailed = false
    if (storeSlug.value.isNotBlank()) {
        transactionViewModel.refreshOnlineOrders()
    }
    // The direct fetch runs only when local sync is on, the role is exactly CLIENT_KDS and the
    // server IP is not blank.
    if (isLocalSyncEnabled.value && deviceRole.value == "CLIENT_KDS" && serverIp.value.isNotBlank()) {
        val result = transactionViewModel.fetchKitchenOrdersDirect(serverIp.value, serverPort.value)
        fetchFailed = result.isFailure
        if (result.isSuccess) {
            // A failed result leaves activeTickets unchanged. Existing tickets are never updated
            // or removed here, and only new ones are added.
            val latestTickets = result.getOrNull() ?: emptyList()
            val currentIds = activeTickets.value.map { it.id }.toSet()
            // Only add tickets that are still open and not already shown or completed
            val newTickets = latestTickets.filter {
                it.status != "READY" &&
                it.status != "SERVED" &&
                it.status != "CANCELLED" &&
                it.status != "REJECTED" &&
                !completedTicketIds.contains(it.id) &&
                !currentIds.contains(it.id)
            }
            if (newTickets.isNotEmpty()) {
                val isMerged = activeTickets.value + newTickets
                // The merged list is sorted again oldest first. For example, active [t=5] plus new
                // [t=3] becomes [t=3, t=5].
                activeTickets.value = isMerged.sortedWith(TicketTimestampSortComparator())
            }
        }
    }
    // Keeps the refreshing indicator visible for at least 400 ms, even when both calls return at
    // once.
    delay(400)
    isRefreshing.value = false
    Toast.makeText(
        context,
        if (fetchFailed) "Gagal memuat tiket dari server" else "Tiket diperbarui",
        Toast.LENGTH_SHORT
    ).show()
}
