/*
 * Shows a full-width dialog of active orders and hands all of its drawing to
 * ActiveOrdersDialogContent. The dialog keeps the selected transaction, the search text, the
 * status filter and a confirm-clear flag in remembered state holders, and passes the holders so
 * the content can change them. When the content sets the flag, a separate confirmation
 * AlertDialog appears, and its confirm button is the only path here that calls onClearAllClicked.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.evtaren.our.data.local.entity.Transaction

@Composable
fun ActiveOrdersDialog(
    transactions: List<Transaction>,
    transaction: Transaction? = null,
    showActions: Boolean = true,
    isRetail: Boolean = false,
    onClearAllClicked: (() -> Unit)? = null,
    onDismiss: () -> Unit,
    onPayClicked: (Transaction, String, Double) -> Unit
) {
    // The state is seeded from transaction only on first composition; remember has no key, so a
    // later change to that parameter does not replace a selection already made.
    val selectedTransaction = remember { mutableStateOf(transaction) }
    val searchQuery = remember { mutableStateOf("") }
    // The filter starts at the literal "Semua", and the content reads and writes it through the
    // setter passed below.
    val filterStatus = remember { mutableStateOf("Semua") }
    // Only the content sets this flag true, through its callback; the AlertDialog's buttons and
    // its dismiss request set it back to false.
    val showConfirmClearDialog = remember { mutableStateOf(false) }

    // Adaptive color system
    val PrimaryColor = if (isRetail) Color(0xFF1E40AF) else Color(0xFF134B38)
    // AccentYellow and BackgroundYellow below are the same in both themes, while the other colors
    // switch on isRetail.
    val PrimaryLight = if (isRetail) Color(0xFFEFF6FF) else Color(0xFFE8F5EE)
    val AccentYellow = Color(0xFFD97706)
    val BackgroundYellow = Color(0xFFFFFBEB)
    val TextPrimary = if (isRetail) Color(0xFF0F172A) else Color(0xFF1A1D1A)
    val TextSecondary = if (isRetail) Color(0xFF64748B) else Color(0xFF7A7E77)
    val BorderColor = if (isRetail) Color(0xFFE2E8F0) else Color(0xFFEDEFEA)
    val BackgroundLight = if (isRetail) Color(0xFFF8FAFC) else Color(0xFFF8F9FA)

    // The AlertDialog is composed beside the Dialog, not inside it, so it shows whenever the flag
    // is true.
    if (showConfirmClearDialog.value) {
        AlertDialog(
            onDismissRequest = { showConfirmClearDialog.value = false },
            icon = {
                Icon(
                    imageVector = Icons.Outlined.Delete,
                    contentDescription = "Clear Icon",
                    tint = Color(0xFFEF4444),
                    modifier = Modifier.size(28.dp)
                )
            },
            title = {
                Text(
                    text = "Hapus Semua Transaksi Aktif?",
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp
                )
            },
            text = {
                Text(
                    text = "Apakah Anda yakin ingin mengosongkan SELURUH data transaksi & antrean pesanan (di HP lokal & antrean Cloud shop.example)? Semua riwayat tagihan aktif akan di-reset bersih untuk memudahkan pengujian.",
                    color = TextSecondary,
                    fontSize = 13.5.sp
                )
            },
            confirmButton = {
                Button(
                    onClick = {
                        showConfirmClearDialog.value = false
                        onClearAllClicked?.invoke()
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEF4444)),
                    shape = RoundedCornerShape(8.dp)
                ) {
                    // The flag is cleared before onClearAllClicked runs; if that callback is null,
                    // the click only closes the confirmation.
                    Text("Ya, Hapus Semua", fontWeight = FontWeight.Bold, fontSize = 12.sp)
                }
            },
            dismissButton = {
                TextButton(onClick = { showConfirmClearDialog.value = false }) {
                    Text("Batal", fontWeight = FontWeight.SemiBold, fontSize = 12.sp)
                }
            }
        )
    }

    // Turning off usePlatformDefaultWidth lets the content set its own width, and onDismiss serves
    // both as the dismiss request and as a callback the content can call.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The content reads and updates the dialog's remembered state
        ActiveOrdersDialogContent(
            PrimaryColor, BackgroundLight, isRetail, transactions,
            selectedTransaction, { onClearAllClicked?.invoke() },
            onDismiss, showConfirmClearDialog, BorderColor,
            TextPrimary, PrimaryLight, TextSecondary, searchQuery,
            filterStatus, BackgroundYellow, AccentYellow, onPayClicked
        )
    }
}
