/*
 * QR images for the storefront and staff invites: a plain QR bitmap of any text, a printable
 * standee card (store name, table label, QR of the order link, the link itself), saving a bitmap
 * as a PNG into the gallery (MediaStore Pictures/Evtaren) and sharing a saved image.
 */
package com.evtaren.our.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

object TableQrHelper {

    /** Black-on-white QR code of [content], [sizePx] pixels square with a one-module margin. */
    fun generateQrBitmap(content: String, sizePx: Int = 512): Bitmap {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sizePx, sizePx, mapOf(EncodeHintType.MARGIN to 1, EncodeHintType.CHARACTER_SET to "UTF-8"))
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    /** A 1080x1500 standee card: store name, table (or catalogue) label, the QR of [url] and the url. */
    fun generateStandeeCardBitmap(storeName: String, tableName: String, url: String, isTableBased: Boolean): Bitmap {
        val width = 1080
        val height = 1500
        val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER; color = Color.rgb(19, 75, 56) }
        paint.typeface = Typeface.DEFAULT_BOLD
        paint.textSize = 72f
        canvas.drawText(storeName.uppercase(), width / 2f, 170f, paint)
        paint.textSize = 56f
        canvas.drawText(if (isTableBased) tableName else "Katalog Online", width / 2f, 270f, paint)
        canvas.drawBitmap(generateQrBitmap(url, 760), (width - 760) / 2f, 340f, null)
        paint.typeface = Typeface.DEFAULT
        paint.color = Color.DKGRAY
        paint.textSize = 40f
        canvas.drawText(if (isTableBased) "Scan untuk pesan langsung dari meja" else "Scan untuk belanja online", width / 2f, 1190f, paint)
        paint.textSize = 34f
        canvas.drawText(url, width / 2f, 1260f, paint)
        return bmp
    }

    /** Saves [bitmap] as "[name].png" in the gallery; returns its content Uri, or null when saving failed. */
    fun saveBitmapToGallery(context: Context, bitmap: Bitmap, name: String): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "$name.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Evtaren")
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        return try {
            resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } ?: return null
            uri
        } catch (e: Exception) {
            resolver.delete(uri, null, null)
            null
        }
    }

    /** Opens the share sheet for the image at [uri] with [text] as the message. */
    fun shareBitmap(context: Context, uri: Uri, text: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/png"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_TEXT, text)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(intent, "Bagikan Barcode").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
