/*
 * Renders one lazy-list item for a product form: a section header, a base price input, a price
 * breakdown card and a category picker with an option to add a new category. The text typed into
 * the price field is parsed into a whole number on every recomposition, and that number drives
 * both whether the breakdown card is shown and the amounts in it. All edits leave through the
 * callbacks: price text goes to onBasePriceChange, a picked category id to onCategoryChange, and
 * "add new" to onAddNewCategoryClick. Whether the dropdown is open lives in the caller-owned
 * expandedCategory state, which this item both reads and writes.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material.icons.rounded.Category
import androidx.compose.material.icons.rounded.LocalOffer
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.local.entity.Category

import java.text.NumberFormat
import java.util.Locale

/**
 * Holds the inputs for one render: the data to show, the callbacks for changes, the colour palette
 * and the dropdown's open flag. It keeps no state of its own, so the caller must pass updated
 * basePrice and selectedCategoryId back in for the UI to change. expandedCategory is a
 * MutableState the caller owns, so it can outlive this object.
 */
class PriceAndCategoryItem(val categories: List<Category>, val selectedCategoryId: Long?, val basePrice: String , val onAddNewCategoryClick: () -> Unit, val onBasePriceChange: (String) -> Unit, val onCategoryChange: (Long) -> Unit,
    val fieldBg: Color, val cardBg: Color, val cardBorder: Color, val pineGreen: Color, val textPrimary: Color, val textSecondary: Color, val expandedCategory: MutableState<Boolean>
) {
    /**
     * Declared as an extension on LazyItemScope, so it can only be called inside a lazy list item
     * block, for example item { priceAndCategoryItem.run { invoke() } } or via the operator call
     * syntax. The column spaces its three or four children 10.dp apart.
     */
    @Composable
    operator fun LazyItemScope.invoke(
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "HARGA & KATEGORI",
                    color = textSecondary,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.sp,
                )
                Spacer(Modifier.width(10.dp))
                // The weight makes the divider take all the width left after the label and spacer,
                // so the line runs to the row's end.
                HorizontalDivider(modifier = Modifier.weight(1f), color = cardBorder)
            }
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = fieldBg,
                tonalElevation = 0.dp,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(Icons.Rounded.LocalOffer, null, tint = textSecondary, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(10.dp))
                    // The field is controlled: it shows basePrice exactly as given and only
                    // forwards each edit, so the caller must store the new text and recompose for
                    // typing to appear. IdrMoneyVisualTransformation changes only how the text is
                    // drawn; the raw basePrice string is what gets parsed below.
                    BasicTextField(
                        value = basePrice,
                        onValueChange = { onBasePriceChange(it) },
                        modifier = Modifier.weight(1f),
                        singleLine = true,
                        textStyle = TextStyle(
                            color = textPrimary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                        ),
                        cursorBrush = SolidColor(pineGreen),
                        visualTransformation = IdrMoneyVisualTransformation,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done,
                        ),
                        decorationBox = { inner ->
                            Column(modifier = Modifier.weight(1f)) {
                                // The hint is drawn only while the text is empty or whitespace,
                                // and it sits in the same column as the real field.
                                if (basePrice.isBlank()) {
                                    Text(
                                        "Harga Dasar (misal: 10.000)",
                                        color = textSecondary,
                                        fontSize = 15.sp,
                                        maxLines = 1,
                                    )
                                }
                                // inner() must be called in every case, or the editable text and
                                // cursor would not be drawn at all.
                                inner()
                            }
                        },
                    )
                }
            }
            // Thousands separators are stripped before parsing the entered price
            val basePriceNumber =
                basePrice.replace(".", "").replace(",", "").trim().toLongOrNull() ?: 0L
            // The breakdown card appears only for a positive parsed price. Blank text, text that
            // is not a number after stripping, or a negative number such as "-5" all yield a value
            // of 0 or less, so the card is hidden.
            if (basePriceNumber > 0L) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    color = cardBg,
                    border = BorderStroke(1.dp, cardBorder),
                    tonalElevation = 0.dp,
                ) {
                    val idr =
                        remember {
                            // Created once for this composition slot with no keys, then reused.
                            // The Indonesian locale gives the Rupiah format, and zero fraction
                            // digits rounds amounts such as 1050.0 to a whole figure.
                            NumberFormat.getCurrencyInstance(Locale("in", "ID")).apply { maximumFractionDigits = 0 }
                        }
                    // Multiplying a Long by a Float gives a Float, so the service charge and every
                    // later amount are Float values. Each remember is keyed on the values it
                    // depends on, so the chain is computed again only when the parsed price
                    // changes. Example: "10.000" parses to 10000, giving a service charge of
                    // 500.0.
                    val service = remember(basePriceNumber) { basePriceNumber * 0.05f }
                    val afterService = remember(basePriceNumber, service) { basePriceNumber + service }
                    // The 10% tax is applied to the price after the service charge, not to the
                    // base price. Continuing the example: 10000 + 500 = 10500.0, and the tax is
                    // 1050.0.
                    val tax = remember(afterService) { afterService * 0.10f }
                    // Continuing the example: 10500.0 + 1050.0 = 11550.0, which is formatted in
                    // the last row below.
                    val finalPrice = remember(afterService, tax) { afterService + tax }

                    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                        // The header text is fixed and is not derived from the rates used above.
                        Text("HITUNG HARGA AKHIR (+15%)", color = pineGreen, fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
                        HorizontalDivider(thickness = 0.dp)
                        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            Text("Harga Dasar", color = textSecondary, fontSize = 12.sp, modifier = Modifier.weight(1f))
                            Text(idr.format(basePriceNumber), color = textPrimary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                        }
                        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            Text("+ Service Charge (5%)", color = textSecondary, fontSize = 12.sp, modifier = Modifier.weight(1f))
                            Text(idr.format(service), color = textPrimary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                        }
                        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            Text("+ PB1 (10%)", color = textSecondary, fontSize = 12.sp, modifier = Modifier.weight(1f))
                            Text(idr.format(tax), color = textPrimary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                        }
                        HorizontalDivider(thickness = 1.dp)
                        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            Text("Harga Akhir", color = pineGreen, fontSize = 13.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                            Text(idr.format(finalPrice), color = pineGreen, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold)
                        }
                    }
                }
            }
            // If no category id is selected, or the id matches no category in the list, this is
            // null and the field shows the placeholder instead.
            val selectedCategory = categories.firstOrNull { it.id == selectedCategoryId }

            // The dropdown is placed in the same Box as the field, so the menu opens anchored to
            // the field's position.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // Tapping anywhere on the field only opens the menu by setting the shared flag to
                // true. Closing is left to dismissal or to picking an entry.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { expandedCategory.value = true },
                    shape = RoundedCornerShape(16.dp),
                    color = fieldBg,
                    tonalElevation = 0.dp,
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            Icons.Rounded.Category,
                            null,
                            tint = textSecondary,
                            modifier = Modifier.size(18.dp),
                        )
                        Spacer(Modifier.width(10.dp))
                        // The weight lets the label take the spare width, so the arrow icon stays
                        // pinned at the row's end. A chosen category is shown in semibold, while
                        // the placeholder stays in normal weight.
                        Text(
                            text = selectedCategory?.name ?: "Pilih Kategori",
                            color = textPrimary,
                            fontSize = 15.sp,
                            fontWeight = if (selectedCategory != null) FontWeight.SemiBold else FontWeight.Normal,
                            modifier = Modifier.weight(1f)
                        )
                        Icon(
                            Icons.Rounded.ArrowDropDown,
                            null,
                            tint = pineGreen,
                            modifier = Modifier.size(22.dp)
                        )
                    }
                }

                // The menu's visibility follows the caller-owned flag. Tapping outside the menu
                // sets the flag to false through onDismissRequest.
                DropdownMenu(
                    expanded = expandedCategory.value,
                    onDismissRequest = { expandedCategory.value = false },
                    modifier = Modifier.background(cardBg),
                ) {
                    // Entries appear in list order. Choosing one reports its id and then closes
                    // the menu. With an empty list, only the divider and the "add" entry remain.
                    categories.forEach { cat ->
                        DropdownMenuItem(
                            text = {
                                Text(
                                    cat.name,
                                    color = textPrimary,
                                )
                            },
                            onClick = {
                                onCategoryChange(cat.id)
                                expandedCategory.value = false
                            },
                        )
                    }

                    HorizontalDivider(
                        modifier = Modifier.padding(vertical = 8.dp),
                        color = cardBorder
                    )

                    // This entry closes the menu before calling onAddNewCategoryClick, so the
                    // dropdown is already shut when the caller's add flow starts.
                    DropdownMenuItem(
                        text = {
                            Text(
                                "Tambah Baru",
                                color = pineGreen,
                                fontWeight = FontWeight.Bold
                            )
                        },
                        leadingIcon = {
                            Icon(
                                Icons.Rounded.Add,
                                null,
                                tint = pineGreen,
                                modifier = Modifier.size(18.dp)
                            )
                        },
                        onClick = {
                            expandedCategory.value = false
                            onAddNewCategoryClick()
                        },
                    )
                }
            }
        }
    }
}
