/*
 * Seeds a pre-order straight through the repositories, with no screen involved, then fulfils it
 * from the pre-order list on screen. Stock, payment and the customer's debt are checked both
 * before and after fulfilment. The local stock() reads the variant's stock from the product flow
 * each time it is called, so each call gives the value at that moment.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.entity.Customer
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import com.evtaren.our.data.repository.CustomerRepository
import com.evtaren.our.data.repository.ProductRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** J16: a pre-order taken with a down payment is fulfilled from its list (tab 10). */
class PreOrderTest : AppTest() {
    @Test
    fun fulfillingAPreOrderTakesTheBalanceLowersStockAndClearsTheDebt() {
        val products = singleton<ProductRepository>()
        val customers = singleton<CustomerRepository>()
        // The Triple carries the ids made inside runBlocking out to the rest of the test.
        val (cake, customer, order) = runBlocking {
            val cake = products.insertProductAndGetVariantId(Product(name = "Kue Tart"), 75000.0, 40000.0, 5.0)
            val customer = customers.insertCustomer(Customer(name = "Bu Rina"))
            // Saved as the cashier saves a pre-order: 50000 down, stock left for pickup day.
            val order = app.transactionRepository.checkout(
                Transaction(totalAmount = 150000.0, paymentAmount = 50000.0, status = "PARTIAL", transactionType = "PRE_ORDER", pickupDate = System.currentTimeMillis(), customerId = customer),
                listOf(TransactionItem(transactionId = 0, variantId = cake, productName = "Kue Tart", quantity = 2.0, priceAtTransaction = 75000.0))
            )
            Triple(cake, customer, order)
        }
        fun stock() = runBlocking { products.allProductsWithVariants.first() }.flatMap { it.variants }.single { it.id == cake }.stock
        // Checkout of a pre-order leaves stock at the inserted 5.0; the cakes leave stock only on
        // fulfilment.
        assertEquals(5.0, stock(), 0.0)
        // The expected debt is the unpaid balance: 2 × 75000 gives a total of 150000, and 150000
        // minus the 50000 down payment leaves 100000.
        assertEquals(100000.0, runBlocking { customers.getCustomerById(customer) }!!.totalDebt, 0.0)

        launchAt(10)
        waitForText("Sisa: Rp 100000.0")
        compose.onNodeWithText("Selesaikan Pesanan").performClick()
        waitForText("Sisa Tagihan: Rp 100000.0")
        compose.onNode(hasText("Selesaikan Pesanan") and hasAnyAncestor(isDialog())).performClick()
        waitForText("Tidak ada Pre-Order aktif.")

        // The order is found again by its id; fulfilment must mark it paid with the full 150000
        // and take both cakes, 5 − 2 = 3.
        val done = runBlocking { app.transactionRepository.getAllTransactions().first() }.single { it.id == order }
        assertEquals("PAID", done.status)
        assertEquals(150000.0, done.paymentAmount, 0.0)
        assertEquals(3.0, stock(), 0.0)
        waitFor { runBlocking { customers.getCustomerById(customer) }!!.totalDebt == 0.0 }
    }
}
