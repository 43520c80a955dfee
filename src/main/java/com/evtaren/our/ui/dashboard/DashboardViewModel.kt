/*
 * Builds the dashboard's state as StateFlows over settings, session, shift, network, transaction,
 * product, raw-material and customer data. The reporting window comes from currentFilterStart,
 * which is the active shift's start or else local midnight. filteredTransactions, topProducts and
 * newCustomersCount re-query whenever that window changes, and the sales totals, count, hourly
 * chart and recent list are all derived from filteredTransactions. Low-stock items merge products
 * with, for cafe businesses, raw materials reshaped into ProductWithVariants. saveHeroImage and
 * logout launch repository calls in viewModelScope.
 */
package com.evtaren.our.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.pref.PreferenceManager
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.repository.CustomerRepository
import com.evtaren.our.data.repository.ProductRepository
import com.evtaren.our.data.repository.RawMaterialRepository
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.data.repository.ShiftRepository
import com.evtaren.our.data.repository.TransactionRepository
import com.evtaren.our.data.repository.UserSessionManager
import com.evtaren.our.utils.NetworkStatusHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

@HiltViewModel
class DashboardViewModel @Inject constructor(
    repository: TransactionRepository,
    productRepository: ProductRepository,
    rawMaterialRepository: RawMaterialRepository,
    preferenceManager: PreferenceManager,
    private val settingsRepository: SettingsRepository,
    shiftRepository: ShiftRepository,
    private val userSessionManager: UserSessionManager,
    customerRepository: CustomerRepository,
    networkStatusHelper: NetworkStatusHelper
) : ViewModel() {

    /**
     * Each WhileSubscribed(5000) flow keeps its upstream collection alive for 5 seconds after the
     * last collector leaves, so a brief resubscription does not restart the source.
     */
    val storeName = settingsRepository.storeName
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "Toko Evtaren")

    /**
     * The initial value is read from the helper's current status, so collectors do not see an
     * assumed state before the first emission.
     */
    val isOnline = networkStatusHelper.isOnlineFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), networkStatusHelper.isCurrentlyOnline)

    val storeSlug = settingsRepository.storeSlug
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "")

    val deviceRole = settingsRepository.deviceRole
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "STANDALONE")


    val heroImageCafe = settingsRepository.heroImageCafe
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)
    val heroImageRetail = settingsRepository.heroImageRetail
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)
    val heroImageWorkshop = settingsRepository.heroImageWorkshop
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * This returns immediately, because the write runs in a coroutine tied to the ViewModel's
     * lifetime.
     */
    fun saveHeroImage(businessType: String, uri: String?) {
        viewModelScope.launch {
            settingsRepository.saveHeroImage(businessType, uri ?: "")
        }
    }

    /**
     * Uses the device's default time zone, so "today" begins at local midnight.
     */
    private fun getStartOfToday(): Long {
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    /**
     * Eagerly starts collecting at construction, so lowStockProducts sees the stored type even
     * before any UI subscribes.
     */
    val businessType: StateFlow<BusinessType> = preferenceManager.businessType
        .stateIn(viewModelScope, SharingStarted.Eagerly, preferenceManager.getDefaultBusinessType())

    val activeShift = shiftRepository.activeShiftFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    val userRole = userSessionManager.loggedInUserRole
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    val userName = userSessionManager.loggedInUsername
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * A shift started at 14:00 gives that timestamp. With no active shift, the value is local
     * midnight, recomputed only when activeShift emits.
     */
    val currentFilterStart = activeShift.map { shift ->
        shift?.startTime ?: getStartOfToday()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), getStartOfToday())

    /**
     * transformLatest cancels the previous transaction collection when the window start changes,
     * so only the newest cutoff's results are emitted.
     */
    val filteredTransactions = currentFilterStart.transformLatest { filterStart ->
        emitAll(repository.getAllTransactions().map { list ->
            list.filter { it.timestamp >= filterStart }
        })
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val todaySales = filteredTransactions.map { list ->
        list.sumOf { it.totalAmount }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0.0)

    val todayTransactionCount = filteredTransactions.map { list ->
        list.size
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /**
     * The value is always a fixed 30% of todaySales: sales of 200000.0 give 60000.0.
     */
    val grossProfit = todaySales.map { sales ->
        sales * 0.3
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0.0)

    /**
     * This re-queries the repository with the new window start, dropping the previous query's
     * flow.
     */
    val topProducts = currentFilterStart.transformLatest { filterStart ->
        emitAll(repository.getTopProducts(filterStart))
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val hourlySales = filteredTransactions.map { list ->
        val hourlyData = FloatArray(13) { 0f } // 08:00 to 20:00
        var maxVal = 0f
        list.forEach { txn ->
            val calendar = Calendar.getInstance().apply { timeInMillis = txn.timestamp }
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            // Transactions outside 08:00–20:59 are ignored by the chart but still counted in
            // todaySales.
            if (hour in 8..20) {
                val index = hour - 8
                hourlyData[index] += txn.totalAmount.toFloat()
                if (hourlyData[index] > maxVal) maxVal = hourlyData[index]
            }
        }
        // Bars are normalized to the busiest hour. Sums of 50 at 09:00 and 200 at 14:00 become
        // 0.25 and 1.0. With no sales, everything stays 0 and no division happens.
        if (maxVal > 0f) {
            for (i in hourlyData.indices) {
                hourlyData[i] = hourlyData[i] / maxVal
            }
        }
        // The second element is the unnormalized peak hourly total, for example 200 in the case
        // above.
        Pair(hourlyData.toList(), maxVal)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Pair(List(13) { 0f }, 0f))

    val recentTransactions = filteredTransactions.map { list ->
        list.sortedByDescending { it.timestamp }.take(5)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Recomputes whenever the business type, products or raw materials change.
     */
    val lowStockProducts = combine(
        businessType,
        productRepository.allProductsWithVariants,
        rawMaterialRepository.allRawMaterials
    ) { type, products, rawMaterials ->
        if (type == BusinessType.CAFE) {
            // A raw material counts as low when stock is at or below its minStock. When minStock
            // is 0 or less, the threshold is 5.0 instead: stock 3 with minStock 0 is low, and
            // stock 8 with minStock 10 is low.
            val rawMatsLowStock = rawMaterials.filter { 
                if (it.minStock > 0.0) it.stock <= it.minStock else it.stock <= 5.0
            }.map { mat ->
                ProductWithVariants(
                    product = Product(
                        id = mat.id,
                        name = mat.name,
                        description = "${mat.stock} ${mat.unit} tersisa"
                    ),
                    variants = listOf(
                        ProductVariant(
                            id = mat.id,
                            productId = mat.id,
                            name = mat.unit,
                            price = mat.costPrice,
                            stock = mat.stock
                        )
                    )
                )
            }
            // A product is listed if any variant has stock from 0.0 to 5.0, excluding a stock of
            // exactly 999.0. Negative stock is never counted.
            val regularProductsLowStock = products.filter { p ->
                p.variants.any { it.stock in 0.0..5.0 && it.stock != 999.0 }
            }
            // Raw materials come first, then products. A product and a raw material are kept as
            // separate entries even if they share an id.
            rawMatsLowStock + regularProductsLowStock
        } else {
            // For non-cafe types, raw materials are ignored and the 999.0 exclusion does not
            // apply.
            products.filter { p ->
                p.variants.any { it.stock in 0.0..5.0 }
            }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Counts customers whose createdAt is at or after the window start, re-collecting when the
     * window changes.
     */
    val newCustomersCount = currentFilterStart.transformLatest { filterStart ->
        emitAll(customerRepository.getAllCustomers().map { list -> list.count { it.createdAt >= filterStart } })
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    /**
     * The logout runs asynchronously, so the session state updates through userRole and userName
     * rather than on return.
     */
    fun logout() {
        viewModelScope.launch {
            userSessionManager.logout()
        }
    }
}
