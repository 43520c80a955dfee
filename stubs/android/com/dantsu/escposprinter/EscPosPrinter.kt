/*
 * Stand-in for the outside library DantSu ESCPOS-ThermalPrinter-Android (com.dantsu.escposprinter),
 * which no reachable registry serves. Written from its callers in this app: turns the tagged text
 * they build into ESC/POS bytes and writes them to the printer connection.
 *
 * Markup, line by line: [L], [C] and [R] align the text that follows them (a line may hold a left
 * part and a right part); inside a part, <b>...</b> is bold, <font size='big'>...</font> is double
 * width and height, <i>...</i> prints plain (ESC/POS has no italics); a line holding
 * <qrcode size='N'>text</qrcode> prints a QR code about N mm wide, and one holding <cut> cuts the
 * paper.
 */
package com.dantsu.escposprinter

import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection
import java.io.ByteArrayOutputStream

class EscPosPrinter(
    private val connection: BluetoothConnection,
    private val printerDpi: Int,
    private val printerWidthMM: Float,
    private val printerNbrCharactersPerLine: Int
) {
    private class Run(val text: String, val bold: Boolean, val big: Boolean)

    init {
        connection.connect()
        connection.write(byteArrayOf(ESC, '@'.code.toByte()))
    }

    fun printFormattedText(text: String) {
        val out = ByteArrayOutputStream()
        // Each "\n" ends a line, so a trailing one adds no blank line of its own.
        val lines = text.split("\n")
        (if (text.endsWith("\n")) lines.dropLast(1) else lines).forEach { printLine(it, out) }
        connection.write(out.toByteArray())
    }

    fun disconnectPrinter() {
        connection.disconnect()
    }

    private fun printLine(line: String, out: ByteArrayOutputStream) {
        if (line.contains("<cut>")) {
            out.write(byteArrayOf(GS, 'V'.code.toByte(), 1))
            return
        }
        val qr = QR_TAG.find(line)
        if (qr != null) {
            val align = ALIGN_TAG.findAll(line).lastOrNull { it.range.first < qr.range.first }?.value?.get(1) ?: 'L'
            out.write(byteArrayOf(ESC, 'a'.code.toByte(), ALIGN_CODES.getValue(align)))
            writeQr(qr.groupValues[2], qr.groupValues[1].toIntOrNull() ?: 20, out)
            out.write(byteArrayOf(ESC, 'a'.code.toByte(), 0, LF))
            return
        }
        val width = printerNbrCharactersPerLine
        var cursor = 0
        for ((align, content) in splitAligned(line)) {
            val runs = parseRuns(content)
            val w = runs.sumOf { it.text.length * (if (it.big) 2 else 1) }
            fun startAt(from: Int) = when (align) {
                'C' -> maxOf(from, (width - w) / 2)
                'R' -> maxOf(from, width - w)
                else -> from
            }
            var start = startAt(cursor)
            // A part that no longer fits after the previous one goes to the next line.
            if (cursor > 0 && start + w > width) {
                out.write(LF.toInt())
                cursor = 0
                start = startAt(0)
            }
            out.write(" ".repeat(start - cursor).toByteArray())
            for (run in runs) {
                out.write(byteArrayOf(ESC, 'E'.code.toByte(), if (run.bold) 1 else 0))
                out.write(byteArrayOf(GS, '!'.code.toByte(), if (run.big) 0x11 else 0))
                out.write(run.text.toByteArray(Charsets.ISO_8859_1))
            }
            out.write(byteArrayOf(ESC, 'E'.code.toByte(), 0, GS, '!'.code.toByte(), 0))
            cursor = start + w
        }
        out.write(LF.toInt())
    }

    /** Pairs of alignment and the text after it; text before the first tag is left-aligned. */
    private fun splitAligned(line: String): List<Pair<Char, String>> {
        val tags = ALIGN_TAG.findAll(line).toList()
        val parts = mutableListOf<Pair<Char, String>>()
        val lead = line.substring(0, tags.firstOrNull()?.range?.first ?: line.length)
        if (lead.isNotEmpty()) parts.add('L' to lead)
        tags.forEachIndexed { i, tag ->
            val end = tags.getOrNull(i + 1)?.range?.first ?: line.length
            parts.add(tag.value[1] to line.substring(tag.range.last + 1, end))
        }
        return parts
    }

    private fun parseRuns(content: String): List<Run> {
        val runs = mutableListOf<Run>()
        var bold = false
        var big = false
        var pos = 0
        for (tag in STYLE_TAG.findAll(content)) {
            if (tag.range.first > pos) runs.add(Run(content.substring(pos, tag.range.first), bold, big))
            val closing = tag.groupValues[1] == "/"
            when (tag.groupValues[2]) {
                "b" -> bold = !closing
                "font" -> big = !closing && tag.groupValues[3].contains("big")
            }
            pos = tag.range.last + 1
        }
        if (pos < content.length) runs.add(Run(content.substring(pos), bold, big))
        return runs
    }

    /** GS ( k, model 2, error correction M; the module size makes the code about sizeMm wide. */
    private fun writeQr(data: String, sizeMm: Int, out: ByteArrayOutputStream) {
        val bytes = data.toByteArray(Charsets.UTF_8)
        val version = QR_BYTE_CAPACITY_M.indexOfFirst { it >= bytes.size }.let { if (it < 0) 10 else it + 1 }
        val dots = minOf(sizeMm, printerWidthMM.toInt()) * printerDpi / 25.4
        val module = (dots / (17 + 4 * version)).toInt().coerceIn(1, 16)
        fun command(fn: Int, vararg payload: Byte) {
            val len = payload.size + 2
            out.write(byteArrayOf(GS, '('.code.toByte(), 'k'.code.toByte(), (len and 0xFF).toByte(), (len shr 8).toByte(), 49, fn.toByte()))
            out.write(payload)
        }
        command(65, 50, 0)
        command(67, module.toByte())
        command(69, 49)
        command(80, 48, *bytes)
        command(81, 48)
    }

    private companion object {
        const val ESC: Byte = 0x1B
        const val GS: Byte = 0x1D
        const val LF: Byte = 0x0A
        val ALIGN_CODES = mapOf('L' to 0.toByte(), 'C' to 1.toByte(), 'R' to 2.toByte())
        val ALIGN_TAG = Regex("\\[([LCR])]")
        val STYLE_TAG = Regex("<(/?)(b|i|font)([^>]*)>")
        val QR_TAG = Regex("<qrcode(?:\\s+size='(\\d+)')?>(.*?)</qrcode>")
        // Bytes a QR code of versions 1 to 10 holds at error correction M.
        val QR_BYTE_CAPACITY_M = intArrayOf(14, 26, 42, 62, 84, 106, 122, 152, 180, 213)
    }
}
