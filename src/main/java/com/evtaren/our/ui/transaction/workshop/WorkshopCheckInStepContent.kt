/*
 * Renders the vehicle check-in step of a workshop transaction as stateless Compose UI. Every field
 * value comes in as a parameter and every edit goes out through a callback, so the caller holds
 * the state and must pass back updated values for the text to change. CheckInStepContent lays out
 * the plate field, an optional service-history card and a collapsible block of extra vehicle
 * fields. It hands the card body, the toggle row and the mechanic menu to three small helpers. The
 * only state written here is mechanicExpanded, a MutableState owned by the caller, which the
 * dropdown icon, menu dismissal and menu item clicks all update.
 */
package com.evtaren.our.ui.transaction.workshop

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import com.evtaren.our.data.local.entity.User

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Colours arrive as parameters rather than from a theme. vehicleHistory is only checked for
 * emptiness here and then passed on unchanged to the card.
 */
@Composable
internal fun CheckInStepContent(
    vehiclePlate: String,
    onVehiclePlateChange: (String) -> Unit,
    vehicleHistory: List<Pair<Transaction, List<TransactionItem>>>,
    onShowServiceHistory: () -> Unit,
    isDetailExpanded: Boolean,
    borderSlate: Color,
    onDetailExpandToggle: () -> Unit,
    cobaltBlue: Color,
    textPrimary: Color,
    vehicleModel: String,
    onVehicleModelChange: (String) -> Unit,
    vehicleYear: String,
    onVehicleYearChange: (String) -> Unit,
    vehicleMileageText: String,
    onVehicleMileageChange: (String) -> Unit,
    selectedMechanicName: String,
    onMechanicChange: (String) -> Unit,
    mechanicExpanded: androidx.compose.runtime.MutableState<Boolean>,
    staffUsers: List<User>
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Section 1: Vehicle Data Header
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.DirectionsCar, null, modifier = Modifier.size(18.dp), tint = cobaltBlue)
            Spacer(Modifier.width(8.dp))
            Text("Data Kendaraan", color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }

        // Plate number — main field visible by default
        OutlinedTextField(
            value = vehiclePlate,
            onValueChange = onVehiclePlateChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Nomor Polisi") },
            placeholder = { Text("B 1234 XYZ") },
            leadingIcon = { Icon(Icons.Default.DirectionsCar, null, modifier = Modifier.size(18.dp)) },
            singleLine = true,
            shape = RoundedCornerShape(10.dp),
        )

        // Service History Card — shown only when the vehicle has history
        if (vehicleHistory.isNotEmpty()) {
            // The card exists only when the history list is non-empty. This guard is what lets
            // ServiceHistoryContent call first() without throwing. A tap anywhere on the card
            // forwards to onShowServiceHistory, and the caller decides what that shows.
            Surface(
                modifier = Modifier.fillMaxWidth().clickable { onShowServiceHistory() },
                shape = RoundedCornerShape(10.dp),
                color = Color(0xFFEFF6FF),
                border = BorderStroke(1.dp, Color(0xFF93C5FD))
            ) {
                ServiceHistoryContent(cobaltBlue, vehicleHistory)
            }
        }

        // Detailed Vehicle Information — collapsible toggle
        Surface(
            modifier = Modifier.fillMaxWidth().clickable { onDetailExpandToggle() },
            shape = RoundedCornerShape(10.dp),
            color = if (isDetailExpanded) Color(0xFFF1F5F9) else Color(0xFFEFF6FF),
            border = BorderStroke(1.dp, if (isDetailExpanded) borderSlate else Color(0xFFBFDBFE))
        ) {
            // Fill and border switch with isDetailExpanded: slate fill with borderSlate when open,
            // light blue when closed. The whole surface is clickable, so a tap anywhere calls
            // onDetailExpandToggle. The flag itself only changes when the caller flips it.
            DetailToggleContent(isDetailExpanded, cobaltBlue)
        }

        // When collapsed, these fields leave composition entirely. Their values are held by the
        // caller, so text typed earlier is still there when the block reopens.
        if (isDetailExpanded) {
            // Vehicle Model & Year
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Weights 2f and 1f give Model two thirds and Year one third of the width left
                // after the 10 dp gap.
                OutlinedTextField(
                    value = vehicleModel,
                    onValueChange = onVehicleModelChange,
                    modifier = Modifier.weight(2f),
                    label = { Text("Model") },
                    placeholder = { Text("HONDA BEAT") },
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                )
                // The number keyboard only changes which keyboard appears. The text reaches
                // onVehicleYearChange unfiltered, unlike the mileage field.
                OutlinedTextField(
                    value = vehicleYear,
                    onValueChange = onVehicleYearChange,
                    modifier = Modifier.weight(1f),
                    label = { Text("Tahun") },
                    placeholder = { Text("2022") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                )
            }

            // Mileage & Mechanic
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Non-digits are stripped before the callback, so "45.000 km" becomes "45000" and
                // input with no digits becomes "". Weights 1.2f and 1.8f split the row 40/60
                // between mileage and mechanic.
                OutlinedTextField(
                    value = vehicleMileageText,
                    onValueChange = { value -> onVehicleMileageChange(value.filter { it.isDigit() }) },
                    modifier = Modifier.weight(1.2f),
                    label = { Text("Kilometer") },
                    placeholder = { Text("45000") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                )
                // The Box anchors the DropdownMenu to the mechanic field so the menu opens beneath
                // it. The field stays editable, so a typed name goes straight to onMechanicChange
                // without the menu.
                Box(modifier = Modifier.weight(1.8f), contentAlignment = Alignment.TopStart) {
                    OutlinedTextField(
                        value = selectedMechanicName,
                        onValueChange = onMechanicChange,
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Nama Mekanik") },
                        placeholder = { Text("NAMA MEKANIK") },
                        trailingIcon = {
                            IconButton(onClick = { mechanicExpanded.value = !mechanicExpanded.value }) {
                                // The trailing icon inverts mechanicExpanded, so a second tap
                                // closes a menu that is already open.
                                Icon(Icons.Default.ArrowDropDown, null)
                            }
                        },
                        singleLine = true,
                        shape = RoundedCornerShape(10.dp),
                    )
                    // Visibility is read from mechanicExpanded. Dismissing the menu, by tapping
                    // outside or pressing back, resets it to false so the next icon tap opens it
                    // again.
                    DropdownMenu(
                        expanded = mechanicExpanded.value,
                        onDismissRequest = { mechanicExpanded.value = false }
                    ) {
                        MechanicMenuContent(staffUsers, mechanicExpanded, onMechanicChange)
                    }
                }
            }
        }
    }
}

