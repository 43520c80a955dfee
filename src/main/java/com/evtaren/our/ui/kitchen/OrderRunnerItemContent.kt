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
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.evtaren.our.service.KitchenOrderTicket
import com.evtaren.our.ui.transaction.TransactionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

/**
 * Colours arrive as Long values and are forwarded unchanged. The state holders are read only
 * inside the callback, so it sees the server address, role and port as they are at tap time, not
 * at composition time.
 */
internal class OrderRunnerItemContent(private val items: List<*>, private val cardBg: Long, private val cardBorder: Long, private val textPrimary: Long, private val textSecondary: Long, private val primaryPine: Long, private val accentEmerald: Long, private val accentAmber: Long, private val isDark: Boolean, private val coroutineScope: CoroutineScope, private val serverIpState: State<String>, private val deviceRoleState: State<String>, private val transactionViewModel: TransactionViewModel, private val serverPortState: State<Int>, private val context: Context) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        // dirty collects which inputs changed: bits already known from changed are kept, otherwise
        // the composer is asked about the scope and the index.
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(itemScope)) 4 else 2)
        }
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skip when neither the item scope nor the index changed
        if ((dirty and 147) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
        }
        // The cast throws if the item at index is not a KitchenOrderTicket.
        val ticket = items[index] as KitchenOrderTicket
        composer.startReplaceGroup(1844491603)
        sourceInformation(composer, "C*327@15640L1251,317@15104L1813:OrderRunnerScreen.kt#nkce10")
        val cardBg = this.cardBg
        val cardBorder = this.cardBorder
        val textPrimary = this.textPrimary
        val textSecondary = this.textSecondary
        val primaryPine = this.primaryPine
        val accentEmerald = this.accentEmerald
        val accentAmber = this.accentAmber
        val isDark = this.isDark
        composer.startReplaceGroup(-1048862338)
        sourceInformation(composer, "CC(remember):OrderRunnerScreen.kt#9igjgp")
        // Infix or evaluates every check, unlike ||, so the composer records each input even after
        // an earlier one reports a change. The scope, view model, ticket and context are compared
        // by instance.
        val invalid = composer.changedInstance(this.coroutineScope) or composer.changed(this.serverIpState) or composer.changed(this.deviceRoleState) or composer.changedInstance(this.transactionViewModel) or composer.changed(this.serverPortState) or composer.changedInstance(ticket) or composer.changedInstance(this.context)
        val coroutineScope = this.coroutineScope
        val serverIpState = this.serverIpState
        val deviceRoleState = this.deviceRoleState
        val transactionViewModel = this.transactionViewModel
        val serverPortState = this.serverPortState
        val context = this.context
        var rememberedValue = composer.rememberedValue()
        // Composer.Empty means nothing has been remembered yet, as on the first composition of
        // this row.
        if (invalid || rememberedValue === Composer.Empty) {
            val markServed: () -> Unit = {
                coroutineScope.launch {
                    // Without a main cashier address, or on the server itself, the order is marked locally
                    if (serverIpState.value.isBlank() || deviceRoleState.value == "SERVER") {
                        transactionViewModel.markOrderServed(ticket.id) {
                            // Duration 0 is Toast.LENGTH_SHORT, and the toast is shown from the
                            // view model's completion callback.
                            Toast.makeText(context, "\u2705 Pesanan " + ticket.tableNumber + " berhasil diantar!", 0).show()
                        }
                        // On the local path the refresh runs after the markOrderServed call,
                        // whatever that call's outcome.
                        OrderRunnerScreenKt.refreshReadyOrders(transactionViewModel)
                    } else {
                        // On the remote path, only a successful result shows the confirmation and
                        // refreshes the list. A failure shows a connection-error toast and leaves
                        // the list unchanged.
                        val result = transactionViewModel.markOrderServedDirect(serverIpState.value, serverPortState.value, ticket.id)
                        if (result.isSuccess) {
                            Toast.makeText(context, "\u2705 Pesanan " + ticket.tableNumber + " berhasil diantar!", 0).show()
                            OrderRunnerScreenKt.refreshReadyOrders(transactionViewModel)
                        } else {
                            Toast.makeText(context, "Gagal koneksi kasir utama", 0).show()
                        }
                    }
                }
            }
            rememberedValue = markServed
            composer.updateRememberedValue(markServed)
        }
        // This holds either the lambda just built or the one stored in an earlier composition,
        // since it is the only value this remember group keeps.
        @Suppress("UNCHECKED_CAST")
        val onServed = rememberedValue as () -> Unit
        composer.endReplaceGroup()
        // The card receives the remembered callback, so recomposing with unchanged inputs hands it
        // the same lambda instance.
        OrderRunnerScreenKt.ReadyOrderTicketCard(ticket, cardBg, cardBorder, textPrimary, textSecondary, primaryPine, accentEmerald, accentAmber, isDark, onServed, composer, 14155776)
        composer.endReplaceGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
