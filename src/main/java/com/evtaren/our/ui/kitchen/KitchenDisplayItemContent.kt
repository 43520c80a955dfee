/*
 * Draws one kitchen ticket cell of a lazy grid as a function object: the grid calls it with an
 * index, it looks up that ticket and hands KitchenTicketCard a remembered completion callback.
 * Completing a ticket first changes the shared completedTicketIds and activeTickets state, so the
 * card leaves the screen at once. It then works in a coroutine: it marks the order completed
 * locally, may report it to the sync server, and shows a toast.
 */
package com.evtaren.our.ui.kitchen

import android.widget.Toast
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.graphics.Color
import com.evtaren.our.service.KitchenOrderTicket
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class KitchenDisplayItemContent(
    private val items: List<KitchenOrderTicket>,
    private val isDarkTheme: Boolean,
    private val cardBg: Color,
    private val cardBorder: Color,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val dividerColor: Color,
    private val coroutineScope: CoroutineScope,
    private val transactionViewModel: com.evtaren.our.ui.transaction.TransactionViewModel,
    private val isLocalSyncEnabled: State<Boolean>,
    private val serverIp: State<String>,
    private val deviceRole: State<String>,
    private val serverPort: State<Int>,
    private val context: android.content.Context,
    private val completedTicketIds: SnapshotStateList<Long>,
    private val activeTickets: MutableState<List<KitchenOrderTicket>>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // Throws if index is outside items, so items must match the item count the grid was given.
        val ticket = items[index]

        // Remembered so the card gets the same callback across recompositions. The State objects
        // are keys rather than their values, because the values are read only when the callback
        // runs, picking up the settings current at tap time.
        val onComplete: () -> Unit =
            remember(
                ticket,
                coroutineScope,
                transactionViewModel,
                isLocalSyncEnabled,
                serverIp,
                deviceRole,
                serverPort,
                context,
            ) {
                {
                    val id = ticket.id
                    completedTicketIds.add(id)
                    // A new filtered list is assigned so readers of activeTickets recompose, e.g.
                    // ids [3, 7, 9] completing 7 leaves [3, 9].
                    activeTickets.value = activeTickets.value.filter { it.id != id }
                    coroutineScope.launch {
                        transactionViewModel.markOrderCompletedLocal(id)
                        // With local sync on a non-server device, also report completion to the server
                        val ip = serverIp.value
                        val isSync = isLocalSyncEnabled.value
                        // The report needs sync enabled, a non-blank IP and a role other than
                        // SERVER, so a server device only marks locally.
                        if (isSync && ip.isNotBlank() && deviceRole.value != "SERVER") {
                            // A failed report is shown as an error toast instead of the toast
                            // below.
                            transactionViewModel.completeKitchenOrderDirect(ip, serverPort.value, id).onFailure { e ->
                                Toast.makeText(
                                    context,
                                    "${ticket.tableNumber} gagal dikirim ke server: ${e.message}",
                                    Toast.LENGTH_LONG,
                                ).show()
                                return@launch
                            }
                        }
                        // Shown only after the local mark and any server call have succeeded,
                        // naming the ticket's table number.
                        Toast.makeText(
                            context,
                            "${ticket.tableNumber} siap disajikan!",
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                }
            }

        KitchenTicketCard(
            ticket = ticket,
            isDarkTheme = isDarkTheme,
            cardBg = cardBg,
            cardBorder = cardBorder,
            textPrimary = textPrimary,
            textSecondary = textSecondary,
            dividerColor = dividerColor,
            onComplete = onComplete,
        )
    }
}
