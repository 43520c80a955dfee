/*
 * Sections of the stock adjustment form that StockAdjustmentScreen lays out: the product picker
 * field, the current stock card, the physical count (opname) and manual correction inputs, the
 * note, the submit button and the rows of the product dialog. They hold no state; every value
 * comes from the screen and every edit goes back through a callback. The submit section turns the
 * chosen tab's input into one stock movement: a count above the system stock is recorded as
 * ADJUSTMENT_UP of the difference, a lower count as ADJUSTMENT_DOWN, and a manual correction as
 * ADJUSTMENT_UP or ADJUSTMENT_DOWN of the typed quantity.
 */
package com.evtaren.our.ui.stok

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant

/** Shows a stock figure without a trailing ".0" for whole numbers. */
internal fun formatStockQty(value: Double): String =
    if (value == Math.floor(value)) value.toLong().toString() else value.toString()

/**
 * Field colours shared by the count, quantity and note inputs: text is textApp and the container
 * cardBg whether focused or not, while the cursor takes primaryAccent and the border switches from
 * cardBorder to primaryAccent on focus.
 */
@Composable
private fun sectionFieldColors(textApp: Color, primaryAccent: Color, cardBg: Color, cardBorder: Color) =
    OutlinedTextFieldDefaults.colors(
        focusedTextColor = textApp,
        unfocusedTextColor = textApp,
        focusedContainerColor = cardBg,
        unfocusedContainerColor = cardBg,
        cursorColor = primaryAccent,
        focusedBorderColor = primaryAccent,
        unfocusedBorderColor = cardBorder
    )

/** The chosen product as a tappable field that opens the product dialog, with a clear button. */
@Composable
internal fun StockAdjustmentProductSection(
    cardBorder: Color,
    cardBg: Color,
    onOpenProductDialog: () -> Unit,
    textSec: Color,
    primaryAccent: Color,
    textApp: Color,
    selectedPair: Triple<Product, ProductVariant, String>?,
    onClearSelection: () -> Unit,
    selectedProductDisplay: String,
    onProductDisplayChange: (String) -> Unit
) {
    // Holds no state of its own: the screen passes both selectedPair and the text to show, so the
    // caller has to keep the two in step.
    Column {
        Text("Produk / Varian", fontWeight = FontWeight.Bold, color = textApp)
        Spacer(Modifier.height(8.dp))
        // The whole field is the tap target for the product dialog; its border turns primaryAccent
        // once a product is chosen, the same test that sets the text colour and weight below.
        Surface(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onOpenProductDialog),
            shape = RoundedCornerShape(12.dp),
            color = cardBg,
            border = BorderStroke(1.dp, if (selectedPair != null) primaryAccent else cardBorder)
        ) {
            Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Inventory2, contentDescription = null, tint = primaryAccent, modifier = Modifier.size(20.dp))
                Spacer(Modifier.width(10.dp))
                Text(
                    selectedProductDisplay,
                    color = if (selectedPair != null) textApp else textSec,
                    fontWeight = if (selectedPair != null) FontWeight.SemiBold else FontWeight.Normal,
                    modifier = Modifier.weight(1f)
                )
                // The clear button appears only with a selection. Its tap calls onClearSelection
                // and then resets the display text to "Pilih Produk" itself, because that text is
                // separate state that clearing the pair does not change.
                if (selectedPair != null) {
                    IconButton(onClick = { onClearSelection(); onProductDisplayChange("Pilih Produk") }, modifier = Modifier.size(24.dp)) {
                        Icon(Icons.Default.Clear, contentDescription = "Hapus pilihan", tint = textSec)
                    }
                }
            }
        }
    }
}

/**
 * Read-only card of currentSystemStock as the screen passes it; only the label depends on the
 * business type, reading "Stok di Sistem" for retail and "Stok Saat Ini" otherwise.
 */
