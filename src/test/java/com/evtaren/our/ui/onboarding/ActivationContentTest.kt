/*
 * Two Robolectric checks run with a plain Application in place of the app's own class. One renders
 * ActivationContent alone and checks that tapping its scan button flips the state it was handed.
 * The other checks that a packaged string resource resolves to the expected text.
 */
package com.evtaren.our.ui.onboarding

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.evtaren.our.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivationContentTest {
    @get:Rule val compose = createComposeRule()

    @Test
    fun scanButtonOpensQrDialog() {
        // The test owns this state, so it can read the value the composable writes on click.
        val showQr = mutableStateOf(false)
        compose.setContent { ActivationContent(isDark = false, showQrScannerDialog = showQr) }
        compose.onNodeWithText("Scan QR dari HP Kasir").performClick()
        assertTrue(showQr.value)
    }

    @Test
    fun givenStringIdReadsPackagedResource() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // Resolving through the application context confirms the app's resources are merged into
        // the test build.
        assertEquals("Nama Toko", context.getString(R.string.setup_store_name))
    }
}
