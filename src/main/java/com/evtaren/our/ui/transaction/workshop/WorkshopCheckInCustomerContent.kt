/*
 * Renders the customer section of a workshop check-in form from values and callbacks passed in
 * through the constructor. Content only reads these values and reports user actions back through
 * the callbacks: typing a query, picking a customer, clearing the choice or asking to add a new
 * one. When a customer is already chosen it shows that customer's card. Otherwise it shows a
 * search field and a short clickable list built from the query. The service-mode flag picks
 * between the blue and the green accent throughout.
 */
package com.evtaren.our.ui.transaction.workshop

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.local.entity.Customer

/**
 * Every field is a read-only val and the class keeps no Compose state, so the section only changes
 * when it is built again with new arguments, for example an updated query or selected customer.
 */
class WorkshopCheckInCustomerContent(
    private val selectedCustomer: Customer?,
    private val isServiceMode: Boolean,
    private val customerSearchQuery: String,
    private val onCustomerSearchChange: (String) -> Unit,
    private val customers: List<Customer>,
    private val cobaltBlue: Color,
    private val emeraldGreen: Color,
    private val onAddNewCustomerClick: () -> Unit,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val onClearSelectedCustomer: () -> Unit,
    private val borderSlate: Color,
    private val onSelectCustomer: (Customer) -> Unit
) {
    /**
     * Composes the whole section in one column: a header row, then either the selected customer's
     * card or the search field and its results.
     */
    @Composable
    fun Content() {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Header row: title, "(Opsional)" label and add-customer button
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "Data Pelanggan",
                        color = textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = "(Opsional)",
                        color = textSecondary,
                        fontSize = 11.5.sp
                    )
                }
                
                // The add button shows in both branches, even while a customer is selected; only
                // its border and label colours depend on the mode.
                OutlinedButton(
                    onClick = onAddNewCustomerClick,
                    shape = RoundedCornerShape(8.dp),
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp),
                    border = BorderStroke(1.dp, if (isServiceMode) cobaltBlue else emeraldGreen)
                ) {
                    CheckInButtonLabel(isServiceMode, cobaltBlue, emeraldGreen)
                }
            }

            // Because selectedCustomer is a private val, the null check smart-casts it, so it can
            // be passed on as a non-null Customer. While it is set, the search field and list are
            // not composed.
            if (selectedCustomer != null) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    color = Color(if (isServiceMode) 0xFFEFF6FF else 0xFFECFDF5),
                    border = BorderStroke(1.dp, Color(if (isServiceMode) 0xFFBFDBFE else 0xFFA7F3D0))
                ) {
                    SelectedCustomerContent(
                        onClearSelectedCustomer = onClearSelectedCustomer,
                        isServiceMode = isServiceMode,
                        cobaltBlue = cobaltBlue,
                        emeraldGreen = emeraldGreen,
                        selectedCustomer = selectedCustomer,
                        textPrimary = textPrimary,
                        textSecondary = textSecondary
                    )
                }
            } else {
                // This is a controlled field: keystrokes only reach onCustomerSearchChange, and
                // the text updates only when the caller passes the new customerSearchQuery back.
                OutlinedTextField(
                    value = customerSearchQuery,
                    onValueChange = onCustomerSearchChange,
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = {
                        Text("Cari pelanggan")
                    },
                    leadingIcon = { 
                        SearchTabIcon(textSecondary)()
                    },
                    shape = RoundedCornerShape(10.dp),
                    singleLine = true
                )

                // Blank query shows the first 3 customers, otherwise up to 4 matches by name or phone
                val filteredCustomers = if (customerSearchQuery.isBlank()) {
                    // A query of only spaces counts as blank, so it takes this branch rather than
                    // filtering.
                    customers.take(3)
                } else {
                    // The query is not trimmed and the name match ignores case. For example,
                    // "budi" matches the name "Budi Santoso", but " budi" with a leading space
                    // does not match "Budi". The phone match is an exact substring check, and a
                    // null phone never matches.
                    customers.filter { 
                        it.name.contains(customerSearchQuery, ignoreCase = true) || 
                        (it.phone?.contains(customerSearchQuery) == true)
                    }.take(4)
                }

                // When nothing matches, nothing is drawn below the field; there is no empty-result
                // message.
                if (filteredCustomers.isNotEmpty()) {
                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Rows keep the order of the customers list, and tapping a row passes that
                        // exact Customer to onSelectCustomer.
                        filteredCustomers.forEach { c ->
                            Surface(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { onSelectCustomer(c) },
                                shape = RoundedCornerShape(8.dp),
                                color = Color(0xFFF8FAFC),
                                border = BorderStroke(1.dp, borderSlate)
                            ) {
                                CustomerListItemContent(
                                    textSecondary = textSecondary,
                                    customer = c,
                                    textPrimary = textPrimary
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
