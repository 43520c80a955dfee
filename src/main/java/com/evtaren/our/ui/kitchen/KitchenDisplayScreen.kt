/*
 * The kitchen display (KDS): header band, a grid of open kitchen tickets and a profile dialog.
 * Tickets come from the main cashier over the LAN on a kitchen client (CLIENT_KDS with local sync
 * and a server IP, polled every 3 seconds), otherwise from the local open kitchen transactions.
 * A ticket is open while its transaction is unpaid and its kitchen status is not READY, SERVED,
 * REJECTED or CANCELLED. Marking a ticket done is handled by KitchenDisplayItemContent.
 */
package com.evtaren.our.ui.kitchen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.service.KitchenOrderTicket
import com.evtaren.our.service.KitchenOrderTicketItem
import com.evtaren.our.ui.auth.AuthViewModel
import com.evtaren.our.ui.settings.SettingsViewModel
import com.evtaren.our.ui.transaction.TransactionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Both ticket sources check against this set: the polled path uses the ticket's status and the
 * local path uses the transaction's onlineOrderStatus. A null status is not in the set, so a local
 * transaction with no status stays open and is shown as "PENDING".
 */
private val closedKitchenStatuses = setOf("READY", "SERVED", "CANCELLED", "REJECTED")

/**
 * Every piece of screen state is created here. The holders are passed down to the header and to
 * the card cells, which can read and replace them. activeTickets is the one list both refresh
 * paths write to. The counts and the filtered list below are worked out again from it on every
 * recomposition.
 */
