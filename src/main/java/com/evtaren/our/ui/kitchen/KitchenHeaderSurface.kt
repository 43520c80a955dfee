/*
 * Wraps the kitchen header bar in a full-width Surface with the header background and a 1dp
 * border, then hands everything to HeaderBarContent. It keeps no state of its own. The
 * MutableState, State and SnapshotStateList parameters stay owned by the caller and are passed as
 * holders rather than values, so anything written through them is seen by the caller without extra
 * callbacks. headerBorder is used twice: once for this Surface's outline and once forwarded
 * inside.
 */
package com.evtaren.our.ui.kitchen

import android.content.Context

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.evtaren.our.service.KitchenOrderTicket
import com.evtaren.our.ui.transaction.TransactionViewModel

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun KitchenHeaderSurface(
    headerBg: Color,
    headerBorder: Color,
    isDedicatedKds: Boolean,
    onExitKds: () -> Unit,
    isTablet: Boolean,
    isDarkTheme: Boolean,
    textPrimary: Color,
    isCafe: Boolean,
    warmAmber: Color,
    activePine: Color,
    storeSlugState: State<String>,
    currentTimeStringState: MutableState<String>,
    clockBg: Color,
    isRefreshingState: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    context: Context,
    transactionViewModel: TransactionViewModel,
    activeTicketsState: MutableState<List<KitchenOrderTicket>>,
    completedTicketIds: SnapshotStateList<Long>,
    showProfileDialogState: MutableState<Boolean>,
    userNameState: State<String>,
    urgentCount: Int,
    freshCount: Int,
    selectedFilterState: MutableState<String>,
    textSecondary: Color,
    isLocalSyncEnabledState: State<Boolean>,
    deviceRoleState: State<String>,
    serverIpState: State<String>,
    serverPortState: State<Int>,
    royalBlue: Color,
    drinkCount: Int,
    foodCount: Int
) {
    // fillMaxWidth makes the header span the screen, and the border is drawn by the Surface around
    // all of its content.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = headerBg,
        border = BorderStroke(1.dp, headerBorder)
    ) {
        // These arguments are positional, and their order differs from this function's own
        // parameter list. For example, headerBorder is inserted after clockBg and userNameState
        // comes before showProfileDialogState. Any change must follow HeaderBarContent's
        // signature. Several neighbours share a type (the Color values, drinkCount/foodCount,
        // urgentCount/freshCount), so a swap compiles and only shows up as wrong colors or counts.
        HeaderBarContent(
            isDedicatedKds,
            onExitKds,
            isTablet,
            isDarkTheme,
            textPrimary,
            isCafe,
            warmAmber,
            activePine,
            storeSlugState,
            clockBg,
            headerBorder,
            coroutineScope,
            transactionViewModel,
            isLocalSyncEnabledState,
            deviceRoleState,
            serverIpState,
            serverPortState,
            context,
            royalBlue,
            currentTimeStringState,
            isRefreshingState,
            activeTicketsState,
            completedTicketIds,
            userNameState,
            showProfileDialogState,
            drinkCount,
            foodCount,
            selectedFilterState,
            textSecondary,
            urgentCount,
            freshCount
        )
    }

}
