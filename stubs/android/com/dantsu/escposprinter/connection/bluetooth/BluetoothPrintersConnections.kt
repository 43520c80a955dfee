/*
 * Stand-in for the outside library DantSu ESCPOS-ThermalPrinter-Android (com.dantsu.escposprinter),
 * which no reachable registry serves. Written from its callers in this app: picks the first bonded
 * Bluetooth device whose class is a printer (major class imaging).
 */
package com.dantsu.escposprinter.connection.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass

object BluetoothPrintersConnections {
    @Suppress("DEPRECATION")
    fun selectFirstPaired(): BluetoothConnection? {
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return null
        val device = adapter.bondedDevices?.firstOrNull {
            it.bluetoothClass?.majorDeviceClass == BluetoothClass.Device.Major.IMAGING
        } ?: return null
        return BluetoothConnection(device)
    }
}
