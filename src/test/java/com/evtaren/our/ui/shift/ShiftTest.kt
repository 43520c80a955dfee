/*
 * Checks the full shift cycle through the UI. Auto-backup on close is switched on before launch,
 * and the shift is opened with 200000 starting cash. A cash sale of 49500 is written through the
 * repository. Then 245000 is counted in the drawer and the shift is closed. The test ends by
 * checking the stored shift and the backup file.
 */
package com.evtaren.our.ui.shift

import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.repository.ShiftRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.annotation.Config

/** J27: open a shift with starting cash, a cash sale counts into the expected cash, close it with counted cash; the close makes a backup when that setting is on. */
@Config(qualifiers = "w411dp-h2400dp")
class ShiftTest : AppTest() {
    @Test
    fun aShiftOpensWithStartingCashAndClosesWithABackup() {
        // The setting must be stored before the screen launches so that closing the shift finds it
        // on.
        runBlocking { app.settingsRepository.setAutoBackupOnCloseShift(true) }
        val screen = launchAt(12)
        waitForText("Shift belum dibuka")
        compose.onNodeWithText("Modal awal (Rp)").performTextInput("200000")
        compose.onNodeWithText("Buka Shift").performClick()
        waitForText("Shift #1 sedang berjalan")
        waitForText("Rp 200.000")
        // The `!!` fails the test if no shift became active after the open button was tapped.
        assertEquals(200000.0, runBlocking { singleton<ShiftRepository>().getActiveShiftSync() }!!.startingCash, 0.0)

        // A cash sale in the shift, stored as the cashier stores it ("Tunai"): 50000 paid, 500 change.
        runBlocking { app.transactionRepository.checkout(Transaction(totalAmount = 49500.0, paymentMethod = "Tunai", paymentAmount = 50000.0, changeAmount = 500.0), emptyList()) }
        // The sale bypasses the UI, so the tab is opened again before its expected-cash figure is
        // read.
        openTab(screen, 12)
        // Expected cash is 200000 starting cash plus the 49500 sale (50000 paid minus 500 change),
        // so 249500. The sibling check pins the amount to the expected-cash row, so the same
        // amount shown elsewhere cannot satisfy the wait.
        waitFor { compose.onAllNodes(hasText("Rp 249.500") and hasAnySibling(hasText("Uang seharusnya di laci"))).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Uang dihitung di laci (Rp)").performTextInput("245000")
        // The counted 245000 against the expected 249500 leaves 4500, which must be shown beside
        // the shortage label.
        compose.onNode(hasText("Rp 4.500") and hasAnySibling(hasText("Kurang"))).assertExists()
        // The click action filter picks the button, not another node with the same text.
        compose.onNode(hasText("Tutup Shift") and hasClickAction()).performClick()
        waitForText("Shift belum dibuka")
        // `single()` also asserts that exactly one shift was stored.
        val closed = runBlocking { singleton<ShiftRepository>().allShifts.first() }.single()
        assertNotNull(closed.endTime)
        assertEquals(249500.0, closed.expectedEndingCash, 0.0)
        assertEquals(245000.0, closed.actualEndingCash!!, 0.0)
        // The file name carries the shift number 1. It is polled for up to 5000 ms because the
        // backup is not awaited by the close.
        compose.waitUntil(5000) { runBlocking { app.backupRepository.getBackupFiles() }.any { it.name.startsWith("evtaren_autobackup_shift1_") } }
    }
}