@Composable
fun KitchenDisplayScreen(
    isDedicatedKds: Boolean = false,
    onExitKds: () -> Unit = {},
    settingsViewModel: SettingsViewModel = hiltViewModel(),
    transactionViewModel: TransactionViewModel = hiltViewModel(),
    authViewModel: AuthViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // 600dp of screen width is the cut-off. A 599dp phone gets 220dp grid cells, and anything at
    // 600dp or wider gets 260dp cells and the tablet header.
    val isTablet = LocalConfiguration.current.screenWidthDp >= 600
    // Darkness follows the app theme's background, not the system setting. A background luminance
    // below 0.5 counts as dark, so a theme with a dark background but light system mode still gets
    // the dark palette.
    val isDarkTheme = MaterialTheme.colorScheme.background.luminance() < 0.5f
    val businessType by settingsViewModel.businessType.collectAsState()
    val isCafe = businessType == BusinessType.CAFE

    // These settings stay as State holders instead of being unwrapped. The header and the cards
    // receive the holder and read .value at the moment they use it, so a later settings change
    // reaches them.
    val storeSlug = settingsViewModel.storeSlug.collectAsState()
    val isLocalSyncEnabled = settingsViewModel.isLocalSyncEnabled.collectAsState()
    val deviceRole = settingsViewModel.deviceRole.collectAsState()
    val serverIp = settingsViewModel.serverIp.collectAsState()
    val serverPort = settingsViewModel.serverPort.collectAsState()
    val userName = authViewModel.userName.collectAsState()
    // Unwrapped with by because it is read only here, in the profile dialog.
    val userRole by authViewModel.userRole.collectAsState()

    // MutableState rather than a plain value so the header and the card cells can replace the list
    // too, for example after a refresh or a completion.
    val activeTickets = remember { mutableStateOf<List<KitchenOrderTicket>>(emptyList()) }
    // Both refresh paths drop any id in this list when they rebuild activeTickets. A ticket marked
    // done therefore stays hidden even while its source still reports it. The list is remembered
    // for the life of the composition and nothing here clears it.
    val completedTicketIds = remember { mutableStateListOf<Long>() }
    // Only the header reads or writes this flag.
    val isRefreshing = remember { mutableStateOf(false) }
    val showProfileDialog = remember { mutableStateOf(false) }
    // "Semua" matches neither named filter below, so it falls to the else branch and shows every
    // ticket.
    val selectedFilter = remember { mutableStateOf("Semua") }
    // Empty until the first tick of the clock loop fills it in.
    val currentTimeString = remember { mutableStateOf("") }

    // The Unit key starts this loop once when the screen enters composition. The loop is cancelled
    // when the screen leaves, which ends it through isActive or delay.
    LaunchedEffect(Unit) {
        // The formatter is made once and reused every second. HH gives a 24-hour clock, for
        // example 14:05:09.
        val format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        while (isActive) {
            currentTimeString.value = format.format(Date())
            delay(1000)
        }
    }

    // All three conditions must hold. A device with local sync on and role CLIENT_KDS but a blank
    // server IP still reads local transactions.
    val isKdsClient = isLocalSyncEnabled.value && deviceRole.value == "CLIENT_KDS" && serverIp.value.isNotBlank()
    // When this condition flips, the effect in the branch being left exits composition and is
    // cancelled. Only one source feeds activeTickets at a time.
    if (isKdsClient) {
        // Tickets live on the main cashier: poll its kitchen queue.
        LaunchedEffect(serverIp.value, serverPort.value) {
            // The effect is keyed on IP and port, so changing either cancels this loop and starts
            // a new one against the new address.
            while (isActive) {
                // A failed fetch gives null from getOrNull. The let block is then skipped and the
                // tickets from the last successful poll stay on screen.
                val result = transactionViewModel.fetchKitchenOrdersDirect(serverIp.value, serverPort.value)
                result.getOrNull()?.let { tickets ->
                    activeTickets.value = tickets
                        .filter { it.status !in closedKitchenStatuses && it.id !in completedTicketIds }
                        .sortedWith(TicketTimestampSortComparator())
                }
                // The wait comes after each attempt, so polls are 3 seconds plus however long the
                // fetch took.
                delay(3000)
            }
        }
    } else {
        // On a device that is not a kitchen client, tickets come from this flow of local kitchen
        // transactions instead of the network.
        val kitchenTransactions by transactionViewModel.activeKitchenTransactions.collectAsState()
        // Keyed on the emitted list, so each new emission rebuilds the tickets. A change to
        // completedTicketIds alone does not re-run this block.
        LaunchedEffect(kitchenTransactions) {
            // Only transactions with no parent become tickets, so child transactions never get
            // cards of their own. Missing table, order type and status fall back to "Meja Umum",
            // "DINE_IN" and "PENDING".
            activeTickets.value = kitchenTransactions
                .filter { it.parentTransactionId == null && it.onlineOrderStatus !in closedKitchenStatuses && it.id !in completedTicketIds }
                .map { tx ->
                    KitchenOrderTicket(
                        id = tx.id,
                        tableNumber = tx.tableNumber ?: "Meja Umum",
                        orderType = tx.orderType ?: "DINE_IN",
                        timestamp = tx.timestamp,
                        status = tx.onlineOrderStatus ?: "PENDING",
                        items = transactionViewModel.getItemsForTransaction(tx.id).map {
                            // No station is passed here. For local tickets, how they count in the
                            // drink and food totals and filters depends on what
                            // KitchenOrderTicketItem itself gives station.
                            KitchenOrderTicketItem(id = it.id, productName = it.productName, quantity = it.quantity, notes = it.notes)
                        }
                    )
                }
                .sortedWith(TicketTimestampSortComparator())
        }
    }

    // Reading .value here makes this composable recompose whenever either refresh path replaces
    // the list.
    val tickets = activeTickets.value
    // These count tickets, not items. A ticket with one BAR item and one KITCHEN item adds one to
    // both counts.
    val drinkCount = tickets.count { t -> t.items.any { it.station == "BAR" } }
    val foodCount = tickets.count { t -> t.items.any { it.station == "KITCHEN" } }
    // Taken once per composition pass, so ticket ages and the two counts below are as of the last
    // recomposition.
    val now = System.currentTimeMillis()
    // Timestamps are in milliseconds. A ticket aged exactly 20 minutes is not urgent, and one aged
    // exactly 5 minutes is fresh. Tickets between 5 and 20 minutes old fall in neither count.
    val urgentCount = tickets.count { now - it.timestamp > 20 * 60_000L }
    val freshCount = tickets.count { now - it.timestamp <= 5 * 60_000L }
    // Any filter value other than "Minuman" or "Makanan" shows everything. If the chosen filter
    // matches nothing, the empty state shows even while other tickets are open.
    val shownTickets = when (selectedFilter.value) {
        "Minuman" -> tickets.filter { t -> t.items.any { it.station == "BAR" } }
        "Makanan" -> tickets.filter { t -> t.items.any { it.station == "KITCHEN" } }
        else -> tickets
    }

    // The palette switches on isDarkTheme. The header gets these same values, so header and grid
    // stay in one scheme.
    val bg = if (isDarkTheme) Color(0xFF0F172A) else Color(0xFFF8FAFC)
    val headerBg = if (isDarkTheme) Color(0xFF1E293B) else Color.White
    val headerBorder = if (isDarkTheme) Color(0xFF334155) else Color(0xFFE2E8F0)
    val textPrimary = if (isDarkTheme) Color(0xFFF1F5F9) else Color(0xFF0F172A)
    val textSecondary = if (isDarkTheme) Color(0xFF94A3B8) else Color(0xFF64748B)
    val warmAmber = Color(0xFFF59E0B)
    val activePine = Color(0xFF14B8A6)
    val royalBlue = Color(0xFF2563EB)
    val clockBg = if (isDarkTheme) Color(0xFF0F172A) else Color(0xFFF1F5F9)

    Column(modifier = Modifier.fillMaxSize().background(bg)) {
        // The header gets holders rather than values so it can change the filter, the refresh
        // flag, the ticket list and the dialog flag. derivedStateOf turns a null user name into an
        // empty string before the header sees it.
        KitchenHeaderSurface(
            headerBg = headerBg,
            headerBorder = headerBorder,
            isDedicatedKds = isDedicatedKds,
            onExitKds = onExitKds,
            isTablet = isTablet,
            isDarkTheme = isDarkTheme,
            textPrimary = textPrimary,
            isCafe = isCafe,
            warmAmber = warmAmber,
            activePine = activePine,
            storeSlugState = storeSlug,
            currentTimeStringState = currentTimeString,
            clockBg = clockBg,
            isRefreshingState = isRefreshing,
            coroutineScope = coroutineScope,
            context = context,
            transactionViewModel = transactionViewModel,
            activeTicketsState = activeTickets,
            completedTicketIds = completedTicketIds,
            showProfileDialogState = showProfileDialog,
            userNameState = remember { derivedStateOf { userName.value.orEmpty() } },
            urgentCount = urgentCount,
            freshCount = freshCount,
            selectedFilterState = selectedFilter,
            textSecondary = textSecondary,
            isLocalSyncEnabledState = isLocalSyncEnabled,
            deviceRoleState = deviceRole,
            serverIpState = serverIp,
            serverPortState = serverPort,
            royalBlue = royalBlue,
            drinkCount = drinkCount,
            foodCount = foodCount
        )

        // Decided on the filtered list, not on all tickets.
        if (shownTickets.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("Belum ada pesanan", color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
                    PendingOrdersHint(textSecondary)
                }
            }
        } else {
            // Card colours are worked out only when there is at least one card to draw.
            val cardBg = if (isDarkTheme) Color(0xFF1E293B) else Color.White
            val cardBorder = if (isDarkTheme) Color(0xFF334155) else Color(0xFFE2E8F0)
            val dividerColor = if (isDarkTheme) Color(0xFF334155) else Color(0xFFF1F5F9)
            // Adaptive fits as many columns as the minimum width allows. For example, 800dp wide
            // minus 24dp of padding leaves 776dp. (776 + 10) / (260 + 10) gives 2.9, so 2 columns.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(minSize = if (isTablet) 260.dp else 220.dp),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // KitchenDisplayItemContent returns a function that is then called for each index
                // with the grid item scope. Handing it completedTicketIds and activeTickets lets a
                // card's done action hide its ticket from both.
                val cell = KitchenDisplayItemContent(
                    shownTickets, isDarkTheme, cardBg, cardBorder, textPrimary, textSecondary, dividerColor,
                    coroutineScope, transactionViewModel, isLocalSyncEnabled, serverIp, deviceRole, serverPort,
                    context, completedTicketIds, activeTickets
                )
                // Keying by ticket id keeps each card's remembered state with its ticket when the
                // list is reordered or refreshed. Lazy grid keys must be unique, so two tickets
                // with the same id would fail here.
                items(count = shownTickets.size, key = { shownTickets[it].id }) { cell(this, it) }
            }
        }
    }

    // The header opens this dialog through showProfileDialog.
    if (showProfileDialog.value) {
        AlertDialog(
            onDismissRequest = { showProfileDialog.value = false },
            title = { Text("Akun Dapur") },
            text = {
                Column {
                    // The tablet layout of the name row is forced here, and a null user name shows
                    // as "barista".
                    AccountNameRow(isTablet = true, isDarkTheme = isDarkTheme, displayAccountName = userName.value ?: "barista")
                    // A null role shows as "-". The device role is shown as stored in settings.
                    Text("Peran: ${userRole ?: "-"} • Perangkat: ${deviceRole.value}", color = textSecondary, fontSize = 12.sp)
                }
            },
            confirmButton = {
                TextButton(onClick = { showProfileDialog.value = false }) { Text("Tutup") }
            },
            dismissButton = {
                TextButton(onClick = {
                    showProfileDialog.value = false
                    authViewModel.logout()
                }) { Text("Keluar Akun", color = Color(0xFFEF4444)) }
            }
        )
    }
}

