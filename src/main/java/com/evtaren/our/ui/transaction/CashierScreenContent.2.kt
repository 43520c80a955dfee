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
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
    selectedCafeTable: MutableState<String>,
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
                // The header gets plain values unwrapped from the State holders, plus counts taken
                // from the list sizes. Each callback only flips a flag or toggles
                // isCashierGridView, so a tap here opens nothing directly.
                SearchHeaderSection(
                    query = searchQuery,
                    onNavigateBack = onNavigateBack,
                    isRetail = isRetail,
                    isCafe = isCafe,
                    totalCartItems = totalItemsCount,
                    cartAmount = totalAmount,
                    onScanClicked = { showScannerDialog.value = true },
                    businessType = businessType.value,
                    onManageTables = { showTableMatrixDialog.value = true },
                    isEnabled = isTableManagementEnabled.value,
                    selectedCafeTable = selectedCafeTable.value,
                    activeOrdersCount = activeFnbTransactions.value.size,
                    pendingOnlineOrdersCount = pendingOnlineOrders.value.size,
                    onActiveOrdersClicked = { showActiveOrdersDialog.value = true },
                    onOnlineOrdersClicked = { showOnlineOrdersDialog.value = true },
                    isGridView = isCashierGridView.value,
                    onToggleView = { isCashierGridView.value = !isCashierGridView.value }
                )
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
                        val hasActiveOrder = activeFnbTransactions.value.any { it.tableName == tableName }
                        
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
                        TableMatrixButton(showTableMatrixDialog)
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
                        ProductListItem(
                            product = filteredProducts[index],
                            isCafe = isCafe,
                            isRetail = isRetail,
                            viewModel = viewModel,
                            cart = cart,
                            wholesalePrices = wholesalePrices.value,
                            onProductSelected = { selectedProductForVariants.value = it },
                            onQuickQtyEdit = { productForQtyEdit.value = it }
                        )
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
                        ProductGridItem(
                            product = filteredProducts[index],
                            isCafe = isCafe,
                            isRetail = isRetail,
                            viewModel = viewModel,
                            cart = cart,
                            wholesalePrices = wholesalePrices.value,
                            onProductSelected = { selectedProductForVariants.value = it },
                            onQuickQtyEdit = { productForQtyEdit.value = it }
                        )
                    }
                }
            }
        }
}
