/*
 * Keeps app-wide settings in a Preferences DataStore and exposes each one as a Flow that falls
 * back to a built-in default when its key has never been written. Every read property maps the
 * same `dataStore.data` stream, so each one re-emits whenever any preference changes. All writes
 * go through suspend methods that call `edit`, which commits its block as one transaction. Grouped
 * savers therefore change related keys together, and collectors never observe only part of such an
 * update. The table list is the one structured value: it is stored as a Gson JSON string and
 * parsed back on every read.
 */
package com.evtaren.our.data.repository

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtaren.our.data.model.CafeTableInfo
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * A single injected instance means every reader and writer in the app shares this one `dataStore`.
 */
@Singleton
class SettingsRepository @Inject constructor(
    @ApplicationContext context: Context
) {
    /**
     * Taken from the application context, so the store is not tied to the lifetime of any screen.
     */
    private val dataStore = context.dataStore

    /**
     * The keys are public so callers can pass them to the generic `update*Setting` methods. The
     * name strings are the stored identifiers, so renaming one makes its old value unreachable and
     * readers fall back to the default.
     */
    companion object {
        // Store Info
        val STORE_NAME = stringPreferencesKey("store_name")
        val STORE_SLUG = stringPreferencesKey("store_slug")
        val STORE_ADDRESS = stringPreferencesKey("store_address")
        val STORE_PHONE = stringPreferencesKey("store_phone")
        val WA_OWNER_PHONE = stringPreferencesKey("wa_owner_phone")
        val WA_MESSAGE_TEMPLATE = stringPreferencesKey("wa_message_template")
        
        // Tax & Service Charge Rates
        val DEFAULT_TAX_RATE = doublePreferencesKey("default_tax_rate")
        val DEFAULT_SERVICE_CHARGE = doublePreferencesKey("default_service_charge")
        
        // License & App State
        val IS_ACTIVATED = booleanPreferencesKey("is_activated")
        /**
         * Written only together with `IS_ACTIVATED`, by `saveLicenseInfo`.
         */
        val LICENSE_KEY = stringPreferencesKey("license_key")
        val IS_SETUP_COMPLETED = booleanPreferencesKey("is_setup_completed")
        val APP_THEME = stringPreferencesKey("app_theme")
        
        // Table Management
        val TABLE_MANAGEMENT_ENABLED = booleanPreferencesKey("table_management_enabled")
        /**
         * Holds the whole table list as one Gson-serialized JSON array, which `tableList` parses.
         */
        val TABLE_LIST_JSON = stringPreferencesKey("table_list_json")
        val RESTO_MODE = booleanPreferencesKey("resto_mode")
        
        // Operations & Settings
        val CONFIRM_BEFORE_PAY = booleanPreferencesKey("confirm_before_pay")
        val QUICK_PAY = booleanPreferencesKey("quick_pay")
        val NEGATIVE_STOCK = booleanPreferencesKey("negative_stock")
        val CASHIER_LOGIN = booleanPreferencesKey("cashier_login")
        val SHOW_TIPS = booleanPreferencesKey("show_tips")
        val IS_MULTI_UNIT_ACTIVE = booleanPreferencesKey("is_multi_unit_active")
        val TAX_NAME = stringPreferencesKey("tax_name")
        val IS_TAX_DEFAULT_ACTIVE = booleanPreferencesKey("is_tax_default_active")
        
        // Purchase Price & Expiry Settings
        val BUY_PRICE_UPDATE_METHOD = stringPreferencesKey("buy_price_update_method")
        val USE_BATCH_COST_FOR_EXPIRED = booleanPreferencesKey("use_batch_cost_for_expired")
        /**
         * Each name must keep the same value type, because the stored value is read back through
         * this typed key.
         */
        val EXPIRY_THRESHOLD_DAYS = intPreferencesKey("expiry_threshold_days")
        
        // Loyalty Points Settings
        val LOYALTY_ACTIVE = booleanPreferencesKey("loyalty_active")
        val LOYALTY_SPEND_PER_POINT = doublePreferencesKey("loyalty_spend_per_point")
        val LOYALTY_REDEEM_VALUE_PER_POINT = doublePreferencesKey("loyalty_redeem_value_per_point")
        
        // Printer / Print Settings
        val PRINT_LOGO = booleanPreferencesKey("print_logo")
        val PRINT_ADDRESS = booleanPreferencesKey("print_address")
        val PRINT_RECEIPT_NO = booleanPreferencesKey("print_receipt_no")
        val PRINT_DISCOUNT = booleanPreferencesKey("print_discount")
        val PRINT_TAX = booleanPreferencesKey("print_tax")
        val PRINT_CUSTOMER_NAME = booleanPreferencesKey("print_customer_name")
        val PRINT_CASHIER_NAME = booleanPreferencesKey("print_cashier_name")
        val PRINT_AS_IMAGE = booleanPreferencesKey("print_as_image")
        val PAPER_SIZE = stringPreferencesKey("paper_size")
        val FOOTER_TEXT = stringPreferencesKey("footer_text")
        val AUTO_CUT = booleanPreferencesKey("auto_cut")
        val AUTO_PRINT = booleanPreferencesKey("auto_print")
        /**
         * Written together with `PRINTER_NAME` by `savePrinterInfo`.
         */
        val PRINTER_MAC_ADDRESS = stringPreferencesKey("printer_mac_address")
        val PRINTER_NAME = stringPreferencesKey("printer_name")
        
        // Notifications & Reminders
        val NOTIF_LOW_STOCK = booleanPreferencesKey("notif_low_stock")
        val NOTIF_EXPIRED = booleanPreferencesKey("notif_expired")
        val NOTIF_SHIFT_REMINDER = booleanPreferencesKey("notif_shift_reminder")
        val NOTIF_DAILY_TIME = stringPreferencesKey("notif_daily_time")
        val NOTIF_SHIFT_HOURS = intPreferencesKey("notif_shift_hours")
        
        // Local Network / POS Config
        val DEVICE_ROLE = stringPreferencesKey("device_role")
        val DEVICE_NAME = stringPreferencesKey("device_name")
        val SERVER_IP = stringPreferencesKey("server_ip")
        /**
         * No dedicated setter here; `saveDeviceConfig` leaves it untouched, so it changes only
         * through `updateIntSetting`.
         */
        val SERVER_PORT = intPreferencesKey("server_port")
        val PAIRING_PIN = stringPreferencesKey("pairing_pin")
        val IS_LOCAL_SYNC_ENABLED = booleanPreferencesKey("is_local_sync_enabled")
        val IS_CLOUD_SYNC_ENABLED = booleanPreferencesKey("is_cloud_sync_enabled")

        /** The device role that a staff role runs this device as, for the role sync and a staff invite's join. */
        fun deviceRoleFor(staffRole: String): String = when (staffRole.uppercase()) {
            "WAITER" -> "CLIENT_WAITER"
            "KDS", "KITCHEN", "BARISTA" -> "CLIENT_KDS"
            else -> "CLIENT_CASHIER"
        }
        
        // Custom Hero Images
        val HERO_IMAGE_CAFE = stringPreferencesKey("hero_image_cafe")
        val HERO_IMAGE_RETAIL = stringPreferencesKey("hero_image_retail")
        val HERO_IMAGE_WORKSHOP = stringPreferencesKey("hero_image_workshop")
        
        // Backup settings
        val LAST_BACKUP_TIMESTAMP = longPreferencesKey("last_backup_timestamp")
        val IS_AUTO_BACKUP_ON_CLOSE_SHIFT = booleanPreferencesKey("is_auto_backup_on_close_shift")
        val IS_DAILY_AUTO_BACKUP_ENABLED = booleanPreferencesKey("is_daily_auto_backup_enabled")
        /**
         * Kept as a plain string exactly as the caller passes it; no date parsing happens here.
         */
        val LAST_DAILY_AUTO_BACKUP_DATE = stringPreferencesKey("last_daily_auto_backup_date")
    }

    // STORE INFO PREFERENCES
    val storeName: Flow<String> = dataStore.data.map { it[STORE_NAME] ?: "Warung Manajemen" }
    val storeSlug: Flow<String> = dataStore.data.map { it[STORE_SLUG] ?: "warung-manajemen" }
    val storeAddress: Flow<String> = dataStore.data.map { it[STORE_ADDRESS] ?: "Alamat Kasir Warung Manajemen" }
    val storePhone: Flow<String> = dataStore.data.map { it[STORE_PHONE] ?: "0812345678" }
    val waOwnerPhone: Flow<String> = dataStore.data.map { it[WA_OWNER_PHONE] ?: "" }
    /**
     * The default text contains brace placeholders. They are returned verbatim, and nothing in
     * this class substitutes them.
     */
    val waMessageTemplate: Flow<String> = dataStore.data.map { it[WA_MESSAGE_TEMPLATE] ?: "Halo Bapak/Ibu {pelanggan}, terima kasih telah berbelanja di *{warung}*.\n\n*Detail Struk Belanja:*\n{detail_item}\n*Total: {total}*\nMetode: {metode_bayar}\nKasir: {kasir}\n\nSimpan struk ini sebagai bukti transaksi yang sah yaa. Sampai jumpa!" }

    // RATES PREFERENCES
    val defaultTaxRate: Flow<Double> = dataStore.data.map { it[DEFAULT_TAX_RATE] ?: 0.0 }
    val defaultServiceCharge: Flow<Double> = dataStore.data.map { it[DEFAULT_SERVICE_CHARGE] ?: 0.0 }

    // LICENSE & STATUS PREFERENCES
    val isActivated: Flow<Boolean> = dataStore.data.map { it[IS_ACTIVATED] ?: false }
    val isSetupCompleted: Flow<Boolean> = dataStore.data.map { it[IS_SETUP_COMPLETED] ?: false }
    val licenseKey: Flow<String> = dataStore.data.map { it[LICENSE_KEY] ?: "" }
    val appTheme: Flow<String> = dataStore.data.map { it[APP_THEME] ?: "LIGHT_ACCENT" }

    // TABLE MANAGEMENT PREFERENCES
    val tableList: Flow<List<CafeTableInfo>> = dataStore.data.map { prefs ->
        val json = prefs[TABLE_LIST_JSON]
        if (json.isNullOrEmpty()) {
            emptyList()
        } else {
            try {
                // Stored as a JSON array; unreadable data yields an empty list
                Gson().fromJson<List<CafeTableInfo>>(json, object : TypeToken<List<CafeTableInfo>>() {}.type)
                    ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        }
    }
    val isTableManagementEnabled: Flow<Boolean> = dataStore.data.map { it[TABLE_MANAGEMENT_ENABLED] ?: false }
    val isRestoMode: Flow<Boolean> = dataStore.data.map { it[RESTO_MODE] ?: false }

    // OPERATIONS & LOGIC PREFERENCES
    val isConfirmBeforePay: Flow<Boolean> = dataStore.data.map { it[CONFIRM_BEFORE_PAY] ?: false }
    val isQuickPay: Flow<Boolean> = dataStore.data.map { it[QUICK_PAY] ?: false }
    val isNegativeStock: Flow<Boolean> = dataStore.data.map { it[NEGATIVE_STOCK] ?: false }
    val isCashierLogin: Flow<Boolean> = dataStore.data.map { it[CASHIER_LOGIN] ?: false }
    /**
     * Defaults to true, unlike the other operation flags in this group.
     */
    val isShowTips: Flow<Boolean> = dataStore.data.map { it[SHOW_TIPS] ?: true }
    val isMultiUnitActive: Flow<Boolean> = dataStore.data.map { it[IS_MULTI_UNIT_ACTIVE] ?: false }
    /**
     * This name is independent of `defaultTaxRate`, so changing the rate does not change the
     * label.
     */
    val taxName: Flow<String> = dataStore.data.map { it[TAX_NAME] ?: "PPN 11%" }
    val isTaxDefaultActive: Flow<Boolean> = dataStore.data.map { it[IS_TAX_DEFAULT_ACTIVE] ?: false }

    // PURCHASE PRICE & EXPIRY PREFERENCES
    val buyPriceUpdateMethod: Flow<String> = dataStore.data.map { it[BUY_PRICE_UPDATE_METHOD] ?: "Perbarui dasar jual otomatis dari struk pembelian (Metode FIFO)" }
    val useBatchCostForExpired: Flow<Boolean> = dataStore.data.map { it[USE_BATCH_COST_FOR_EXPIRED] ?: false }
    /**
     * Seven days is used until a value is stored with `updateIntSetting`.
     */
    val expiryThresholdDays: Flow<Int> = dataStore.data.map { it[EXPIRY_THRESHOLD_DAYS] ?: 7 }

    // LOYALTY PREFERENCES
    val isLoyaltyActive: Flow<Boolean> = dataStore.data.map { it[LOYALTY_ACTIVE] ?: false }
    /**
     * These defaults are only returned. No point arithmetic is done in this class.
     */
    val loyaltySpendPerPoint: Flow<Double> = dataStore.data.map { it[LOYALTY_SPEND_PER_POINT] ?: 10000.0 }
    val loyaltyRedeemValuePerPoint: Flow<Double> = dataStore.data.map { it[LOYALTY_REDEEM_VALUE_PER_POINT] ?: 1000.0 }

    // PRINTER PREFERENCES
    val isPrintLogo: Flow<Boolean> = dataStore.data.map { it[PRINT_LOGO] ?: true }
    val isPrintAddress: Flow<Boolean> = dataStore.data.map { it[PRINT_ADDRESS] ?: true }
    val isPrintReceiptNo: Flow<Boolean> = dataStore.data.map { it[PRINT_RECEIPT_NO] ?: true }
    val isPrintDiscount: Flow<Boolean> = dataStore.data.map { it[PRINT_DISCOUNT] ?: true }
    val isPrintTax: Flow<Boolean> = dataStore.data.map { it[PRINT_TAX] ?: true }
    val isPrintCustomerName: Flow<Boolean> = dataStore.data.map { it[PRINT_CUSTOMER_NAME] ?: true }
    val isPrintCashierName: Flow<Boolean> = dataStore.data.map { it[PRINT_CASHIER_NAME] ?: true }
    val isPrintAsImage: Flow<Boolean> = dataStore.data.map { it[PRINT_AS_IMAGE] ?: false }
    val paperSize: Flow<String> = dataStore.data.map { it[PAPER_SIZE] ?: "58mm" }
    val footerText: Flow<String> = dataStore.data.map { it[FOOTER_TEXT] ?: "Terima Kasih atas Kunjungan Anda!" }
    val isAutoCut: Flow<Boolean> = dataStore.data.map { it[AUTO_CUT] ?: false }
    val isAutoPrint: Flow<Boolean> = dataStore.data.map { it[AUTO_PRINT] ?: true }
    val printerMacAddress: Flow<String> = dataStore.data.map { it[PRINTER_MAC_ADDRESS] ?: "" }
    val printerName: Flow<String> = dataStore.data.map { it[PRINTER_NAME] ?: "PRINTER BLUETOOTH" }

    // NOTIFICATIONS REMINDERS PREFERENCES
    val isNotifLowStock: Flow<Boolean> = dataStore.data.map { it[NOTIF_LOW_STOCK] ?: true }
    val isNotifExpired: Flow<Boolean> = dataStore.data.map { it[NOTIF_EXPIRED] ?: true }
    val isNotifShiftReminder: Flow<Boolean> = dataStore.data.map { it[NOTIF_SHIFT_REMINDER] ?: true }
    val notifDailyTime: Flow<String> = dataStore.data.map { it[NOTIF_DAILY_TIME] ?: "09:00" }
    val notifShiftHours: Flow<Int> = dataStore.data.map { it[NOTIF_SHIFT_HOURS] ?: 5 }

    // LOCAL NETWORK / POS CONFIG PREFERENCES
    val deviceRole: Flow<String> = dataStore.data.map { it[DEVICE_ROLE] ?: "STANDALONE" }
    val deviceName: Flow<String> = dataStore.data.map { it[DEVICE_NAME] ?: "KASIR" }
    val serverIp: Flow<String> = dataStore.data.map { it[SERVER_IP] ?: "" }
    val serverPort: Flow<Int> = dataStore.data.map { it[SERVER_PORT] ?: 8080 }
    val pairingPin: Flow<String> = dataStore.data.map { it[PAIRING_PIN] ?: "" }
    val isLocalSyncEnabled: Flow<Boolean> = dataStore.data.map { it[IS_LOCAL_SYNC_ENABLED] ?: false }
    val isCloudSyncEnabled: Flow<Boolean> = dataStore.data.map { it[IS_CLOUD_SYNC_ENABLED] ?: false }

    // CUSTOM HERO IMAGES PREFERENCES
    val heroImageCafe: Flow<String> = dataStore.data.map { it[HERO_IMAGE_CAFE] ?: "" }
    val heroImageRetail: Flow<String> = dataStore.data.map { it[HERO_IMAGE_RETAIL] ?: "" }
    val heroImageWorkshop: Flow<String> = dataStore.data.map { it[HERO_IMAGE_WORKSHOP] ?: "" }

    // BACKUP PREFERENCES
    val lastBackupTimestamp: Flow<Long> = dataStore.data.map { it[LAST_BACKUP_TIMESTAMP] ?: 0L }
    val isAutoBackupOnCloseShift: Flow<Boolean> = dataStore.data.map { it[IS_AUTO_BACKUP_ON_CLOSE_SHIFT] ?: false }
    val isDailyAutoBackupEnabled: Flow<Boolean> = dataStore.data.map { it[IS_DAILY_AUTO_BACKUP_ENABLED] ?: false }
    val lastDailyAutoBackupDate: Flow<String> = dataStore.data.map { it[LAST_DAILY_AUTO_BACKUP_DATE] ?: "" }

    // --- SUSPEND UPDATER METHODS ---

    suspend fun saveTableList(tables: List<CafeTableInfo>) {
        dataStore.edit { prefs ->
            prefs[TABLE_LIST_JSON] = Gson().toJson(tables)
        }
    }

    /**
     * The business type is lowercased before matching, so "RETAIL" selects the retail key. Any
     * unrecognised value, including an empty string, is written to the cafe key.
     */
    suspend fun saveHeroImage(businessType: String, uri: String) {
        dataStore.edit { prefs ->
            val key = when (businessType.lowercase()) {
                "cafe" -> HERO_IMAGE_CAFE
                "retail" -> HERO_IMAGE_RETAIL
                "workshop" -> HERO_IMAGE_WORKSHOP
                else -> HERO_IMAGE_CAFE
            }
            prefs[key] = uri
        }
    }

    /**
     * Stores the value exactly as given; the caller decides what the timestamp represents.
     */
    suspend fun setLastBackupTimestamp(timestamp: Long) {
        dataStore.edit { it[LAST_BACKUP_TIMESTAMP] = timestamp }
    }

    suspend fun setAutoBackupOnCloseShift(enabled: Boolean) {
        dataStore.edit { it[IS_AUTO_BACKUP_ON_CLOSE_SHIFT] = enabled }
    }

    suspend fun setDailyAutoBackupEnabled(enabled: Boolean) {
        dataStore.edit { it[IS_DAILY_AUTO_BACKUP_ENABLED] = enabled }
    }

    suspend fun setLastDailyAutoBackupDate(dateStr: String) {
        dataStore.edit { it[LAST_DAILY_AUTO_BACKUP_DATE] = dateStr }
    }

    /**
     * Writes all five network fields in one transaction, so role and sync flags can never be
     * observed out of step. The server port and pairing pin are left unchanged.
     */
    suspend fun saveDeviceConfig(
        role: String,
        name: String,
        serverIp: String,
        isLocalSync: Boolean,
        isCloudSync: Boolean
    ) {
        dataStore.edit { prefs ->
            prefs[DEVICE_ROLE] = role
            prefs[DEVICE_NAME] = name
            prefs[SERVER_IP] = serverIp
            prefs[IS_LOCAL_SYNC_ENABLED] = isLocalSync
            prefs[IS_CLOUD_SYNC_ENABLED] = isCloudSync
        }
    }

    /**
     * Overwrites the pin unconditionally, and an empty string is accepted.
     */
    suspend fun updatePairingPin(pin: String) {
        dataStore.edit { it[PAIRING_PIN] = pin }
    }

    /**
     * The address and name are replaced together, so a reader never pairs one printer's address
     * with another printer's name.
     */
    suspend fun savePrinterInfo(macAddress: String, name: String) {
        dataStore.edit { prefs ->
            prefs[PRINTER_MAC_ADDRESS] = macAddress
            prefs[PRINTER_NAME] = name
        }
    }

    /**
     * The slug is saved as passed and is not derived from the name. `updateStoreSlug` can later
     * change it on its own.
     */
    suspend fun saveStoreInfo(name: String, slug: String, address: String, phone: String) {
        dataStore.edit { prefs ->
            prefs[STORE_NAME] = name
            prefs[STORE_SLUG] = slug
            prefs[STORE_ADDRESS] = address
            prefs[STORE_PHONE] = phone
        }
    }

    suspend fun updateStoreSlug(slug: String) {
        dataStore.edit { it[STORE_SLUG] = slug }
    }

    /**
     * The phone and template are written together. An empty template is stored as-is and does not
     * restore the default text.
     */
    suspend fun saveWaSettings(phone: String, template: String) {
        dataStore.edit { prefs ->
            prefs[WA_OWNER_PHONE] = phone
            prefs[WA_MESSAGE_TEMPLATE] = template
        }
    }

    /**
     * Writes the key and sets activation to true in the same edit. No dedicated method sets
     * activation back to false; only `updateBooleanSetting` with `IS_ACTIVATED` can.
     */
    suspend fun saveLicenseInfo(key: String) {
        dataStore.edit { prefs ->
            prefs[LICENSE_KEY] = key
            prefs[IS_ACTIVATED] = true
        }
    }

    /**
     * Both rates are stored as given, with no range check. For example, a negative value is kept.
     */
    suspend fun saveRates(taxRate: Double, serviceCharge: Double) {
        dataStore.edit { prefs ->
            prefs[DEFAULT_TAX_RATE] = taxRate
            prefs[DEFAULT_SERVICE_CHARGE] = serviceCharge
        }
    }

    /**
     * The generic updaters accept any key of the matching type, including keys not declared in the
     * companion. The key's type parameter makes the compiler reject a value of the wrong type.
     */
    suspend fun updateBooleanSetting(key: Preferences.Key<Boolean>, value: Boolean) {
        dataStore.edit { it[key] = value }
    }

    suspend fun updateStringSetting(key: Preferences.Key<String>, value: String) {
        dataStore.edit { it[key] = value }
    }

    suspend fun updateIntSetting(key: Preferences.Key<Int>, value: Int) {
        dataStore.edit { it[key] = value }
    }

    suspend fun updateDoubleSetting(key: Preferences.Key<Double>, value: Double) {
        dataStore.edit { it[key] = value }
    }

    /**
     * All three loyalty values change in one transaction. Disabling loyalty still overwrites the
     * two rates with whatever values are passed.
     */
    suspend fun updateLoyaltySettings(isActive: Boolean, spendPerPoint: Double, redeemValue: Double) {
        dataStore.edit { prefs ->
            prefs[LOYALTY_ACTIVE] = isActive
            prefs[LOYALTY_SPEND_PER_POINT] = spendPerPoint
            prefs[LOYALTY_REDEEM_VALUE_PER_POINT] = redeemValue
        }
    }
}
