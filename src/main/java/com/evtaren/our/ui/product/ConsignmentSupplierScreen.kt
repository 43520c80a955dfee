/*
 * Shows consignment suppliers with how many consignment line items each supplied and the value of
 * those goods sold so far. Purchases, products and suppliers are collected from PurchaseViewModel
 * as state. The items of every "Konsinyasi" purchase are fetched once into a remembered map, and
 * per-supplier totals are computed only after that fetch completes. Totals are rebuilt on every
 * recomposition and shown sorted by name in a lazy list under a top bar.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.local.entity.PurchaseItem
import com.evtaren.our.ui.purchase.PurchaseViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConsignmentSuppliersList(
    onNavigateBack: () -> Unit,
    viewModel: PurchaseViewModel
) {
    // Any emission from these three flows triggers recomposition, so the totals below are
    // recalculated from scratch each time.
    val purchases by viewModel.purchases.collectAsState()
    val products by viewModel.products.collectAsState()
    val suppliers by viewModel.suppliers.collectAsState()

    // Supplier name -> stats
    val supplierStats = mutableMapOf<String, ConsignorStat>()
    
    // Preload all purchase items for consignment purchases
    var allItemsLoaded by remember { mutableStateOf(false) }
    // Keyed by purchase id and kept across recompositions, so a purchase whose items are already
    // cached is never fetched again.
    val allItemsMap = remember { mutableStateMapOf<Long, List<PurchaseItem>>() }

    // Only an exact match on the type string counts; all other purchases are left out of every
    // total.
    val consignmentPurchases = purchases.filter { it.type == "Konsinyasi" }
    
    // The effect restarts when the filtered list changes, which cancels any run still in progress.
    // Items are fetched one purchase at a time, in list order.
    LaunchedEffect(consignmentPurchases) {
        for (p in consignmentPurchases) {
             if (!allItemsMap.containsKey(p.id)) {
                 val items = viewModel.getPurchaseItems(p.id)
                 allItemsMap[p.id] = items
             }
        }
        // This is set only after the loop finishes. Until then the stats map stays empty and the
        // list shows no rows.
        allItemsLoaded = true
    }
    
    // When the flag is true, a purchase whose items are not yet in the map is treated as having no
    // items.
    if (allItemsLoaded) {
        // Initialize all suppliers
        suppliers.forEach { supplier ->
            supplierStats[supplier.name] = ConsignorStat(
                name = supplier.name,
                productCount = 0,
                terjual = 0.0
            )
        }

        // Calculate from cached items
        consignmentPurchases.forEach { purchase ->
            val items = allItemsMap[purchase.id] ?: emptyList()
            var paymentVal = 0.0
            var countToAdd = 0
            
            items.forEach { item ->
                val variant = products.flatMap { it.variants }.find { it.id == item.variantId }
                // If no product variant matches the item, stock falls back to 0, so the item's
                // whole quantity counts as sold.
                val stock = variant?.stock ?: 0.0
                // Whatever is no longer in stock has been sold
                val remainingQty = minOf(item.quantity, stock)
                // With quantity 10, stock 4 and price 5000, the remaining quantity is 4, so 6 ×
                // 5000 = 30000 counts as sold. With stock 15, the remaining quantity is 10 and
                // nothing counts as sold.
                paymentVal += ((item.quantity - remainingQty) * item.purchasePrice)
                
                // This counts line items with a positive quantity, not units.
                if (item.quantity > 0) {
                    countToAdd++
                }
            }

            // A purchase that names a supplier missing from the supplier list still gets its own
            // row. Suppliers with no consignment purchases keep zero totals.
            val s = supplierStats[purchase.supplierName] ?: ConsignorStat(purchase.supplierName, 0, 0.0)
            supplierStats[purchase.supplierName] = s.copy(
                productCount = s.productCount + countToAdd,
                terjual = s.terjual + paymentVal
            )
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { 
                    Column {
                        Text("Pemasok Konsinyasi", fontWeight = FontWeight.Bold)
                        // This counts suppliers, not rows, so it can differ from the number of
                        // entries shown in the list.
                        Text(
                            "${suppliers.size} Pemasok",
                            fontSize = 12.sp,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontWeight = FontWeight.Normal
                        )
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.Default.ArrowBack, "Kembali")
                    }
                },
                actions = { },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
             // Stats are keyed by supplier name, so suppliers that share a name appear merged into
             // a single row.
             items(supplierStats.values.toList().sortedBy { it.name }) { stat ->
                 ConsignorStatItem(stat = stat)
             }
        }
    }
}
