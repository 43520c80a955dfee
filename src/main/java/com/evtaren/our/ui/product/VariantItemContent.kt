/*
 * Renders the editable form for one product variant: an optional name header, price fields, a
 * stock field or a service notice, a unit dropdown and a list of wholesale price tiers. It holds
 * no form data of its own. Every field reads from the immutable state it was given, and every edit
 * builds a new copy with copy() and passes it to onStateChange, so the caller must store that copy
 * and recompose with it or typing will seem to do nothing. The only mutable value is expandedUnit,
 * a MutableState owned by the caller that this form toggles and shares with the unit menu.
 * showNameField, isService and businessType decide which fields appear and what their labels say.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.local.entity.UnitOfMeasure
import com.evtaren.our.data.model.BusinessType

/**
 * Holds the inputs and callbacks for one variant form, and invoke() draws the form from them.
 * Because invoke is an operator, an instance is called like a function. The instance reads state
 * only when drawing and when its input handlers run, so it has to be rebuilt with the new state
 * each time the caller updates it.
 */
internal class VariantItemContent(
    private val showNameField: Boolean,
    private val isService: Boolean,
    private val businessType: BusinessType,
    private val state: ProductVariantState,
    private val accentColor: Color,
    private val onStateChange: (ProductVariantState) -> Unit,
    private val onRemove: () -> Unit,
    private val expandedUnit: MutableState<Boolean>,
    private val units: List<UnitOfMeasure>) {
  /**
   * Lays out the form top to bottom. No handler in it changes anything directly: each one creates
   * a new ProductVariantState and reports it through onStateChange.
   */
  @OptIn(ExperimentalMaterial3Api::class)
  @Composable
  operator fun invoke() {
        // The 16 dp padding applies to the whole form, including the wholesale tier rows at the
        // bottom.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header Varian
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // When showNameField is true, the header holds the variant's name and its remove
                // button. Otherwise it is only a section title, so onRemove can be reached only
                // while the name field is shown.
                if (showNameField) {
                    // The name label gives examples suited to the business type. FNB and CAFE each
                    // get their own examples, and every other type, such as LAUNDRY, gets the
                    // generic text.
                    val variantNamePlaceholder = when (businessType) {
                        BusinessType.FNB -> "Nama Varian (cth: Pedas, Manis, Porsi Jumbo)"
                        BusinessType.CAFE -> "Nama Varian (cth: Hot, Ice, Large, Regular)"
                        else -> "Nama Varian (mis: Merah XL)"
                    }
                    // weight(1f) lets the name field take all the row width left after the spacer
                    // and the close button.
                    OutlinedTextField(
                        value = state.name,
                        onValueChange = { onStateChange(state.copy(name = it)) },
                        modifier = Modifier.weight(1f),
                        label = { Text(variantNamePlaceholder, color = MaterialTheme.colorScheme.secondary, fontSize = 12.sp) },
                        shape = RoundedCornerShape(10.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                            focusedTextColor = MaterialTheme.colorScheme.onBackground,
                            unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                            focusedContainerColor = MaterialTheme.colorScheme.surface,
                            cursorColor = accentColor,
                            focusedBorderColor = accentColor, unfocusedBorderColor = MaterialTheme.colorScheme.outline
                        )
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // onRemove is passed through unchanged. Removing the variant from any list is
                    // up to the caller.
                    IconButton(onClick = onRemove) { Icon(Icons.Default.Close, "Hapus Varian", tint = Color(0xFFE05252), modifier = Modifier.size(18.dp)) }
                } else {
                    // Without a name field, the title shows a service fee heading when isService
                    // is true and a price and stock heading otherwise.
                    val labelText = if (isService) "Biaya & Tarif Jasa" else "Data Harga & Stok"
                    Text(labelText, color = MaterialTheme.colorScheme.secondary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                }
            }
            
            // The extra gap is added only under the name header. The plain title row goes straight
            // into the price row.
            if (showNameField) { Spacer(modifier = Modifier.height(12.dp)) }

            // Row Harga
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                // The cost price field appears only for non-service variants whose business type
                // is neither LAUNDRY nor SALON. When it is hidden, the selling price field is the
                // only weighted child and fills the row. When both show, each weight(1f) field
                // takes half of the width left after the 10 dp gap.
                if (!isService) {
                    if (businessType != BusinessType.LAUNDRY && businessType != BusinessType.SALON) {
                        OutlinedTextField(
                            value = state.capitalPrice,
                            onValueChange = { onStateChange(state.copy(capitalPrice = it)) },
                            modifier = Modifier.weight(1f),
                            label = { Text("Harga Modal") },
                            shape = RoundedCornerShape(10.dp),
                            keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(keyboardType = androidx.compose.ui.text.input.KeyboardType.Number),
                            colors = OutlinedTextFieldDefaults.colors(
                                unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                                focusedTextColor = MaterialTheme.colorScheme.onBackground,
                                unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                                focusedContainerColor = MaterialTheme.colorScheme.surface,
                                cursorColor = accentColor,
                                focusedBorderColor = accentColor, unfocusedBorderColor = MaterialTheme.colorScheme.outline
                            )
                        )
                    }
                }
                // The selling price field always appears, and only its label changes for services.
                // The number keyboard is just an input hint, and whatever text is typed is stored
                // in price as it is.
                OutlinedTextField(
                    value = state.price,
                    onValueChange = { onStateChange(state.copy(price = it)) },
                    modifier = Modifier.weight(1f),
                    label = { Text(if (isService) "Tarif / Biaya Jasa (Rp)" else "Harga Jual (Rp)") },
                    shape = RoundedCornerShape(10.dp),
                    keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(keyboardType = androidx.compose.ui.text.input.KeyboardType.Number),
                    colors = OutlinedTextFieldDefaults.colors(
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                        focusedContainerColor = MaterialTheme.colorScheme.surface,
                        cursorColor = accentColor,
                        focusedBorderColor = accentColor, unfocusedBorderColor = MaterialTheme.colorScheme.outline
                    )
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            
            // Stok & Unit
            
            if (isService) {
                // Services show a fixed notice instead of a stock field, so state.stock cannot be
                // edited here but keeps whatever value it already had.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    color = Color(0xFFEFF6FF),
                    border = BorderStroke(1.dp, Color(0xFFBFDBFE))
                ) {
                    Text("Layanan jasa bersifat unlimited — stok tidak perlu dicatat", color = Color(0xFF336699), fontSize = 12.sp, modifier = Modifier.padding(12.dp))
                }
            } else {
                // Only the label depends on the business type: every choice still reads and writes
                // state.stock. For example, RENTAL shows the unit count label, and a type not
                // listed gets the initial stock label.
                val stockLabel = when(businessType) {
                    BusinessType.LAUNDRY -> "Estimasi Maks (Kg)"
                    BusinessType.RENTAL -> "Jumlah Unit"
                    BusinessType.CAFE -> "Stok Porsi / Unit"
                    BusinessType.CELL -> "Saldo / Kuota"
                    else -> "Stok Awal"
                }

                // The stock field fills the full width and uses the same number keyboard hint as
                // the price fields.
                OutlinedTextField(
                    value = state.stock,
                    onValueChange = { onStateChange(state.copy(stock = it)) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stockLabel) },
                    shape = RoundedCornerShape(10.dp),
                    keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(keyboardType = androidx.compose.ui.text.input.KeyboardType.Number),
                    colors = OutlinedTextFieldDefaults.colors(
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                        focusedContainerColor = MaterialTheme.colorScheme.surface,
                        cursorColor = accentColor,
                        focusedBorderColor = accentColor, unfocusedBorderColor = MaterialTheme.colorScheme.outline
                    )
                )
            }
            // Unlike the stock field, the unit dropdown below appears for services too.
            Spacer(modifier = Modifier.height(12.dp))
            
            // onExpandedChange ignores the value it is given and simply flips expandedUnit. The
            // same MutableState, together with state and onStateChange, is passed to
            // VariantItemUnitField, so the box and its menu work from one expansion flag.
            ExposedDropdownMenuBox(expanded = expandedUnit.value, onExpandedChange = { expandedUnit.value = !expandedUnit.value }) {
                VariantItemUnitField(units, accentColor, state, expandedUnit, onStateChange)(this)
            }

            // ── Harga Bertingkat (Wholesale) ──────────────────────
            Spacer(modifier = Modifier.height(16.dp))
            // The divider separates the single-price fields above from the wholesale tiers below.
            HorizontalDivider(color = MaterialTheme.colorScheme.outline)
            Spacer(modifier = Modifier.height(12.dp))

            // This header row holds the title on the left and the add-tier button on the right.
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text("Grosir / Harga Bertingkat", color = MaterialTheme.colorScheme.onBackground, fontSize = 13.sp, fontWeight = FontWeight.Bold)

                // Each press adds a default WholesalePriceState to the end of the list. Tiers stay
                // in the order they were added: nothing sorts them by quantity or rejects a
                // repeated minimum quantity.
                TextButton(
                    onClick = { 
                        onStateChange(state.copy(wholesalePrices = state.wholesalePrices + WholesalePriceState()))
                    }
                ) {
                    // The accent color is passed on so the add-tier button content matches the
                    // rest of the form.
                    VariantItemWholesaleButtonContent(accentColor)(this)
                }
            }

            // Each tier is drawn from its position in the list, and that index is how its handlers
            // find the tier again. With no tiers, no rows are drawn and only the header remains.
            state.wholesalePrices.forEachIndexed { index, wp ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Changing a tier's minimum quantity copies the list, replaces only the
                    // element at index with a copy of wp, and sends the new list. wp and state are
                    // the values captured when the form was drawn, so this depends on the caller
                    // passing back each update before the next edit arrives.
                    OutlinedTextField(
                        value = wp.minQty,
                        onValueChange = { newVal ->
                            val updated = state.wholesalePrices.toMutableList()
                            updated[index] = wp.copy(minQty = newVal)
                            onStateChange(state.copy(wholesalePrices = updated))
                        },
                        modifier = Modifier.weight(1f),
                        label = { Text("Min. Qty", fontSize = 11.sp) },
                        shape = RoundedCornerShape(8.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                            focusedTextColor = MaterialTheme.colorScheme.onBackground,
                            unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                            focusedContainerColor = MaterialTheme.colorScheme.surface,
                            cursorColor = accentColor,
                            focusedBorderColor = accentColor, unfocusedBorderColor = MaterialTheme.colorScheme.outline,
                            unfocusedLabelColor = Color(0xFF9CA3AF), focusedLabelColor = Color(0xFF9CA3AF)
                        )
                    )
                    // The unit price handler follows the same copy, replace and emit steps as the
                    // minimum quantity handler, changing only price.
                    OutlinedTextField(
                        value = wp.price,
                        onValueChange = { newVal ->
                            val updated = state.wholesalePrices.toMutableList()
                            updated[index] = wp.copy(price = newVal)
                            onStateChange(state.copy(wholesalePrices = updated))
                        },
                        modifier = Modifier.weight(1f),
                        label = { Text("Harga Satuan", fontSize = 11.sp) },
                        shape = RoundedCornerShape(8.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                            focusedTextColor = MaterialTheme.colorScheme.onBackground,
                            unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                            focusedContainerColor = MaterialTheme.colorScheme.surface,
                            cursorColor = accentColor,
                            focusedBorderColor = accentColor, unfocusedBorderColor = MaterialTheme.colorScheme.outline,
                            unfocusedLabelColor = Color(0xFF9CA3AF), focusedLabelColor = Color(0xFF9CA3AF)
                        )
                    )
                    // removeAt shifts every later tier down one place. For example, removing index
                    // 1 from three tiers makes the old index 2 the new index 1, and the rows are
                    // drawn again from the new list.
                    IconButton(
                        onClick = {
                            val updated = state.wholesalePrices.toMutableList()
                            updated.removeAt(index)
                            onStateChange(state.copy(wholesalePrices = updated))
                        }
                    ) { Icon(Icons.Default.Close, "Hapus", tint = Color(0xFFE05252), modifier = Modifier.size(18.dp)) }
                }
            }
        }
  }
}
