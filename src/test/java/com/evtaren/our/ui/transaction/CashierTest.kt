package com.evtaren.our.ui.transaction

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.WholesalePrice
import com.evtaren.our.data.local.pref.PreferenceManager
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.repository.ProductRepository
import com.evtaren.our.data.repository.SettingsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** The cashier tests' store: business type, tax and products, put in through the app's own repositories. */
abstract class CashierTest : AppTest() {
    /**
     * Taps a node by its click action: Robolectric's small default screen leaves some composed
     * buttons below its edge, where a touch would not land.
     */
    fun tap(node: SemanticsNodeInteraction) = node.performSemanticsAction(SemanticsActions.OnClick)
    fun tap(text: String) = tap(compose.onNodeWithText(text))

    /** Waits, generously, until the screen shows [text]: Room's flows reach the screen late on a busy machine. */
    fun shows(text: String) = waitForText(text, WAIT)

    fun store(type: BusinessType, taxRate: Double = 0.0) = runBlocking {
        singleton<PreferenceManager>().setBusinessType(type)
        app.settingsRepository.saveRates(taxRate, 0.0)
        app.settingsRepository.updateBooleanSetting(SettingsRepository.IS_TAX_DEFAULT_ACTIVE, taxRate > 0)
    }

    /** Adds a product with [variants] (each with its wholesale tiers) and returns the variants' ids. */
    fun product(name: String, vararg variants: Pair<ProductVariant, List<WholesalePrice>>): List<Long> = runBlocking {
        val products = singleton<ProductRepository>()
        products.insertProductWithVariants(Product(name = name, hasVariants = variants.size > 1), variants.toList())
        products.allProductsWithVariants.first().single { it.product.name == name }.variants.map { it.id }
    }

    fun variant(name: String, price: Double, stock: Double, barcode: String? = null, wholesale: List<WholesalePrice> = emptyList()) =
        ProductVariant(name = name, price = price, stock = stock, barcode = barcode) to wholesale

    fun stock(variantId: Long): Double = runBlocking {
        singleton<ProductRepository>().allProductsWithVariants.first().flatMap { it.variants }.single { it.id == variantId }.stock
    }

    fun sales(): List<Transaction> = runBlocking { app.transactionRepository.getAllTransactions().first() }

    companion object { const val WAIT = 30_000L }
}
