/*
 * Renders the minimum-spend section of a promo form, which has a bold heading and a single-line
 * numeric field. The field's text lives in a MutableState that the caller owns. Every edit keeps
 * only the digits before storing them and also clears the shared error message.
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

/**
 * The caller owns both MutableStates and this composable only writes them, so errorMessage can be
 * shared with other sections such as PromoProductFields.
 */
@Composable
fun MinTransactionFields(
    primaryColor: Color,
    colors: TextFieldColors,
    minTransactionAmountStr: MutableState<String>,
    errorMessage: MutableState<String?>,
    textSecondary: Color,
) {
    // The 14dp padding and 10dp spacing match PromoProductFields, so the sections line up.
    androidx.compose.foundation.layout.Column(
        modifier = Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(
            text = "1. Syarat Minimal Belanja",
            color = primaryColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
        // Pasting "10.000" stores "10000", and input with no digits stores an empty string. The
        // error is cleared on every edit, even one that changes nothing.
        OutlinedTextField(
            value = minTransactionAmountStr.value,
            onValueChange = {
                minTransactionAmountStr.value = it.filter { char -> char.isDigit() }
                errorMessage.value = null
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Min. Belanja (Rp)") },
            prefix = { RpPrefix(textSecondary) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = colors,
        )
    }
}
