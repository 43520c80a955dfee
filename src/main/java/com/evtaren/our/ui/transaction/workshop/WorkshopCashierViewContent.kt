/*
 * Renders a panel for overriding the price of one cart entry, driven by three MutableState holders
 * owned by the caller. itemNameState supplies the name shown, currentValueState holds the editable
 * price as a digit string, and variantIdState identifies the entry. Every exit (close icon, Batal,
 * Simpan) writes null to variantIdState, which is the only signal this code sends back to the
 * caller. A committed price goes to TransactionViewModel through updateCartPrice before the id is
 * cleared.
 */
package com.evtaren.our.ui.transaction.workshop

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.ui.transaction.TransactionViewModel

/**
 * Colors arrive as parameters rather than from a theme, and context is used only for the
 * confirmation toast.
 */
@Composable
internal fun WorkshopCashierViewContent(
    cobaltBlue: Color,
    textSecondary: Color,
    textPrimary: Color,
    variantIdState: MutableState<Long?>,
    itemNameState: MutableState<String>,
    currentValueState: MutableState<String>,
    model: TransactionViewModel,
    context: Context,
) {
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Ubah Tarif Jasa", fontSize = 16.sp, fontWeight = FontWeight.Bold, color = textPrimary)
            // Dismissing only nulls variantIdState and leaves currentValueState as it is, so typed
            // digits stay in the caller's state.
            IconButton(onClick = { variantIdState.value = null }, modifier = Modifier.size(24.dp)) {
                Icon(Icons.Default.Close, contentDescription = null, tint = textSecondary)
            }
        }
        Text(
            itemNameState.value,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            color = cobaltBlue
        )
        Text(
            "Tarif standar adalah shortcut. Anda dapat menyesuaikan tarif pekerjaan ini sesuai tingkat kesulitan atau kesepakatan montir.",
            fontSize = 11.5.sp,
            color = textSecondary
        )

        // The digit filter also strips separators and signs, so typing "12.500" stores "12500" and
        // a minus sign is dropped. The field therefore holds only a non-negative whole number or
        // nothing.
        OutlinedTextField(
            value = currentValueState.value,
            // Only digits are kept from the typed input
            onValueChange = { input -> currentValueState.value = input.filter { it.isDigit() } },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Tarif") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            shape = RoundedCornerShape(10.dp)
        )

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = { variantIdState.value = null }) { Text("Batal", color = textSecondary) }
            Spacer(modifier = Modifier.width(8.dp))
            // An empty field parses to null and "0" fails the > 0.0 check. In both cases no update
            // or toast happens, but the panel still closes. For "75000" the entry gets 75000.0.
            Button(
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = cobaltBlue),
                onClick = {
                    val newPrice = currentValueState.value.toDoubleOrNull()
                    if (newPrice != null && newPrice > 0.0) {
                        // variantIdState must still be non-null when Simpan is pressed. It is read
                        // here before the clearing line below.
                        model.updateCartPrice(variantIdState.value!!, newPrice)
                        Toast.makeText(context, "Tarif berhasil diperbarui", Toast.LENGTH_SHORT).show()
                    }
                    variantIdState.value = null
                }
            ) { Text("Simpan") }
        }
    }
}
