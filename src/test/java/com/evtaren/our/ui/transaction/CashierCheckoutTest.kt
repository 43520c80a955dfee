package com.evtaren.our.ui.transaction

import android.app.Application
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.evtaren.our.data.local.AppDatabase
import com.evtaren.our.data.local.entity.Customer
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.Promo
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.WholesalePrice
import com.evtaren.our.data.local.pref.PreferenceManager
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.repository.CategoryRepository
import com.evtaren.our.data.repository.CustomerRepository
import com.evtaren.our.data.repository.ProductRepository
import com.evtaren.our.data.repository.PromoRepository
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.data.repository.SyncRepository
import com.evtaren.our.data.repository.TransactionRepository
import com.evtaren.our.data.repository.UserRepository
import com.evtaren.our.data.repository.UserSessionManager
import com.evtaren.our.di.DatabaseModule
import com.evtaren.our.service.PdfService
import com.evtaren.our.service.PosNetworkManager
import com.evtaren.our.service.PrintService
import com.evtaren.our.ui.settings.SettingsViewModel
import com.evtaren.our.util.EvtarenNotificationHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The cashier's sale path: cart, totals, checkout, open bills, debt and tables. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CashierCheckoutTest {
    @get:Rule val compose = createComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db: AppDatabase = DatabaseModule.provideAppDatabase(context)
    private val settings = SettingsRepository(context)
    private val sync = SyncRepository(context, db.productDao())
    private val notifications = EvtarenNotificationHelper(context)
    private val transactions = TransactionRepository(
        db, db.transactionDao(), db.productDao(), db.stockMovementDao(), db.recipeDao(), db.rawMaterialDao(),
        db.rawMaterialMovementDao(), sync, notifications
    )
    private val network = PosNetworkManager(context, db, db.transactionDao(), db.productDao(), settings, notifications)
    private val customers = CustomerRepository(db.customerDao())
    private val vm = TransactionViewModel(
        ProductRepository(db.productDao(), db.wholesalePriceDao()), transactions, customers, PromoRepository(db.promoDao()),
        settings, PrintService(context), PdfService(context), network, notifications, UserSessionManager(context), sync,
        UserRepository(db.userDao())
    )
    private val settingsVm = SettingsViewModel(
        settings, PrintService(context), sync, PreferenceManager(context), CategoryRepository(db.categoryDao()), network,
        UserRepository(db.userDao()), db.productDao()
    )

    private fun variant(product: String, name: String, price: Double, stock: Double): ProductVariant = runBlocking {
        val dao = db.productDao()
        val pid = dao.insertProduct(Product(name = product))
        val id = dao.insertProductVariant(ProductVariant(productId = pid, name = name, price = price, stock = stock))
        dao.getProductVariantById(id)!!
    }

    private fun showCheckout(type: BusinessType, table: String? = null) {
        compose.setContent {
            val products by vm.availableProducts.collectAsState()
            val people by vm.customers.collectAsState()
            CheckoutScreenMode(
                cart = vm.cart, availableProducts = products, itemsTotal = 0.0, customers = people, onBack = {},
                onAddCustomer = { n, p -> vm.addCustomer(n, p) }, businessType = type, selectedTable = table,
                viewModel = vm, settingsViewModel = settingsVm
            ) { a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r ->
                vm.checkout(a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r)
            }
        }
        compose.waitUntil(5000) { vm.availableProducts.value.isNotEmpty() }
    }

    private fun stored(): List<Transaction> = runBlocking { db.transactionDao().getAllTransactions().first() }

    private fun awaitSale(count: Int = 1): Transaction {
        compose.waitUntil(5000) { stored().size >= count }
        return stored().maxByOrNull { it.id }!!
    }

    @Test
    fun cashSaleWithTaxAndChangeStoresTheSaleAndLowersStock() {
        runBlocking { settings.saveRates(10.0, 0.0); settings.updateBooleanSetting(SettingsRepository.IS_TAX_DEFAULT_ACTIVE, true) }
        val kopi = variant("Kopi", "Default", 10000.0, 10.0)
        val es = variant("Teh", "Es", 6000.0, 5.0)
        showCheckout(BusinessType.RETAIL)
        compose.runOnIdle {
            vm.addToCart(kopi); vm.setCartQuantity(kopi.id, 2.0, kopi.stock); vm.addToCart(es)
            vm.updateCartNote(es.id, "tanpa gula")
        }
        // 2 × 10000 + 6000 = 26000, tax 10% = 2600, total 28600; 50000 cash gives 21400 change.
        compose.onNodeWithText("Rp 28.600").assertExists()
        compose.onNodeWithText("50.000").performScrollTo().performClick()
        compose.onNodeWithText("TOTAL").performClick()
        val sale = awaitSale()
        assertEquals(28600.0, sale.totalAmount, 0.01)
        assertEquals(2600.0, sale.taxAmount, 0.01)
        assertEquals(21400.0, sale.changeAmount, 0.01)
        assertEquals("PAID", sale.status)
        runBlocking {
            val items = db.transactionDao().getItemsForTransaction(sale.id)
            assertEquals("tanpa gula", items.single { it.variantId == es.id }.notes)
            assertEquals(8.0, db.productDao().getProductVariantById(kopi.id)!!.stock, 0.0)
            assertEquals(2, db.stockMovementDao().getAllStockMovements().first().size)
        }
        compose.waitUntil(5000) { vm.completedTransactionState.value != null }
        assertTrue(vm.cart.isEmpty())
    }

    @Test
    fun wholesaleTierAndBogoPromoFollowTheirRules() {
        val beras = variant("Beras", "5kg", 70000.0, 50.0)
        val kantong = variant("Kantong", "Default", 1000.0, 50.0)
        runBlocking {
            db.wholesalePriceDao().insertWholesalePrices(listOf(WholesalePrice(variantId = beras.id, minQty = 10.0, price = 65000.0)))
            db.promoDao().insertPromo(Promo(name = "Beli 2 gratis 1", type = "BOGO", buyVariantId = beras.id, buyQty = 2.0, freeVariantId = kantong.id, freeQty = 1.0))
        }
        showCheckout(BusinessType.RETAIL)
        compose.waitUntil(5000) { vm.activePromos.value.isNotEmpty() && vm.wholesalePrices.value.isNotEmpty() }
        compose.runOnIdle { vm.setCartQuantity(beras.id, 10.0, beras.stock) }
        compose.runOnIdle {
            val (subtotal, _, items) = vm.calculateCartTotals()
            // 10 bags reach the 10-bag tier: 10 × 65000; buying 2 gives 1 free, so 5 free bags.
            assertEquals(650000.0, subtotal, 0.01)
            assertEquals(5.0, items.single { it.variantId == kantong.id && it.priceAtTransaction == 0.0 }.quantity, 0.0)
        }
        compose.onNodeWithText("Rp 650.000").assertExists()
    }

    @Test
    fun savedOpenBillIsListedAndThenPaid() {
        val roti = variant("Roti", "Default", 15000.0, 10.0)
        showCheckout(BusinessType.RETAIL)
        compose.runOnIdle { vm.addToCart(roti) }
        compose.onNodeWithText("Cetak Struk & Simpan Workflow").performClick()
        val bill = awaitSale()
        assertEquals("UNPAID", bill.status)
        assertEquals("Simpan", bill.paymentMethod)
        compose.waitUntil(5000) { vm.activeFnbTransactions.value.any { it.id == bill.id } }
        compose.runOnIdle { vm.payActiveTransaction(bill, "Tunai", 20000.0) }
        compose.waitUntil(5000) { stored().single().status == "PAID" }
        assertEquals(5000.0, stored().single().changeAmount, 0.01)
    }

    @Test
    fun debtNeedsACustomerAndIsAddedToTheirDebt() {
        val gula = variant("Gula", "1kg", 18000.0, 10.0)
        runBlocking { db.customerDao().insertCustomer(Customer(name = "Bu Sri")) }
        showCheckout(BusinessType.RETAIL)
        compose.runOnIdle { vm.addToCart(gula) }
        // Without a customer the debt method is refused and cash stays selected.
        compose.onNodeWithText("Hutang").performScrollTo().performClick()
        compose.onNodeWithText("Kalkulasi Uang Tunai & Kembalian").assertExists()
        compose.onNodeWithText("Pilih Pelanggan").performScrollTo().performClick()
        compose.onNodeWithText("Bu Sri").performClick()
        compose.onNodeWithText("Hutang").performScrollTo().performClick()
        compose.onNodeWithText("TOTAL").performClick()
        val sale = awaitSale()
        assertEquals("Hutang", sale.paymentMethod)
        compose.waitUntil(5000) { runBlocking { db.customerDao().getCustomerById(sale.customerId!!)!!.totalDebt } == 18000.0 }
    }

    @Test
    fun saleAtATableKeepsTheTable() {
        val nasi = variant("Nasi Goreng", "Default", 25000.0, 10.0)
        showCheckout(BusinessType.FNB, table = "Meja 3")
        compose.runOnIdle { vm.addToCart(nasi) }
        compose.onNodeWithText("QRIS").performScrollTo().performClick()
        compose.onNodeWithText("TOTAL").performClick()
        val sale = awaitSale()
        assertEquals("Meja 3", sale.tableNumber)
        assertEquals("Dine In", sale.orderType)
        assertEquals("PAID", sale.status)
    }
}
