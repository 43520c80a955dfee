/*
 * Dialogs of WorkshopCashierView: the vehicle's service history (newest visit first) with an
 * auto-fill of the check-in form from the latest visit, adding a service (from the catalogue's
 * service products or typed in by hand) and adding a part from the catalogue's other products.
 * The dialogs only report the choice; the view adds it to the cart.
 */
package com.evtaren.our.ui.transaction.workshop

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Three workshop dialogs share one frame that fills most of the screen and has a title row with a
 * close button. The history dialog lists each visit's date, total, vehicle and mechanic details
 * and line items, and its button sends the first entry's model and customer id back through
 * onAutoFill before closing. The service dialog lists service products, meaning products flagged
 * as services or accepted by isWorkshopServiceItem from their name and category, or takes a typed
 * name and price. The part dialog lists every variant of the other products. Picks leave only
 * through the callbacks; nothing here changes a cart.
 */
private val cobaltBlue = Color(0xFF2563EB)
private val emeraldGreen = Color(0xFF059669)
private val textPrimary = Color(0xFF0F172A)
private val textSecondary = Color(0xFF64748B)
private val borderSlate = Color(0xFFE2E8F0)

/** Dialog frame: title row with a close button, then the content. */
@Composable
private fun WorkshopDialogFrame(title: String, onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // usePlatformDefaultWidth = false lets the Surface below size itself as a share of the window
    // (94% wide, 85% tall) instead of taking the platform's dialog width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(modifier = Modifier.fillMaxWidth(0.94f).fillMaxHeight(0.85f), shape = RoundedCornerShape(24.dp), color = Color.White) {
            Column(modifier = Modifier.padding(16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(title, color = textPrimary, fontSize = 17.sp, fontWeight = FontWeight.ExtraBold, modifier = Modifier.weight(1f))
                    IconButton(onClick = onDismiss) { CloseIconContent(textSecondary)() }
                }
                Spacer(Modifier.height(8.dp))
                // content runs in this Column's ColumnScope, so a caller can give its LazyColumn
                // Modifier.weight(1f) and let it take the height left between the title row and
                // any controls below it.
                content()
            }
        }
    }
}

@Composable
private fun SearchField(query: String, onQueryChange: (String) -> Unit, placeholder: String) {
    // The field only shows query, so typing has an effect only when onQueryChange stores the new
    // text back in the caller's state.
    OutlinedTextField(
        value = query, onValueChange = onQueryChange, modifier = Modifier.fillMaxWidth(),
        placeholder = { Text(placeholder) }, leadingIcon = { SearchTabIcon(textSecondary)() },
        singleLine = true, shape = RoundedCornerShape(10.dp)
    )
}

/** One catalogue row: name, optional detail and price; tapping it picks the row. */
@Composable
private fun CatalogueRow(name: String, detail: String?, price: Double, color: Color, onClick: () -> Unit) {
    // The whole surface is the click target. color only tints the price, so the service list and
    // the part list can share this row with different colours.
    Surface(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        color = Color(0xFFF8FAFC),
        border = BorderStroke(1.dp, borderSlate)
    ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(name, color = textPrimary, fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
                // The service list passes the category name here, which is null when no category
                // matches, and the part list passes the stock; a null detail leaves the second
                // line out.
                if (detail != null) Text(detail, color = textSecondary, fontSize = 11.sp)
            }
            Text(rupiah(price), color = color, fontWeight = FontWeight.Bold, fontSize = 13.sp)
        }
    }
}

/**
 * Linear search of cats for the product's categoryId; the result is null when the id matches no
 * category.
 */
private fun categoryName(product: ProductWithVariants, cats: List<Category>): String? =
    cats.find { it.id == product.product.categoryId }?.name

/**
 * The isService flag decides first, and isWorkshopServiceItem is only asked when the flag is
 * false, with a category name that may be null. The part dialog uses the negation of this test, so
 * a product never appears in both lists.
 */
private fun isServiceProduct(product: ProductWithVariants, cats: List<Category>): Boolean =
    product.product.isService || isWorkshopServiceItem(product.product.name, categoryName(product, cats))

