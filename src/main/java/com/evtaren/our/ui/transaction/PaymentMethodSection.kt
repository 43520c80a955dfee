/*
 * Shows a heading and a grid of payment-method cards, and writes the chosen method into
 * selectedPaymentMethodState for the caller to read. The four fixed methods are laid out three to
 * a row, and the cards in each row share its width equally. Choosing debt is refused with a toast
 * until selectedCustomerIdState holds a customer.
 */
package com.evtaren.our.ui.transaction

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun PaymentMethodSection(
    textPrimaryColor: Color,
    context: Context,
    isCafe: Boolean,
    isRetail: Boolean,
    selectedPaymentMethodState: MutableState<String>,
    selectedCustomerIdState: MutableState<Long?>
) {
    Spacer(modifier = Modifier.height(10.dp))
    Text("Metode Pembayaran", color = textPrimaryColor, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    Spacer(modifier = Modifier.height(10.dp))

    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
        // chunked(3) yields [Tunai, QRIS, Transfer] and [Hutang]. Weight shares space only within
        // its own row, so the lone Hutang card stretches across the whole second row.
        listOf("Tunai", "QRIS", "Transfer", "Hutang").chunked(3).forEach { rowItems ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                rowItems.forEach { method ->
                    val isSelected = selectedPaymentMethodState.value == method
                    PaymentMethodCard(
                        method = method, selected = isSelected,
                        onClick = {
                            // Debt ("Hutang") can only be recorded against a selected customer
                            if (method == "Hutang" && selectedCustomerIdState.value == null) {
                                Toast.makeText(context, "Pilih Pelanggan dulu untuk mencatat kasbon!", Toast.LENGTH_SHORT).show()
                            } else {
                                // This code never clears the selection, so debt stays selected
                                // if the customer is cleared later; paying then asks for one again.
                                selectedPaymentMethodState.value = method
                            }
                        },
                        modifier = Modifier.weight(1f), isRetail = isRetail, isCafe = isCafe
                    )
                }
            }
        }
    }
}
