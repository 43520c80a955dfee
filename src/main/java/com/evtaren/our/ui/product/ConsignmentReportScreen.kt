/*
 * Builds a consignment report from the purchase view model. Purchases of type "Konsinyasi" whose
 * status is not "Selesai" are grouped by supplier, and each item is split into returned and sold
 * quantities by comparing its received quantity with the variant's current warehouse stock. A
 * first LaunchedEffect loads the items of every consignment purchase into a state map and then
 * raises a flag. Only after that flag is set does each composition recompute the per-supplier
 * stats and the global totals from that map and the products list. Tapping a batch sets the
 * selected purchase, which triggers a second LaunchedEffect that loads that batch's items and
 * opens a detail dialog whose confirm button settles the batch through settleConsignment.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.local.entity.Purchase
import com.evtaren.our.data.local.entity.PurchaseItem
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.ui.purchase.PurchaseViewModel
import com.evtaren.our.ui.settings.SettingsViewModel
import kotlin.jvm.internal.Ref

/**
 * Theme inputs come from SettingsViewModel, which defaults to the Hilt-provided instance. The
 * purchase view model has no default and must be passed in by the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConsignmentReportScreen(
    onNavigateBack: () -> Unit,
    viewModel: PurchaseViewModel,
    settingsViewModel: SettingsViewModel = hiltViewModel()
) {
    // Both flows are collected as state, so any emission re-runs the whole body and every total
    // below is recomputed from the new lists.
    val purchases by viewModel.purchases.collectAsState()
    val products by viewModel.products.collectAsState()

    val appTheme by settingsViewModel.appTheme.collectAsState()
    val systemInDarkTheme = isSystemInDarkTheme()
    val businessType by settingsViewModel.businessType.collectAsState()
    // Mode gelap tidak berlaku untuk jenis usaha RETAIL
    val isDark = businessType != BusinessType.RETAIL &&
        (appTheme == "Gelap" || (appTheme == "Sistem Default" && systemInDarkTheme))

    // Only purchases whose type equals "Konsinyasi" exactly take part. The item load below is
    // keyed on this list, so it restarts whenever the key compares unequal to the previous one.
    val consignmentPurchases = purchases.filter { it.type == "Konsinyasi" }

    // Selection drives the dialog: a non-null value leads to an item load and then to showDialog,
    // while null closes it. Every close path resets it to null, so picking the same batch again
    // changes the key and reloads its items.
    val selectedPurchaseState = remember { mutableStateOf<Purchase?>(null) }
    var selectedPurchase by selectedPurchaseState
    // Holds the items of the selected batch only, kept apart from allPurchaseItems so the dialog
    // shows the list fetched at the moment of selection.
    var selectedPurchaseItems by remember { mutableStateOf<List<PurchaseItem>>(emptyList()) }
    val showDialogState = remember { mutableStateOf(false) }
    var showDialog by showDialogState

    // Keyed on the selected purchase, so each new selection refetches. showDialog is set only
    // after the fetched items are assigned, so the dialog appears once its rows are ready.
    LaunchedEffect(selectedPurchase) {
        val id = selectedPurchase?.id
        if (id != null) {
            selectedPurchaseItems = viewModel.getPurchaseItems(id)
            showDialog = true
        } else {
            showDialog = false
        }
    }

    // Ringkasan dihitung ulang dari item pembelian pada setiap komposisi
    var totalTerjual = 0
    // These running totals are plain locals, not remembered state, so they start at zero on every
    // composition and only receive values once isLoadStarted is true.
    var totalRetur = 0
    var totalNilaiJual = 0.0
    var totalHakOwner = 0.0
    var totalHakToko = 0.0
    var totalBelum = 0.0
    // Keyed by supplierName. Like the totals, it is rebuilt on each composition, so a purchase
    // that leaves the filter leaves no supplier entry behind.
    val consignedStats = mutableMapOf<String, SupplierConsignmentStats>()
    // Stays true once the first load finishes. A later reload clears the map first, so while it
    // runs, purchases without an entry contribute zero through the emptyList fallback below.
    var isLoadStarted by remember { mutableStateOf(false) }
    // Maps each purchase id to its items and is kept across compositions. Writes to this snapshot
    // map trigger recomposition, so the totals follow each reload.
    val allPurchaseItems = remember { mutableStateMapOf<Long, List<PurchaseItem>>() }

    // Loads items one purchase at a time, in list order. If the key changes mid-loop, the effect
    // is cancelled and restarted with a cleared map.
    LaunchedEffect(consignmentPurchases) {
        allPurchaseItems.clear()
        consignmentPurchases.forEach { purchase ->
            allPurchaseItems[purchase.id] = viewModel.getPurchaseItems(purchase.id)
        }
        // Set only after every purchase has been fetched, so the first aggregation never runs on a
        // partly filled map.
        isLoadStarted = true
    }

    // Until the first load completes nothing is aggregated: the dashboard shows zeros and
    // statsList stays empty.
    if (isLoadStarted) {
        // Purchases with status "Selesai" are skipped, so such a batch drops out of both the
        // supplier cards and the totals.
        consignmentPurchases.filter { it.status != "Selesai" }.forEach { purchase ->
            val items = allPurchaseItems[purchase.id] ?: emptyList()
            // Per-purchase subtotals. They are added to the global totals and to the supplier
            // entry once all of the purchase's items are processed.
            var pTerjual = 0; var pRetur = 0; var pHakOwner = 0.0; var pNilaiJual = 0.0

            items.forEach { item ->
                // auto-detect berdasarkan stok gudang sisa
                val pw = products.flatMap { it.variants }.find { it.id == item.variantId }
                // pw is the first variant, across all products, whose id equals the item's
                // variantId. If none matches, stock and price fall back to 0.0, so the whole
                // quantity counts as sold with no sale value.
                val currentStock = pw?.stock ?: 0.0
                // Example: received 10 with stock 3 gives returned 3 and sold 7, while stock 15
                // gives returned 10 and sold 0. Each item is compared with the full stock of its
                // variant, so two open items of the same variant both see that same stock.
                val returnedQty = minOf(item.quantity, currentStock)   // barang masih ada di gudang = retur
                val soldQty = item.quantity - returnedQty             // selisihnya = terjual
                // toInt truncates, so a fractional quantity such as 2.5 counts as 2 here, while
                // the money values below use the exact Double.
                pTerjual += soldQty.toInt()
                pRetur   += returnedQty.toInt()
                // The owner's share is purchase price times sold quantity, e.g. 5000 × 7 = 35000.
                // The consumer value instead uses the variant's current selling price.
                pHakOwner += item.purchasePrice * soldQty
                pNilaiJual += soldQty * (pw?.price ?: 0.0)
            }

            totalTerjual   += pTerjual
            totalRetur     += pRetur
            totalHakOwner  += pHakOwner
            totalNilaiJual += pNilaiJual
            // totalBelum accumulates the same pHakOwner as totalHakOwner, so the two totals are
            // always equal.
            totalBelum     += pHakOwner

            // Purchases from the same supplier merge into one entry: counts and amounts are added
            // and the purchase is appended to activePurchases. copy builds a new entry that
            // replaces the old one in the map.
            val existing = consignedStats[purchase.supplierName]
            if (existing != null) {
                consignedStats[purchase.supplierName] = existing.copy(
                    terjualQty  = existing.terjualQty + pTerjual,
                    returQty    = existing.returQty + pRetur,
                    hakPemilik  = existing.hakPemilik + pHakOwner,
                    belumDibayar = existing.belumDibayar + pHakOwner,
                    activePurchases = existing.activePurchases + purchase
                )
            } else {
                consignedStats[purchase.supplierName] = SupplierConsignmentStats(
                    supplierName   = purchase.supplierName,
                    terjualQty     = pTerjual,
                    returQty       = pRetur,
                    hakPemilik     = pHakOwner,
                    belumDibayar   = pHakOwner,
                    activePurchases = listOf(purchase)
                )
            }
        }
        // The store's share is consumer value minus owner's share, e.g. 9000 × 7 − 35000 = 28000
        // for the item above. It is negative when selling prices are below purchase prices, and it
        // stays 0.0 before the first load.
        totalHakToko = totalNilaiJual - totalHakOwner
    }

    // mutableMapOf keeps insertion order, so supplier cards appear in the order of each supplier's
    // first open purchase in purchases.
    val statsList = consignedStats.values.toList()

    // Every color below switches on isDark alone, except the fixed statusActive used for the badge
    // and the highlighted values.
    val baseBgColor       = if (isDark) Color(0xFF0B1120) else Color(0xFFF8FAFC)
    val baseSurfaceColor  = Color(if (isDark) 0xFF1E293B else 0xFFFFFFFF)
    val baseCardColor     = if (isDark) Color(0xFF334155) else Color(0xFFE2E8F0)
    val textP    = Color(if (isDark) 0xFFF8FAFC else 0xFF0F172A)
    val textS    = Color(if (isDark) 0xFF94A3B8 else 0xFF64748B)
    val baseAccent = if (isDark) Color(0xFF334155) else Color(0xFFF1F5F9)
    val statusActive = Color(0xFF1E40AF)

    // The report scrolls as one column: supplier cards for unpaid balances come first, then a
    // single summary card.
    Scaffold(
        topBar = {
            LargeTopAppBar(
                title = { Text("Laporan Barang Titip", fontWeight = FontWeight.Bold, color = textP) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(androidx.compose.material.icons.Icons.Default.ArrowBack, contentDescription = "Back", tint = textP)
                    }
                },
                colors = TopAppBarDefaults.largeTopAppBarColors(containerColor = baseBgColor)
            )
        },
        containerColor = baseBgColor
    ) { padding ->
        // The report body is ConsignmentReportPaddingContent; its summary cards read the totals
        // computed above through Ref boxes, rebuilt on every composition.
        ConsignmentReportPaddingContent(
            bg = baseBgColor,
            supplierList = statsList.filter { it.belumDibayar > 0 },
            cardBg = baseSurfaceColor,
            cardBorder = baseCardColor,
            totalTerjual = Ref.IntRef().apply { element = totalTerjual },
            textPrimary = textP,
            textSecondary = textS,
            omzetTitipan = Ref.DoubleRef().apply { element = totalNilaiJual },
            hakPemilikTotal = Ref.DoubleRef().apply { element = totalHakOwner },
            komisiToko = Ref.DoubleRef().apply { element = totalHakToko },
            isDarkMode = isDark,
            belumDibayarTotal = Ref.DoubleRef().apply { element = totalBelum },
            totalRetur = Ref.IntRef().apply { element = totalRetur },
            retailBlue = statusActive,
            dividerColor = textS.copy(alpha = 0.2f),
            selectedPurchase = selectedPurchaseState
        )(padding)
    }

    // Both conditions are needed: showDialog is set by the effect after the load, and
    // selectedPurchase supplies the supplier name and the id for the confirm action.
    if (showDialog && selectedPurchase != null) {
        // Local to this composition: the rows and this batch total are rebuilt each time from the
        // items captured at selection and the current products and stock.
        var totalHutangPopup = 0.0

        // Need variant names, we can map from products list
        val rows = selectedPurchaseItems.map { item ->
            var parent: ProductWithVariants? = null
            // This flatMap both flattens the variants and, as a side effect, records the last
            // product containing a matching variant, so parent and pwv come from one pass.
            val pwv = products.flatMap { p ->
                if (p.variants.find { it.id == item.variantId } != null) parent = p
                p.variants
            }.find { it.id == item.variantId }
            // A variant named "Default" shows just the product name, or "Produk #" plus the
            // variant id when no owning product is found. Other variants show the product and
            // variant names joined by " - ".
            val vName = if (pwv?.name == "Default") {
                 parent?.product?.name ?: "Produk #${item.variantId}"
            } else {
                 "${parent?.product?.name} - ${pwv?.name}"
            }

            // auto-detect dari stok gudang
            val rStock = pwv?.stock ?: 0.0
            // Uses the same stock rule as the totals. For example, received 4 with stock 6 gives
            // returned 4, sold 0 and a Hutang of 0.
            val retQ = minOf(item.quantity, rStock)   // gudang sisa = retur
            val solQ = item.quantity - retQ
            val hakSatuan = item.purchasePrice * solQ
            totalHutangPopup += hakSatuan

            // Each row has the shape (display name, (received, sold, returned), owner share) and
            // is destructured in that shape when the table is drawn.
            Triple(vName, Triple(item.quantity, solQ, retQ), hakSatuan)
        }

        // Every dismiss path sets showDialog to false and selectedPurchase to null, so the effect
        // keyed on the selection sees null and the next tap reloads.
        AlertDialog(
            onDismissRequest = { showDialog = false; selectedPurchase = null },
            containerColor = baseSurfaceColor,
            titleContentColor = textP,
            textContentColor = textS,
            title = {
                 Column {
                     Text("Rincian Batch Staging", fontWeight = FontWeight.Bold, color = textP)
                }
            },
            text = {
                Column(
                    modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    Text("Supplier: ${selectedPurchase?.supplierName}", fontWeight = FontWeight.Medium, color = textP, fontSize = 13.sp)
                    Text("Detail khusus untuk staging internal ini", fontStyle = androidx.compose.ui.text.font.FontStyle.Italic, fontSize = 11.sp, color = textS)
                    
                    Spacer(modifier = Modifier.height(6.dp))
                    
                     // Table Header
                     Row(modifier = Modifier.fillMaxWidth().background(baseAccent)) {
                        // The header and row weights are identical (0.5, three times 0.15, then
                        // 0.3), so values line up under their headings; names are cut to one line.
                        Text("Produk", color = textS, fontSize = 11.sp, modifier = Modifier.weight(0.5f))
                        Text("Terima", color = textS, fontSize = 11.sp, modifier = Modifier.weight(0.15f), textAlign = androidx.compose.ui.text.style.TextAlign.Center)
                        Text("Terjual", color = textS, fontSize = 11.sp, modifier = Modifier.weight(0.15f), textAlign = androidx.compose.ui.text.style.TextAlign.Center)
                        Text("Retur", color = textS, fontSize = 11.sp, modifier = Modifier.weight(0.15f), textAlign = androidx.compose.ui.text.style.TextAlign.Center)
                        Text("Hutang", color = textS, fontSize = 11.sp, modifier = Modifier.weight(0.3f), textAlign = androidx.compose.ui.text.style.TextAlign.End)
                     }
                    Divider(color = textS.copy(alpha = 0.2f))
                    
                    // Quantities are truncated with toInt and amounts with toLong for display
                    // only; the batch total below sums the unrounded shares.
                    rows.forEach { (vName, quantities, hakSatuan) ->
                         val (received, sold, returned) = quantities

                         Row(modifier = Modifier.fillMaxWidth()) {
                             Text(vName, color = textP, fontSize = 11.sp, modifier = Modifier.weight(0.5f), maxLines = 1)
                             Text("${received.toInt()}", color = textP, fontSize = 11.sp, modifier = Modifier.weight(0.15f), textAlign = androidx.compose.ui.text.style.TextAlign.Center)
                             Text("${sold.toInt()}", color = textP, fontSize = 11.sp, modifier = Modifier.weight(0.15f), textAlign = androidx.compose.ui.text.style.TextAlign.Center)
                             Text("${returned.toInt()}", color = textP, fontSize = 11.sp, modifier = Modifier.weight(0.15f), textAlign = androidx.compose.ui.text.style.TextAlign.Center)
                             Text("Rp ${hakSatuan.toLong()}", color = textP, fontSize = 11.sp, modifier = Modifier.weight(0.3f), textAlign = androidx.compose.ui.text.style.TextAlign.End)
                         }
                    }
                    Divider(color = textS.copy(alpha = 0.2f))
                    Row(modifier = Modifier.fillMaxWidth()) {
                        Text("Total Hutang Batch Ini", fontWeight = FontWeight.Bold, color = textP, modifier = Modifier.weight(1f), fontSize = 12.sp)
                        // Sum of the row shares for this batch only, not the supplier's balance
                        // across batches.
                        Text("Rp ${totalHutangPopup.toLong()}", fontWeight = FontWeight.ExtraBold, color = textP, fontSize = 12.sp)
                    }
                }
            },
            confirmButton = {
                // Settles the batch through settleConsignment (status "Selesai", the unsold stock
                // taken back out, the amount due written as an expense), then closes the dialog
                // and clears the selection. "Selesai" is the status the aggregation above filters
                // out.
                SettleButton(viewModel, selectedPurchaseState, showDialogState)()
            },
            dismissButton = {
                // Closing clears the selection without calling the view model, so the batch's
                // status is left as it was.
                CloseTextButton(showDialogState, selectedPurchaseState, textS)()
            }
        )
    }
}
