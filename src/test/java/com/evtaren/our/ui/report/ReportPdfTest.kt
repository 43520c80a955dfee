/*
 * Runs the report PDF export under Robolectric by replacing PdfDocument's native calls, with pages
 * drawn on the legacy canvas. The shadow counts finished pages and writes only "pages=N" in place
 * of real PDF bytes. The test seeds one expense, opens the expense report on tab 3 and taps share.
 * It then checks the started chooser: the wrapped intent carries a PDF type and a FileProvider
 * URI, and that URI resolves to a "Laporan_" file under cacheDir/pdfs holding exactly one page.
 */
package com.evtaren.our.ui.report

import android.content.Intent
import android.graphics.pdf.PdfDocument
import android.net.Uri
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.entity.Expense
import com.evtaren.our.di.DatabaseModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.io.OutputStream

/**
 * Test stand-in for PdfDocument's native document, which Robolectric lacks: pages draw on
 * Robolectric's legacy canvas and the document writes the page count it was given.
 */
@Implements(PdfDocument::class)
class NativePdfDocumentShadow {
    /**
     * Counts nativeFinishPage calls on this shadow, which is the number written out later.
     */
    private var pages = 0

    /**
     * A fixed handle is enough because none of the other shadowed methods read it.
     */
    @Implementation protected fun nativeCreateDocument(): Long = 1L
    @Implementation protected fun nativeFinishPage(document: Long) { pages++ }
    /**
     * The chunk buffer goes unused. Only the page summary is written to the stream.
     */
    @Implementation protected fun nativeWriteTo(document: Long, out: OutputStream, chunk: ByteArray) = out.write("pages=$pages".toByteArray())
    @Implementation protected fun nativeClose(document: Long) {}

    companion object {
        @JvmStatic @Implementation
        protected fun nativeStartPage(document: Long, width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int): Long = 1L
    }
}

/** J29: a report is written as a PDF under cacheDir/pdfs and offered through the FileProvider share sheet. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(qualifiers = "w411dp-h2000dp", shadows = [NativePdfDocumentShadow::class])
class ReportPdfTest : AppTest() {
    @Test
    fun reportPdfIsSharedFromTheCache() {
        // One expense gives the expense report a row and a total to render.
        runBlocking { DatabaseModule.provideAppDatabase(app).expenseDao().insertExpense(Expense(title = "Token", amount = 10000.0, category = "Listrik")) }
        launchAt(3)
        waitForText("Pengeluaran Operasional")
        compose.onNodeWithText("Pengeluaran Operasional").performClick()
        // This report formats amounts with a dot as thousands separator.
        waitForText("Rp 10.000")
        compose.onNodeWithContentDescription("Bagikan PDF").performClick()
        // Lets the share click finish before the started activity is read.
        compose.waitForIdle()

        // Takes the most recent activity start recorded by the shadowed application.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/pdf", share.type)
        val uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.evtaren.our.fileprovider", uri.authority)
        // Rebuilds the cache path from the URI's last segment, which works if the provider maps
        // its path to cacheDir/pdfs.
        val file = File(File(app.cacheDir, "pdfs"), uri.lastPathSegment!!)
        assertTrue(file.name.startsWith("Laporan_"))
        // "pages=1" means exactly one page was finished before the document was written.
        assertEquals("pages=1", file.readText())
    }
}
