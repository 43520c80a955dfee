/*
 * Draws sales receipts and reports onto single-page PDF canvases, saves them in the app cache and
 * returns a shareable content URI. Each generator creates its own PdfDocument and starts one page.
 * It then draws text top to bottom by moving a y baseline downward and finishes the page. Finally
 * it hands the document to savePdfToFile, which writes and closes it and asks FileProvider for the
 * URI. formatCurrency renders the Rupiah amounts on the receipt. A null result means the write or
 * URI step failed.
 */
package com.evtaren.our.service

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.net.Uri
import androidx.core.content.FileProvider
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import com.evtaren.our.ui.report.ReportDataUI
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Service untuk membuat file PDF dari data struk dan laporan.
 * Menghasilkan URI file PDF yang bisa dibagikan.
 */
@Singleton
class PdfService @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Membuat struk penjualan dalam format PDF.
     */
    fun generateReceiptPdf(
        transaction: Transaction,
        items: List<TransactionItem>,
        storeName: String,
        storeAddress: String,
        footerText: String,
        customerName: String? = null,
        customerPoints: Int? = null
    ): Uri? {
        // Every call builds a fresh document, so the singleton keeps no drawing state between
        // calls.
        val pdfDocument = PdfDocument()
        // The page is 400 points wide and at least 600 tall, growing by each item's 45 points, with
        // page number 1, and the whole receipt is drawn on this one page.
        val pageInfo = PdfDocument.PageInfo.Builder(400, maxOf(600, 445 + 45 * items.size), 1).create()
        val page = pdfDocument.startPage(pageInfo)
        val canvas = page.canvas
        val paint = Paint().apply {
            color = Color.BLACK
            textSize = 14f
            typeface = Typeface.create(Typeface.MONOSPACE, Typeface.NORMAL)
        }

        val titlePaint = Paint().apply {
            color = Color.BLACK
            textSize = 18f
            typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
            textAlign = Paint.Align.CENTER
        }

        // Paint(paint) copies the base paint, so the centered and right-aligned variants keep the
        // monospace 14-point style and differ only in alignment.
        val centerPaint = Paint(paint).apply {
            textAlign = Paint.Align.CENTER
        }

        val rightPaint = Paint(paint).apply {
            textAlign = Paint.Align.RIGHT
        }

        // y is the baseline of the next line and only grows; each drawn line is followed by an
        // advance of 20 to 40 points.
        var y = 40f
        val x = 20f
        val pageWidth = pageInfo.pageWidth

        // Header
        canvas.drawText(storeName, pageWidth / 2f, y, titlePaint)
        y += 25f
        // Centered text is anchored at half the page width, 200 points, because centerPaint aligns
        // around x.
        canvas.drawText(storeAddress, pageWidth / 2f, y, centerPaint)
        y += 30f
        // Dividers run between the margins, from x 20 to x 380.
        canvas.drawLine(x, y, pageWidth - x, y, paint)
        y += 20f

        // Info Transaksi
        val dateFormat = SimpleDateFormat("dd MMM yyyy HH:mm", Locale("id", "ID"))
        // The receipt number is the transaction id prefixed with TRX-, and the time below uses
        // Indonesian month abbreviations from the id-ID dateFormat.
        canvas.drawText("No: TRX-${transaction.id}", x, y, paint)
        y += 20f
        canvas.drawText("Waktu: ${dateFormat.format(Date(transaction.timestamp))}", x, y, paint)
        y += 20f
        // Remaining points are printed only when a customer name is given; a points value without
        // a name is not shown.
        if (customerName != null) {
            canvas.drawText("Plg: $customerName", x, y, paint)
            y += 20f
            if (customerPoints != null) {
                canvas.drawText("Sisa Poin: $customerPoints", x, y, paint)
                y += 20f
            }
        }
        canvas.drawText("Pembayaran: ${transaction.paymentMethod}", x, y, paint)
        y += 30f
        canvas.drawLine(x, y, pageWidth - x, y, paint)
        y += 25f

        // Item Belanjaan
        items.forEach { item ->
            canvas.drawText(item.productName, x, y, paint)
            y += 20f
            // Whole quantities are shown without decimals and fractional ones in full, so the text
            // matches the line total. For example, 1.5 at 10000 shows 1.5 x Rp 10.000 beside Rp 15.000.
            val qtyText = if (item.quantity % 1.0 == 0.0) item.quantity.toInt().toString() else item.quantity.toString()
            val priceText = "$qtyText x ${formatCurrency(item.priceAtTransaction)}"
            val totalText = formatCurrency(item.priceAtTransaction * item.quantity)
            canvas.drawText(priceText, x + 20, y, paint)
            // rightPaint ends each amount at x 380, so amounts of any length line up on the right
            // margin.
            canvas.drawText(totalText, pageWidth - x, y, rightPaint)
            y += 25f
        }

        canvas.drawLine(x, y, pageWidth - x, y, paint)
        y += 25f

        // Total
        canvas.drawText("Subtotal:", x, y, paint)
        canvas.drawText(formatCurrency(transaction.subTotal), pageWidth - x, y, rightPaint)
        y += 20f
        // The discount row appears only for a positive discountTotal and is printed with a leading
        // minus.
        if (transaction.discountTotal > 0) {
            canvas.drawText("Diskon:", x, y, paint)
            canvas.drawText("-${formatCurrency(transaction.discountTotal)}", pageWidth - x, y, rightPaint)
            y += 20f
        }
        titlePaint.textSize = 16f
        canvas.drawText("Total:", x, y, paint)
        canvas.drawText(formatCurrency(transaction.totalAmount), pageWidth - x, y, rightPaint)
        y += 30f
        canvas.drawText("Dibayar:", x, y, paint)
        canvas.drawText(formatCurrency(transaction.paymentAmount), pageWidth - x, y, rightPaint)
        y += 20f
        canvas.drawText("Kembali:", x, y, paint)
        canvas.drawText(formatCurrency(transaction.changeAmount), pageWidth - x, y, rightPaint)
        y += 40f

        // Footer
        canvas.drawText(footerText, pageWidth / 2f, y, centerPaint)

        // The page must be finished before the document is written out in savePdfToFile.
        pdfDocument.finishPage(page)

        // The name depends only on the transaction id, so regenerating a receipt overwrites the
        // earlier file.
        return savePdfToFile(pdfDocument, "Struk_${transaction.id}.pdf")
    }

    /**
     * Membuat laporan dalam format PDF.
     */
    fun generateReportPdf(title: String, period: String, reportData: ReportDataUI): Uri? {
        val pdfDocument = PdfDocument()
        // PDF units are 1/72 inch, which is why 595 by 842 gives A4.
        val pageInfo = PdfDocument.PageInfo.Builder(595, 842, 1).create() // A4 size
        val page = pdfDocument.startPage(pageInfo)
        val canvas = page.canvas
        val paint = Paint().apply { color = Color.BLACK; textSize = 12f }
        // boldPaint starts at 20 points for the title and is enlarged to 24 before the hero value,
        // so every later draw with it uses the larger size.
        val boldPaint = Paint(paint).apply { typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD); textSize = 20f }
        val headerPaint = Paint(paint).apply { typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD) }
        
        var y = 50f
        val margin = 50f

        // Title Laporan
        canvas.drawText("LAPORAN: $title", margin, y, boldPaint)
        y += 30f
        canvas.drawText("Periode: $period", margin, y, paint)
        y += 40f

        // Summary Section
        canvas.drawText(reportData.heroSecondary, margin, y, paint)
        y += 25f
        boldPaint.textSize = 24f
        canvas.drawText(reportData.heroValue, margin, y, boldPaint)
        y += 40f

        // Table Header
        canvas.drawRect(margin, y - 15f, pageInfo.pageWidth - margin, y + 10f, Paint().apply { color = Color.LTGRAY })
        canvas.drawText("Keterangan", margin + 10f, y, headerPaint)
        // The value column starts at 445 points (595 minus the margin minus 100) and is
        // left-aligned, so values extend to the right.
        canvas.drawText("Nilai", pageInfo.pageWidth - margin - 100f, y, headerPaint)
        y += 25f

        // Table Items
        reportData.items.forEach { row ->
            canvas.drawText(row.title, margin + 10f, y, headerPaint)
            canvas.drawText(row.value, pageInfo.pageWidth - margin - 100f, y, paint)
            y += 15f
            canvas.drawText(row.subtitle, margin + 10f, y, paint)
            y += 25f
            
            if (y > pageInfo.pageHeight - margin) {
                // Belum ada perpindahan ke halaman baru
            }
        }

        pdfDocument.finishPage(page)
        // Spaces become underscores, so the title Penjualan Harian gives
        // Laporan_Penjualan_Harian.pdf; the same title overwrites the previous file.
        return savePdfToFile(pdfDocument, "Laporan_${title.replace(" ", "_")}.pdf")
    }

    /**
     * Files go under cacheDir/pdfs, which is created on demand. The URI authority is the package
     * name plus .fileprovider, so a FileProvider with that authority must cover this folder.
     * Otherwise getUriForFile throws, and the catch returns null as it does for write errors.
     */
    private fun savePdfToFile(pdfDocument: PdfDocument, fileName: String): Uri? {
        val directory = File(context.cacheDir, "pdfs")
        if (!directory.exists()) directory.mkdirs()
        val file = File(directory, fileName)
        
        try {
            FileOutputStream(file).use { pdfDocument.writeTo(it) }
            pdfDocument.close()
            return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    @Suppress("DEPRECATION")
    private fun formatCurrency(amount: Double): String {
        // id-ID formats amounts like Rp15.000,00. The replace adds a space after Rp and
        // substringBefore cuts at the decimal comma, so 1500.75 becomes Rp 1.500, truncated rather
        // than rounded.
        val localeID = Locale("id", "ID")
        val format = NumberFormat.getCurrencyInstance(localeID)
        return format.format(amount).replace("Rp", "Rp ").substringBefore(",")
    }
}
