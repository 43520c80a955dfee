/*
 * Exercises the Kelola menu opened from the dashboard. One test logs in as a cashier and searches
 * for kasir. It checks that an owner-only item stays hidden even though it matches, that a
 * non-matching item is filtered out, and that the shift screen opens. The other test switches the
 * stored business type to CAFE and opens the business report from the Lainnya menu as owner. It
 * puts the earlier type back in finally.
 */
package com.evtaren.our.ui.common

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.pref.PreferenceManager
import com.evtaren.our.data.model.BusinessType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Test

/** J6: the Kelola menu, reached from the dashboard: search, owner-only items hidden for a cashier, open an item. */
class KelolaMenuTest : AppTest() {
    @Test
    fun aCashierSearchingFindsTheShiftButNotTheOwnerOnlyStaffItem() {
        activateAndSetUp()
        // The session is set directly before launch, so the dashboard opens as user 2 with role
        // CASHIER without going through the login form.
        runBlocking { app.userSessionManager.login(2L, "CASHIER", "sari") }
        launch()
        waitForText("Semua Fitur")
        compose.onNodeWithText("Semua Fitur").performClick()

        // The query kasir matches both Shift Kasir and Kelola Staf & Kasir, so only the role rule
        // can hide the second.
        compose.onNodeWithText("Cari menu kelola…").performTextInput("kasir")
        waitForText("Shift Kasir")
        compose.onAllNodesWithText("Kelola Staf & Kasir").assertCountEquals(0) // owner-only, though it matches
        compose.onAllNodesWithText("Promo & Diskon").assertCountEquals(0)      // does not match the search
        compose.onNodeWithText("Shift Kasir").performClick()
        waitForText("Shift belum dibuka")
    }

    @Test
    fun aCafeOwnerOpensTheBusinessReportFromTheCafeMenu() {
        val prefs = PreferenceManager(app)
        // The current type is read before it changes so that finally can restore whatever value
        // was there.
        val before = runBlocking { prefs.businessType.first() }
        runBlocking { prefs.setBusinessType(BusinessType.CAFE) }
        try {
            activateAndSetUp()
            runBlocking { app.userSessionManager.login(1L, "OWNER", "admin") }
            launch()
            waitForText("Lainnya")
            compose.onNodeWithText("Lainnya").performClick()
            // scrollListTo brings the item into view in the list before it is clicked.
            scrollListTo("Laporan Bisnis")
            compose.onNodeWithText("Laporan Bisnis").performClick()
            waitForText("LAPORAN CAFE")
        } finally {
            runBlocking { prefs.setBusinessType(before) } // the settings store outlives the test
        }
    }
}
