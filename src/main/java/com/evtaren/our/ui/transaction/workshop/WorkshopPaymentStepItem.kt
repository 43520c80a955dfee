/*
 * Draws the workshop payment card: a full-width white surface with rounded corners and a thin
 * border in borderSlate. Every argument (store details, customer, vehicle, service and part items,
 * mode flag, the three totals and the palette colors) goes unchanged to
 * WorkshopPaymentStepItemSurfaceContent, which lays out the inside of the card.
 */
package com.evtaren.our.ui.transaction.workshop

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.local.entity.Customer
import com.evtaren.our.data.local.entity.TransactionItem

/**
 * As an internal top-level function, it is visible to the workshop steps.
 */
@Composable
internal fun WorkshopPaymentStepItem(
    borderSlate: androidx.compose.ui.graphics.Color,
    serviceItems: List<TransactionItem>,
    cobaltBlue: androidx.compose.ui.graphics.Color,
    partItems: List<TransactionItem>,
    textSecondary: androidx.compose.ui.graphics.Color,
    storeName: String,
    textPrimary: androidx.compose.ui.graphics.Color,
    storeAddress: String,
    storePhone: String,
    isServiceMode: Boolean,
    vehiclePlate: String,
    emeraldGreen: androidx.compose.ui.graphics.Color,
    customer: Customer,
    vehicleModel: String,
    totalServiceAmount: Double,
    totalPartsAmount: Double,
    totalAmount: Double
) {
    // The background is fixed white rather than taken from a parameter. Only the border uses a
    // passed-in color.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = androidx.compose.ui.graphics.Color.White,
        border = BorderStroke(1.dp, borderSlate)
    ) {
        // All seventeen values are passed by name, so reordering the signature cannot swap them.
        // borderSlate is used both for the outer border and inside the content.
        WorkshopPaymentStepItemSurfaceContent(
            borderSlate = borderSlate,
            serviceItems = serviceItems,
            cobaltBlue = cobaltBlue,
            partItems = partItems,
            textSecondary = textSecondary,
            storeName = storeName,
            textPrimary = textPrimary,
            storeAddress = storeAddress,
            storePhone = storePhone,
            isServiceMode = isServiceMode,
            vehiclePlate = vehiclePlate,
            emeraldGreen = emeraldGreen,
            customer = customer,
            vehicleModel = vehicleModel,
            totalServiceAmount = totalServiceAmount,
            totalPartsAmount = totalPartsAmount,
            totalAmount = totalAmount
        )
    }
}