/**
 * Requires a non-empty vehicleHistory; the caller ensures this. The header count is the list size,
 * so three entries read "(3x)".
 */
@Composable
private fun ServiceHistoryContent(cobaltBlue: Color, vehicleHistory: List<Pair<Transaction, List<TransactionItem>>>) {
    Column(modifier = Modifier.padding(10.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.History, null, tint = cobaltBlue, modifier = Modifier.size(16.dp))
            Spacer(Modifier.width(6.dp))
            Text(
                "RIWAYAT SERVIS TERAKHIR (${vehicleHistory.size}x)",
                color = Color(0xFF1E3A5F), fontSize = 10.sp, fontWeight = FontWeight.Bold
            )
        }
        Spacer(Modifier.height(6.dp))
        // The first pair is shown as the most recent visit, so the order the caller supplies
        // decides which visit appears.
        val (latesttx, latestItems) = vehicleHistory.first()
        // Labour entries are dropped and only items with isLabor false are joined with ", ". The
        // text is clamped to two lines with an ellipsis.
        val items = latestItems.filter { !isWorkshopServiceItem(it.productName) }
        val workLabels = items.joinToString(", ") { it.productName }
        Text(
            workLabels,
            color = Color(0xFF475569),
            fontSize = 10.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            lineHeight = 16.sp
        )
        Spacer(Modifier.height(2.dp))
        // The date uses the pattern dd MMM yyyy with an Indonesian locale, so month abbreviations
        // follow Indonesian. A new formatter is built on every composition of this text.
        Text(
            "Terakhir: ${SimpleDateFormat("dd MMM yyyy", Locale("id", "ID")).format(Date(latesttx.timestamp))}",
            color = Color(0xFF94A3B8), fontSize = 9.sp
        )
    }
}

/**
 * Draws only the visuals: the arrow points up when expanded and down when collapsed. Clicks are
 * handled by the parent Surface.
 */
@Composable
private fun DetailToggleContent(isDetailExpanded: Boolean, cobaltBlue: Color) {
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            if (isDetailExpanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
            null, modifier = Modifier.size(18.dp),
            tint = cobaltBlue
        )
        Spacer(Modifier.width(8.dp))
        Text(
            "Detail Kendaraan (Opsional)",
            color = cobaltBlue, fontSize = 11.sp, fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Emits one item per staff user, in list order; an empty list gives an empty menu. Choosing an
 * item sends that user's username to onMechanicChange, then sets mechanicExpanded to false so the
 * menu closes after the selection is recorded.
 */
@Composable
private fun MechanicMenuContent(
    staffUsers: List<User>,
    mechanicExpanded: androidx.compose.runtime.MutableState<Boolean>,
    onMechanicChange: (String) -> Unit
) {
    staffUsers.forEach { staff ->
        DropdownMenuItem(
            text = { Text(staff.username, fontSize = 10.sp, fontWeight = FontWeight.Bold) },
            onClick = {
                onMechanicChange(staff.username)
                mechanicExpanded.value = false
            }
        )
    }
}