/** The header band's body: KitchenDisplayContent composed with the same 31 arguments. */
@Composable
internal fun HeaderBarContent(
    isDedicatedKds: Boolean,
    onExitKds: () -> Unit,
    isTablet: Boolean,
    isDarkTheme: Boolean,
    textPrimary: Color,
    isCafe: Boolean,
    warmAmber: Color,
    activePine: Color,
    storeSlug: State<String>,
    clockBg: Color,
    headerBorder: Color,
    coroutineScope: CoroutineScope,
    transactionViewModel: TransactionViewModel,
    isLocalSyncEnabled: State<Boolean>,
    deviceRole: State<String>,
    serverIp: State<String>,
    serverPort: State<Int>,
    context: android.content.Context,
    royalBlue: Color,
    currentTimeString: MutableState<String>,
    isRefreshing: MutableState<Boolean>,
    activeTickets: MutableState<List<KitchenOrderTicket>>,
    completedTicketIds: SnapshotStateList<Long>,
    userName: State<String?>,
    showProfileDialog: MutableState<Boolean>,
    drinkCount: Int,
    foodCount: Int,
    selectedFilter: MutableState<String>,
    textSecondary: Color,
    urgentCount: Int,
    freshCount: Int
) {
    // KitchenDisplayContent returns a composable that the trailing () calls at once. Every
    // argument is positional, so swapping two of the same type, such as drinkCount and foodCount,
    // still compiles but labels the header wrongly.
    KitchenDisplayContent(
        isDedicatedKds, onExitKds, isTablet, isDarkTheme, textPrimary, isCafe, warmAmber, activePine,
        storeSlug, clockBg, headerBorder, coroutineScope, transactionViewModel, isLocalSyncEnabled,
        deviceRole, serverIp, serverPort, context, royalBlue, currentTimeString, isRefreshing,
        activeTickets, completedTicketIds, userName, showProfileDialog, drinkCount, foodCount,
        selectedFilter, textSecondary, urgentCount, freshCount
    )()
}

