/*
 * Renders one tappable card in a list of Bluetooth printers, with the entry picked by list index
 * from the constructor's list. Whether the row is marked selected comes from comparing a shared
 * saved-address state with the device's address, which sets its background and border colours. A
 * tap sends the device to the settings view model to become the chosen printer.
 */
package com.evtaren.our.ui.settings

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection

// Row content for one entry of the Bluetooth printer list; the saved printer is highlighted.
class PrinterItemContent(
    private val items: List<BluetoothConnection>,
    private val viewModel: SettingsViewModel,
    private val context: Context,
    private val isDark: Boolean,
    private val cardBackground: Color,
    private val cardBorder: Color,
    private val printerMacAddressDelegate: State<String>,
    private val textSecondary: Color,
    private val textPrimary: Color
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within the list bounds, or this throws.
        val device: BluetoothConnection = items[index]

        // Reading the state's value during composition makes the row recompose when the saved
        // address changes.
        val isSelected = printerMacAddressDelegate.value == device.device.address

        val bgColor = if (isSelected)
            (if (isDark) Color(0xFF064E3B).copy(alpha = 0.25f) else Color(0xFFF0FDF4))
        else cardBackground

        val modifier2 = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))

        // Keyed on view model, device and context, so the same lambda is reused across
        // recompositions until one of them changes.
        val clickLambda: () -> Unit = remember(viewModel, device, context) {
            { viewModel.savePrinterInfo(device.device.address, device.device.name ?: device.device.address) }
        }
        // The 12 dp clip is applied before clickable, so the click ripple keeps the card's rounded
        // corners.
        val modifier3 = modifier2.clickable(onClick = clickLambda)

        val shape3 = RoundedCornerShape(12.dp)
        val color3 = if (isSelected) Color(0xFF10B981) else cardBorder
        val border2 = BorderStroke(1.dp, color3)

        val content: @Composable () -> Unit = {
            PrinterCardContent(
                isSelected = isSelected,
                isDark = isDark,
                textSecondary = textSecondary,
                device = device,
                textPrimary = textPrimary
            )
        }
        Surface(
            modifier = modifier3,
            shape = shape3,
            color = bgColor,
            border = border2,
            content = content
        )
    }
}