@Composable
internal fun StockAdjustmentStockInfo(isRetail: Boolean, primaryAccent: Color, currentSystemStock: Double, textSec: Color) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = primaryAccent.copy(alpha = 0.08f),
        border = BorderStroke(1.dp, primaryAccent.copy(alpha = 0.25f))
    ) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(if (isRetail) "Stok di Sistem" else "Stok Saat Ini", color = textSec, fontSize = 13.sp, modifier = Modifier.weight(1f))
            // formatStockQty drops a whole number's ".0": 12.0 shows as "12", while 12.5 stays
            // "12.5".
            Text(formatStockQty(currentSystemStock), color = primaryAccent, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/** Physical count input with the difference against the system stock once both are known. */
@Composable
internal fun StockAdjustmentPhysicalCount(
    cardBorder: Color,
    cardBg: Color,
    textApp: Color,
    textSec: Color,
    primaryAccent: Color,
    selectedPair: Triple<Product, ProductVariant, String>?,
    currentSystemStock: Double,
    physicalCount: String,
    onPhysicalCountChange: (String) -> Unit
) {
    Column {
        Text("Jumlah Fisik (Hasil Hitung)", fontWeight = FontWeight.Bold, color = textApp)
        Spacer(Modifier.height(8.dp))
        // The raw text goes straight back through onPhysicalCountChange; the number keyboard is
        // only a hint, so the string is parsed below and again on submit.
        OutlinedTextField(
            value = physicalCount,
            onValueChange = onPhysicalCountChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("Contoh: 12", color = textSec) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = RoundedCornerShape(10.dp),
            colors = sectionFieldColors(textApp, primaryAccent, cardBg, cardBorder)
        )
        val counted = physicalCount.toDoubleOrNull()
        // The difference is shown only with both a chosen product and a parsable count, so
        // currentSystemStock is not compared against while nothing is picked.
        if (selectedPair != null && counted != null) {
            // Worked example: system 10 and count 12 give diff 2 and "Selisih +2 (stok bertambah)"
            // in green; count 7 gives diff -3, shown in red; count 10 gives "Tidak ada selisih" in
            // textSec.
            val diff = counted - currentSystemStock
            Spacer(Modifier.height(6.dp))
            Text(
                when {
                    diff > 0 -> "Selisih +${formatStockQty(diff)} (stok bertambah)"
                    // This branch formats -diff and writes the minus sign by hand, so diff -3
                    // reads "-3" rather than "--3".
                    diff < 0 -> "Selisih -${formatStockQty(-diff)} (stok berkurang)"
                    else -> "Tidak ada selisih"
                },
                color = if (diff < 0) Color(0xFFDC2626) else if (diff > 0) Color(0xFF059669) else textSec,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/** Direction buttons (reduce / add) and the quantity of a manual correction. */
@Composable
internal fun StockAdjustmentManualAdjustment(
    cardBorder: Color,
    cardBg: Color,
    textApp: Color,
    primaryAccent: Color,
    isAdjustmentIncrease: Boolean,
    onDirectionChange: (Boolean) -> Unit,
    textSec: Color,
    adjustmentQty: String,
    onAdjustmentQtyChange: (String) -> Unit
) {
    Column {
        Text("Jenis Koreksi", fontWeight = FontWeight.Bold, color = textApp)
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Two fixed options as pairs of the increase flag and its label; an option is
            // highlighted when its flag equals isAdjustmentIncrease, so exactly one of the two is
            // selected at any time.
            listOf(false to "Kurangi (-)", true to "Tambah (+)").forEach { (increase, label) ->
                val selected = isAdjustmentIncrease == increase
                // A tap only reports the option's flag through onDirectionChange; the highlight
                // moves when the screen passes the new isAdjustmentIncrease back in.
                Surface(
                    modifier = Modifier.weight(1f).clickable { onDirectionChange(increase) },
                    shape = RoundedCornerShape(10.dp),
                    color = if (selected) primaryAccent else cardBg,
                    border = BorderStroke(1.dp, if (selected) primaryAccent else cardBorder)
                ) {
                    Text(
                        label,
                        color = if (selected) Color.White else textSec,
                        fontWeight = FontWeight.Bold,
                        fontSize = 13.sp,
                        modifier = Modifier.padding(vertical = 12.dp).fillMaxWidth(),
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center
                    )
                }
            }
        }
        Spacer(Modifier.height(12.dp))
        // The quantity stays text as typed; it is checked to be a positive number only when the
        // submit button is pressed.
        OutlinedTextField(
            value = adjustmentQty,
            onValueChange = onAdjustmentQtyChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Jumlah") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = RoundedCornerShape(10.dp),
            colors = sectionFieldColors(textApp, primaryAccent, cardBg, cardBorder)
        )
    }
}

/**
 * Free-text note. Tab 0 is the physical count, so its placeholder suggests a stock count reason,
 * and any other tab suggests a damaged or lost goods reason; a blank note makes the submit section
 * build its own reason.
 */
@Composable
internal fun StockAdjustmentNoteSection(
    cardBorder: Color,
    cardBg: Color,
    textApp: Color,
    primaryAccent: Color,
    selectedTabIndex: Int,
    note: String,
    textSec: Color,
    onNoteChange: (String) -> Unit
) {
    Column {
        Text("Catatan", fontWeight = FontWeight.Bold, color = textApp)
        Spacer(Modifier.height(8.dp))
        OutlinedTextField(
            value = note,
            onValueChange = onNoteChange,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(if (selectedTabIndex == 0) "Contoh: hasil stock opname bulanan" else "Contoh: barang rusak / hilang", color = textSec) },
            shape = RoundedCornerShape(10.dp),
            colors = sectionFieldColors(textApp, primaryAccent, cardBg, cardBorder)
        )
    }
}

/**
 * Checks the input of the chosen tab and records it as one movement. Nothing is sent without a
 * product, with an unreadable or non-positive quantity, or when a count equals the system stock.
 */
@Composable
internal fun StockAdjustmentSubmitSection(
    primaryAccent: Color,
    currentSystemStock: Double,
    context: Context,
    viewModel: StockAdjustmentViewModel,
    selectedTabIndex: Int,
    physicalCount: String,
    selectedVariantId: Long?,
    saveStatus: SaveStatus,
    adjustmentQty: String,
    note: String,
    isAdjustmentIncrease: Boolean
) {
    // While the status is Saving the button is disabled and shows a spinner, so taps cannot start
    // another addStock before the save ends.
    val isSaving = saveStatus is SaveStatus.Saving
    Button(
        onClick = {
            if (selectedVariantId == null) {
                // The product check uses selectedVariantId, not selectedPair; without an id
                // nothing else is validated and no movement is sent.
                Toast.makeText(context, "Pilih produk terlebih dahulu", Toast.LENGTH_SHORT).show()
                return@Button
            }
            if (selectedTabIndex == 0) {
                val counted = physicalCount.toDoubleOrNull()
                // A count of zero passes and records the whole system stock as removed; only an
                // unparsable or negative count is rejected.
                if (counted == null || counted < 0.0) {
                    Toast.makeText(context, "Masukkan jumlah fisik yang benar", Toast.LENGTH_SHORT).show()
                    return@Button
                }
                val diff = counted - currentSystemStock
                // Exact Double comparison: with system stock 10, a count of 10 stops here with a
                // toast and sends nothing, because a zero movement would change no stock.
                if (diff == 0.0) {
                    Toast.makeText(context, "Jumlah fisik sama dengan stok sistem", Toast.LENGTH_SHORT).show()
                    return@Button
                }
                // A blank note falls back to a before-and-after text: system 10 and count 7 give
                // "Stok Opname: 10 → 7".
                val reason = note.ifBlank { "Stok Opname: ${formatStockQty(currentSystemStock)} → ${formatStockQty(counted)}" }
                // addStock always receives a positive quantity and the type carries the direction:
                // a count of 12 against 10 sends 2 as ADJUSTMENT_UP, and a count of 7 sends 3 as
                // ADJUSTMENT_DOWN.
                if (diff > 0) viewModel.addStock(selectedVariantId, diff, "ADJUSTMENT_UP", reason)
                else viewModel.addStock(selectedVariantId, -diff, "ADJUSTMENT_DOWN", reason)
            } else {
                val qty = adjustmentQty.toDoubleOrNull()
                // Unlike the count, a correction of zero is rejected along with unparsable and
                // negative input, because it would record an empty movement.
                if (qty == null || qty <= 0.0) {
                    Toast.makeText(context, "Masukkan jumlah koreksi yang benar", Toast.LENGTH_SHORT).show()
                    return@Button
                }
                val reason = note.ifBlank { if (isAdjustmentIncrease) "Koreksi stok (+)" else "Koreksi stok (-)" }
                // The typed quantity is sent unchanged and the direction flag picks the type: 5
                // with reduce selected sends 5 as ADJUSTMENT_DOWN, with the reason "Koreksi stok
                // (-)" when the note is blank.
                viewModel.addStock(selectedVariantId, qty, if (isAdjustmentIncrease) "ADJUSTMENT_UP" else "ADJUSTMENT_DOWN", reason)
            }
        },
        enabled = !isSaving,
        modifier = Modifier.fillMaxWidth().height(52.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = primaryAccent)
    ) {
        if (isSaving) {
            CircularProgressIndicator(modifier = Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
        } else {
            Text("Simpan Penyesuaian", fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
internal fun StockAdjustmentDismissLabel(textSec: Color) {
    Text("Tutup", color = textSec)
}

/** One row of the product dialog: the variant's label and its stock; a tap picks it. */
@Composable
internal fun StockAdjustmentVariantItem(
    variantTriple: Triple<Product, ProductVariant, String>,
    primaryAccent: Color,
    cardBorder: Color,
    textApp: Color,
    textSec: Color,
    onSelect: (Long, String) -> Unit
) {
    // Each triple holds the product, the variant and the label to show; only the variant and the
    // label are read here.
    val variant = variantTriple.second
    // Tapping anywhere on the row passes the variant id and that same label to onSelect.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onSelect(variant.id, variantTriple.third) }
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(variantTriple.third, color = textApp, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            // The barcode wins whenever it is non-null, so a blank barcode hides the code line
            // even when a SKU exists; the SKU is used only when the barcode is null.
            val code = variant.barcode ?: variant.sku
            if (!code.isNullOrBlank()) Text(code, color = textSec, fontSize = 11.sp)
        }
        Surface(shape = RoundedCornerShape(8.dp), color = primaryAccent.copy(alpha = 0.08f), border = BorderStroke(1.dp, cardBorder)) {
            // The stock figure is formatted with formatStockQty here before it is handed on with
            // the variant and the accent colour.
            VariantStockText(formatStockQty(variant.stock), variant, primaryAccent)()
        }
    }
}
