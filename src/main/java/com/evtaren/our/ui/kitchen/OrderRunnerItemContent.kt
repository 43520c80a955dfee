/*
 * Renders one row of the ready-orders list. It casts the item at the given index to a
 * KitchenOrderTicket and shows it with ReadyOrderTicketCard, passing along the colours and theme
 * flag captured at construction. The card's served callback is remembered in the composition and
 * rebuilt only when the scope, a state holder, the view model, the ticket or the context changes.
 * When the callback runs, it launches a coroutine that marks the ticket served, either locally or
 * directly on the main cashier, and then refreshes the ready list.
 */
package com.evtaren.our.ui.kitchen

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.evtaren.our.service.KitchenOrderTicket
import com.evtaren.our.ui.transaction.TransactionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Colours arrive as Long values and are forwarded unchanged. The state holders are read only
 * inside the callback, so it sees the server address, role and port as they are at tap time, not
 * at composition time.
 */
internal class OrderRunnerItemContent(private val items: List<*>, private val cardBg: Long, private val cardBorder: Long, private val textPrimary: Long, private val textSecondary: Long, private val primaryPine: Long, private val accentEmerald: Long, private val accentAmber: Long, private val isDark: Boolean, private val coroutineScope: CoroutineScope, private val serverIpState: State<String>, private val deviceRoleState: State<String>, private val transactionViewModel: TransactionViewModel, private val serverPortState: State<Int>, private val context: Context) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The cast throws if the item at index is not a KitchenOrderTicket.
        val ticket = items[index] as KitchenOrderTicket
        // Remembered on the scope, the state holders, the view model, the ticket and the context;
        // the scope, view model, ticket and context are compared by instance.
        val onServed: () -> Unit = remember(coroutineScope, serverIpState, deviceRoleState, transactionViewModel, serverPortState, ticket, context) {
            {
                coroutineScope.launch {
                    // Without a main cashier address, or on the server itself, the order is marked locally
                    if (serverIpState.value.isBlank() || deviceRoleState.value == "SERVER") {
                        transactionViewModel.markOrderServed(ticket.id) {
                            // The toast is shown from the view model's completion callback.
                            Toast.makeText(context, "\u2705 Pesanan " + ticket.tableNumber + " berhasil diantar!", Toast.LENGTH_SHORT).show()
                        }
                        // On the local path the refresh runs after the markOrderServed call,
                        // whatever that call's outcome.
                        transactionViewModel.refreshLiveReadyOrders()
                    } else {
                        // On the remote path, only a successful result shows the confirmation and
                        // refreshes the list. A failure shows a connection-error toast and leaves
                        // the list unchanged.
                        val result = transactionViewModel.markOrderServedDirect(serverIpState.value, serverPortState.value, ticket.id)
                        if (result.isSuccess) {
                            Toast.makeText(context, "\u2705 Pesanan " + ticket.tableNumber + " berhasil diantar!", Toast.LENGTH_SHORT).show()
                            transactionViewModel.refreshLiveReadyOrders()
                        } else {
                            Toast.makeText(context, "Gagal koneksi kasir utama", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }
        // The card's primaryPine slot is the runner screen's successGreen.
        ReadyOrderTicketCard(ticket, Color(cardBg), Color(cardBorder), Color(textPrimary), Color(textSecondary), Color(primaryPine), Color(accentEmerald), Color(accentAmber), isDark, onServed)
    }
}
