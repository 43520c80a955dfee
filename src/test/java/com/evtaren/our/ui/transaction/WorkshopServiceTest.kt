/*
 * Runs a workshop service order on screen, from check-in to payment. It then checks the stored
 * sale and stock, and starts a second check-in for the same plate to reach its history dialog. The
 * business type and both products are written through the repositories before launchAt, and the
 * test then waits for the check-in form. Items that may lie off screen are reached with
 * performScrollToNode before they are clicked.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.pref.PreferenceManager
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.repository.ProductRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** J15: a workshop's service order from check-in to payment; the plate's next check-in shows its history. */
class WorkshopServiceTest : AppTest() {
    @Test
    fun aServicedVehicleIsPaidForAndItsHistoryShowsAtTheNextCheckIn() {
        val products = singleton<ProductRepository>()
        val (service, oil) = runBlocking {
            singleton<PreferenceManager>().setBusinessType(BusinessType.WORKSHOP)
            // A service as the workshop template stores one: in the JASA SERVIS category, with a nominal stock.
            val services = products.insertCategory(Category(name = "JASA SERVIS"))
            // The service is priced 50000 and the oil 45000, so the order built below totals
            // 95000, the figure the test waits for and then pays.
            products.insertProductAndGetVariantId(Product(name = "Jasa Ganti Oli", categoryId = services), 50000.0, 0.0, 999.0) to
                products.insertProductAndGetVariantId(Product(name = "Oli Mesin"), 45000.0, 30000.0, 10.0)
        }
        launchAt(1)
        waitForText("Check-In Bengkel")
        compose.onNodeWithText("Nomor Polisi").performTextInput("b 1234 xy")
        compose.onNodeWithText("Keluhan Pelanggan").performTextInput("Oli bocor")
        compose.onNodeWithText("Mulai Pekerjaan").performClick()

        compose.onNodeWithText("Jasa").performClick()
        compose.onNode(hasText("Jasa Ganti Oli") and hasAnyAncestor(isDialog())).performClick()
        compose.onNodeWithText("Part").performClick()
        compose.onNode(hasText("Oli Mesin") and hasAnyAncestor(isDialog())).performClick()
        // The parts dialog stays open for more parts; its first clickable is the close button.
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog()))[0].performClick()
        waitForText("Rp 95.000")
        compose.onNodeWithText("Lihat Ringkasan").performClick()
        // performScrollToNode scrolls the container until a matching node is composed; a lazy list
        // leaves off-screen items out of the tree, so onNodeWithText alone would not find them.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Konfirmasi Biaya Jasa"))
        compose.onNodeWithText("Konfirmasi Biaya Jasa").performClick()
        compose.onNodeWithText("Lanjut Pembayaran").performClick()
        compose.onNodeWithText("Bayar Rp 95.000").performClick()
        waitForText("Pembayaran Berhasil")

        val sale = runBlocking { app.transactionRepository.getAllTransactions().first() }.single()
        // The plate typed as "b 1234 xy" is expected in capitals with its spaces kept, and the
        // complaint behind a "Keluhan: " prefix.
        assertEquals("B 1234 XY", sale.vehiclePlate)
        assertEquals("WORKSHOP_SERVICE", sale.orderType)
        assertEquals("PAID", sale.status)
        assertEquals(95000.0, sale.totalAmount, 0.0)
        assertEquals("Keluhan: Oli bocor", sale.serviceNotes)
        // The part leaves stock; the service's nominal stock is not counted down.
        val stock = runBlocking { products.allProductsWithVariants.first() }.flatMap { it.variants }.associate { it.id to it.stock }
        // 10 − 1 = 9 for the oil sold; the service keeps exactly the 999 it was inserted with.
        assertEquals(9.0, stock[oil]!!, 0.0)
        assertEquals(999.0, stock[service]!!, 0.0)

        compose.onNodeWithText("Selesai").performClick()
        compose.onNodeWithText("Servis Baru").performClick()
        // Typed without spaces, "B1234XY" must still bring up the one earlier service stored as "B
        // 1234 XY", so the history lookup is expected to ignore spaces.
        compose.onNodeWithText("Nomor Polisi").performTextInput("B1234XY")
        waitForText("RIWAYAT SERVIS TERAKHIR (1x)")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("RIWAYAT SERVIS TERAKHIR (1x)"))
        compose.onNodeWithText("RIWAYAT SERVIS TERAKHIR (1x)").performClick()
        waitForText("Riwayat Servis B1234XY")
        // Both checks are limited to nodes inside the dialog, so only the history dialog's own
        // entries count.
        compose.onNode(hasText("1x Jasa Ganti Oli") and hasAnyAncestor(isDialog())).assertExists()
        compose.onNode(hasText("Keluhan: Oli bocor") and hasAnyAncestor(isDialog())).assertExists()
    }
}
