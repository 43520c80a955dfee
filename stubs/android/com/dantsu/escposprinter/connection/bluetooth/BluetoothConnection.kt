/*
 * Stand-in for the outside library DantSu ESCPOS-ThermalPrinter-Android (com.dantsu.escposprinter),
 * which no reachable registry serves. Written from its callers in this app: a Bluetooth printer
 * connection around one bonded device, opened as an RFCOMM (serial port profile) socket whose
 * output stream receives the ESC/POS bytes.
 */
package com.dantsu.escposprinter.connection.bluetooth

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import java.io.OutputStream
import java.util.UUID

class BluetoothConnection(val device: BluetoothDevice) {
    private var socket: BluetoothSocket? = null
    private var stream: OutputStream? = null

    internal fun connect() {
        if (socket != null) return
        val s = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID)
        s.connect()
        socket = s
        stream = s.outputStream
    }

    internal fun write(bytes: ByteArray) {
        val out = stream ?: throw IllegalStateException("Printer is not connected")
        out.write(bytes)
        out.flush()
    }

    internal fun disconnect() {
        try {
            stream?.close()
            socket?.close()
        } finally {
            stream = null
            socket = null
        }
    }

    private companion object {
        val SERIAL_PORT_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
