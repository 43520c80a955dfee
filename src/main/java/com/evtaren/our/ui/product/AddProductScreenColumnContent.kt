/*
 * Renders the body of the variant dialog: preset name chips, a name field, a digits-only
 * price-difference field and a preview of the resulting variant price. The caller owns all three
 * states. The chips and the name field write the same name state. The preview re-parses the
 * grouped base and difference strings on every recomposition, so it stays in step with the fields
 * without any extra state.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

/**
 * The colour parameters only style text, borders and backgrounds, and nothing is returned. All
 * user input flows back through the passed MutableState objects.
 */
@Composable
internal fun AddProductScreenColumnContent(
    textPrimary: Color,
    pineGreen: Color,
    cardBorder: Color,
    textSecondary: Color,
    fieldBg: Color
,
    dialogVariantName: MutableState<String>,
    dialogVariantExtraPrice: MutableState<String>,
    basePrice: MutableState<String>
) {
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Horizontal scrolling keeps all six chips reachable on narrow screens instead of
            // wrapping them.
            Row(
                modifier = Modifier
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top
            ) {
                // A chip shows as selected only when the name state equals its label exactly.
                // Typing the same text in the field below also highlights it, and any further edit
                // clears the highlight.
                listOf("Small", "Medium", "Large", "Hot", "Ice", "Reguler").forEach { chip ->
                    Surface(
                        modifier = Modifier.clickable { dialogVariantName.value = chip },
                        shape = RoundedCornerShape(8.dp),
                        color = if (dialogVariantName.value == chip) pineGreen else fieldBg
                    ) {
                        VariantChipContent(chip, textPrimary, dialogVariantName)
                    }
                }
            }
            OutlinedTextField(
                value = dialogVariantName.value,
                onValueChange = { dialogVariantName.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Nama Varian") },
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = textPrimary,
                    unfocusedTextColor = textPrimary,
                    focusedBorderColor = pineGreen,
                    unfocusedBorderColor = cardBorder
                )
            )
            OutlinedTextField(
                value = dialogVariantExtraPrice.value,
                onValueChange = { input -> 
                    val clean = input.filter { it.isDigit() }
                    dialogVariantExtraPrice.value = clean.toLongOrNull()?.let { 
                        String.format(Locale.US, "%,d", it).replace(',', '.') 
                    } ?: clean
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Selisih Harga") },
                prefix = { Text("Rp ", color = textPrimary) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = textPrimary,
                    unfocusedTextColor = textPrimary,
                    focusedBorderColor = pineGreen,
                    unfocusedBorderColor = cardBorder
                )
            )
            // ── PREVIEW HARGA RETAIL DETAIL BARU (Base Price + Selisih Varian) ──
            val bPriceVal = basePrice.value.replace(".", "").replace(",", "").trim().toLongOrNull() ?: 0L
            // The base price above and this difference are read back by removing dots and commas,
            // so 20.000 and 5.000 become 20000 and 5000. Blank or unparsable text counts as 0.
            val selisihVal = dialogVariantExtraPrice.value.replace(".", "").replace(",", "").trim().toLongOrNull() ?: 0L
            // For example, 20000 + 5000 gives 25000, which is the price previewed for the new
            // variant.
            val hargaVarianBaru = bPriceVal + selisihVal

            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                color = pineGreen.copy(alpha = 0.08f),
                border = BorderStroke(1.dp, pineGreen.copy(alpha = 0.25f))
            ) {
                TotalContent(selisihVal, pineGreen, textSecondary, hargaVarianBaru)
            }
            // The base price is grouped the same way as the difference field, so the hint matches
            // what the user types.
            Text(
                "Masukkan 0 jika harga varian sama dengan harga dasar (Rp ${String.format(Locale.US, "%,d", bPriceVal).replace(',','.')}).",
                fontSize = 11.sp,
                color = textSecondary
            )
        }
}
