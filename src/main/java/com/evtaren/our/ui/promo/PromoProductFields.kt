/*
 * Renders the second promo section, which holds a product picker and a numeric price field that
 * both write into caller-owned MutableStates. Picking a variant stores its id in promoVariantId,
 * and each price edit keeps only digits in promoPriceStr. Both paths reset the shared errorMessage
 * to null. Unlike MinTransactionFields, the heading uses a fixed color instead of a parameter.
 */
package com.evtaren.our.ui.promo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun PromoProductFields(
    variantOptions: List<PromoVariantOption>,
    colors: TextFieldColors,
    promoVariantId: MutableState<Long?>,
    errorMessage: MutableState<String?>,
    promoPriceStr: MutableState<String>,
    textSecondary: Color,
) {
    androidx.compose.foundation.layout.Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(
            text = "2. Produk & Harga Tebus Murah",
            color = Color(0xFFB45309),
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
        // promoVariantId may be null until a product is picked. Its current value is passed in so
        // the dropdown shows the selection, and the lambda stores the new id and then clears the
        // error.
        VariantDropdown(
            variantOptions,
            promoVariantId.value,
            { id -> promoVariantId.value = id; errorMessage.value = null },
            "Pilih Produk Tebus Murah",
        )
        // This uses the same digit filter as the minimum-spend field, so "5.000" is stored as
        // "5000". The stored string can be empty, so it isn't guaranteed to parse as a number.
        OutlinedTextField(
            value = promoPriceStr.value,
            onValueChange = {
                promoPriceStr.value = it.filter { char -> char.isDigit() }
                errorMessage.value = null
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Harga Tebus Murah (Rp)") },
            prefix = { RpPrefix(textSecondary) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = colors,
        )
    }
}
