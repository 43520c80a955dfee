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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.WholesalePrice
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.model.CafeTableInfo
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
                                    .padding(10.dp)
                                    .size(22.dp),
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
                                                java.util.Locale.US,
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

/*
 * Draws the cashier screen body as one full-height column: a search header, then cafe table chips,
 * an active-orders button, category chips and the products shown as a list or an adaptive grid.
 * Every style choice tests isRetail first, then isCafe, and otherwise uses the dark theme helpers,
 * so retail styling wins if both flags are true. The composable never filters or changes data
 * itself: it shows filteredProducts as given and only writes the MutableState holders passed in.
 * Taps set dialog flags, selectedCafeTable, selectedCategory, isCashierGridView,
 * selectedProductForVariants or productForQtyEdit, and whoever observes those holders reacts to
 * the change.
 */

// Scaffold body of the cashier screen: header, table chips, category chips and the product list/grid.
@Composable
fun CashierScreenContent(
    paddingValues: PaddingValues,
    filteredProducts: List<ProductWithVariants>,
    isRetail: Boolean,
    isCafe: Boolean,
    searchQuery: MutableState<String>,
    selectedCategory: MutableState<String>,
    onNavigateBack: () -> Unit,
    categories: State<List<Category>>,
    isCashierGridView: MutableState<Boolean>,
    cart: Map<Long, Double>,
    viewModel: TransactionViewModel,
    totalItemsCount: Int,
    totalAmount: Double,
    showScannerDialog: MutableState<Boolean>,
    selectedProductForVariants: MutableState<ProductWithVariants?>,
    activeFnbTransactions: State<List<Transaction>>,
    selectedCafeTable: MutableState<String?>,
    showActiveOrdersDialog: MutableState<Boolean>,
    wholesalePrices: State<List<WholesalePrice>>,
    productForQtyEdit: MutableState<ProductWithVariants?>,
    businessType: State<BusinessType>,
    showTableMatrixDialog: MutableState<Boolean>,
    isTableManagementEnabled: State<Boolean>,
    tableList: State<List<CafeTableInfo>>,
    pendingOnlineOrders: State<List<Transaction>>,
    showOnlineOrdersDialog: MutableState<Boolean>
) {
    // The column fills the screen and applies paddingValues after the background, so the
    // background colour also covers the padded area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                when {
                    isRetail -> Color(0xFFF8FAFC)
                    isCafe -> Color(0xFFF8F9FA)
                    else -> DarkBackground
                }
            )
            .padding(paddingValues)
    ) {
            // Top Search Header Section
            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = if (isRetail || isCafe) Color.White else CardBackground,
                shadowElevation = if (isRetail || isCafe) 1.dp else 4.dp,
                border = when {
                    isRetail -> androidx.compose.foundation.BorderStroke(1.dp, Color(0xFFE2E8F0))
                    isCafe -> androidx.compose.foundation.BorderStroke(1.dp, Color(0xFFEDEFEA))
                    else -> null
                }
            ) {
                // The header (the private class above) gets the State holders themselves and reads
                // the counts from the list sizes. Each tap only flips a flag or toggles
                // isCashierGridView, so a tap here opens nothing directly.
                CashierScreenContent(
                    isRetail, isCafe, totalItemsCount, totalAmount, selectedCafeTable, onNavigateBack,
                    activeFnbTransactions, isCashierGridView, showActiveOrdersDialog, pendingOnlineOrders,
                    showOnlineOrdersDialog, businessType, isTableManagementEnabled, showTableMatrixDialog,
                    searchQuery, showScannerDialog
                )()
            }

            // Table Chip Selector (Cafe Mode)
            if (isCafe && isTableManagementEnabled.value) {
                // The list is rebuilt only when tableList.value changes, and "Bawa Pulang" is
                // always the first entry. With an empty table list, six placeholder names are
                // added, giving ["Bawa Pulang", "Meja 1", …, "Meja 6"]. With tables named A and B,
                // the result is ["Bawa Pulang", "A", "B"].
                val tableNamesList = remember(tableList.value) {
                    val list = mutableListOf("Bawa Pulang")
                    if (tableList.value.isNotEmpty()) {
                        list.addAll(tableList.value.map { it.name })
                    } else {
                        list.addAll((1..6).map { "Meja $it" })
                    }
                    list
                }
                
                LazyRow(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Chips are matched by name string only. If two tables share a name, both
                    // highlight together, and tapping either stores the same value in
                    // selectedCafeTable.
                    items(tableNamesList.size) { index ->
                        val tableName = tableNamesList[index]
                        val isTableSelected = selectedCafeTable.value == tableName
                        // Every chip scans all active F&B transactions for a matching tableName.
                        // The work therefore grows with tables times orders on each recomposition
                        // of the row.
                        val hasActiveOrder = activeFnbTransactions.value.any { it.tableNumber == tableName }
                        
                        // Being selected takes priority over having an active order, so a selected
                        // table with an open order looks the same as any selected table. The same
                        // order of checks is repeated for the border and the text colour below.
                        Surface(
                            modifier = Modifier.clickable { selectedCafeTable.value = tableName },
                            shape = RoundedCornerShape(12.dp),
                            color = when {
                                isTableSelected -> AuditDeepGreen
                                hasActiveOrder -> Color(0xFFFEF3C7) // Soft amber
                                else -> Color(0xFFF1F5F9)
                            },
                            border = androidx.compose.foundation.BorderStroke(
                                width = 1.dp,
                                color = when {
                                    isTableSelected -> AuditDeepGreen
                                    hasActiveOrder -> Color(0xFFD97706)
                                    else -> GoWarmBorder
                                }
                            )
                        ) {
                            Text(
                                text = tableName,
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                color = when {
                                    isTableSelected -> Color.White
                                    hasActiveOrder -> Color(0xFF92400E)
                                    else -> AuditTextPrimary
                                }
                            )
                        }
                    }
                    // After the table chips, one extra item is added for the matrix button, and
                    // that button is handed the same showTableMatrixDialog flag the header uses.
                    item {
                        TableMatrixButtonItem(showTableMatrixDialog)(this)
                    }
                }
            }

            // Active orders button (F&B only)
            if (businessType.value == com.evtaren.our.data.model.BusinessType.FNB) {
                // This button depends only on businessType being FNB, not on isCafe or table
                // management. It sets the same showActiveOrdersDialog flag as the header's
                // onActiveOrdersClicked.
                Button(
                    onClick = { showActiveOrdersDialog.value = true },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 4.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = AccentPurple)
                ) {
                    Text("Lihat Order Masuk Ongoing", fontWeight = FontWeight.Bold, fontSize = 12.sp)
                }
            }

            // Categories Horizontal Row
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // "Semua" always comes first, and distinct() keeps only the first of any repeated
                // names. So categories [A, B, A] give [Semua, A, B], and a category actually named
                // "Semua" does not add a second chip. The list is built inside the row's content
                // lambda without remember, so it is recomputed each time that content runs.
                val catNames = (listOf("Semua") + categories.value.map { it.name }).distinct()
                items(catNames.size) { index ->
                    val catName = catNames[index]
                    // Selection compares names, so after duplicates are removed at most one chip
                    // is highlighted. If selectedCategory holds a name that is no longer present,
                    // no chip is highlighted.
                    val isSelected = selectedCategory.value == catName
                    Surface(
                        modifier = Modifier.clickable { selectedCategory.value = catName },
                        shape = RoundedCornerShape(10.dp),
                        color = when {
                            // A selected chip has no border, so its fill colour alone marks it.
                            // Unselected chips get a thin border whose colour depends on the mode.
                            isSelected -> GoDeepGreen
                            isRetail -> Color.White
                            isCafe -> Color.White
                            else -> CardBackground
                        },
                        border = if (isSelected) null else androidx.compose.foundation.BorderStroke(
                            1.dp, 
                            when {
                                isRetail -> GoWarmBorder
                                isCafe -> AuditMintBorder
                                else -> Color.Gray.copy(alpha = 0.2f)
                            }
                        )
                    ) {
                        Text(
                            text = catName,
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            color = when {
                                isSelected -> Color.White
                                isRetail -> GoTextSecondary
                                isCafe -> AuditTextPrimary
                                else -> Color.White
                            }
                        )
                    }
                }
            }

            // Main Products List or Adaptive Grid
            if (!isCashierGridView.value) {
                // Both branches use weight(1f), so the product area takes whatever height is left
                // in the column under the chips and header. The bottom content padding adds 100dp
                // of empty scroll space after the last item.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f),
                    contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 100.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Items are placed by index with no key, so per-item composable state follows
                    // the position rather than the product when filteredProducts changes.
                    items(filteredProducts.size) { index ->
                        ProductItem(
                            filteredProducts, isCafe, isRetail, viewModel, cart, wholesalePrices,
                            selectedProductForVariants, productForQtyEdit
                        )(this, index)
                    }
                }
            } else {
                // The number of columns comes from the width available after the 16dp side
                // padding. Each column needs at least 160dp plus 14dp of spacing, with a minimum
                // of one column. For example, 368dp of usable width gives (368+14)/(160+14) ≈ 2.2,
                // which rounds down to 2 columns.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(minSize = 160.dp),
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f),
                    contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 100.dp),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    horizontalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    // The grid cells receive the same cart, wholesale prices and callbacks as the
                    // list rows. Switching views therefore changes only the layout, and a tap
                    // writes the chosen product into the same state holders either way.
                    items(filteredProducts.size) { index ->
                        CashierGridItemContent(
                            filteredProducts, isCafe, isRetail, viewModel, cart, wholesalePrices,
                            selectedProductForVariants, productForQtyEdit
                        )(this, index)
                    }
                }
            }
        }
}
