/*
 * Publishes a stub release, opens the update screen and checks that the offered version, its notes
 * and the downloaded APK match what was published.
 */
package com.evtaren.our.ui.settings

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.evtaren.our.AppTest
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Test

/** J39 app update (tab 52): the release on the update server is offered and its APK downloaded. */
class AppUpdateTest : AppTest() {
    @Test
    fun aPublishedReleaseIsOfferedAndItsApkIsDownloaded() {
        // A patterned 4096-byte payload, so that the cached file can be compared with it byte for
        // byte.
        val apk = ByteArray(4096) { (it * 7).toByte() }
        stubs.publishRelease("1.30.0", 130, apk, listOf("Struk lebih rapi"))
        launchAt(52)
        waitForText("Versi baru tersedia: 1.30.0 (130)")
        waitForText("• Struk lebih rapi")

        compose.onNodeWithText("Mulai Unduh File APK").performClick()
        waitForText("File APK berhasil diunduh dan siap dipasang.")
        assertArrayEquals(apk, File(app.cacheDir, "evtaren_update.apk").readBytes())
    }
}
