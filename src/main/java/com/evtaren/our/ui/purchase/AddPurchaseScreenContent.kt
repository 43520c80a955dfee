/*
 * Renders the bottom bar of the purchase form: a formatted total and two buttons that each check
 * the caller-owned form state before calling viewModel.recordPurchase. Supplier, notes and
 * purchase type arrive as MutableState and the items as a SnapshotStateList, so the click handlers
 * read the values current at click time, not copies taken at composition. Both buttons run
 * identical checks and differ only in the status string they pass. Each hands onNavigateBack to
 * recordPurchase as its trailing callback.
 */
package com.evtaren.our.ui.purchase

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.entity.PurchaseItem

/**
 * totalAmount is computed by the caller and shown as-is; nothing here sums itemsToAdd.
 */
@Composable
internal fun AddPurchaseScreenContent(
    totalAmount: Double,
    context: Context,
    viewModel: PurchaseViewModel,
    onNavigateBack: () -> Unit,
    itemsToAdd: SnapshotStateList<PurchaseItem>,
    supplierName: MutableState<String>,
    notes: MutableState<String>,
    purchaseType: MutableState<String>
) {
    // BOTTOM TOTAL AND BUTTONS CONTAINER
    Column(modifier = Modifier.padding(16.dp)) {
        // Horizontal Total Display
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Total", color = MaterialTheme.colorScheme.onBackground,
                fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // Rounds to whole rupiah and forces dot grouping: with a comma-grouping locale,
            // 1234567.8 formats to 1,234,568 and becomes 1.234.568.
            Text(
                text = "Rp ${String.format(java.util.Locale.US, "%,.0f", totalAmount).replace(',', '.')}",
                color = MaterialTheme.colorScheme.primary,
                fontSize = 18.sp,
                fontWeight = FontWeight.ExtraBold
            )
        }

        // Action Buttons
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Save as Draft (Outlined)
            OutlinedButton(
                onClick = {
                    if (supplierName.value.isBlank()) {
                        // The supplier check runs first, so with a blank supplier and no items
                        // only this message appears and nothing is saved.
                        Toast.makeText(context, "Pilih Supplier terlebih dahulu", Toast.LENGTH_SHORT).show()
                    } else if (itemsToAdd.isEmpty()) {
                        Toast.makeText(context, "Tambahkan minimal 1 item pesanan", Toast.LENGTH_SHORT).show()
                    } else {
                        // notes becomes null when blank or whitespace-only, and toList() passes a
                        // plain list copy rather than the live snapshot list.
                        viewModel.recordPurchase(
                            supplierName.value,
                            notes.value.ifBlank { null },
                            purchaseType.value,
                            "Draft",
                            itemsToAdd.toList()
                        ) {
                            // Navigation is left to recordPurchase through this callback; failed
                            // validation never reaches it, so the screen stays open.
                            onNavigateBack()
                        }
                    }
                },
                modifier = Modifier.weight(1f),
                border = androidx.compose.foundation.BorderStroke(1.dp, Color(0xFF475569)),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.onBackground)
            ) {
                Text("Simpan", fontWeight = FontWeight.Bold)
            }

            // Submit PO (Primary colored)
            Button(
                onClick = {
                    if (supplierName.value.isBlank()) {
                        Toast.makeText(context, "Pilih Supplier terlebih dahulu", Toast.LENGTH_SHORT).show()
                    } else if (itemsToAdd.isEmpty()) {
                        // Same validation as the draft button; keep both branches in step when
                        // changing the rules.
                        Toast.makeText(context, "Tambahkan minimal 1 item pesanan", Toast.LENGTH_SHORT).show()
                    } else {
                        // Only the status argument, "Submit PO", distinguishes this save from the
                        // draft one.
                        viewModel.recordPurchase(
                            supplierName.value,
                            notes.value.ifBlank { null },
                            purchaseType.value,
                            "Submit PO",
                            itemsToAdd.toList()
                        ) {
                            // As with the draft save, leaving the screen depends on recordPurchase
                            // invoking this callback.
                            onNavigateBack()
                        }
                    }
                },
                modifier = Modifier.weight(1f),
                colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
            ) {
                Text("Submit PO", fontWeight = FontWeight.Bold)
            }
        }
    }
}