/** One filter chip of the header: filled with backgroundColor when selected, outlined otherwise. */
@Composable
internal fun KdsFilterChip(
    title: String,
    isSelected: Boolean,
    isDarkTheme: Boolean,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The border stays visible when the chip is not selected, at half opacity, so the chip can
    // still be seen on a transparent fill.
    Surface(
        modifier = modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        color = if (isSelected) backgroundColor else Color.Transparent,
        border = BorderStroke(1.dp, backgroundColor.copy(alpha = if (isSelected) 1f else 0.5f))
    ) {
        // Selected chips get white text. Unselected chips get a fixed light text on dark themes,
        // and the chip's own colour on light themes. The padding is only vertical, so centring
        // matters only when the caller's modifier gives the chip a width.
        Text(
            text = title,
            modifier = Modifier.padding(vertical = 7.dp),
            color = if (isSelected) Color.White else if (isDarkTheme) Color(0xFFE2E8F0) else backgroundColor,
            fontSize = 11.5.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center
        )
    }
}

/**
 * One ticket: table, order type, id and age, the items (tap one to strike it through) and the
 * done button that calls onComplete.
 */
@Composable
internal fun KitchenTicketCard(
    ticket: KitchenOrderTicket,
    isDarkTheme: Boolean,
    cardBg: Color,
    cardBorder: Color,
    textPrimary: Color,
    textSecondary: Color,
    dividerColor: Color,
    onComplete: () -> Unit
) {
    // Keyed on ticket.id, so the struck-through set resets when the card starts showing another
    // ticket. It is held only in composition and is lost when the card leaves it.
    val doneItemIds = remember(ticket.id) { mutableStateListOf<Long>() }
    // Integer division rounds down, so 659,999 ms shows as 10 minutes. coerceAtLeast(0) shows a
    // timestamp in the future, such as one from a cashier clock running ahead, as 0.
    val elapsedMinutes = ((System.currentTimeMillis() - ticket.timestamp) / 60_000L).coerceAtLeast(0)
    // Three age bands: up to 10 minutes, 11 to 20, and over 20. Only the last band also tints the
    // card border.
    val ageColor = when {
        elapsedMinutes > 20 -> Color(0xFFEF4444)
        elapsedMinutes > 10 -> Color(0xFFF59E0B)
        else -> Color(0xFF10B981)
    }
    Surface(
        shape = RoundedCornerShape(14.dp),
        color = cardBg,
        border = BorderStroke(1.dp, if (elapsedMinutes > 20) ageColor.copy(alpha = 0.6f) else cardBorder)
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(ticket.tableNumber, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
                    // Null parts are dropped and a blank customer name is skipped. A ticket with
                    // no customer shows just its order type, with no separator.
                    val sub = listOfNotNull(ticket.orderType, ticket.customerName?.takeIf { it.isNotBlank() }).joinToString(" • ")
                    Text(sub, color = textSecondary, fontSize = 11.sp)
                }
                // KitchenTicketIdLabel returns a composable that is called here at once.
                KitchenTicketIdLabel(ticket, textSecondary)()
                Text("$elapsedMinutes mnt", color = ageColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(8.dp))
            HorizontalDivider(color = dividerColor)
            Spacer(Modifier.height(6.dp))
            ticket.items.forEach { item ->
                val isDone = item.id in doneItemIds
                // Whole quantities drop the decimal part: 2.0 shows as "2x" and 1.5 as "1.5x".
                val qty = if (item.quantity % 1.0 == 0.0) item.quantity.toInt().toString() else item.quantity.toString()
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The item's own flag and the card's list are both flipped. Only the
                            // list change triggers a recomposition. isDone is the value captured
                            // when this row was composed.
                            item.isDone = !isDone
                            if (isDone) doneItemIds.remove(item.id) else doneItemIds.add(item.id)
                        }
                        .padding(vertical = 4.dp)
                ) {
                    Row {
                        Text("${qty}x", color = if (isDone) textSecondary else textPrimary, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold, modifier = Modifier.width(34.dp))
                        Text(
                            item.productName,
                            color = if (isDone) textSecondary else textPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            textDecoration = if (isDone) TextDecoration.LineThrough else null
                        )
                    }
                    // Notes are indented 34dp, the width of the quantity column, so they line up
                    // under the product name.
                    if (!item.notes.isNullOrBlank()) {
                        Text(
                            "↳ ${item.notes}",
                            color = if (isDarkTheme) Color(0xFFFCD34D) else Color(0xFFB45309),
                            fontSize = 12.sp,
                            modifier = Modifier.padding(start = 34.dp)
                        )
                    }
                }
            }
            Spacer(Modifier.height(10.dp))
            // The card does not remove itself. Whatever onComplete does to the ticket list decides
            // whether it disappears.
            Button(
                onClick = onComplete,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF10B981))
            ) {
                Text("Selesai Dimasak", fontWeight = FontWeight.ExtraBold)
            }
        }
    }
}
