/*
 * Small inner parts of the workshop steps: the check-in mode switch, the customer rows, the
 * vehicle summary card, the service-fee confirmation row, the invoice preview and the labels of
 * the add-service dialog's two tabs. Each only shows what its parameters carry and reports taps
 * through its callbacks.
 */
package com.evtaren.our.ui.transaction.workshop

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.MutableIntState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.entity.Customer
import com.evtaren.our.data.local.entity.TransactionItem
import java.util.Locale

/**
 * Building blocks of the workshop check-in, summary and payment steps. Every colour and value
 * comes in as a parameter and every tap leaves through a callback; the two tab-label classes only
 * read a MutableIntState that the dialog owns. The invoice preview is given its line lists and
 * totals already worked out and only lays them out. rupiah formats with no decimals and US
 * grouping, then turns the commas into dots: 1250000.0 becomes "Rp 1.250.000", and 1234.5 rounds
 * half up to "Rp 1.235".
 */
internal fun rupiah(value: Double): String = "Rp " + String.format(Locale.US, "%,.0f", value).replace(',', '.')

/** Label of the "new customer" button: the add icon and "Pelanggan Baru". */
@Composable
internal fun RowScope.CheckInButtonLabel(isServiceMode: Boolean, cobaltBlue: Color, emeraldGreen: Color) {
    // The function is declared on RowScope, so it can only be called inside Row-scoped content
    // such as a button's. It builds the content object on every call and runs its Content in that
    // scope.
    with(WorkshopCheckInOutlinedButtonContent(isServiceMode, cobaltBlue, emeraldGreen)) { Content() }
}

/** The chosen customer with a "Ganti" button that clears the choice. */
@Composable
internal fun SelectedCustomerContent(
    onClearSelectedCustomer: () -> Unit,
    isServiceMode: Boolean,
    cobaltBlue: Color,
    emeraldGreen: Color,
    selectedCustomer: Customer,
    textPrimary: Color,
    textSecondary: Color
) {
    // A missing phone shows "-" here, while a search row below leaves the phone column empty.
    Row(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(selectedCustomer.name, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Text(selectedCustomer.phone ?: "-", color = textSecondary, fontSize = 12.sp)
        }
        // The button only calls onClearSelectedCustomer; clearing the choice is left to the
        // caller.
        TextButton(onClick = onClearSelectedCustomer) {
            with(WorkshopCheckInTextButtonContent(isServiceMode, cobaltBlue, emeraldGreen)) { Content() }
        }
    }
}

