/*
 * Records one expense through the form in tab 16 and checks it both in the list and in
 * ExpenseRepository. It then deletes it through the delete icon and the Hapus button that follows,
 * and expects both the list and the store to be empty.
 */
package com.evtaren.our.ui.finance

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.evtaren.our.AppTest
import com.evtaren.our.data.repository.ExpenseRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** J26: record an expense, see it listed, delete it. */
@Config(qualifiers = "w411dp-h2400dp")
class ExpenseTest : AppTest() {
    /**
     * Reads the whole expense list from the repository once on each call.
     */
    private fun stored() = runBlocking { singleton<ExpenseRepository>().getAllExpenses().first() }

    @Test
    fun aRecordedExpenseIsListedAndDeleted() {
        launchAt(16)
        waitForText("Catat Pengeluaran")
        compose.onNodeWithText("Keterangan").performTextInput("Beli Gas")
        compose.onNodeWithText("Jumlah (Rp)").performTextInput("85000")
        // Listrik & Air is chosen as the category, which the list line and the stored category
        // then show.
        compose.onNodeWithText("Listrik & Air").performClick()
        compose.onNodeWithText("Simpan").performClick()
        waitForText("Listrik & Air ·")
        // The 85000 entered shows formatted as Rp 85.000 in the total.
        waitForText("total Rp 85.000")
        val expense = stored().single()
        assertEquals("Beli Gas", expense.title)
        assertEquals(85000.0, expense.amount, 0.0)
        assertEquals("Listrik & Air", expense.category)

        // The first Hapus is the row's delete icon, found by content description; the Hapus text
        // button that follows confirms the delete.
        compose.onNodeWithContentDescription("Hapus").performClick()
        compose.onNodeWithText("Hapus").performClick()
        waitForText("Belum ada pengeluaran tercatat.")
        assertTrue(stored().isEmpty())
    }
}
