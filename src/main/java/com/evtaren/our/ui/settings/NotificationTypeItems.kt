/*
 * Renders the notification-type section of the settings screen: a heading, then three toggle cards
 * for low stock, expired products and shift reminders. The class holds colors, the notification
 * helper, a Context and four MutableState holders supplied by its creator, so every toggle or
 * stepper change is written straight into state the caller owns, and composables reading it
 * recompose. Each card's test action posts a sample notification through the helper and then shows
 * a short Toast.
 */
package com.evtaren.our.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EventBusy
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.util.EvtarenNotificationHelper

/**
 * Takes the caller's state holders rather than copies of their values, so the lambdas below read
 * and write the same MutableState objects the caller sees.
 */
class NotificationTypeItems(
    private val textPrimary: Color,
    private val lowStock: MutableState<Boolean>,
    private val accentColor: Color,
    private val cardBg: Color,
    private val cardBorder: Color,
    private val textSecondary: Color,
    private val notificationHelper: EvtarenNotificationHelper,
    private val context: Context,
    private val expired: MutableState<Boolean>,
    private val shiftReminder: MutableState<Boolean>,
    private val shiftHours: MutableState<Int>
) {

    /**
     * Declared as an operator so an instance can be called like a function inside a lazy list
     * item, with the LazyItemScope passed as the argument.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column {
        Text(
            "Jenis Notifikasi",
            color = textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 8.dp)
        )

        // Stacks the cards with a fixed 12 dp gap below the heading's 8 dp bottom padding.
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Gets only the current Boolean and a setter, because the toggle value lives in
            // lowStock; the test sends an order notification with a zero total and three items,
            // labelled for stock.
            NotificationTypeCard(
                icon = Icons.Default.Inventory,
                title = "Stok Menipis",
                subtitle = "Notifikasi produk dengan stok di bawah minimum",
                checked = lowStock.value,
                onCheckedChange = { lowStock.value = it },
                accentColor = accentColor, cardBg = cardBg, cardBorder = cardBorder, textPrimary = textPrimary, textSecondary = textSecondary,
                onTest = {
                    notificationHelper.showOrderNotification(
                        orderNumber = "TEST-STOCK",
                        tableNumber = "Stok Menipis",
                        customerName = "Sistem Inventori",
                        totalAmount = 0.0,
                        itemCount = 3
                    )
                    Toast.makeText(context, "Notifikasi tes stok dikirim!", Toast.LENGTH_SHORT).show()
                }
            )
            // Tests through the same showOrderNotification call with a zero total and one item,
            // filling the order fields with labels for expired products.
            NotificationTypeCard(
                icon = Icons.Default.EventBusy,
                title = "Produk Kedaluwarsa (Expired)",
                subtitle = "Notifikasi produk yang mendekati masa expired",
                checked = expired.value,
                onCheckedChange = { expired.value = it },
                accentColor = accentColor, cardBg = cardBg, cardBorder = cardBorder, textPrimary = textPrimary, textSecondary = textSecondary,
                onTest = {
                    notificationHelper.showOrderNotification(
                        orderNumber = "TEST-EXP",
                        tableNumber = "Produk Expired",
                        customerName = "Sistem Batch",
                        totalAmount = 0.0,
                        itemCount = 1
                    )
                    Toast.makeText(context, "Notifikasi tes expired dikirim!", Toast.LENGTH_SHORT).show()
                }
            )
            // Only this card gets a stepper. Its test uses showKitchenReadyNotification and reads
            // shiftHours.value when it fires, so with the stepper at 8 the table text becomes
            // "Shift Aktif > 8 Jam".
            NotificationTypeCard(
                icon = Icons.Default.Timer,
                title = "Peringatan Tutup Shift",
                subtitle = "Pengingat durasi shift kasir",
                checked = shiftReminder.value,
                onCheckedChange = { shiftReminder.value = it },
                accentColor = accentColor, cardBg = cardBg, cardBorder = cardBorder, textPrimary = textPrimary, textSecondary = textSecondary,
                stepperValue = shiftHours.value,
                onStepperChange = { shiftHours.value = it },
                showStepper = true,
                onTest = {
                    notificationHelper.showKitchenReadyNotification(
                        orderNumber = "SHIFT-01",
                        tableNumber = "Shift Aktif > ${shiftHours.value} Jam",
                        customerName = "Peringatan Kasir"
                    )
                    Toast.makeText(context, "Notifikasi tes shift dikirim!", Toast.LENGTH_SHORT).show()
                }
            )
        }
        }
    }
}
