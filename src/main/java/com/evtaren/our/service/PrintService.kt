/*
 * Builds receipts, kitchen tickets, a test page, table QR cards and workshop estimates as tagged
 * text for the ESC/POS printer library, then sends each one to a Bluetooth printer. Every public
 * method follows the same path. It picks the first paired printer, switches to a bonded device
 * whose address matches the requested MAC when one is found, and wraps the connection in an
 * EscPosPrinter at 203 dpi, 48 mm and 32 characters per line. It then builds one markup string and
 * makes a single printFormattedText call. The only shared state is the injected application
 * context, used just to reach the Bluetooth adapter. Each method catches any exception, logs it
 * and returns false.
 */
package com.evtaren.our.service

import android.bluetooth.BluetoothManager
import android.content.Context
import android.util.Log
import com.dantsu.escposprinter.EscPosPrinter
import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A single instance is shared through Hilt, and it holds no mutable fields, so calls share nothing
 * but the application context.
 */
@Singleton
class PrintService @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * Renders money with no decimals and dots as thousands separators. For example, 1234567.4
     * becomes 1,234,567 and then 1.234.567, and 1500.6 rounds to 1.501.
     */
    private fun formatAmount(amount: Double): String {
        // Grouping and rounding use the US locale whatever the device's, so the replace turns its
        // commas into dots.
        val formatted = String.format(Locale.US, "%,.0f", amount)
        return formatted.replace(',', '.')
    }

    /**
     * Prints a sales receipt for one transaction and its items. The flags switch optional header
     * and total lines on or off. All amounts below the item list come from the transaction fields,
     * not from the items. Returns true once the text has been handed to the printer without an
     * exception.
     */
    fun printReceipt(
        transaction: Transaction,
        items: List<TransactionItem>,
        storeName: String = "TOKO EVTAREN",
        storeAddress: String = "Jl. Contoh Kasir No. 123",
        footerText: String = "Terima Kasih Atas Kunjungan Anda!",
        autoCut: Boolean = false,
        isPrintLogo: Boolean = false,
        isPrintAddress: Boolean = true,
        isPrintReceiptNo: Boolean = true,
        isPrintDiscount: Boolean = true,
        isPrintTax: Boolean = true,
        isPrintCustomerName: Boolean = true,
        isPrintCashierName: Boolean = true,
        printerMacAddress: String? = null,
        customerName: String? = null,
        customerPoints: Int? = null,
        isPrintOrderQr: Boolean = true,
        storeSlug: String? = null,
        taxName: String = "PPN",
        storePhone: String? = null
    ): Boolean {
        // Every failure inside, including Bluetooth and printer errors, ends in the catch below
        // and a false result.
        try {
            // Try to select specific printer, fallback to first paired
            var connection = BluetoothPrintersConnections.selectFirstPaired()
            
            // A MAC address only narrows the choice. If the adapter is missing or no bonded device
            // has exactly this address string, the first paired printer selected above is kept,
            // and that may be null.
            if (!printerMacAddress.isNullOrEmpty()) {
                val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                val bluetoothAdapter = bluetoothManager.adapter
                if (bluetoothAdapter != null) {
                    val device = bluetoothAdapter.bondedDevices!!.find { it.address == printerMacAddress }
                    if (device != null) {
                        connection = BluetoothConnection(device)
                    }
                }
            }

            // Reached when nothing is paired and no matching device replaced the default.
            if (connection == null) {
                Log.e("PrintService", "No paired Bluetooth printer found")
                return false
            }

            // 203 dpi, 48 mm printable width, 32 characters per line
            val printer = EscPosPrinter(connection, 203, 48f, 32)

            // The receipt shows the transaction timestamp, in epoch milliseconds, formatted as
            // day/month/year with 24-hour time, not the time of printing.
            val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
            val dateStr = dateFormat.format(Date(transaction.timestamp))

            // Item lines are built before the header so the section totals exist when the totals
            // block is assembled.
            var receiptContent = ""

            // A non-blank vehicle plate is the only trigger for the workshop layout with separate
            // labour and parts sections and subtotals.
            val isServiceReceipt = !transaction.vehiclePlate.isNullOrBlank()
            var sortedServiceItems = items
            var sortedPartItems = emptyList<TransactionItem>()
            var totalJasa = 0.0
            var totalSparepart = 0.0

            if (isServiceReceipt) {
                // Items whose name marks them as labour/service rather than parts
                val serviceKeywords = listOf("jasa ", "servis ", "ganti ", "setel ", "tune up", "pasang ", "bubut ", "kuras ")
                // For example, 'Ganti Oli' lowercases to 'ganti oli' and matches the 'ganti '
                // prefix, so it goes under labour, while 'Oli Mesin' matches nothing and goes
                // under parts. Prefixes ending in a space need a following word.
                sortedServiceItems = items.filter { item ->
                    val lowerName = item.productName.lowercase()
                    // The contains check also catches names with servis in the middle, so 'Paket
                    // servis ringan' counts as labour without a leading keyword.
                    serviceKeywords.any { lowerName.startsWith(it) } || lowerName.contains("servis")
                }
                // Parts are the remaining items, found by equality against the labour list, so
                // every item lands in exactly one section.
                sortedPartItems = items.filter { it !in sortedServiceItems }

                // Print JASA section
                if (sortedServiceItems.isNotEmpty()) {
                    receiptContent += "[L]<b>JASA SERVIS:</b>\n"
                    for (item in sortedServiceItems) {
                        // Whole quantities print without decimals: 2.0 prints as 2, while 1.5
                        // stays 1.5.
                        val qtyStr = if (item.quantity % 1.0 == 0.0) item.quantity.toInt().toString() else item.quantity.toString()
                        // The line total is quantity times the price stored at sale time, and it
                        // also feeds the labour subtotal printed after the divider.
                        val itemTotal = item.quantity * item.priceAtTransaction
                        totalJasa += itemTotal
                        receiptContent += "[L]${item.productName}\n"
                        // [L] and [R] on one row put the quantity and unit price on the left and
                        // the line total on the right.
                        receiptContent += "[L]$qtyStr x Rp ${formatAmount(item.priceAtTransaction)} [R]Rp ${formatAmount(itemTotal)}\n"
                    }
                }

                // Print SPAREPART section
                if (sortedPartItems.isNotEmpty()) {
                    // The separator appears only when both sections are present, so a parts-only
                    // receipt starts directly with its heading.
                    if (sortedServiceItems.isNotEmpty()) {
                        receiptContent += "[C]--------------------------------\n"
                    }
                    receiptContent += "[L]<b>SPARE PART / BARANG:</b>\n"
                    for (item in sortedPartItems) {
                        val qtyStr = if (item.quantity % 1.0 == 0.0) item.quantity.toInt().toString() else item.quantity.toString()
                        val itemTotal = item.quantity * item.priceAtTransaction
                        // Parts line totals feed the separate parts subtotal, for example 2 x
                        // 35000 adds 70000.
                        totalSparepart += itemTotal
                        receiptContent += "[L]${item.productName}\n"
                        receiptContent += "[L]$qtyStr x Rp ${formatAmount(item.priceAtTransaction)} [R]Rp ${formatAmount(itemTotal)}\n"
                    }
                }
            } else {
                // Standard list for normal receipts
                for (item in items) {
                    // Non-workshop receipts list items in their given order with no section
                    // totals, and both section totals stay at zero.
                    val qtyStr = if (item.quantity % 1.0 == 0.0) item.quantity.toInt().toString() else item.quantity.toString()
                    receiptContent += "[L]${item.productName}\n"
                    receiptContent += "[L]$qtyStr x Rp ${formatAmount(item.priceAtTransaction)} [R]Rp ${formatAmount(item.quantity * item.priceAtTransaction)}\n"
                }
            }

            // Header logic
            var header = "[C]<b>${storeName.uppercase()}</b>\n"
            // A blank address is skipped even when the address flag is on.
            if (isPrintAddress && storeAddress.isNotBlank()) {
                header += "[C]$storeAddress\n"
            }
            // No flag controls the phone line; it prints whenever a non-blank phone is given.
            if (!storePhone.isNullOrBlank()) {
                header += "[C]Telp: $storePhone\n"
            }
            
            // The time and vehicle lines sit inside this block. Turning off receipt number,
            // cashier and customer together therefore also drops the date and all vehicle details,
            // leaving only the closing separator.
            if (isPrintReceiptNo || isPrintCashierName || isPrintCustomerName) {
                header += "[C]================================\n"
                if (isPrintReceiptNo) {
                    header += "[L]No: #${transaction.id}\n"
                }
                header += "[L]Waktu: $dateStr\n"
                if (isPrintCashierName) {
                    header += "[L]Kasir: Kasir\n"
                }
                // Points print only alongside a given customer name. With the flag on and no name,
                // a fixed placeholder name is printed instead.
                if (isPrintCustomerName && customerName != null) {
                    header += "[L]Plg: $customerName\n"
                    if (customerPoints != null) {
                        header += "[L]Sisa Poin: $customerPoints\n"
                    }
                } else if (isPrintCustomerName) {
                    header += "[L]Plg: Umum\n"
                }
                
                if (!transaction.vehiclePlate.isNullOrBlank()) {
                    header += "[L]No. Polisi: ${transaction.vehiclePlate.uppercase()}\n"
                    if (!transaction.vehicleModel.isNullOrBlank()) {
                        header += "[L]Kendaraan : ${transaction.vehicleModel}\n"
                    }
                    // Mileage goes through formatAmount for dot grouping, so 12500 prints as
                    // 12.500 KM. Zero or negative values are omitted.
                    if (transaction.vehicleMileage != null && transaction.vehicleMileage > 0) {
                        header += "[L]Kilometer : ${formatAmount(transaction.vehicleMileage.toDouble())} KM\n"
                    }
                    if (!transaction.mechanicName.isNullOrBlank()) {
                        header += "[L]Mekanik   : ${transaction.mechanicName}\n"
                    }
                    if (!transaction.serviceNotes.isNullOrBlank()) {
                        header += "[L]Catatan   : ${transaction.serviceNotes}\n"
                    }
                }
            }
            // Printed in every case, so the header is closed even when the details block was
            // skipped.
            header += "[C]================================\n"

            var finalContent = header + receiptContent
            val divider = "[C]--------------------------------\n"
            finalContent += divider

            // Section subtotals print only on workshop receipts and only when positive, so a
            // section of zero-priced items shows no subtotal.
            if (isServiceReceipt) {
                if (totalJasa > 0) {
                    finalContent += "[L]Total Jasa [R]Rp ${formatAmount(totalJasa)}\n"
                }
                if (totalSparepart > 0) {
                    finalContent += "[L]Total Spare Part [R]Rp ${formatAmount(totalSparepart)}\n"
                }
            }

            // Totals logic
            finalContent += "[L]Subtotal [R]Rp ${formatAmount(transaction.subTotal)}\n"
            // The discount prints as a negative amount, and only when its flag is on and the value
            // is above zero. Tax and shipping follow the same above-zero rule.
            if (isPrintDiscount && transaction.discountTotal > 0) {
                finalContent += "[L]Diskon [R]-Rp ${formatAmount(transaction.discountTotal)}\n"
            }
            if (isPrintTax && transaction.taxAmount > 0) {
                // A blank tax name falls back to a generic label so the tax line always has a
                // caption.
                val activeTaxLabel = if (taxName.isNotBlank()) taxName else "Pajak"
                finalContent += "[L]$activeTaxLabel [R]Rp ${formatAmount(transaction.taxAmount)}\n"
            }
            // Shipping has no flag of its own and prints whenever positive.
            if (transaction.shippingCost > 0) {
                finalContent += "[L]Ongkir [R]Rp ${formatAmount(transaction.shippingCost)}\n"
            }
            finalContent += divider
            // TOTAL is taken from transaction.totalAmount and is not recomputed here from the
            // lines above.
            finalContent += "[L]<b>TOTAL</b> [R]<b>Rp ${formatAmount(transaction.totalAmount)}</b>\n"

            // Payment logic
            finalContent += "[L]Dibayar (${transaction.paymentMethod}) [R]Rp ${formatAmount(transaction.paymentAmount)}\n"
            // Change comes from the stored changeAmount. The payment line above labels the paid
            // amount with the stored payment method.
            finalContent += "[L]Kembali [R]Rp ${formatAmount(transaction.changeAmount)}\n"
            finalContent += "[C]================================\n"

            // Footer
            finalContent += "[C]$footerText\n"
            // The order QR needs both the flag and a non-blank store slug. The encoded link
            // carries the slug and the transaction id as a reference, and a shorter text form is
            // printed under the code.
            if (isPrintOrderQr && !storeSlug.isNullOrBlank()) {
                val publicOrderUrl = "https://orders.example/$storeSlug?ref=${transaction.id}"
                finalContent += "[C]--------------------------------\n"
                finalContent += "[C]<b>SCAN UNTUK TAMBAH PESANAN</b>\n"
                // The qrcode tag makes the library render the link as a QR image, and size sets
                // how large it prints.
                finalContent += "[C]<qrcode size='16'>$publicOrderUrl</qrcode>\n"
                finalContent += "[C]orders.example/$storeSlug\n"
            }
            // Blank centred lines feed paper after the footer.
            finalContent += "[C]\n"

            // With autoCut, an extra blank line and a cut tag on its own line end the document, so
            // the cut comes after the feed.
            if (autoCut) {
                finalContent += "[C]\n"
                finalContent += "\n[C]<cut>\n"
            } else {
                finalContent += "[C]\n"
            }

            // The whole receipt goes out in one call, and any library exception lands in the catch
            // below.
            try {
                printer.printFormattedText(finalContent)
            } finally {
                // The connection is closed once printing has returned or failed.
                printer.disconnectPrinter()
            }

            return true
        } catch (e: Exception) {
            // The exception is logged with its stack trace under the PrintService tag and is not
            // rethrown.
            Log.e("PrintService", "Error printing receipt", e)
            return false
        }
    }

    /**
     * Adapter for callers holding name and quantity pairs. Each pair becomes a KitchenItem from
     * its first and second values, and the call is forwarded with no customer name.
     */
    fun printKitchenTicket(
        items: List<Pair<String, Double>>,
        tableNumber: String? = null,
        orderType: String? = null,
        notes: String? = null,
        orderId: String? = null,
        printerMacAddress: String? = null,
        autoCut: Boolean = false
    ): Boolean {
        // Arguments are positional, so the null in the fourth slot is customerName. Reordering the
        // parameters of printKitchenTicketItems would shift these values silently.
        return printKitchenTicketItems(
            items.map { KitchenItem(it.first, it.second) },
            tableNumber,
            orderType,
            null,
            notes,
            orderId,
            printerMacAddress,
            autoCut
        )
    }

    /**
     * Prints a price-free preparation ticket: order id, time, customer, order type, table, each
     * item with its optional note, then general notes. Connection choice, auto-cut handling and
     * error handling match printReceipt.
     */
    fun printKitchenTicketItems(
        items: List<KitchenItem>,
        tableNumber: String? = null,
        orderType: String? = null,
        customerName: String? = null,
        notes: String? = null,
        orderId: String? = null,
        printerMacAddress: String? = null,
        autoCut: Boolean = false
    ): Boolean {
        try {
            var connection = BluetoothPrintersConnections.selectFirstPaired()
            
            if (!printerMacAddress.isNullOrEmpty()) {
                val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                val bluetoothAdapter = bluetoothManager.adapter
                if (bluetoothAdapter != null) {
                    val device = bluetoothAdapter.bondedDevices!!.find { it.address == printerMacAddress }
                    if (device != null) {
                        connection = BluetoothConnection(device)
                    }
                }
            }

            if (connection == null) {
                Log.e("PrintService", "No paired Bluetooth printer found for kitchen ticket")
                return false
            }

            val printer = EscPosPrinter(connection, 203, 48f, 32)

            val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
            // The time shown is the moment of printing, not of the order.
            val dateStr = dateFormat.format(Date())

            var content = "[C]<b>*** TIKET DAPUR / BARISTA ***</b>\n"
            content += "[C]================================\n"
            if (!orderId.isNullOrEmpty()) {
                // Adds a leading # unless one is already present: 42 prints as #42, and #42 stays
                // #42.
                val displayId = if (orderId.startsWith("#")) orderId else "#$orderId"
                content += "[L]Order: $displayId\n"
            }
            content += "[L]Waktu: $dateStr\n"
            // Empty or null names are skipped; a non-empty name prints in bold.
            if (!customerName.isNullOrEmpty()) {
                content += "[L]Tamu/Pemesan: <b>$customerName</b>\n"
            }
            // A null order type prints Dine In, while an empty string prints an empty value.
            content += "[L]Tipe: ${orderType ?: "Dine In"}\n"
            // The table or pager value is uppercased and bold so it stands out on the ticket.
            if (!tableNumber.isNullOrEmpty()) {
                content += "[L]<b>MEJA / PAGER: ${tableNumber.uppercase()}</b>\n"
            }
            content += "[C]--------------------------------\n"
            content += "[L]<b>PESANAN:</b>\n"
            for (item in items) {
                // Uses the same whole-number rule as receipts, so 3.0 prints as 3x and 0.5 as
                // 0.5x.
                val qtyStr = if (item.quantity % 1.0 == 0.0) item.quantity.toInt().toString() else item.quantity.toString()
                content += "[L]<b>${qtyStr}x ${item.name}</b>\n"
                // Per-item notes print indented in italics, and only when non-blank.
                if (!item.note.isNullOrBlank()) {
                    content += "[L]   * <i>${item.note}</i>\n"
                }
            }
            // General notes print only when non-empty, so a string of spaces still produces a
            // notes line.
            if (!notes.isNullOrEmpty()) {
                content += "[C]--------------------------------\n"
                content += "[L]Catatan: $notes\n"
            }
            content += "[C]================================\n"
            content += "[C]Harap segera disiapkan!\n"
            content += "\n\n" // Feed lines at the end of the ticket

            // The cut tag follows the feed lines so the cut comes after them.
            if (autoCut) {
                content += "\n[C]<cut>\n"
            }

            try {
                printer.printFormattedText(content)
            } finally {
                printer.disconnectPrinter()
            }
            
            return true
        } catch (e: Exception) {
            Log.e("PrintService", "Error printing kitchen ticket", e)
            return false
        }
    }

    /**
     * Prints a short fixed page naming the chosen printer, to confirm that the connection works.
     * Unlike the other methods, it always disconnects after printing.
     */
    fun testPrint(printerMacAddress: String? = null): Boolean {
        try {
            var connection = BluetoothPrintersConnections.selectFirstPaired()
            
            if (!printerMacAddress.isNullOrEmpty()) {
                val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                val bluetoothAdapter = bluetoothManager.adapter
                if (bluetoothAdapter != null) {
                    val device = bluetoothAdapter.bondedDevices!!.find { it.address == printerMacAddress }
                    if (device != null) {
                        connection = BluetoothConnection(device)
                    }
                }
            }

            if (connection == null) {
                Log.e("PrintService", "No paired Bluetooth printer found for test")
                return false
            }
            val printer = EscPosPrinter(connection, 203, 48f, 32)
            // trimIndent strips the shared leading indentation so every line starts with its
            // alignment tag. The repeated [C] lines at the end feed blank paper, and an unnamed
            // device prints as Unknown.
            val content = """
                [C]<b>TEST PRINT EVTAREN</b>
                [L]
                [L]Printer: ${connection.device?.name ?: "Unknown"}
                [L]Status: OK
                [L]
                [C]--------------------------------
                [C]Terima Kasih
                [C]
                [C]
                [C]
            """.trimIndent()
            printer.printFormattedText(content)
            printer.disconnectPrinter()
            return true
        } catch (e: Exception) {
            Log.e("PrintService", "Error during test print", e)
            return false
        }
    }

    /**
     * Prints a card with large store and table names and a QR code for the self-order link passed
     * in. It has no cut option and disconnects after printing.
     */
    fun printTableQr(
        storeName: String,
        tableName: String,
        qrUrl: String,
        subtext: String = "Scan untuk pesan mandiri dari meja",
        printerMacAddress: String? = null
    ): Boolean {
        try {
            var connection = BluetoothPrintersConnections.selectFirstPaired()

            if (!printerMacAddress.isNullOrEmpty()) {
                val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                val bluetoothAdapter = bluetoothManager.adapter
                if (bluetoothAdapter != null) {
                    val device = bluetoothAdapter.bondedDevices?.find { it.address == printerMacAddress }
                    if (device != null) {
                        connection = BluetoothConnection(device)
                    }
                }
            }

            if (connection == null) {
                Log.e("PrintService", "No paired Bluetooth printer found for Table QR")
                return false
            }

            val printer = EscPosPrinter(connection, 203, 48f, 32)

            var content = "[C]================================\n"
            // Names are uppercased first and printed in the larger font, bold.
            content += "[C]<b><font size='big'>${storeName.uppercase()}</font></b>\n"
            content += "[C]================================\n"
            content += "[C]<b><font size='big'>${tableName.uppercase()}</font></b>\n"
            content += "[C]--------------------------------\n"
            content += "[C]<b>SCAN UNTUK PESAN MANDIRI</b>\n"
            content += "\n"
            // The QR code here uses a larger size than the receipt code.
            content += "[C]<qrcode size='18'>$qrUrl</qrcode>\n"
            content += "\n"
            content += "[C]${qrUrl.replace("https://", "")}\n"
            content += "[C]--------------------------------\n"
            content += "[C]$subtext\n"
            content += "[C]Pesanan terhubung ke kasir & barista\n"
            content += "[C]================================\n"
            // Four trailing line feeds add blank paper after the card.
            content += "\n\n\n\n"

            try {
                printer.printFormattedText(content)
            } finally {
                printer.disconnectPrinter()
            }
            return true
        } catch (e: Exception) {
            Log.e("PrintService", "Error during Table QR print", e)
            return false
        }
    }

    /**
     * Prints a cost estimate for a workshop job that is not final. Unlike printReceipt, the caller
     * supplies the labour and parts lists already split, along with all three totals. The method
     * only lays them out and does not check the totals against the item lines.
     */
    fun printWorkshopEstimate(
        storeName: String,
        storeAddress: String,
        storePhone: String?,
        customerName: String?,
        vehiclePlate: String?,
        vehicleModel: String?,
        complaint: String?,
        serviceItems: List<TransactionItem>,
        partItems: List<TransactionItem>,
        totalService: Double,
        totalParts: Double,
        subTotal: Double,
        printerMacAddress: String? = null,
        autoCut: Boolean = false
    ): Boolean {
        try {
            var connection = BluetoothPrintersConnections.selectFirstPaired()

            if (!printerMacAddress.isNullOrEmpty()) {
                val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                val bluetoothAdapter = bluetoothManager.adapter
                if (bluetoothAdapter != null) {
                    val device = bluetoothAdapter.bondedDevices.find { it.address == printerMacAddress }
                    if (device != null) {
                        connection = BluetoothConnection(device)
                    }
                }
            }

            // No log entry is written when no printer is available; the caller only gets false.
            if (connection == null) return false

            val printer = EscPosPrinter(connection, 203, 48f, 32)
            val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
            // The estimate is dated at print time.
            val dateStr = dateFormat.format(Date())

            var content = "[C]<b>${storeName.uppercase()}</b>\n"
            if (storeAddress.isNotBlank()) {
                content += "[C]$storeAddress\n"
            }
            if (!storePhone.isNullOrBlank()) {
                content += "[C]Telp: $storePhone\n"
            }
            content += "[C]================================\n"
            content += "[C]<b>*** ESTIMASI BIAYA SERVIS ***</b>\n"
            content += "[C]<b>(PERKIRAAN - BELUM FINAL)</b>\n"
            content += "[C]--------------------------------\n"
            content += "[L]Waktu    : $dateStr\n"
            if (!customerName.isNullOrBlank()) {
                content += "[L]Pelanggan: $customerName\n"
            }
            if (!vehiclePlate.isNullOrBlank()) {
                content += "[L]No. Pol  : ${vehiclePlate.uppercase()}\n"
            }
            if (!vehicleModel.isNullOrBlank()) {
                content += "[L]Tipe     : $vehicleModel\n"
            }
            if (!complaint.isNullOrBlank()) {
                content += "[L]Keluhan  : $complaint\n"
            }
            content += "[C]================================\n"

            // Uses the same item layout as the receipt sections: the name on one row, then
            // quantity, unit price and line total on the next.
            if (serviceItems.isNotEmpty()) {
                content += "[L]<b>JASA SERVIS:</b>\n"
                for (item in serviceItems) {
                    val qtyStr = if (item.quantity % 1.0 == 0.0) item.quantity.toInt().toString() else item.quantity.toString()
                    val itemTotal = item.quantity * item.priceAtTransaction
                    content += "[L]${item.productName}\n"
                    content += "[L]$qtyStr x Rp ${formatAmount(item.priceAtTransaction)} [R]Rp ${formatAmount(itemTotal)}\n"
                }
            }

            if (partItems.isNotEmpty()) {
                // The divider appears only between two non-empty sections.
                if (serviceItems.isNotEmpty()) {
                    content += "[C]--------------------------------\n"
                }
                content += "[L]<b>SPARE PART / BARANG:</b>\n"
                for (item in partItems) {
                    val qtyStr = if (item.quantity % 1.0 == 0.0) item.quantity.toInt().toString() else item.quantity.toString()
                    val itemTotal = item.quantity * item.priceAtTransaction
                    content += "[L]${item.productName}\n"
                    content += "[L]$qtyStr x Rp ${formatAmount(item.priceAtTransaction)} [R]Rp ${formatAmount(itemTotal)}\n"
                }
            }

            content += "[C]--------------------------------\n"
            // Each estimate subtotal prints only when positive, while the grand total line always
            // prints, even at zero.
            if (totalService > 0) {
                content += "[L]Estimasi Jasa [R]Rp ${formatAmount(totalService)}\n"
            }
            if (totalParts > 0) {
                content += "[L]Estimasi Part [R]Rp ${formatAmount(totalParts)}\n"
            }
            content += "[C]--------------------------------\n"
            // The grand total is the subTotal argument, not the sum of totalService and
            // totalParts.
            content += "[L]<b>TOTAL ESTIMASI</b> [R]<b>Rp ${formatAmount(subTotal)}</b>\n"
            content += "[C]================================\n"
            content += "[C]* Biaya akhir dapat disesuaikan\n"
            content += "[C]  berdasarkan konfirmasi montir.\n"
            content += "[C]================================\n"
            content += "\n\n\n"

            try {
                printer.printFormattedText(content)
            } finally {
                // The connection is closed once printing has returned or failed.
                printer.disconnectPrinter()
            }
            return true
        } catch (e: Exception) {
            Log.e("PrintService", "Error printing estimate", e)
            return false
        }
    }
}
