/*
 * Renders a white rounded card form for adding a new customer during a workshop transaction,
 * reading and writing the name and phone text through MutableState holders owned by the caller.
 * Saving with a non-blank name passes the trimmed values to the view model, sets the selected
 * customer to a Customer built from the same values and hides the dialog by clearing its flag;
 * cancelling only clears the flag. The fields are not reset here, so their text stays in the
 * shared states after the card closes.
 */
package com.evtaren.our.ui.transaction.workshop

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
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

import com.evtaren.our.data.local.entity.Customer
import com.evtaren.our.ui.transaction.TransactionViewModel

/**
 * All state arrives from the caller, so the card holds none of its own and the caller sees every
 * edit and the dialog closing at once.
 */
class WorkshopCashierSurfaceContent internal constructor(
    private val textPrimary: Color,
    private val newCustName: MutableState<String>,
    private val newCustPhone: MutableState<String>,
    private val cobaltBlue: Color,
    private val viewModel: TransactionViewModel,
    private val showAddCustomerDialog: MutableState<Boolean>,
    private val selectedCustomer: MutableState<Customer?>
) {
    @Composable
    operator fun invoke() {
        val surfaceShape = RoundedCornerShape(16.dp)

        Surface(modifier = Modifier.fillMaxWidth().padding(16.dp), shape = surfaceShape, color = Color.White) {
            Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text("Tambah Pelanggan Baru", color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                OutlinedTextField(
                    value = newCustName.value,
                    onValueChange = { newCustName.value = it },
                    label = { Text("Nama Pelanggan") },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    singleLine = true
                )
                // The phone keyboard type only changes the soft keyboard; any text is still
                // accepted and stored as typed.
                OutlinedTextField(
                    value = newCustPhone.value,
                    onValueChange = { newCustPhone.value = it },
                    label = { Text("No. HP (Opsional)") },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    singleLine = true
                )
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                    TextButton(onClick = { showAddCustomerDialog.value = false }) { Text("Batal") }
                    Spacer(Modifier.width(8.dp))
                    Button(
                        onClick = {
                            if (newCustName.value.isNotBlank()) {
                                // Trimming and ifBlank turn a name of "  abc  " into "abc" and a
                                // phone of "   " into null, so an empty phone is sent as absent
                                // rather than as an empty string.
                                viewModel.addCustomer(newCustName.value.trim(), newCustPhone.value.trim().ifBlank { null })
                                // The selection is a Customer built here from the same trimmed
                                // values, not an object obtained back from the view model call.
                                selectedCustomer.value = Customer(
                                    name = newCustName.value.trim(),
                                    phone = newCustPhone.value.trim().ifBlank { null }
                                )
                                showAddCustomerDialog.value = false
                            }
                        },
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = cobaltBlue)
                    ) {
                        Text("Simpan", fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}
