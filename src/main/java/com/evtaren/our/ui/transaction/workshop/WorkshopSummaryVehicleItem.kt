/*
 * Draws a workshop transaction's vehicle summary card as a full-width white surface with 16.dp
 * rounded corners and a 1.dp borderSlate border, passing every value through to
 * VehicleSummaryContent.
 */
package com.evtaren.our.ui.transaction.workshop

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.evtaren.our.data.local.entity.Customer

/**
 * The LazyItemScope receiver limits calls to lazy list item content, though the body never uses
 * it.
 */
@Composable
internal fun LazyItemScope.WorkshopSummaryVehicleItem(
    borderSlate: Color,
    isServiceMode: Boolean,
    vehiclePlate: String,
    vehicleModel: String,
    mechanicName: String,
    textSecondary: Color,
    complaint: String,
    textPrimary: Color,
    onEditCustomerVehicle: () -> Unit,
    cobaltBlue: Color,
    emeraldGreen: Color,
    customer: Customer?,
    vehicleYear: String
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = Color.White,
        border = BorderStroke(1.dp, borderSlate)
    ) {
        // Arguments are positional, and borderSlate moves from first to after complaint, so
        // changing either signature means keeping this order aligned.
        VehicleSummaryContent(
            isServiceMode, vehiclePlate, vehicleModel, mechanicName,
            textSecondary, complaint, borderSlate, textPrimary, onEditCustomerVehicle,
            cobaltBlue, emeraldGreen, customer, vehicleYear
        )
    }
}
