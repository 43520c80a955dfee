/*
 * Draws the cashier screen header: a mode-colored badge and title block, a row of action buttons,
 * and a search field with an optional barcode button. CashierScreenContent receives plain flags
 * and numbers for the current mode, plus State and MutableState holders owned by its caller.
 * Reading those holders inside invoke makes Compose redraw the header when they change, and
 * writing to them is how the header reports taps and typing back. Every button only flips or
 * raises one of those flags, so opening dialogs, navigating and reacting to the query happen
 * wherever the caller observes them. The retail flag wins over the cafe flag in every combined
 * branch, and when neither is set a generic styling is used.
 */
package com.evtaren.our.ui.transaction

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.model.BusinessType
import compose.icons.TablerIcons
import compose.icons.tablericons.ArrowLeft
import compose.icons.tablericons.Barcode
import compose.icons.tablericons.Bell
import compose.icons.tablericons.LayoutGrid
import compose.icons.tablericons.List
import compose.icons.tablericons.Search
import compose.icons.tablericons.ShoppingCart
import compose.icons.tablericons.Table

/**
 * Takes everything the header needs as constructor parameters, and an instance is then called like
 * a function through its invoke operator. isRetail and isCafe pick one of three looks. If both are
 * true, retail styling and buttons apply, except where a branch tests isCafe alone, as the scanner
 * button and the table and cart group do. The MutableState fields are shared with their owner, and
 * this class creates no state of its own, since nothing here is remembered.
 */
