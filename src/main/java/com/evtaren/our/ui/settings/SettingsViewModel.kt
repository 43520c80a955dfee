/*
 * Exposes the stored app settings to the settings UI as StateFlows and writes changes back through
 * the repositories. Each setting flow mirrors a SettingsRepository or PreferenceManager flow via
 * stateIn and shows a fixed default until the first stored value arrives. Write methods launch in
 * viewModelScope and return nothing, except the print and connection helpers, which suspend and
 * return their result. Device-role changes also start or stop the local POS server through
 * PosNetworkManager, and the cloud methods chain local reads, profile sync and product upload in a
 * fixed order, reporting through optional callbacks.
 */
package com.evtaren.our.ui.settings

import android.os.Build
import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.local.dao.ProductDao
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.local.entity.User
import com.evtaren.our.data.local.pref.PreferenceManager
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.model.CafeTableInfo
import com.evtaren.our.data.repository.CategoryRepository
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.data.repository.SyncRepository
import com.evtaren.our.data.repository.UserRepository
import com.evtaren.our.service.PosNetworkManager
import com.evtaren.our.service.PrintService
import com.evtaren.our.service.ServerStatusDto
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val printService: PrintService,
    private val syncRepository: SyncRepository,
    private val preferenceManager: PreferenceManager,
    private val categoryRepository: CategoryRepository,
    private val posNetworkManager: PosNetworkManager,
    private val userRepository: UserRepository,
    private val productDao: ProductDao
) : ViewModel() {

    /**
     * Runs once per ViewModel instance, so the server is started each time the settings screen
     * creates this ViewModel with role SERVER; other roles leave the server state untouched here.
     */
    init {
        // Start the local server automatically when this device is configured as server
        viewModelScope.launch {
            // first() reads one snapshot of the stored value instead of collecting, so later role
            // changes are handled by saveDeviceConfig, not here.
            val role = settingsRepository.deviceRole.first()
            val isLocalSync = settingsRepository.isLocalSyncEnabled.first()
            val port = settingsRepository.serverPort.first()
            if (role == "SERVER") {
                // The port comes from the repository snapshot rather than serverPort.value,
                // because that StateFlow starts at its 8080 default until a collector subscribes.
                posNetworkManager.startServer(port)
            }
        }
    }

    /**
     * WhileSubscribed(5000) keeps the upstream alive for five seconds after the last collector
     * leaves, so a short gap such as a screen rotation does not restart the repository read; the
     * empty string is shown until the first value loads.
     */
    val storeName: StateFlow<String> = settingsRepository.storeName
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "")
        
    val storeSlug: StateFlow<String> = settingsRepository.storeSlug
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "")
        
    val storeAddress: StateFlow<String> = settingsRepository.storeAddress
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "")

    val storePhone: StateFlow<String> = settingsRepository.storePhone
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "")

    // WhatsApp configuration flows
    val waOwnerPhone: StateFlow<String> = settingsRepository.waOwnerPhone
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "")
        
    /**
     * The brace tokens in this default are kept literally; this ViewModel never substitutes them.
     */
    val waMessageTemplate: StateFlow<String> = settingsRepository.waMessageTemplate
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "Halo, saya tertarik dengan *{nama_produk}* seharga Rp {harga}. Apakah masih tersedia? 😊")
        
    val defaultTaxRate: StateFlow<Double> = settingsRepository.defaultTaxRate
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0.0)
        
    val defaultServiceCharge: StateFlow<Double> = settingsRepository.defaultServiceCharge
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0.0)

    val isActivated: StateFlow<Boolean> = settingsRepository.isActivated
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val isSetupCompleted: StateFlow<Boolean> = settingsRepository.isSetupCompleted
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * Null here means either the key has not loaded yet or none is stored; the two cases cannot be
     * told apart from this flow.
     */
    val licenseKey: StateFlow<String?> = settingsRepository.licenseKey
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    // App theme setting
    val appTheme: StateFlow<String> = settingsRepository.appTheme
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "Terang")

    /**
     * Eagerly starts collecting at construction and keeps running while the ViewModel lives, so
     * businessType.value is current when saveStoreInfo and pushStoreAndMenuToCloud read it without
     * subscribing.
     */
    val businessType: StateFlow<BusinessType> = preferenceManager.businessType
        .stateIn(viewModelScope, SharingStarted.Eagerly, preferenceManager.getDefaultBusinessType())
        
    val isTableManagementEnabled: StateFlow<Boolean> = settingsRepository.isTableManagementEnabled
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
        
    /**
     * Until the stored list loads, the UI sees CafeTableInfo.defaultCafeTables rather than an
     * empty list.
     */
    val tableList: StateFlow<List<CafeTableInfo>> = settingsRepository.tableList
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), CafeTableInfo.defaultCafeTables)
        
    val isRestoMode: StateFlow<Boolean> = settingsRepository.isRestoMode
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val isConfirmBeforePay: StateFlow<Boolean> = settingsRepository.isConfirmBeforePay
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val isQuickPay: StateFlow<Boolean> = settingsRepository.isQuickPay
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val isNegativeStock: StateFlow<Boolean> = settingsRepository.isNegativeStock
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val isCashierLogin: StateFlow<Boolean> = settingsRepository.isCashierLogin
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val isShowTips: StateFlow<Boolean> = settingsRepository.isShowTips
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    val isMultiUnitActive: StateFlow<Boolean> = settingsRepository.isMultiUnitActive
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    val taxName: StateFlow<String> = settingsRepository.taxName
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "PPN")

    val isTaxDefaultActive: StateFlow<Boolean> = settingsRepository.isTaxDefaultActive
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val buyPriceUpdateMethod: StateFlow<String> = settingsRepository.buyPriceUpdateMethod
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "Manual")

    val useBatchCostForExpired: StateFlow<Boolean> = settingsRepository.useBatchCostForExpired
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    val expiryThresholdDays: StateFlow<Int> = settingsRepository.expiryThresholdDays
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 30)

    val isPrintLogo: StateFlow<Boolean> = settingsRepository.isPrintLogo
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    val isPrintAddress: StateFlow<Boolean> = settingsRepository.isPrintAddress
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    val isPrintReceiptNo: StateFlow<Boolean> = settingsRepository.isPrintReceiptNo
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    val isPrintDiscount: StateFlow<Boolean> = settingsRepository.isPrintDiscount
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    val isPrintTax: StateFlow<Boolean> = settingsRepository.isPrintTax
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    val isPrintCustomerName: StateFlow<Boolean> = settingsRepository.isPrintCustomerName
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    val isPrintCashierName: StateFlow<Boolean> = settingsRepository.isPrintCashierName
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    val isPrintAsImage: StateFlow<Boolean> = settingsRepository.isPrintAsImage
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val paperSize: StateFlow<String> = settingsRepository.paperSize
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "58mm")

    val footerText: StateFlow<String> = settingsRepository.footerText
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "Terima kasih atas kunjungan Anda")

    val isAutoCut: StateFlow<Boolean> = settingsRepository.isAutoCut
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val isAutoPrint: StateFlow<Boolean> = settingsRepository.isAutoPrint
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val isLoyaltyActive: StateFlow<Boolean> = settingsRepository.isLoyaltyActive
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * Defaults are 10000.0 spent per point earned and 100.0 of value per point redeemed, used only
     * until stored values arrive.
     */
    val loyaltySpendPerPoint: StateFlow<Double> = settingsRepository.loyaltySpendPerPoint
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 10000.0)

    val loyaltyRedeemValuePerPoint: StateFlow<Double> = settingsRepository.loyaltyRedeemValuePerPoint
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 100.0)

    /**
     * printTableQr reads this flow's .value; with no active collector it holds null or the last
     * cached address, so a screen should be collecting it before printing.
     */
    val printerMacAddress: StateFlow<String?> = settingsRepository.printerMacAddress
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    val printerName: StateFlow<String?> = settingsRepository.printerName
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    // Multi-cashier device & sync flows
    val deviceRole: StateFlow<String> = settingsRepository.deviceRole
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "STANDALONE")

    /**
     * Build.MODEL gives the device's model string, used as the name until a stored name loads.
     */
    val deviceName: StateFlow<String> = settingsRepository.deviceName
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Build.MODEL)

    val serverIp: StateFlow<String> = settingsRepository.serverIp
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "")

    val serverPort: StateFlow<Int> = settingsRepository.serverPort
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 8080)

    /**
     * The empty PIN is only the initial value shown before the stored PIN is read.
     */
    val pairingPin: StateFlow<String> = settingsRepository.pairingPin
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "")

    val isLocalSyncEnabled: StateFlow<Boolean> = settingsRepository.isLocalSyncEnabled
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)

    val isCloudSyncEnabled: StateFlow<Boolean> = settingsRepository.isCloudSyncEnabled
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    // Staff Account Management
    val staffUsers: StateFlow<List<User>> = userRepository.allUsers
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Local server status flows
    val isServerRunning: StateFlow<Boolean> = posNetworkManager.isServerRunning
    /**
     * Taken straight from PosNetworkManager without stateIn, so its value and lifetime follow the
     * manager, not this ViewModel's scope.
     */
    val lastReceivedOrder: StateFlow<String?> = posNetworkManager.lastReceivedOrder

    /**
     * NonCancellable lets the preference write finish even if viewModelScope is cancelled
     * mid-write, for example when the screen closes right after a choice.
     */
    fun setBusinessType(type: BusinessType) {
        viewModelScope.launch {
            withContext(NonCancellable) {
                preferenceManager.setBusinessType(type)
            }
        }
    }

    /**
     * Like the other save methods, this returns immediately; the write happens later in
     * viewModelScope and any failure is not reported to the caller.
     */
    fun saveTableList(tables: List<CafeTableInfo>) {
        viewModelScope.launch {
            settingsRepository.saveTableList(tables)
        }
    }

    /**
     * Order is local save, then the optional message settings, then the cloud sync, so the local
     * profile is kept even when the sync fails. onComplete runs on the main thread, because
     * viewModelScope uses the main dispatcher.
     */
    fun saveStoreInfo(name: String, slug: String, address: String, phone: String, deviceId: String, licenseKey: String, waPhone: String = "", waTemplate: String = "", onComplete: ((Boolean, String) -> Unit)? = null) {
        viewModelScope.launch {
            // Simpan di database lokal
            settingsRepository.saveStoreInfo(name, slug, address, phone)
            // If both values are blank the stored message settings are left unchanged; if only one
            // is non-blank, both are saved, including the blank one.
            if (waPhone.isNotBlank() || waTemplate.isNotBlank()) {
                settingsRepository.saveWaSettings(waPhone, waTemplate)
            }
            // Sinkronkan ke Cloud
            val result = syncRepository.syncStoreProfile(
                deviceId = deviceId,
                licenseKey = licenseKey,
                storeName = name,
                storeSlug = slug,
                address = address,
                phone = phone,
                waPhone = waPhone,
                waTemplate = waTemplate,
                businessType = businessType.value.name
            )
            // The repository's success string is used when present, otherwise a fixed confirmation
            // message.
            if (result.isSuccess) {
                onComplete?.invoke(true, result.getOrNull() ?: "Profil etalase berhasil disinkronisasi.")
            } else {
                // A failed result without an exception message falls back to a generic text; the
                // same text is logged and passed to the callback.
                val errMsg = result.exceptionOrNull()?.message ?: "Gagal sinkronisasi profil"
                Log.e("SyncStore", "Failed to sync store info: $errMsg")
                onComplete?.invoke(false, errMsg)
            }
        }
    }

    /**
     * Saves phone and template together, even when one of them is blank.
     */
    fun saveWaSettings(phone: String, template: String) {
        viewModelScope.launch {
            settingsRepository.saveWaSettings(phone, template)
        }
    }
    
    /**
     * Both rates are stored in one repository call; no range check is done here.
     */
    fun saveRates(taxRate: Double, serviceCharge: Double) {
        viewModelScope.launch {
            settingsRepository.saveRates(taxRate, serviceCharge)
        }
    }

    /**
     * Passed through to the repository's redeemValue.
     */
    fun saveLoyaltySettings(isActive: Boolean, spendPerPoint: Double, redeemValue: Double) {
        viewModelScope.launch {
            settingsRepository.updateLoyaltySettings(
                isActive = isActive,
                spendPerPoint = spendPerPoint,
                redeemValue = redeemValue
            )
        }
    }

    /**
     * The generic updaters write any DataStore key of the matching type, so the caller must pass a
     * key whose type matches how that setting is read elsewhere.
     */
    fun updateBooleanSetting(key: Preferences.Key<Boolean>, value: Boolean) {
        viewModelScope.launch {
            settingsRepository.updateBooleanSetting(key, value)
        }
    }

    fun updateStringSetting(key: Preferences.Key<String>, value: String) {
        viewModelScope.launch {
            settingsRepository.updateStringSetting(key, value)
        }
    }

    /**
     * Only the slug is written; the other store fields are untouched.
     */
    fun updateStoreSlug(slug: String) {
        viewModelScope.launch {
            settingsRepository.updateStoreSlug(slug)
        }
    }

    fun updateIntSetting(key: Preferences.Key<Int>, value: Int) {
        viewModelScope.launch {
            settingsRepository.updateIntSetting(key, value)
        }
    }

    fun updateDoubleSetting(key: Preferences.Key<Double>, value: Double) {
        viewModelScope.launch {
            settingsRepository.updateDoubleSetting(key, value)
        }
    }

    /**
     * Address and name are saved as given, with no check that the printer is reachable.
     */
    fun savePrinterInfo(macAddress: String, name: String) {
        viewModelScope.launch {
            settingsRepository.savePrinterInfo(macAddress, name)
        }
    }

    // Cetak tes secara on-demand
    suspend fun testPrint(macAddress: String): Boolean {
        // The printer call runs on the IO dispatcher so a slow device does not block the caller's
        // thread; the Boolean is whatever PrintService reports.
        return withContext(Dispatchers.IO) {
            printService.testPrint(macAddress)
        }
    }

    suspend fun printTableQr(
        storeName: String,
        tableName: String,
        qrUrl: String,
        subtext: String = "Scan untuk pesan mandiri dari meja"
    ): Boolean {
        return withContext(Dispatchers.IO) {
            // The printer address is the cached StateFlow value, not a fresh repository read.
            printService.printTableQr(storeName, tableName, qrUrl, subtext, printerMacAddress.value)
        }
    }

    // Network & device configuration methods
    fun saveDeviceConfig(role: String, name: String, serverIp: String, isLocalSync: Boolean, isCloudSync: Boolean) {
        // The config is saved before the server is started or stopped, and the port is read from
        // the repository rather than serverPort.value, which is 8080 when nothing collects it.
        viewModelScope.launch {
            settingsRepository.saveDeviceConfig(role, name, serverIp, isLocalSync, isCloudSync)
            // Jika peran diubah ke SERVER, jalankan server lokal secara otomatis
            if (role == "SERVER") {
                // Any role other than exactly SERVER, including STANDALONE, stops the server.
                posNetworkManager.startServer(settingsRepository.serverPort.first())
            } else {
                posNetworkManager.stopServer()
            }
        }
    }

    fun updatePairingPin(pin: String) {
        viewModelScope.launch {
            settingsRepository.updatePairingPin(pin)
        }
    }

    /**
     * Calls the manager synchronously and saves nothing; without an explicit port it uses 8080,
     * not the stored port.
     */
    fun toggleLocalServer(enable: Boolean, port: Int = 8080) {
        if (enable) {
            posNetworkManager.startServer(port)
        } else {
            posNetworkManager.stopServer()
        }
    }

    /**
     * A direct pass-through, so the caller gets the manager's Result with the server status or the
     * failure.
     */
    suspend fun testConnectionToKasir(serverIp: String, port: Int = 8080, pin: String): Result<ServerStatusDto> {
        return posNetworkManager.testConnection(serverIp, port, pin)
    }

    /**
     * Returns the manager's Result<Int> to the caller, unlike syncMenuFromServer below.
     */
    suspend fun syncMenuFromKasir(serverIp: String, port: Int = 8080): Result<Int> {
        return posNetworkManager.syncMenuFromServer(serverIp, port)
    }

    /**
     * Fire-and-forget variant: the result is discarded and any exception is swallowed, so the
     * caller gets no signal of success or failure.
     */
    fun syncMenuFromServer(serverIp: String, port: Int = 8080) {
        viewModelScope.launch {
            try {
                posNetworkManager.syncMenuFromServer(serverIp, port)
            } catch (_: Exception) {}
        }
    }

    /**
     * The callback gets the imported count on success, which can be 0, and -1 when the fetch fails
     * or any step throws, including the import.
     */
    fun syncProductsFromCloud(storeSlug: String, onComplete: ((Int) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val result = syncRepository.fetchProductsFromCloud(storeSlug)
                if (result.isSuccess) {
                    val cloudProducts = result.getOrThrow()
                    val importedCount = syncRepository.importCloudProductsToLocal(cloudProducts)
                    onComplete?.invoke(importedCount)
                } else {
                    onComplete?.invoke(-1)
                }
            } catch (_: Exception) {
                onComplete?.invoke(-1)
            }
        }
    }

    /**
     * Each stored value is read once as a snapshot, a slug is created if missing, then the profile
     * and the product list are sent; only the product upload's result decides what the callback
     * reports.
     */
    fun pushStoreAndMenuToCloud(onComplete: ((Boolean, String) -> Unit)? = null) {
        viewModelScope.launch {
            try {
                val storeName = settingsRepository.storeName.first()
                var slug = settingsRepository.storeSlug.first()
                // Without a stored license key a fixed fallback key string is sent instead.
                val apiKey = settingsRepository.licenseKey.first().ifBlank { "EVTAREN-STAFF" }
                val addr = settingsRepository.storeAddress.first()
                val phone = settingsRepository.storePhone.first()

                // Worked example: name "Kopi Senja!" lowercases to "kopi senja!", drops
                // non-alphanumerics to "kopisenja", is cut to "kopisenj", and with a clock of
                // 1700000000567 ms gets suffix 567, giving "kopisenj567". A name with no ASCII
                // letters or digits uses the fixed prefix instead.
                if (slug.isBlank()) {
                    val base = storeName.lowercase().replace(Regex("[^a-z0-9]"), "").take(8)
                    slug = if (base.isBlank()) "evtaren" else base
                    slug += (System.currentTimeMillis() % 1000).toString()
                    // The generated slug is stored so later pushes reuse it instead of making a
                    // new one.
                    settingsRepository.updateStoreSlug(slug)
                }

                // 1. Sync Store Profile
                syncRepository.syncStoreProfile(
                    deviceId = "EVTAREN_OWNER",
                    licenseKey = apiKey,
                    storeName = storeName,
                    storeSlug = slug,
                    address = addr,
                    phone = phone,
                    businessType = businessType.value.name
                )

                // 2. Query local products
                val products = productDao.getAllProductsWithVariantsList()
                // Products and categories are read just before the upload, so the upload contains
                // whatever is stored at that moment.
                val categories = productDao.getAllCategoriesList()

                // 3. Bulk products to Cloud
                val productsRes = syncRepository.syncProducts(slug, products, categories)

                // The profile sync's Result above is never checked, so success here only means the
                // product upload worked.
                if (productsRes.isSuccess) {
                    onComplete?.invoke(true, "Berhasil mengunggah ${products.size} menu ke Cloud ($slug)!")
                } else {
                    val errMsg = productsRes.exceptionOrNull()?.message ?: "Gagal upload menu"
                    onComplete?.invoke(false, errMsg)
                }
            } catch (e: Exception) {
                onComplete?.invoke(false, e.message ?: "Terjadi kesalahan")
            }
        }
    }

    /**
     * The steps run in order and the setup flag is written last, so if any step outside the
     * category block throws, setup is not marked complete.
     */
    fun completeDemoSetup(defaultStoreName: String = "Evtaren Cafe Demo", targetSlug: String? = null) {
        viewModelScope.launch {
            // 1. Set default business type to CAFE
            preferenceManager.setBusinessType(BusinessType.CAFE)

            // 2. Assign Store name and Profile details
            val slugToUse = targetSlug?.takeIf { it.isNotBlank() } ?: settingsRepository.storeSlug.first()
            // Existing address and phone are kept; only blank values get filled with demo
            // defaults.
            val address = settingsRepository.storeAddress.first()
            val phone = settingsRepository.storePhone.first()
            settingsRepository.saveStoreInfo(
                name = defaultStoreName,
                slug = slugToUse,
                address = if (address.isBlank()) "Jl. Uji Coba POS No. 1" else address,
                phone = if (phone.isBlank()) "08123456789" else phone
            )

            // 3. Preparation: Save default categories if empty
            try {
                // first() takes one snapshot of the category list; default categories are added
                // only when it is empty, so repeated calls never duplicate them.
                val existingCats = categoryRepository.getAllCategories().first()
                if (existingCats.isEmpty()) {
                    val defaults = listOf("Kopi", "Non-Kopi", "Makanan", "Cemilan")
                    defaults.forEach { catName ->
                        categoryRepository.insertCategory(
                            Category(0L, catName, "#134B38")
                        )
                    }
                }
            } catch (_: Exception) {
                // Ignore errors for categories
            }

            // 4. Mark setup as completed
            settingsRepository.updateBooleanSetting(
                SettingsRepository.IS_SETUP_COMPLETED,
                true
            )
        }
    }

    /**
     * Notification toggles default to on until stored values load.
     */
    val isNotifLowStock: StateFlow<Boolean> = settingsRepository.isNotifLowStock
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    val isNotifExpired: StateFlow<Boolean> = settingsRepository.isNotifExpired
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    val isNotifShiftReminder: StateFlow<Boolean> = settingsRepository.isNotifShiftReminder
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    val notifDailyTime: StateFlow<String> = settingsRepository.notifDailyTime
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "08:00")

    /**
     * Default of 12 hours, shown until the stored value arrives.
     */
    val notifShiftHours: StateFlow<Int> = settingsRepository.notifShiftHours
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 12)

    fun saveNotificationSettings(
        lowStock: Boolean,
        expired: Boolean,
        shiftReminder: Boolean,
        dailyTime: String,
        shiftHours: Int
    ) {
        // The five writes run one after another, not as one transaction, so a failure partway
        // leaves the earlier settings saved and the later ones unchanged.
        viewModelScope.launch {
            settingsRepository.updateBooleanSetting(SettingsRepository.NOTIF_LOW_STOCK, lowStock)
            settingsRepository.updateBooleanSetting(SettingsRepository.NOTIF_EXPIRED, expired)
            settingsRepository.updateBooleanSetting(SettingsRepository.NOTIF_SHIFT_REMINDER, shiftReminder)
            settingsRepository.updateStringSetting(SettingsRepository.NOTIF_DAILY_TIME, dailyTime)
            settingsRepository.updateIntSetting(SettingsRepository.NOTIF_SHIFT_HOURS, shiftHours)
        }
    }

    /**
     * Records the chosen business type, then seeds a fixed starter list of categories for that
     * type. It is a suspend function, so it must run in a coroutine.
     */
    internal suspend fun setBusinessTypeCategories(type: com.evtaren.our.data.model.BusinessType) {
        preferenceManager.setBusinessType(type)
        // Any type without its own branch falls back to two generic names. For example, FNB yields
        // three inserts.
        val cats = when (type) {
            com.evtaren.our.data.model.BusinessType.FNB -> listOf("Makanan", "Minuman", "Cemilan")
            com.evtaren.our.data.model.BusinessType.CAFE -> listOf("Espresso & Kopi", "Non-Coffee", "Makanan", "Cemilan", "Pastry")
            com.evtaren.our.data.model.BusinessType.RETAIL -> listOf("Sembako", "Makanan Ringan", "Minuman Dingin", "Kebutuhan Rumah", "Lainnya")
            com.evtaren.our.data.model.BusinessType.WORKSHOP -> listOf("Jasa", "Sparepart", "Oli")
            com.evtaren.our.data.model.BusinessType.LAUNDRY -> listOf("Kiloan", "Satuan", "Paket")
            com.evtaren.our.data.model.BusinessType.SALON -> listOf("Rambut", "Wajah", "Tubuh")
            com.evtaren.our.data.model.BusinessType.RENTAL -> listOf("Mobil", "Motor", "Alat")
            com.evtaren.our.data.model.BusinessType.CELL -> listOf("Pulsa", "Data", "Token PLN")
            else -> listOf("Umum", "Lainnya")
        }
        // Categories are inserted one at a time in list order, each with the same color and fixed
        // fields. Nothing here removes existing categories first.
        cats.forEach { name ->
            categoryRepository.insertCategory(
                Category(0L, name, "#8B5CF6")
            )
        }
    }
}
