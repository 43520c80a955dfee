/*
 * Shows consignment purchase lines with summary totals and a status filter, reading purchases and
 * products from a PurchaseViewModel. A LaunchedEffect loads each consignment purchase's items once
 * into a remembered state map. Every recomposition then builds one ConsignmentTxView per item: it
 * matches the item's variant across all products, derives sold and remaining quantities and money
 * values, and sums totals for purchases not marked "Selesai". The selected tab filters those rows,
 * and the LazyColumn shows them newest first. The totals are plain locals, so they must be
 * computed before the Scaffold reads them.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.PurchaseItem
import com.evtaren.our.ui.purchase.PurchaseViewModel

@Composable
fun ConsignmentTransactionsList(
    onNavigateBack: () -> Unit,
    onNavigateToAdd: () -> Unit,
    viewModel: PurchaseViewModel
) {
    // Both flows are collected as state, so any emission from the view model recomposes the screen
    // and rebuilds the rows and totals below.
    val purchases by viewModel.purchases.collectAsState()

    val products by viewModel.products.collectAsState()

    val context = LocalContext.current

    // Only purchases whose type is exactly "Konsinyasi" are kept. This list is also the
    // LaunchedEffect key, so a changed list restarts loading.
    val consignmentPurchases = purchases.filter { it.type == "Konsinyasi" }

    // Totals for active consignments, accumulated while building the transactions
    var nilaiTitipanTotal = 0.0
    // These are reset to zero on every recomposition, so the loop below never adds to a total left
    // from an earlier pass.
    var sudahTerjualTotal = 0.0

    // Pre-fetch items and calculate stats for all consignment purchases
    var allItemsLoaded by remember { mutableStateOf(false) }
    // It survives recomposition, so ids already loaded are not fetched again. As a state map, each
    // write triggers a recomposition.
    val allItemsMap = remember { mutableStateMapOf<Long, List<PurchaseItem>>() }

    LaunchedEffect(consignmentPurchases) {
        consignmentPurchases.forEach { purchase ->
            if (!allItemsMap.containsKey(purchase.id)) {
                val items = viewModel.getPurchaseItems(purchase.id)
                allItemsMap[purchase.id] = items
            }
        }
        // Set only after every purchase in the current list has been looked up. It is never reset,
        // so rows already loaded stay visible while a later effect run adds items for new
        // purchases.
        allItemsLoaded = true
    }

    val transactions = mutableListOf<ConsignmentTxView>()
    if (allItemsLoaded) {
        for (purchase in consignmentPurchases) {
            // A purchase whose items are not in the map yet contributes no rows.
            val items = allItemsMap[purchase.id] ?: emptyList()
            for (item in items) {
                // The last product owning the variant wins
                var variantWithProduct: ProductWithVariants? = null
                // Every product is scanned for each item to record the variant's owner, and all
                // variants are flattened so the variant itself can be found.
                val allItemsList = products.flatMap { p ->
                    if (p.variants.find { it.id == item.variantId } != null) {
                        variantWithProduct = p
                    }
                    p.variants
                }
                // If no product has this variant, variant and variantWithProduct stay null. The
                // values below then fall back to zero stock and zero price.
                val variant = allItemsList.find { it.id == item.variantId }

                // A variant named exactly "Default" shows only the product name, or "Produk #"
                // plus the variant id when no owner was found. Any other variant shows the product
                // name, a dash, then the variant name.
                val variantLabel = if (variant == null || variant.name == "Default") {
                    variantWithProduct?.product?.name ?: "Produk #${item.variantId}"
                } else {
                    "${variantWithProduct?.product?.name} - ${variant?.name}"
                }

                // Quantity still in stock is capped by the consigned quantity
                val stockAmount = variant?.stock ?: 0.0
                // Example: quantity 10 with stock 4 gives sold 4 and remaining 6. Stock 15 gives
                // sold 10 and remaining 0, and an unknown variant gives sold 0 and remaining 10.
                val sold = minOf(item.quantity, stockAmount)
                val remaining = item.quantity - sold

                // Financial breakdown
                val valueTotal = item.quantity * item.purchasePrice
                val soldValueTotal = remaining * (variant?.price ?: 0.0)
                // This equals remaining times (price minus purchasePrice). With remaining 6, price
                // 15000 and purchasePrice 10000, soldValueTotal is 90000 and keepValueTotal is
                // 30000.
                val keepValueTotal = soldValueTotal - item.purchasePrice * remaining

                // Only active consignments count towards the stats
                if (purchase.status != "Selesai") {
                    nilaiTitipanTotal += valueTotal
                    // With quantity 10, purchasePrice 10000 and remaining 6, this adds 100000 and
                    // 60000. The Sisa card shows their difference, 40000, which is purchasePrice
                    // times sold.
                    sudahTerjualTotal += item.purchasePrice * remaining
                }

                // `sold` above is the quantity still in stock and `remaining` the quantity gone,
                // i.e. sold. Still in stock counts as left over while active and as returned once
                // the purchase is "Selesai".
                transactions.add(
                    ConsignmentTxView(
                        purchase = purchase,
                        item = item,
                        productName = variantLabel,
                        qtyMasuk = item.quantity,
                        qtyTerjual = remaining,
                        qtyKembali = if (purchase.status == "Selesai") sold else 0.0,
                        qtySisa = if (purchase.status == "Selesai") 0.0 else sold,
                        nilaiTitipan = valueTotal,
                        nilaiJual = soldValueTotal,
                        profit = keepValueTotal,
                        isActive = purchase.status != "Selesai"
                    )
                )
            }
        }
    }

    // Index into tabs: 0 shows every row, 1 only active rows and 2 only finished ones.
    var selectedTab by remember { mutableStateOf(0) }
    val tabs = listOf("Semua", "Aktif", "Selesai")

    // Filtering runs on the freshly built list each pass. sortedByDescending is stable, so items
    // of one purchase keep their original order.
    val filteredTransactions = transactions.filter { tx ->
        when (selectedTab) {
            1 -> tx.isActive
            2 -> !tx.isActive
            else -> true
        }
    }.sortedByDescending { it.purchase.timestamp }

    Scaffold(
        topBar = {
                TopAppBar(
                    title = {
                        Column {
                            Text(
                                text = "Transaksi Konsinyasi",
                                style = MaterialTheme.typography.titleLarge
                            )
                            // This counts every built row regardless of the selected tab, so it
                            // does not change when a filter chip is picked.
                            Text(
                                text = "${transactions.size} item",
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    },
                    navigationIcon = {
                        IconButton(onClick = onNavigateBack) {
                            Icon(Icons.Default.ArrowBack, contentDescription = "Kembali")
                        }
                    },
                    actions = {
                        IconButton(onClick = onNavigateToAdd) {
                            Icon(Icons.Default.Add, contentDescription = "Tambah")
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = MaterialTheme.colorScheme.surface
                    )
                )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
        ) {
            Column(modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface)
                .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // All three cards reflect active purchases only, since finished ones were left
                    // out of both sums.
                    StatCard(
                        label = "Nilai Titipan",
                        value = "Rp ${formatRp(nilaiTitipanTotal)}",
                        modifier = Modifier.weight(1f),
                        accentColor = Color(0xFFEF4444)
                    )

                    StatCard(
                        label = "Sudah Terjual",
                        value = "Rp ${formatRp(sudahTerjualTotal)}",
                        modifier = Modifier.weight(1f),
                        accentColor = Color(0xFF10B981)
                    )

                    StatCard(
                        label = "Sisa",
                        value = "Rp ${formatRp(nilaiTitipanTotal - sudahTerjualTotal)}",
                        modifier = Modifier.weight(1f),
                        accentColor = Color(0xFFF59E0B)
                    )
                }
                // Filter chips, kept outside the scrolling list
                Row(
                    modifier = Modifier.padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // A chip's position in tabs is the value written to selectedTab on click,
                    // which recomposes the screen and refilters the list.
                    tabs.forEachIndexed { index, label ->
                        val isSelected = selectedTab == index

                        Surface(
                            onClick = { selectedTab = index },
                            shape = RoundedCornerShape(20.dp),
                            color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outline
                        ) {
                            Text(
                                text = label,
                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                                color = if (isSelected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
                                style = MaterialTheme.typography.labelLarge
                            )
                        }
                    }
                }
            }

            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Each card shows the built label and valueTotal, which is quantity times
                // purchasePrice. The other ConsignmentTxView fields are not displayed in this
                // card.
                items(filteredTransactions) { tx ->
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        color = MaterialTheme.colorScheme.surface
                    ) {
                        Column(
                            modifier = Modifier.padding(16.dp),
                            verticalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            Text(
                                text = tx.productName,
                                style = MaterialTheme.typography.titleMedium
                            )
                            Text(
                                text = "Rp ${formatRp(tx.nilaiTitipan)}",
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                }
            }
        }
    }
}