private class CashierScreenContent(
    private val isRetail: Boolean,
    private val isCafe: Boolean,
    private val totalItemsCount: Int,
    private val totalAmount: Double,
    private val selectedCafeTable: MutableState<String?>,
    private val onNavigateBack: () -> Unit,
    private val activeFnbTransactions: State<List<Transaction>>,
    private val isCashierGridView: MutableState<Boolean>,
    private val showActiveOrdersDialog: MutableState<Boolean>,
    private val pendingOnlineOrders: State<List<Transaction>>,
    private val showOnlineOrdersDialog: MutableState<Boolean>,
    private val businessType: State<BusinessType>,
    private val isTableManagementEnabled: State<Boolean>,
    private val showTableMatrixDialog: MutableState<Boolean>,
    private val searchQuery: MutableState<String>,
    private val showScannerDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier =
                Modifier.padding(
                    horizontal = 16.dp,
                    vertical = 12.dp,
                ),
        ) {
            // ── Header Title ──
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Surface(
                        modifier = Modifier.size(40.dp),
                        shape = RoundedCornerShape(12.dp),
                        color =
                            when {
                                // Mode checks run in this order throughout the file: retail first,
                                // then cafe, then the default. Keep that order when adding a mode,
                                // because a when stops at its first true branch.
                                isRetail -> Color(0xFF1E40AF)
                                isCafe -> Color(0xFF134B38)
                                else -> CardBorder
                            },
                    ) {
                        Icon(
                            imageVector =
                                when {
                                    isRetail -> EvtarenRetailIcons.Store
                                    isCafe -> EvtarenFnbIcons.Cafe
                                    else -> TablerIcons.ShoppingCart
                                },
                            contentDescription = null,
                            tint =
                                when {
                                    // Cafe and the default both tint with EvtarenFnb, so only retail
                                    // gets a different icon color here.
                                    isRetail -> EvtarenRetail
                                    isCafe -> EvtarenFnb
                                    else -> EvtarenFnb
                                },
                            modifier =
                                Modifier
                                    .size(22.dp)
                                    .padding(10.dp),
                        )
                    }
                    Spacer(modifier = Modifier.width(12.dp))
                    Column {
                        Text(
                            text =
                                when {
                                    isRetail -> "Evtaren Retail POS"
                                    isCafe -> "Evtaren Cafe POS"
                                    else -> "Kasir"
                                },
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            color =
                                when {
                                    isRetail -> Color(0xFF0F172A)
                                    isCafe -> Color(0xFF1A1D1A)
                                    else -> TextPrimary
                                },
                        )
                        // The subtitle varies by mode: retail shows only the item count, cafe
                        // shows the table, and the default shows the count plus the total. For the
                        // total, %,.0f rounds to whole units with digit grouping from the default
                        // locale, then commas become dots. For example, 1234567.5 under an English
                        // locale formats as "1,234,568" and ends as "1.234.568". Locales that
                        // group with another character keep it, since only commas are replaced.
                        Text(
                            text =
                                when {
                                    isRetail -> "$totalItemsCount item • POS Minimarket"
                                    // selectedCafeTable is null while no table is chosen, and the
                                    // fixed fallback label is shown instead; because the value is
                                    // read here, the header updates as soon as the caller sets a
                                    // table.
                                    isCafe -> "${selectedCafeTable.value ?: "Bawa Pulang"} • Sesi Kasir"
                                    else ->
                                        "$totalItemsCount item · Rp ${
                                            String.format(
                                                java.util.Locale.getDefault(),
                                                "%,.0f",
                                                totalAmount,
                                            ).replace(',', '.')
                                        }"
                                },
                            fontSize = 12.sp,
                            color =
                                when {
                                    isRetail -> Color(0xFF64748B)
                                    isCafe -> Color(0xFF7A7E77)
                                    else -> TextSecondary
                                },
                        )
                    }
                }

                // Right side badge button
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Retail-only controls. The grid toggle flips isCashierGridView, and its icon
                    // shows the layout a tap would switch to: List while the grid is on,
                    // LayoutGrid while it is off.
                    if (isRetail) {
                        // Reading activeFnbTransactions.value here subscribes the header to that
                        // list, so the badge count follows it.
                        val activeCount = activeFnbTransactions.value.size
                        // Grid Toggle Button
                        IconButton(onClick = { isCashierGridView.value = !isCashierGridView.value }) {
                            Icon(
                                if (isCashierGridView.value) TablerIcons.List else TablerIcons.LayoutGrid,
                                contentDescription = "Toggle Layout",
                                tint = JtExpense,
                                modifier = Modifier.size(20.dp),
                            )
                        }
                        // In retail the cart button exists only while there is at least one active
                        // order, unlike the table and cart group below, which always shows it.
                        if (activeCount > 0) {
                            // The Box sizes itself to the IconButton. Its TopStart default is
                            // overridden by align(TopEnd) on the badge, so the count overlaps the
                            // icon's upper-right corner, inset 4dp.
                            Box(contentAlignment = Alignment.TopStart) {
                                IconButton(onClick = { showActiveOrdersDialog.value = true }) {
                                    Icon(
                                        TablerIcons.ShoppingCart,
                                        contentDescription = "Pesanan Aktif",
                                        tint = JtExpense,
                                        modifier = Modifier.size(22.dp),
                                    )
                                }
                                Surface(
                                    shape = CircleShape,
                                    color = Color(0xFFEF4444),
                                    modifier =
                                        Modifier
                                            .align(Alignment.TopEnd)
                                            .padding(top = 4.dp, end = 4.dp),
                                ) {
                                    Text(
                                        text = "$activeCount",
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.Bold,
                                        color = Color.White,
                                        modifier = Modifier.padding(horizontal = 5.dp, vertical = 1.dp),
                                    )
                                }
                            }
                        }
                    }

                    // Pending online orders: highlighted chip when there are any, plain button otherwise (not in retail)
                    val onlineCount = pendingOnlineOrders.value.size
                    // With pending orders the chip shows in every mode, retail included. The
                    // number shown is the list size, one per pending transaction.
                    if (onlineCount > 0) {
                        // clip comes before clickable so the press ripple is bounded by the same
                        // 20dp rounded shape as the chip.
                        Surface(
                            modifier =
                                Modifier
                                    .clip(RoundedCornerShape(20.dp))
                                    .clickable { showOnlineOrdersDialog.value = true },
                            shape = RoundedCornerShape(20.dp),
                            color = Color(0xFFFEF3C7),
                            border = BorderStroke(1.dp, Color(0xFFF59E0B)),
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                            ) {
                                Icon(
                                    TablerIcons.Bell,
                                    contentDescription = null,
                                    tint = Color(0xFFF59E0B),
                                    modifier = Modifier.size(16.dp),
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                Text(
                                    text = "$onlineCount",
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold,
                                    color = Color(0xFFF59E0B),
                                )
                            }
                        }
                    } else if (!isRetail) {
                        // With zero pending orders this plain bell still raises
                        // showOnlineOrdersDialog, so the flag can be set while the list is empty.
                        IconButton(onClick = { showOnlineOrdersDialog.value = true }) {
                            Icon(
                                TablerIcons.Bell,
                                contentDescription = null,
                                tint = if (isCafe) EvtarenFnb else TextSecondary,
                                modifier = Modifier.size(22.dp),
                            )
                        }
                    }

                    // The table and cart group appears when the business type is FNB or the cafe
                    // flag is set. The two are checked independently, so either one alone is
                    // enough.
                    if (businessType.value == BusinessType.FNB || isCafe) {
                        // The table matrix button also requires isTableManagementEnabled; it is
                        // read from State, so changing the setting shows or hides the button on
                        // the next recomposition.
                        if (isTableManagementEnabled.value) {
                            IconButton(onClick = { showTableMatrixDialog.value = true }) {
                                Icon(
                                    TablerIcons.Table,
                                    contentDescription = null,
                                    tint = if (isCafe) EvtarenFnb else TextSecondary,
                                    modifier = Modifier.size(22.dp),
                                )
                            }
                        }
                        val activeCount = activeFnbTransactions.value.size
                        Box(contentAlignment = Alignment.TopStart) {
                            // Here the cart button is always present and only the badge is
                            // conditional, so showActiveOrdersDialog can be raised with zero
                            // active orders.
                            IconButton(onClick = { showActiveOrdersDialog.value = true }) {
                                Icon(
                                    TablerIcons.ShoppingCart,
                                    contentDescription = "Pesanan Aktif",
                                    tint = if (isCafe) EvtarenFnb else TextSecondary,
                                    modifier = Modifier.size(22.dp),
                                )
                            }
                            // The badge is skipped at zero, so an empty count never renders as a
                            // "0" bubble.
                            if (activeCount > 0) {
                                Surface(
                                    shape = CircleShape,
                                    color = Color(0xFFE25241),
                                    modifier =
                                        Modifier
                                            .align(Alignment.TopEnd)
                                            .padding(top = 4.dp, end = 4.dp),
                                ) {
                                    Text(
                                        text = "$activeCount",
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.Bold,
                                        color = Color.White,
                                        modifier = Modifier.padding(horizontal = 5.dp, vertical = 1.dp),
                                    )
                                }
                            }
                        }
                    }

                    // Navigation is handed entirely to the caller's lambda, and the header keeps
                    // no state about it.
                    IconButton(onClick = { onNavigateBack() }) {
                        Icon(
                            TablerIcons.ArrowLeft,
                            contentDescription = null,
                            tint =
                                when {
                                    isRetail -> EvtarenRetail
                                    isCafe -> EvtarenFnb
                                    else -> TextPrimary
                                },
                            modifier = Modifier.size(22.dp),
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(14.dp))

            // ── Search bar and scanner button ──
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the search field all the width left after the fixed 50dp
                // scanner button and the 10dp spacing. It gets the full row when the scanner is
                // hidden.
                Surface(
                    modifier =
                        Modifier
                            .weight(1f)
                            .height(50.dp),
                    shape = RoundedCornerShape(16.dp),
                    color =
                        when {
                            isRetail -> Color(0xFFF8FAFC)
                            isCafe -> Color(0xFFF4F6F4)
                            else -> DarkBackground
                        },
                    border =
                        BorderStroke(
                            1.dp,
                            when {
                                isRetail -> Color(0xFFE2E8F0)
                                isCafe -> Color(0xFFEDEFEA)
                                else -> CardBorder
                            },
                        ),
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.padding(horizontal = 14.dp),
                    ) {
                        Icon(
                            TablerIcons.Search,
                            contentDescription = null,
                            tint =
                                when {
                                    isRetail -> Color(0xFF64748B)
                                    isCafe -> Color(0xFF7A7E77)
                                    else -> TextSecondary
                                },
                            modifier = Modifier.size(20.dp),
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // Each edit is written straight into searchQuery, which both supplies the
                        // displayed text and receives changes. Because it is the caller's holder,
                        // the caller sees every keystroke. No placeholder is drawn, so an empty
                        // query shows only the search icon.
                        BasicTextField(
                            value = searchQuery.value,
                            onValueChange = { searchQuery.value = it },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
                // The barcode button is hidden only when isCafe is set; retail and the default
                // mode both get it and differ only in colors.
                if (!isCafe) {
                    // Setting showScannerDialog is the only effect of a tap. Like the other dialog
                    // flags, this header only ever sets it to true and never clears it.
                    Surface(
                        modifier =
                            Modifier
                                .size(50.dp)
                                .clickable { showScannerDialog.value = true },
                        shape = RoundedCornerShape(16.dp),
                        color = if (isRetail) Color(0xFFEFF6FF) else AccentPurple.copy(alpha = 0.15f),
                        border = BorderStroke(1.dp, if (isRetail) Color(0xFF1E40AF) else AccentPurple),
                    ) {
                        // Center alignment keeps the 22dp icon in the middle of the 50dp square.
                        Box(contentAlignment = Alignment.Center) {
                            Icon(
                                TablerIcons.Barcode,
                                contentDescription = null,
                                tint = if (isRetail) Color(0xFF1E40AF) else AccentPurple,
                                modifier = Modifier.size(22.dp),
                            )
                        }
                    }
                }
            }
        }
    }
}
