/*
 * The type cards and the BOGO sections of AddPromoDialogContent: a card body per promo type, the
 * "buy" section (variant and quantity) and the "free" section (variant and quantity). Every field
 * writes into the caller's MutableStates and clears the shared error message.
 */
package com.evtaren.our.ui.promo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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

/**
 * Draws the content of the promo type cards and the two BOGO form sections. Both type cards share
 * one private layout, and the two form sections share one quantity field. Every input writes
 * straight into the caller's MutableStates and sets the shared error message to null, so any edit
 * clears an earlier validation error. The caller owns the state, picks which card is selected and
 * decides when the forms are shown.
 */
@Composable
fun bogoOptionContent(isSelected: Boolean, primaryColor: Color, textSecondary: Color, textPrimary: Color) {
    PromoTypeOption("Beli X Gratis Y", "Gratis produk bila beli jumlah tertentu", isSelected, primaryColor, textSecondary, textPrimary)
}

@Composable
fun tebusOptionContent(isSelected: Boolean, primaryColor: Color, textSecondary: Color, textPrimary: Color) {
    PromoTypeOption("Tebus Murah", "Harga khusus bila belanja minimal", isSelected, primaryColor, textSecondary, textPrimary)
}

/**
 * Shared body of both type cards, in which only the title changes colour to show selection.
 */
@Composable
private fun PromoTypeOption(title: String, subtitle: String, isSelected: Boolean, primaryColor: Color, textSecondary: Color, textPrimary: Color) {
    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(title, color = if (isSelected) primaryColor else textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        Text(subtitle, color = textSecondary, fontSize = 11.sp)
    }
}

/** Picking the bought variant also fills the free variant while that one is still empty. */
@Composable
fun bogoFormContent(
    primaryColor: Color,
    variantOptions: List<PromoVariantOption>,
    colors: TextFieldColors,
    buyVariantId: MutableState<Long?>,
    freeVariantId: MutableState<Long?>,
    errorMessage: MutableState<String?>,
    buyQtyStr: MutableState<String>,
) {
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("1. Syarat Pembelian", color = primaryColor, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        // The callback receives the picked variant id and stores it as the bought variant.
        VariantDropdown(variantOptions, buyVariantId.value, { id ->
            buyVariantId.value = id
            // The free variant is filled only when it is still null. Picking 7 with the free
            // variant empty sets both to 7, but if 3 was already chosen as free it stays 3, so a
            // later buy pick never overwrites a deliberate free choice.
            if (freeVariantId.value == null) freeVariantId.value = id
            errorMessage.value = null
        }, "Pilih Produk yang Dibeli")
        PromoQtyField("Jumlah Beli", buyQtyStr, errorMessage, colors)
    }
}

@Composable
fun bogoFreeFormContent(
    variantOptions: List<PromoVariantOption>,
    colors: TextFieldColors,
    freeVariantId: MutableState<Long?>,
    errorMessage: MutableState<String?>,
    freeQtyStr: MutableState<String>,
) {
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // The heading colour of this section is fixed and does not follow primaryColor, unlike the
        // buy section.
        Text("2. Produk Gratis", color = Color(0xFF059669), fontSize = 13.sp, fontWeight = FontWeight.Bold)
        VariantDropdown(variantOptions, freeVariantId.value, { id ->
            freeVariantId.value = id
            errorMessage.value = null
        }, "Pilih Produk Gratis")
        PromoQtyField("Jumlah Gratis", freeQtyStr, errorMessage, colors)
    }
}

@Composable
private fun PromoQtyField(label: String, qty: MutableState<String>, errorMessage: MutableState<String?>, colors: TextFieldColors) {
    OutlinedTextField(
        value = qty.value,
        onValueChange = {
            qty.value = it.filter { char -> char.isDigit() }
            errorMessage.value = null
        },
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true,
        shape = RoundedCornerShape(12.dp),
        colors = colors,
    )
}