/** One row of the customer search results. */
@Composable
internal fun CustomerListItemContent(textSecondary: Color, customer: Customer, textPrimary: Color) {
    Row(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(customer.name, color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
        Text(customer.phone ?: "", color = textSecondary, fontSize = 12.sp)
    }
}

/** Switch between a vehicle service order and a counter parts sale. */
@Composable
internal fun WorkshopCheckInSurfaceContent(
    isServiceMode: Boolean,
    cobaltBlue: Color,
    onServiceModeChange: (Boolean) -> Unit,
    emeraldGreen: Color,
    textSecondary: Color
) {
    // Both halves come from one list of pairs and take equal weight. The selected half is filled
    // with its mode's colour (cobaltBlue for service, emeraldGreen for parts) and has white text,
    // and the other half stays transparent. Tapping a half reports its mode even when that mode is
    // already selected.
    Row(modifier = Modifier.padding(4.dp)) {
        listOf(true to "Servis Kendaraan", false to "Beli Part").forEach { (mode, label) ->
            val selected = isServiceMode == mode
            val color = if (mode) cobaltBlue else emeraldGreen
            Surface(
                modifier = Modifier.weight(1f).clickable { onServiceModeChange(mode) },
                shape = RoundedCornerShape(8.dp),
                color = if (selected) color else Color.Transparent
            ) {
                Text(
                    label,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                    color = if (selected) Color.White else textSecondary,
                    fontWeight = FontWeight.Bold,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/** Customer and vehicle recap of the summary step, with a button back to check-in. */
@Composable
internal fun VehicleSummaryContent(
    isServiceMode: Boolean,
    vehiclePlate: String,
    vehicleModel: String,
    mechanicName: String,
    textSecondary: Color,
    complaint: String,
    borderSlate: Color,
    textPrimary: Color,
    onEditCustomerVehicle: () -> Unit,
    cobaltBlue: Color,
    emeraldGreen: Color,
    customer: Customer?,
    vehicleYear: String
) {
    Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // In service mode a blank plate shows "Tanpa Plat". In parts mode the title is always
            // "Penjualan Part" and the plate is ignored.
            Text(
                if (isServiceMode) vehiclePlate.ifBlank { "Tanpa Plat" } else "Penjualan Part",
                color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold, modifier = Modifier.weight(1f)
            )
            TextButton(onClick = onEditCustomerVehicle) { EditButtonLabel(isServiceMode, cobaltBlue, emeraldGreen) }
        }
        // A null customer shows as "Umum".
        Text("Pelanggan: ${customer?.name ?: "Umum"}", color = textSecondary, fontSize = 12.sp)
        if (isServiceMode) {
            // Blank parts are removed before the join, so a model with a blank year shows the
            // model alone with no trailing space. When both are blank, the line is hidden.
            val model = listOf(vehicleModel, vehicleYear).filter { it.isNotBlank() }.joinToString(" ")
            if (model.isNotBlank()) Text("Kendaraan: $model", color = textSecondary, fontSize = 12.sp)
            if (mechanicName.isNotBlank()) Text("Mekanik: $mechanicName", color = textSecondary, fontSize = 12.sp)
            // The divider and the complaint appear only together, and only when a complaint was
            // entered.
            if (complaint.isNotBlank()) {
                HorizontalDivider(color = borderSlate, modifier = Modifier.padding(vertical = 4.dp))
                Text("Keluhan: $complaint", color = textPrimary, fontSize = 12.sp)
            }
        }
    }
}

/** Row that confirms the agreed service fee; the whole row toggles it. */
internal class WorkshopSummaryFeeSurfaceContent(
    private val isServiceFeeConfirmed: Boolean,
    private val onConfirmFeeToggle: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // The row's click and the checkbox call the same toggle, so a tap on either flips the
        // value once. The box only shows isServiceFeeConfirmed as the caller holds it.
        Row(
            modifier = Modifier.fillMaxWidth().clickable { onConfirmFeeToggle() }.padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(checked = isServiceFeeConfirmed, onCheckedChange = { onConfirmFeeToggle() })
            Text("Konfirmasi Biaya Jasa", fontWeight = FontWeight.Bold, fontSize = 13.sp, modifier = Modifier.weight(1f))
            // isServiceMode is fixed to true here, whatever mode the screen is in.
            WorkshopSummaryServiceLabel(isServiceMode = true, isServiceFeeConfirmed = isServiceFeeConfirmed)
        }
    }
}

/** Invoice preview of the payment step: store, customer and vehicle, the lines and the totals. */
@Composable
internal fun WorkshopPaymentStepItemSurfaceContent(
    borderSlate: Color,
    serviceItems: List<TransactionItem>,
    cobaltBlue: Color,
    partItems: List<TransactionItem>,
    textSecondary: Color,
    storeName: String,
    textPrimary: Color,
    storeAddress: String,
    storePhone: String,
    isServiceMode: Boolean,
    vehiclePlate: String,
    emeraldGreen: Color,
    customer: Customer,
    vehicleModel: String,
    totalServiceAmount: Double,
    totalPartsAmount: Double,
    totalAmount: Double
) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(storeName, color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
        if (storeAddress.isNotBlank()) Text(storeAddress, color = textSecondary, fontSize = 11.sp)
        if (storePhone.isNotBlank()) Text(storePhone, color = textSecondary, fontSize = 11.sp)
        HorizontalDivider(color = borderSlate, modifier = Modifier.padding(vertical = 6.dp))
        Text("Pelanggan: ${customer.name}", color = textPrimary, fontSize = 12.sp)
        // Plate and model are joined with a bullet, and blank ones are left out.
        if (isServiceMode) Text("Kendaraan: ${listOf(vehiclePlate, vehicleModel).filter { it.isNotBlank() }.joinToString(" • ")}", color = textPrimary, fontSize = 12.sp)
        // A local composable lets both sections share one layout while reading the outer colours.
        // It returns early for an empty list, so a parts-only sale shows no "Jasa" heading and no
        // "Jasa" subtotal.
        @Composable
        fun lines(title: String, items: List<TransactionItem>, total: Double, color: Color) {
            if (items.isEmpty()) return
            Spacer(Modifier.height(6.dp))
            Text(title, color = color, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            items.forEach { item ->
                Row {
                    // toInt cuts off any fraction of the quantity in the label.
                    Text("${item.quantity.toInt()}x ${item.productName}", color = textPrimary, fontSize = 12.sp, modifier = Modifier.weight(1f))
                    // Each line's amount is worked out here as quantity times priceAtTransaction,
                    // so 2 × 35000.0 shows "Rp 70.000". The subtotals and TOTAL are shown as
                    // passed in, not summed from these lines.
                    Text(rupiah(item.quantity * item.priceAtTransaction), color = textPrimary, fontSize = 12.sp)
                }
            }
            Row {
                Text("Subtotal $title", color = textSecondary, fontSize = 11.sp, modifier = Modifier.weight(1f))
                Text(rupiah(total), color = textSecondary, fontSize = 11.sp)
            }
        }
        lines("Jasa", serviceItems, totalServiceAmount, cobaltBlue)
        lines("Suku Cadang", partItems, totalPartsAmount, emeraldGreen)
        HorizontalDivider(color = borderSlate, modifier = Modifier.padding(vertical = 6.dp))
        Row {
            Text("TOTAL", color = textPrimary, fontWeight = FontWeight.ExtraBold, modifier = Modifier.weight(1f))
            Text(rupiah(totalAmount), color = textPrimary, fontWeight = FontWeight.ExtraBold)
        }
    }
}

/** Label of the add-service dialog's first tab (catalogue services). */
internal class ServiceTypeTabFirstLabel(
    private val cobaltBlue: Color,
    private val textSecondary: Color,
    private val selectedTab: MutableIntState
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // selectedTab is read on each invoke, so the highlight follows the shared index: 0 lights
        // this label and 1 lights the manual one.
        ServiceTabText("Jasa Standar", selectedTab.intValue == 0, cobaltBlue, textSecondary)
    }
}

/** Label of the add-service dialog's second tab (manual service). */
internal class ServiceTypeTabSecondLabel(
    private val cobaltBlue: Color,
    private val textSecondary: Color,
    private val selectedTab: MutableIntState
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ServiceTabText("Jasa Manual", selectedTab.intValue == 1, cobaltBlue, textSecondary)
    }
}

@Composable
private fun ServiceTabText(text: String, selected: Boolean, cobaltBlue: Color, textSecondary: Color) {
    // Selection changes both colour and font weight. Full width with centred text keeps the label
    // centred in whatever width its tab is given.
    Text(
        text,
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        color = if (selected) cobaltBlue else textSecondary,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
        fontSize = 13.sp,
        textAlign = TextAlign.Center
    )
}