@Composable
internal fun VehicleServiceHistoryDialog(
    plateNumber: String,
    history: List<Pair<Transaction, List<TransactionItem>>>,
    onDismiss: () -> Unit,
    onAutoFill: (model: String?, year: String?, customerId: Long?, color: String?) -> Unit
) {
    // remember keeps one formatter for the dialog instead of building it on every recomposition;
    // the id-ID locale gives Indonesian month abbreviations.
    val dateFormat = remember { SimpleDateFormat("dd MMM yyyy, HH:mm", Locale("id", "ID")) }
    WorkshopDialogFrame("Riwayat Servis $plateNumber", onDismiss) {
        LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // Each entry pairs a visit's Transaction with its line items and is drawn in the order
            // given. The auto-fill button below reads only the first entry.
            items(history) { (tx, items) ->
                Surface(shape = RoundedCornerShape(12.dp), border = BorderStroke(1.dp, borderSlate), color = Color.White) {
                    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                        Row {
                            Text(dateFormat.format(Date(tx.timestamp)), color = textPrimary, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                            Text(rupiah(tx.totalAmount), color = cobaltBlue, fontWeight = FontWeight.Bold)
                        }
                        // listOfNotNull drops the null fields before joining, so a visit with only
                        // a mileage and a mechanic shows just those two parts with one bullet
                        // between them. A visit with none of the four gives an empty string, and
                        // the next line hides it.
                        val info = listOfNotNull(
                            tx.vehicleModel,
                            tx.vehicleMileage?.let { "$it km" },
                            tx.mechanicName?.let { "Mekanik: $it" },
                            tx.serviceStatus
                        ).joinToString(" • ")
                        if (info.isNotBlank()) Text(info, color = textSecondary, fontSize = 11.sp)
                        HorizontalDivider(color = borderSlate, modifier = Modifier.padding(vertical = 4.dp))
                        // toInt cuts off any fraction, so a quantity of 1.5 shows as "1x".
                        items.forEach { item ->
                            Text("${item.quantity.toInt()}x ${item.productName}", color = textPrimary, fontSize = 12.sp)
                        }
                        // Notes are shown only when present and not blank.
                        tx.serviceNotes?.takeIf { it.isNotBlank() }?.let { Text(it, color = textSecondary, fontSize = 11.sp) }
                    }
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        // The button is disabled when history is empty. When it is enabled, each click calls
        // onAutoFill first and then onDismiss.
        Button(
            onClick = {
                // The latest visit comes first. Year and colour have no column, so only the model
                // and the customer can be filled from it.
                history.firstOrNull()?.first?.let { latest -> onAutoFill(latest.vehicleModel, null, latest.customerId, null) }
                onDismiss()
            },
            enabled = history.isNotEmpty(),
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            colors = ButtonDefaults.buttonColors(containerColor = cobaltBlue)
        ) { Text("Isi Otomatis dari Servis Terakhir") }
    }
}

/**
 * Tab 0 picks a catalogue service and passes its first variant, with that variant's price, to
 * onAddPos; tab 1 passes a typed name and price to onAddManual. No code here calls onDismiss after
 * a pick.
 */
@Composable
internal fun WorkshopAddServiceDialog(
    products: List<ProductWithVariants>,
    cats: List<Category>,
    onDismiss: () -> Unit,
    onAddPos: (ProductVariant, Double) -> Unit,
    onAddManual: (String, Double) -> Unit
) {
    // selectedTab goes to ServiceTypeTabs as a MutableIntState so the tabs can change it. The
    // branch below reads intValue: 0 shows the catalogue, and any other value shows the manual
    // form.
    val selectedTab = remember { mutableIntStateOf(0) }
    var query by remember { mutableStateOf("") }
    // "Semua" is both the first chip and the value that turns the category filter off.
    var selectedChip by remember { mutableStateOf("Semua") }
    var manualName by remember { mutableStateOf("") }
    var manualPrice by remember { mutableStateOf("") }
    // Products without variants are dropped here because each row below calls
    // service.variants.first(), which throws on an empty list.
    val services = remember(products, cats) { products.filter { it.variants.isNotEmpty() && isServiceProduct(it, cats) } }
    // The chips are "Semua" followed by the distinct category names of the listed services, in
    // first-seen order. A service whose category is not found adds no chip and appears only under
    // "Semua".
    val chips = remember(services) { listOf("Semua") + services.mapNotNull { categoryName(it, cats) }.distinct() }

    WorkshopDialogFrame("Tambah Jasa Servis", onDismiss) {
        Surface(shape = RoundedCornerShape(10.dp), color = Color(0xFFF1F5F9), content = { ServiceTypeTabs(selectedTab, cobaltBlue, textSecondary)() })
        Spacer(Modifier.height(10.dp))
        if (selectedTab.intValue == 0) {
            SearchField(query, { query = it }, "Cari jasa")
            // horizontalScroll lets a long chip list run past the dialog width instead of
            // squeezing the chips.
            Row(modifier = Modifier.horizontalScroll(rememberScrollState()).padding(vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                chips.forEach { chip ->
                    val isSel = chip == selectedChip
                    Surface(
                        modifier = Modifier.clickable { selectedChip = chip },
                        shape = RoundedCornerShape(16.dp),
                        color = if (isSel) cobaltBlue else Color.White,
                        border = BorderStroke(1.dp, if (isSel) cobaltBlue else borderSlate),
                        content = { ServiceChipLabel(isSel, textSecondary, chip)() }
                    )
                }
            }
            // Both filters apply together. With chip "Oli" and query "ganti", only services in
            // category Oli whose name contains "ganti" in any letter case remain. A blank query or
            // the "Semua" chip turns its own filter off.
            val shown = services.filter {
                (selectedChip == "Semua" || categoryName(it, cats) == selectedChip) &&
                    (query.isBlank() || it.product.name.contains(query, ignoreCase = true))
            }
            LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                items(shown) { service ->
                    val defaultVariant = service.variants.first()
                    // Each service offers only its first variant, and that variant's price is
                    // passed along as onAddPos's second argument.
                    CatalogueRow(service.product.name, categoryName(service, cats), defaultVariant.price, cobaltBlue, StandardServiceSelection(onAddPos, defaultVariant))
                }
            }
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                OutlinedTextField(
                    value = manualName, onValueChange = { manualName = it }, modifier = Modifier.fillMaxWidth(),
                    label = { Text("Nama Jasa") }, singleLine = true, shape = RoundedCornerShape(10.dp)
                )
                OutlinedTextField(
                    value = manualPrice, onValueChange = { manualPrice = it.filter { c -> c.isDigit() } }, modifier = Modifier.fillMaxWidth(),
                    label = { Text("Tarif (Rp)") }, singleLine = true, shape = RoundedCornerShape(10.dp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
                // The button stays disabled until the name has a non-blank character. The name is
                // trimmed before it is sent, and no price is needed.
                Button(
                    onClick = { onAddManual(manualName.trim(), manualPrice.toDoubleOrNull() ?: 0.0) },
                    enabled = manualName.isNotBlank(),
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = cobaltBlue)
                ) { Text("Tambah Jasa") }
            }
        }
    }
}

/**
 * Each row is one variant, so a product with three variants gives three rows labelled "Name
 * (variant)", while a product with one variant shows only its name. A tap passes the variant alone
 * to onAddPos.
 */
@Composable
internal fun WorkshopAddPartDialog(
    products: List<ProductWithVariants>,
    cats: List<Category>,
    onDismiss: () -> Unit,
    onAddPos: (ProductVariant) -> Unit
) {
    var query by remember { mutableStateOf("") }
    // The product-variant pairs are rebuilt only when products or cats change. A product without
    // variants gives no pair and so has no row.
    val parts = remember(products, cats) {
        products.filter { !isServiceProduct(it, cats) }.flatMap { p -> p.variants.map { p to it } }
    }
    WorkshopDialogFrame("Tambah Suku Cadang", onDismiss) {
        SearchField(query, { query = it }, "Cari suku cadang / barcode")
        Spacer(Modifier.height(8.dp))
        // A blank query shows every pair. Otherwise a row matches on the product or variant name
        // in any letter case, or on a part of the barcode with letter case kept; a null barcode
        // never matches.
        val shown = parts.filter { (p, v) ->
            query.isBlank() || p.product.name.contains(query, ignoreCase = true) ||
                v.name.contains(query, ignoreCase = true) || v.barcode?.contains(query) == true
        }
        LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            items(shown) { (p, v) ->
                val name = if (p.variants.size > 1) "${p.product.name} (${v.name})" else p.product.name
                // Whole-number stock drops the decimal, so 12.0 shows as "12", while 2.5 stays
                // "2.5".
                val stock = if (v.stock % 1.0 == 0.0) v.stock.toInt().toString() else v.stock.toString()
                CatalogueRow(name, "Stok: $stock", v.price, emeraldGreen) { onAddPos(v) }
            }
        }
    }
}
