package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/*
 * Form item for the consignment price the shop pays the supplier.
 */
internal class BuyPriceItem(
    private val buyPriceStr: MutableState<String>
) : @Composable (LazyItemScope) -> Unit {
    /**
     * Runs inside the lazy list's item block. Reading buyPriceStr.value here makes the field
     * recompose whenever the state changes, whether the change comes from this field or from other
     * code.
     */
    @Composable
    override fun invoke(item: LazyItemScope) {
        Text("HARGA KONSINYASI * (Toko ke Supplier)", color = MaterialTheme.colorScheme.secondary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        // onValueChange writes every edit straight back into the shared state, so the field always
        // shows exactly what the state holds. An empty string shows the "0" placeholder, and
        // SummaryItem counts it as 0.0.
        OutlinedTextField(
            value = buyPriceStr.value,
            onValueChange = { value -> buyPriceStr.value = value },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("0") },
            leadingIcon = { Text("Rp") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = MaterialTheme.colorScheme.onBackground,
                unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                focusedBorderColor = Color(0xFF8B5CF6),
                unfocusedBorderColor = MaterialTheme.colorScheme.outline
            )
        )
    }
}
