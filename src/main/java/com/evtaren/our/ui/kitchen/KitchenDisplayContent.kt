/*
 * Draws the header band shown above the kitchen order tickets. It has a title row with the store
 * mode and last sync time, a live clock, a refresh button and a user chip, then three filter chips
 * and, when tickets exist, an urgency summary. The class keeps no state of its own: it reads the
 * holders and counts passed to its constructor and writes back only to selectedFilter,
 * showProfileDialog, activeTickets and isRefreshing. Calling an instance as a function composes
 * the header. The refresh button launches syncKitchenOrders on the supplied scope to prune
 * completed tickets. The drink, food, urgent and fresh counts are plain Ints fixed at
 * construction, so new counts need a new instance.
 */
package com.evtaren.our.ui.kitchen

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalCafe
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.R
import com.evtaren.our.service.KitchenOrderTicket
import com.evtaren.our.ui.transaction.TransactionViewModel
import com.evtaren.our.utils.SyncStatusTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Header of the kitchen display: title, sync status, clock, refresh, identity chip and filter chips.
class KitchenDisplayContent(
    private val isDedicatedKds: Boolean,
    private val onExitKds: () -> Unit,
    private val isTablet: Boolean,
    private val isDarkTheme: Boolean,
    private val textPrimary: Color,
    private val isCafe: Boolean,
    private val warmAmber: Color,
    private val activePine: Color,
    private val storeSlug: State<String>,
    private val clockBg: Color,
    private val headerBorder: Color,
    // Sync logic dependencies
    private val coroutineScope: CoroutineScope,
    private val transactionViewModel: TransactionViewModel,
    private val isLocalSyncEnabled: State<Boolean>,
    private val deviceRole: State<String>,
    private val serverIp: State<String>,
    private val serverPort: State<Int>,
    private val context: Context,
    private val royalBlue: Color,
    private val currentTimeString: MutableState<String>,
    private val isRefreshing: MutableState<Boolean>,
    private val activeTickets: MutableState<List<KitchenOrderTicket>>,
    private val completedTicketIds: SnapshotStateList<Long>,
    private val userName: State<String?>,
    private val showProfileDialog: MutableState<Boolean>,
    private val drinkCount: Int,
    private val foodCount: Int,
    private val selectedFilter: MutableState<String>,
    private val textSecondary: Color,
    private val urgentCount: Int,
    private val freshCount: Int
) {
    /**
     * Must be called from a composable context. It reads currentTimeString, activeTickets,
     * selectedFilter, storeSlug and userName through .value, so a change to any of them recomposes
     * this header.
     */
    @Composable
    operator fun invoke() {
        // statusBarsPadding keeps the top row below the system status bar, and the fixed 12 by 8
        // dp inset is added on top of that.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween pins the title group to the left edge and the clock, refresh and
            // identity group to the right edge, with leftover width between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight with fill = false lets the title group shrink on a narrow screen so the
                // right-hand controls keep their full size, but it never stretches the group wider
                // than its content.
                Row(
                    modifier = Modifier.weight(1f, fill = false),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Only a non-dedicated device gets the exit button, so on a dedicated display
                    // onExitKds is not reachable from this header at all.
                    if (!isDedicatedKds) {
                        IconButton(
                            onClick = onExitKds,
                            modifier = Modifier.size(32.dp)
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_exit_to_app),
                                contentDescription = "Keluar KDS",
                                tint = textPrimary,
                                modifier = Modifier.size(18.dp)
                            )
                        }
                        Spacer(modifier = Modifier.width(4.dp))
                    }
                    // The venue icon tile is tablet-only; on phones the title follows the exit
                    // button directly.
                    if (isTablet) {
                        Box(
                            modifier = Modifier
                                .size(36.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(
                                    if (isDarkTheme) Color(0xFF334155) else Color(0xFFFEF3C7)
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // The same isCafe flag picks both this icon and the title text below,
                            // so the two always agree.
                            Icon(
                                imageVector = if (isCafe) Icons.Filled.LocalCafe else Icons.Filled.Restaurant,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = if (isDarkTheme) warmAmber else Color(0xFFD97706)
                            )
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    Column(
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.Top
                    ) {
                        // Tablet text is 16 sp and phone text is 14.5 sp. The title is held to one
                        // line with an ellipsis so a long title cannot wrap and push the status
                        // line down.
                        Text(
                            text = if (isCafe) "Dapur & Barista" else "Layar Dapur",
                            color = textPrimary,
                            fontSize = if (isTablet) 16.sp else 14.5.sp,
                            fontWeight = FontWeight.ExtraBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        Spacer(modifier = Modifier.height(1.dp))
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                             Box(
                                modifier = Modifier
                                    .size(6.dp)
                                    .clip(CircleShape)
                                    .background(activePine)
                            )
                            // Collecting the tracker's flow here means a newly published sync time
                            // recomposes this status line without the caller passing anything in.
                            val lastSyncTime by SyncStatusTracker.lastSyncTime.collectAsState()
                            // Formatting is keyed on lastSyncTime, so the string is rebuilt only
                            // when a new sync time arrives, not on every clock-driven
                            // recomposition.
                            val wibTime = remember(lastSyncTime) { SyncStatusTracker.getFormattedWibTime(lastSyncTime) }
                            // A blank storeSlug selects the local cashier label and hides the sync
                            // time. Any non-blank slug shows the online label with the formatted
                            // time in brackets.
                            Text(
                                text = if (storeSlug.value.isBlank()) "Kasir Lokal" else "Online - Sinkron ($wibTime)",
                                color = if (isDarkTheme) activePine else Color(0xFF0F766E),
                                fontSize = 10.5.sp,
                                fontWeight = FontWeight.SemiBold,
                                maxLines = 1
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.width(6.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                     Surface(
                        shape = RoundedCornerShape(8.dp),
                        color = clockBg,
                        border = BorderStroke(1.dp, headerBorder)
                    ) {
                         Row(
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(6.dp)
                                    .clip(CircleShape)
                                    .background(royalBlue)
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            // The clock shows whatever the caller writes into currentTimeString;
                            // nothing in this class advances it.
                            Text(
                                text = currentTimeString.value,
                                color = if (isDarkTheme) Color(0xFFE5E1E4) else Color(0xFF1C1B1F),
                                fontSize = 10.2.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = FontFamily.SansSerif
                            )
                        }
                    }

                    // The keys are the State holder objects rather than their values, so the
                    // lambda is rebuilt only when a holder, the scope or the context is replaced.
                    // Current values such as serverIp are read later, at click time, inside
                    // syncKitchenOrders. isRefreshing, activeTickets and completedTicketIds are
                    // not keys and come from the instance that built the lambda.
                    val refreshKdsOrders: () -> Unit = remember(
                        coroutineScope,
                        storeSlug,
                        transactionViewModel,
                        isLocalSyncEnabled,
                        deviceRole,
                        serverIp,
                        serverPort,
                        context
                    ) {
                        {
                            // Each tap launches its own coroutine in the caller's scope, so quick
                            // repeated taps start several runs; each one filters whatever list is
                            // current when it runs.
                            coroutineScope.launch {
                                syncKitchenOrders(
                                    model = transactionViewModel,
                                    context = context,
                                    isRefreshing = isRefreshing,
                                    storeSlug = storeSlug,
                                    isLocalSyncEnabled = isLocalSyncEnabled,
                                    deviceRole = deviceRole,
                                    serverIp = serverIp,
                                    serverPort = serverPort,
                                    activeTickets = activeTickets,
                                    completedTicketIds = completedTicketIds
                                )
                            }
                        }
                    }
                    
                    // The button receives the remembered lambda itself, so it is not handed a new
                    // click handler on every recomposition.
                    IconButton(
                        onClick = refreshKdsOrders,
                        modifier = Modifier.size(32.dp)
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_refresh),
                            contentDescription = "Refresh Pesanan",
                            tint = textPrimary,
                            modifier = Modifier.size(18.dp)
                        )
                    }

                    // Falls back to "barista" when no user name is set
                    val identityName = userName.value
                    // replaceFirstChar uppercases only the first character and leaves the rest of
                    // the name as it was, so the fallback shows as "Barista".
                    val greetingName = (if (identityName.isNullOrBlank()) "barista" else identityName)
                        .replaceFirstChar { it.uppercase() }

                    // The identity chip opens the profile dialog
                    Surface(
                        modifier = Modifier
                            .clip(RoundedCornerShape(20.dp))
                            .clickable { showProfileDialog.value = true },
                        shape = RoundedCornerShape(20.dp),
                        color = Color(0xFFEA580C).copy(alpha = if (isDarkTheme) 0.22f else 0.12f),
                        border = BorderStroke(1.dp, Color(0xFFEA580C).copy(alpha = 0.4f))
                    ) {
                        // Tablets get 12 dp of horizontal padding and phones 8 dp, and the avatar
                        // and name sizes below follow the same isTablet split.
                        Row(
                            modifier = Modifier.padding(horizontal = if (isTablet) 12.dp else 8.dp, vertical = 5.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A fixed two-colour gradient circle acts as the avatar, holding the
                            // initial of greetingName.
                            Box(
                                modifier = Modifier
                                    .size(if (isTablet) 20.dp else 18.dp)
                                    .clip(CircleShape)
                                    .background(
                                        brush = Brush.linearGradient(
                                            colors = listOf(Color(0xFFC27BFC), Color(0xFF6B29A0))
                                        )
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                // Keyed on greetingName, so the initial is recomputed only when
                                // the name changes. For the fallback "Barista" this yields "B".
                                val firstLetter = remember(greetingName) {
                                    greetingName.take(1).uppercase()
                                }
                                Text(
                                    text = firstLetter,
                                    color = Color.White,
                                    fontWeight = FontWeight.Black,
                                    fontSize = if (isTablet) 11.sp else 9.sp
                                )
                            }
                            Spacer(modifier = Modifier.width(6.dp))
                            // The name is one line with an ellipsis, so a long user name shortens
                            // the chip rather than wrapping the header.
                            Text(
                                text = greetingName,
                                color = if (isDarkTheme) Color.White else Color(0xFF4B6200),
                                fontSize = if (isTablet) 10.sp else 9.2.sp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(8.dp))

            // Each chip has weight 1f, so the three share the row width equally whatever their
            // label lengths. The key a chip writes in its click handler must match the string its
            // isSelected compares against, or that chip never shows as selected.
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth()
            ) {
                // 1. Semua Filter
                KdsFilterChip(
                    title = "Semua (${activeTickets.value.size})",
                    isSelected = selectedFilter.value == "Semua",
                    isDarkTheme = isDarkTheme,
                    backgroundColor = if (isDarkTheme) activePine else Color(0xFF0F766E),
                    modifier = Modifier.weight(1f)
                ) { selectedFilter.value = "Semua" }

                // 2. Minuman Filter
                val dynamicLbl1 = if (isCafe) "☕ Minum" else "🥤 Minum"
                // Only the emoji in the drink label depends on isCafe. The count comes from
                // drinkCount, while the "Semua" chip counts activeTickets directly, so the first
                // chip follows the list at once and the other two follow the constructor values.
                KdsFilterChip(
                    title = "$dynamicLbl1 ($drinkCount)",
                    isSelected = selectedFilter.value == "Minuman",
                    isDarkTheme = isDarkTheme,
                    backgroundColor = royalBlue,
                    modifier = Modifier.weight(1f)
                ) { selectedFilter.value = "Minuman" }

                // 3. Makanan Filter
                KdsFilterChip(
                    title = "🍳 Makan ($foodCount)",
                    isSelected = selectedFilter.value == "Makanan",
                    isDarkTheme = isDarkTheme,
                    backgroundColor = warmAmber,
                    modifier = Modifier.weight(1f)
                ) { selectedFilter.value = "Makanan" }
            }

            // The summary row is shown only while there are active tickets, so an empty board
            // shows just the header and the chips.
            if (activeTickets.value.isNotEmpty()) {
                Spacer(modifier = Modifier.height(6.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Same shrink-but-not-grow weight as the title group, so the right-aligned
                    // hint text keeps its room.
                    Row(
                        modifier = Modifier.weight(1f, fill = false),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Fill and border both switch on urgentCount > 0: a red tint when any
                        // ticket is urgent and a pine tint otherwise. For example, urgentCount 2
                        // gives a red pill that reads "2 Terburuk".
                        Surface(
                            shape = RoundedCornerShape(12.dp),
                            color = if (urgentCount > 0) Color(0xFFEF4444).copy(alpha = 0.15f) else activePine.copy(alpha = 0.12f),
                            border = BorderStroke(1.dp, if (urgentCount > 0) Color(0xFFEF4444).copy(alpha = 0.4f) else activePine.copy(alpha = 0.3f))
                        ) {
                            Row(
                                modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                if (urgentCount > 0) {
                                    Box(
                                        modifier = Modifier
                                            .size(5.dp)
                                            .clip(CircleShape)
                                            .background(Color(0xFFEF4444))
                                    )
                                    Spacer(modifier = Modifier.width(4.dp))
                                    Text(
                                        text = "$urgentCount Terburuk",
                                        color = if (isDarkTheme) Color(0xFFFF8A80) else Color(0xFFC62828),
                                        fontSize = 9.5.sp,
                                        fontWeight = FontWeight.ExtraBold
                                    )
                                } else {
                                    Box(
                                        modifier = Modifier
                                            .size(5.dp)
                                            .clip(CircleShape)
                                            .background(activePine)
                                    )
                                    Spacer(modifier = Modifier.width(4.dp))
                                    // With no urgent tickets the pill shows the total from
                                    // activeTickets, so 5 active tickets reads "5 Pesanan".
                                    Text(
                                        text = "${activeTickets.value.size} Pesanan",
                                        color = if (isDarkTheme) activePine else Color(0xFF0F766E),
                                        fontSize = 9.5.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                        }
                        // The fresh count appears only beside a red pill, only when it is above
                        // zero, and only on tablets; phones never show it.
                        if (urgentCount > 0 && freshCount > 0 && isTablet) {
                            Text(
                                text = "• $freshCount baru",
                                color = textSecondary,
                                fontSize = 10.5.sp
                            )
                        }
                    }
                    // This is an instruction label only; nothing in this class reacts to a tap on
                    // a ticket item.
                    Text(
                        text = "Ketuk item untuk coret selesai",
                        color = textSecondary,
                        fontSize = 10.sp,
                        fontStyle = FontStyle.Italic
                    )
                }
            }
        }
    }

    /**
     * Runs only from the refresh lambda inside a launched coroutine. It receives the state holders
     * as arguments and produces its result by replacing activeTickets with a filtered copy,
     * bracketed by the isRefreshing flag.
     */
    private suspend fun syncKitchenOrders(
        model: TransactionViewModel,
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
        // Raising isRefreshing before the work lets the caller show a busy state. The finally
        // block below is what lowers it again.
        isRefreshing.value = true
        // filter builds a new list, and assigning it to activeTickets.value recomposes every
        // reader, including the "Semua" chip and the summary pill. For example, tickets with
        // orderIds 11, 12 and 13 and completed IDs {12} leave 11 and 13. An empty
        // completedTicketIds keeps every ticket but still assigns a fresh list.
        try {
            // Drop tickets that were already marked as completed
            activeTickets.value = activeTickets.value.filter { it.id !in completedTicketIds }
        } finally {
            // Running this in finally lowers the flag even if the filter throws, so the busy state
            // cannot stay on after a failed run.
            isRefreshing.value = false
        }
    }
}
