/*
 * Shows the runner's view of order items that are ready to serve and lets the runner confirm each
 * one as delivered. OrderRunnerScreen collects the live ready tickets and the device connection
 * settings from the two view models. It narrows the tickets by a Semua/Bar/Dapur choice using
 * product-name keywords, then splits their READY items into a kitchen column and a bar column by
 * each item's station. Each item is drawn by ReadyOrderTicketCard as a one-item copy of its
 * ticket. The card's button calls back into the screen, which sends the order id and item id to
 * markOrderItemServed, adding the server address only when the device role is CLIENT. A coroutine
 * started once per screen drives a seconds clock in the top bar, and a refresh button asks the
 * view model to reload ready orders.
 */
package com.evtaren.our.ui.kitchen

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.DeliveryDining
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.service.KitchenOrderTicket
import com.evtaren.our.ui.settings.SettingsViewModel
import com.evtaren.our.ui.transaction.TransactionViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Layar Running Order / Pengantaran Pesanan: menampilkan pesanan siap hidang
 * dan mengonfirmasi pesanan yang sudah diantar ke pelanggan.
 */
@Composable
fun OrderRunnerScreen(
    onBack: (() -> Unit)? = null,
    settingsViewModel: SettingsViewModel = hiltViewModel(),
    transactionViewModel: TransactionViewModel = hiltViewModel()
) {
    // The context is kept so the served callback can pass it to the view model and show a toast.
    // The coroutine scope belongs to this composable and is handed to markOrderItemServed, so any
    // work launched in it is cancelled when the screen leaves composition.
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val isDark = isSystemInDarkTheme()
    // These StateFlows are read with collectAsState, so a new role, address, port or ticket list
    // recomposes the screen. liveReadyTickets is the only source of ticket data here, and it
    // changes only through the view model, for example after refreshLiveReadyOrders.
    val deviceRole by settingsViewModel.deviceRole.collectAsState()
    val serverIp by settingsViewModel.serverIp.collectAsState()
    val serverPort by settingsViewModel.serverPort.collectAsState()
    val liveReadyTickets by transactionViewModel.liveReadyTickets.collectAsState()
    val bg = MaterialTheme.colorScheme.background
    val surface = MaterialTheme.colorScheme.surface
    val outline = MaterialTheme.colorScheme.outline
    val onBg = MaterialTheme.colorScheme.onBackground
    // Theme-dependent colors take a dark or light variant from isSystemInDarkTheme. accentEmerald
    // and accentAmber are the same in both modes and are passed unchanged to every card.
    val textSecondary = Color(if (isDark) 0xFF94A3B8 else 0xFF64748B)
    val successGreen = Color(if (isDark) 0xFF34D399 else 0xFF114232)
    val accentEmerald = Color(0xFF10B981)
    val accentAmber = Color(0xFFF59E0B)
    val bgColor = Color(if (isDark) 0xFF1E3A2E else 0xFFE8F5EE)
    // Clock timer state
    var currentTimeString by remember { mutableStateOf("") }
    // The effect is keyed on Unit, so the loop starts once when the screen enters composition and
    // is cancelled when it leaves. isActive ends the while loop on cancellation, and delay
    // suspends instead of blocking the main thread.
    LaunchedEffect(Unit) {
        // The formatter is created inside the coroutine and used only there, so no other thread
        // ever shares it. HH gives a 24-hour clock, for example 14:05:09.
        val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        while (isActive) {
            // The first tick runs at once, so the empty initial string shows only until the effect
            // has started.
            currentTimeString = dateFormat.format(Date())
            delay(1000)
        }
    }
    // Filter state
    var selectedDivisionFilter by remember { mutableStateOf("Semua") }
    var showDivisionMenu by remember { mutableStateOf(false) }
    // Recomputed only when the ticket list or the filter label changes. Filtering works per
    // ticket, not per item: a ticket is kept if any one of its items matches, and it passes
    // through with all its items. The station checks in the columns below still decide what is
    // drawn.
    val filteredTickets = remember(liveReadyTickets, selectedDivisionFilter) {
        when (selectedDivisionFilter) {
            "☕ Bar" -> {
                // Each keyword is a substring test on the lowercased product name. "Iced Latte"
                // matches through "latte", and "Es Jeruk" matches through "es " with its trailing
                // space.
                val barKeywords = listOf("kopi", "espresso", "tea", "teh", "latte", "juice", "es ", "drink", "matcha")
                // A mixed ticket, such as one holding "Kopi Susu" and "Nasi Goreng", passes here
                // because the coffee item matches.
                liveReadyTickets.filter { ticket ->
                    ticket.items.any { item ->
                        barKeywords.any { kw -> item.productName.lowercase().contains(kw) }
                    }
                }
            }
            "🍳 Dapur" -> {
                // This list holds the same words as the Bar list except "es ". A name that matches
                // only through "es " is therefore not excluded under this filter.
                val barKeywords = listOf("kopi", "espresso", "tea", "teh", "latte", "juice", "drink", "matcha")
                // A ticket is kept if at least one item matches none of the keywords. The same
                // mixed ticket ("Kopi Susu" plus "Nasi Goreng") also passes here because of "Nasi
                // Goreng", so that ticket appears under both filters.
                liveReadyTickets.filter { ticket ->
                    ticket.items.any { item ->
                        barKeywords.none { kw -> item.productName.lowercase().contains(kw) }
                    }
                }
            }
            else -> liveReadyTickets
        }
    }
    // Local wrapper so the refresh button's click makes a single call. Results arrive through the
    // liveReadyTickets flow, not as a return value.
    fun refreshReadyOrders() {
        transactionViewModel.refreshLiveReadyOrders()
    }
    // The top bar holds the title, filter, clock and refresh controls. The body receives
    // innerPadding so its content starts below the bar.
    Scaffold(
        containerColor = bg,
        topBar = {
            Surface(
                shadowElevation = 2.dp,
                color = surface,
                modifier = Modifier.fillMaxWidth()
            ) {
                Column {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)
                    ) {
                        // The back button is drawn only when a callback is given, so the screen
                        // can be hosted without navigation. The spacer after it is drawn either
                        // way.
                        if (onBack != null) {
                            IconButton(onClick = onBack) {
                                Icon(Icons.Default.ArrowBack, contentDescription = "Kembali", tint = onBg)
                            }
                        }
                        Spacer(Modifier.width(8.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = "🍽️ Pengantaran Pesanan (Runner)",
                                color = onBg,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.ExtraBold
                            )
                            // Applies the same predicates as filteredTickets, so for each choice
                            // it equals filteredTickets.size. It counts tickets, not items: a
                            // ticket with three ready items adds one.
                            val displayPendingCount = remember(liveReadyTickets, selectedDivisionFilter) {
                                when (selectedDivisionFilter) {
                                    "☕ Bar" -> {
                                        val barKeywords = listOf("kopi", "espresso", "tea", "teh", "latte", "juice", "es ", "drink", "matcha")
                                        liveReadyTickets.count { ticket ->
                                            ticket.items.any { item ->
                                                barKeywords.any { kw -> item.productName.lowercase().contains(kw) }
                                            }
                                        }
                                    }
                                    "🍳 Dapur" -> {
                                        val barKeywords = listOf("kopi", "espresso", "tea", "teh", "latte", "juice", "drink", "matcha")
                                        liveReadyTickets.count { ticket ->
                                            ticket.items.any { item ->
                                                barKeywords.none { kw -> item.productName.lowercase().contains(kw) }
                                            }
                                        }
                                    }
                                    else -> liveReadyTickets.size
                                }
                            }
                            // The count follows the ticket filter only. It can be above zero while
                            // both station columns show "Kosong", when the matching tickets have
                            // no READY items.
                            Text(
                                text = "Konfirmasi pesanan karyawan yang sudah diantar ke pelanggan ($displayPendingCount menunggu diantar)",
                                color = outline,
                                fontSize = 11.sp
                            )
                        }
                        Spacer(Modifier.width(8.dp))
                        // Filter Pembagian Divisi Dropdown Toggle
                        Box {
                            // Tapping only sets showDivisionMenu to true. The DropdownMenu below
                            // reads that flag, and both its dismiss handler and its item clicks
                            // set it back to false.
                            OutlinedButton(
                                onClick = { showDivisionMenu = true },
                                shape = RoundedCornerShape(10.dp),
                                modifier = Modifier.height(48.dp),
                                border = BorderStroke(1.dp, textSecondary.copy(alpha = 0.6f)),
                                contentPadding = PaddingValues(horizontal = 12.dp)
                            ) {
                                Text("🍴", fontSize = 15.sp, fontWeight = FontWeight.ExtraBold, color = Color.Black)
                                Text(
                                    " $selectedDivisionFilter ▾",
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                    color = Color(0xFF64748B)
                                )
                            }

                            DropdownMenu(
                                expanded = showDivisionMenu,
                                onDismissRequest = { showDivisionMenu = false },
                                modifier = Modifier.background(Color.White)
                            ) {
                                // Each entry writes its label into selectedDivisionFilter, which
                                // re-keys both remembered computations above. The active choice is
                                // highlighted by comparing labels.
                                listOf("Semua", "☕ Bar", "🍳 Dapur").forEach { divl ->
                                    DropdownMenuItem(
                                        text = {
                                            Text(
                                                text = divl,
                                                fontSize = 12.sp,
                                                fontWeight = FontWeight.ExtraBold,
                                                color = if (divl == selectedDivisionFilter) accentEmerald else onBg
                                            )
                                        },
                                        onClick = {
                                            selectedDivisionFilter = divl
                                            showDivisionMenu = false
                                        }
                                    )
                                }
                            }
                        }
                        Spacer(Modifier.width(8.dp))
                        // Clock & Manual Refresh button group
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Shows currentTimeString from the clock effect. Its white background
                            // and fixed text color stay the same in both themes.
                            Surface(
                                shape = RoundedCornerShape(8.dp),
                                color = Color.White,
                                border = BorderStroke(1.dp, textSecondary.copy(alpha = 0.6f)),
                                shadowElevation = 0.5.dp
                            ) {
                                Text(
                                    text = currentTimeString,
                                    color = (Color(0xFF334155)),
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp)
                                )
                            }
                            Spacer(Modifier.width(8.dp))
                            // This button only asks the view model to reload. The lists change
                            // when the liveReadyTickets flow emits.
                            OutlinedButton(
                                onClick = { refreshReadyOrders() },
                                shape = RoundedCornerShape(10.dp),
                                modifier = Modifier.height(48.dp),
                                border = androidx.compose.foundation.BorderStroke(1.dp, Color(0xFFCBD5E1)),
                                contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 10.dp)
                            ) {
                                Icon(Icons.Default.Refresh, contentDescription = null, tint = Color(0xFF475569), modifier = Modifier.size(13.dp))
                                Spacer(Modifier.width(4.dp))
                                Text(
                                    text = "Segarkan",
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                    color = Color(0xFF475569)
                                )
                            }
                        }
                    }
                }
            }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            // The empty state depends on the filtered tickets, not on READY items. If tickets are
            // present but none is READY, the two columns render instead, each with its own
            // "Kosong" placeholder.
            if (filteredTickets.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxSize().weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        Icon(Icons.Default.DeliveryDining, contentDescription = null, tint = outline, modifier = Modifier.size(54.dp))
                        Spacer(Modifier.height(12.dp))
                        Text(
                            text = "Belum Ada Pesanan Matang",
                            color = onBg,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.ExtraBold
                        )
                        Text(
                            text = "Anda sudah bersiap dan menunggu pesanan jaringan siap hidang sehingga notifikasinya muncul otomatis di sini.",
                            color = outline,
                            fontSize = 12.sp,
                            modifier = Modifier.padding(8.dp)
                        )
                    }
                }
            } else {
                // Two equal-weight columns split the width evenly. The left lists KITCHEN items
                // and the right lists BAR items, chosen by each item's station field. This split
                // is independent of the name keywords used by the filter.
                Row(
                    modifier = Modifier.fillMaxSize().weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // LEFT COLUMN: Kitchen Items
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .background(Color.White, RoundedCornerShape(16.dp))
                            .border(1.dp, outline.copy(alpha = 0.4f), RoundedCornerShape(16.dp))
                            .padding(12.dp)
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(bottom = 8.dp)) {
                            Text("🍳", fontSize = 16.sp)
                            Spacer(Modifier.width(6.dp))
                            Text("DAPUR (SIAP DIHIDANG)", color = onBg, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
                        }
                        // Combine ready-to-serve kitchen items
                        val readyKitchenItems = remember(filteredTickets) {
                            // Flattens the tickets into one entry per item whose status is READY
                            // and station is KITCHEN, carrying the parent ticket and the item id
                            // so the callback can name both. Items with any other status drop out
                            // here. sortedBy is ascending and stable, so items with equal
                            // preparationElapsed keep ticket order. The result is remembered on
                            // filteredTickets only.
                            filteredTickets.flatMap { t ->
                                t.items.filter { it.status == "READY" && it.station == "KITCHEN" }.map { item ->
                                    Triple(t, item.id, item)
                                }
                            }.sortedBy { it.third.preparationElapsed }
                        }
                        // Shows the placeholder when no filtered ticket has a READY kitchen item.
                        if (readyKitchenItems.isEmpty()) {
                            Box(modifier = Modifier.fillMaxSize().weight(1f), contentAlignment = Alignment.Center) {
                                Text("Kosong", color = outline, fontSize = 11.sp)
                            }
                        } else {
                            LazyColumn(
                                modifier = Modifier.fillMaxSize().weight(1f),
                                verticalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                // Items are keyed by ticket and item id, one card per ready
                                // item. A ticket with two ready dishes therefore gives two cards
                                // with the same table header. The copy passed as ticket holds only
                                // this item, so the card's list and its button cover exactly one
                                // item. Table number, customer name and timestamp still come from
                                // the parent ticket.
                                items(readyKitchenItems, key = { "${it.first.id}_${it.second}" }) { triple ->
                                    val (ticket, itemId, item) = triple
                                    // On confirm, the view model gets the parent order id and this
                                    // item's id. The server address and port are passed only when
                                    // deviceRole is "CLIENT"; any other role passes null for both.
                                    // The toast shows as soon as markOrderItemServed returns,
                                    // within the same click.
                                    ReadyOrderTicketCard(
                                        ticket = ticket.copy(items = listOf(item)),
                                        cardColor = surface,
                                        cardBorder = outline,
                                        textPrimary = onBg,
                                        textSecondary = textSecondary,
                                        successGreen = successGreen,
                                        accentEmerald = accentEmerald,
                                        accentAmber = accentAmber,
                                        isDark = isDark,
                                        onMarkServed = {
                                            transactionViewModel.markOrderItemServed(
                                                orderId = ticket.id,
                                                itemId = itemId,
                                                targetServerIp = if (deviceRole.startsWith("CLIENT")) serverIp else null,
                                                targetServerPort = if (deviceRole.startsWith("CLIENT")) serverPort else null,
                                                context = context,
                                                scope = coroutineScope
                                            )
                                            Toast.makeText(context, "Berhasil! Item telah ditandai 'Sudah Diantar' ke pelanggan.", Toast.LENGTH_SHORT).show()
                                        }
                                    )
                                }
                            }
                        }
                    }
                    // RIGHT COLUMN: Beverage Items
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .background(Color.White, RoundedCornerShape(16.dp))
                            .border(1.dp, outline.copy(alpha = 0.4f), RoundedCornerShape(16.dp))
                            .padding(12.dp)
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(bottom = 8.dp)) {
                            Text("☕", fontSize = 16.sp)
                            Spacer(Modifier.width(6.dp))
                            Text("BAR (SIAP DIHIDANG)", color = onBg, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
                        }
                        // Combine ready-to-serve bar items
                        val readyBarItems = remember(filteredTickets) {
                            // Same flattening as the kitchen column, but for station BAR. Both
                            // columns draw from the same filteredTickets, so under any filter a
                            // mixed ticket can place items in both columns.
                            filteredTickets.flatMap { t ->
                                t.items.filter { it.status == "READY" && it.station == "BAR" }.map { item ->
                                    Triple(t, item.id, item)
                                }
                            }.sortedBy { it.third.preparationElapsed }
                        }
                        // Shows the placeholder when no filtered ticket has a READY bar item.
                        if (readyBarItems.isEmpty()) {
                            Box(modifier = Modifier.fillMaxSize().weight(1f), contentAlignment = Alignment.Center) {
                                Text("Kosong", color = outline, fontSize = 11.sp)
                            }
                        } else {
                            LazyColumn(
                                modifier = Modifier.fillMaxSize().weight(1f),
                                verticalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                // One card per ready bar item, again built from a one-item copy of
                                // the parent ticket so the button covers only that item.
                                items(readyBarItems, key = { "${it.first.id}_${it.second}" }) { triple ->
                                    val (ticket, itemId, item) = triple
                                    // Same serve call as the kitchen column. The lambda captures
                                    // deviceRole, serverIp and serverPort from the composition
                                    // that built it, so a tap uses the values from the last
                                    // recomposition.
                                    ReadyOrderTicketCard(
                                        ticket = ticket.copy(items = listOf(item)),
                                        cardColor = surface,
                                        cardBorder = outline,
                                        textPrimary = onBg,
                                        textSecondary = textSecondary,
                                        successGreen = successGreen,
                                        accentEmerald = accentEmerald,
                                        accentAmber = accentAmber,
                                        isDark = isDark,
                                        onMarkServed = {
                                            transactionViewModel.markOrderItemServed(
                                                orderId = ticket.id,
                                                itemId = itemId,
                                                targetServerIp = if (deviceRole.startsWith("CLIENT")) serverIp else null,
                                                targetServerPort = if (deviceRole.startsWith("CLIENT")) serverPort else null,
                                                context = context,
                                                scope = coroutineScope
                                            )
                                            Toast.makeText(context, "Berhasil! Item telah ditandai 'Sudah Diantar' ke pelanggan.", Toast.LENGTH_SHORT).show()
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
/**
 * Draws one ready ticket as a card: table number, optional customer name, minutes since the ticket
 * timestamp, each item with its quantity and notes, and a confirm button. On this screen the
 * ticket is always a one-item copy. The card keeps only its own serveClicked flag and never
 * changes the ticket; the serving action is left entirely to onMarkServed.
 */
@Composable
internal fun ReadyOrderTicketCard(
    ticket: KitchenOrderTicket,
    cardColor: Color,
    cardBorder: Color,
    textPrimary: Color,
    textSecondary: Color,
    successGreen: Color,
    accentEmerald: Color,
    accentAmber: Color,
    isDark: Boolean,
    onMarkServed: () -> Unit
) {
    // Per-card flag. It becomes true on the first tap and never resets while this card stays in
    // composition, so after one confirmation the button is disabled and relabelled.
    var serveClicked by remember { mutableStateOf(false) }
    // Computed once per timestamp value, so the number does not advance while the card stays on
    // screen. It updates only when the card is recreated or the timestamp changes. Example: a
    // ticket stamped 450,000 ms ago gives 450000/1000/60 = 7 by integer division. coerceAtLeast(0)
    // turns a timestamp ahead of the device clock into 0 instead of a negative count.
    val elapsedMinutes = remember(ticket.timestamp) {
        val diffMs = System.currentTimeMillis() - ticket.timestamp
        (diffMs / 1000 / 60).coerceAtLeast(0)
    }
    // Every card uses the same emerald border whatever its age; only the minutes badge changes
    // color.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = cardColor,
        shadowElevation = 3.dp,
        border = androidx.compose.foundation.BorderStroke(1.5.dp, accentEmerald.copy(alpha = 0.6f))
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // Header
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Surface(
                        shape = RoundedCornerShape(10.dp),
                        color = accentEmerald.copy(alpha = 0.15f),
                        border = androidx.compose.foundation.BorderStroke(1.dp, accentEmerald.copy(alpha = 0.4f))
                    ) {
                        Text(
                            text = "Meja ${ticket.tableNumber}",
                            color = accentEmerald,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.ExtraBold,
                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp)
                        )
                    }
                    // The customer name shows only when it is non-null and contains a non-space
                    // character. It is cut to one line with an ellipsis.
                    if (!ticket.customerName.isNullOrBlank()) {
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = "(${ticket.customerName})",
                            color = textPrimary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                // Over 5 minutes, the badge's fill, border and text switch to the red set; exactly
                // 5 stays green. For example, 5 gives green and 6 gives red.
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = if (elapsedMinutes > 5) Color(0xFFFEE2E2) else Color(0xFFECFDF5),
                    border = androidx.compose.foundation.BorderStroke(
                        1.dp,
                        if (elapsedMinutes > 5) Color(0xFFFCA5A5) else Color(0xFFA7F3D0)
                    )
                ) {
                    Text(
                        text = "$elapsedMinutes menit",
                        color = if (elapsedMinutes > 5) Color(0xFFB91C1C) else Color(0xFF047857),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            HorizontalDivider(color = cardBorder.copy(alpha = 0.5f), thickness = 0.8.dp)
            Spacer(Modifier.height(10.dp))

            // List of Ready-to-Serve items
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // On this screen the list always has one item, but the card draws any number.
                // Whole quantities lose their decimal part, so 2.0 shows as "2x", while 1.5 stays
                // "1.5x".
                ticket.items.forEach { item ->
                    val displayQty = if (item.quantity % 1.0 == 0.0) item.quantity.toInt().toString() else item.quantity.toString()
                    Column(modifier = Modifier.fillMaxWidth()) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // The quantity text has a fixed 30 dp width, so product names line up
                            // across rows.
                            Text(
                                text = "${displayQty}x",
                                color = accentEmerald,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.ExtraBold,
                                modifier = Modifier.width(30.dp)
                            )
                            Text(
                                text = item.productName,
                                color = textPrimary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.weight(1f)
                            )
                        }
                        // Item-specific special request notes
                        if (!item.notes.isNullOrBlank()) {
                            // Notes show only when non-blank. They are indented 30 dp to line up
                            // with the product name, past the fixed-width quantity column.
                            Spacer(Modifier.height(3.dp))
                            Surface(
                                modifier = Modifier.padding(start = 30.dp),
                                shape = RoundedCornerShape(6.dp),
                                color = if (isDark) Color(0xFF2D2013) else Color(0xFFFEF3C7),
                                border = androidx.compose.foundation.BorderStroke(1.dp, Color(0xFFFDE68A))
                            ) {
                                Text(
                                    text = item.notes.orEmpty(),
                                    color = Color(0xFF92400E),
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                                )
                            }
                        }
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
            // Confirm Serve button
            Button(
                onClick = { 
                    if (!serveClicked) {
                        serveClicked = true
                        // The flag is set before the callback runs, and the button is also
                        // disabled by it. A second tap that arrives before recomposition is still
                        // stopped by the guard above.
                        onMarkServed()
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                enabled = !serveClicked,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = accentEmerald)
            ) {
                // Once tapped, the label reads "Mengantar..." and stays that way. The card goes
                // away only when the item no longer appears as READY in liveReadyTickets, since
                // both columns keep only READY items.
                Text(
                    text = if (serveClicked) "Mengantar..." else "Tandai Sudah Diantar",
                    fontSize = 14.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }
        }
    }
}
