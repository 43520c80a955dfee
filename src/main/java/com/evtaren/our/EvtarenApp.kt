/*
 * Keeps two background jobs running for the life of the process once the application starts: a
 * once-a-day auto-backup and an endless order poll. Both share an IO scope whose SupervisorJob
 * stops a failure in one from cancelling the other. The poll restarts whenever the stored store
 * slug changes and fetches online orders every three seconds. Every eighth successful cycle,
 * devices whose role is not SERVER also pull the store name, products and the logged-in user's
 * role from the cloud, and a changed role rewrites both the session and the device configuration.
 */
package com.evtaren.our

import android.app.Application
import com.evtaren.our.data.repository.BackupRepository
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.data.repository.SyncRepository
import com.evtaren.our.data.repository.TransactionRepository
import com.evtaren.our.data.repository.UserSessionManager
import com.evtaren.our.utils.SyncStatusTracker
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first

@HiltAndroidApp(Application::class)
class EvtarenApp : Hilt_EvtarenApp() {

    @Inject lateinit var transactionRepository: TransactionRepository
    @Inject lateinit var settingsRepository: SettingsRepository
    @Inject lateinit var backupRepository: BackupRepository
    @Inject lateinit var syncRepository: SyncRepository
    @Inject lateinit var userSessionManager: UserSessionManager

    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        // Hilt injects the lateinit repositories during super.onCreate(), so this call must come
        // before either job touches them.
        super.onCreate()
        // Both calls only launch coroutines and return at once, so neither waits for the other.
        startGlobalOrderSyncLoop()
        checkDailyAutoBackup()
    }

    /**
     * Auto-Backup Harian
     * Dipicu sekali setiap hari saat aplikasi pertama kali dibuka.
     */
    private fun checkDailyAutoBackup() {
        appScope.launch {
            try {
                val isEnabled = settingsRepository.isDailyAutoBackupEnabled.first()
                if (!isEnabled) return@launch

                // This is the date on the device clock in the default time zone, formatted
                // yyyy-MM-dd and compared as plain text with the stored value.
                val todayStr = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(java.util.Date())
                val lastBackupDate = settingsRepository.lastDailyAutoBackupDate.first()

                // Later launches on the same day skip the backup, while a missing or older stored
                // date triggers it.
                if (lastBackupDate != todayStr) {
                    val result = backupRepository.createDailyAutoBackup()
                    // The date is stored only on success, so a failed backup is tried again on the
                    // next launch that day.
                    if (result.isSuccess) {
                        settingsRepository.setLastDailyAutoBackupDate(todayStr)
                        android.util.Log.i("EvtarenApp", "Daily auto-backup berhasil dibuat untuk tanggal: $todayStr")
                    }
                }
            } catch (e: Exception) {
                android.util.Log.w("EvtarenApp", "Daily auto-backup warning: ${e.message}")
            }
        }
    }

    /**
     * Every device automatically fetches and syncs online orders
     * every 3 seconds using the current storeSlug.
     */
    private fun startGlobalOrderSyncLoop() {
        appScope.launch {
            // collectLatest cancels the running loop when a new slug arrives and starts a fresh
            // one with loopCount back at zero. A blank slug leaves no loop running until a
            // non-blank one is emitted.
            settingsRepository.storeSlug.collectLatest { slug ->
                if (slug.isNotBlank()) {
                    var loopCount = 0
                    while (isActive) {
                        try {
                            transactionRepository.fetchAndSyncOnlineOrders(slug)
                            
                            // Set last sync time status indicator
                            SyncStatusTracker.updateLastSyncTime()
                            
                            // Every 8 cycles, non-server devices sync cloud store settings and role dynamically
                            if (loopCount % 8 == 0) {
                                // This branch runs on cycles 0, 8, 16 and so on, which is about
                                // every 24 seconds plus request time.
                                val myRole = settingsRepository.deviceRole.first()
                                if (myRole != "SERVER") {
                                    val storeInfoRes = syncRepository.fetchStoreInfo(slug)
                                    val storeInfoDto = storeInfoRes.getOrNull()
                                    storeInfoDto?.let {
                                        if (it.storeName.isNotBlank()) {
                                            settingsRepository.updateStringSetting(com.evtaren.our.data.repository.SettingsRepository.STORE_NAME, it.storeName)
                                        }
                                    }

                                    // Sync Master Products from cloud into local database automatically!
                                    val productsRes = syncRepository.fetchProductsFromCloud(slug)
                                    // A failed or empty product fetch leaves the local products
                                    // untouched.
                                    productsRes.getOrNull()?.let { productsList ->
                                        if (productsList.isNotEmpty()) {
                                            syncRepository.importCloudProductsToLocal(productsList)
                                        }
                                    }

                                    // Dynamic Role Sync
                                    val loggedInUsername = userSessionManager.loggedInUsername.first() ?: ""
                                    if (loggedInUsername.isNotBlank()) {
                                        val roleRes = syncRepository.fetchStaffRole(slug, loggedInUsername)
                                        roleRes.getOrNull()?.let { cloudRole ->
                                            if (cloudRole.isNotBlank()) {
                                                val currentRole = userSessionManager.loggedInUserRole.first()
                                                // For example, a cloud value of "barista" against a
                                                // stored "BARISTA" matches and nothing changes.
                                                // Against "CASHIER", the session role becomes
                                                // "BARISTA".
                                                if (!cloudRole.equals(currentRole, ignoreCase = true)) {
                                                    userSessionManager.updateRole(cloudRole.uppercase())
                                                    
                                                    // Continuing the example, "BARISTA" maps to
                                                    // CLIENT_KDS, and any unlisted role such as
                                                    // "MANAGER" falls through to CLIENT_CASHIER.
                                                    val newDeviceRole = com.evtaren.our.data.repository.SettingsRepository.deviceRoleFor(cloudRole)
                                                    val deviceName = settingsRepository.deviceName.first()
                                                    val serverIp = settingsRepository.serverIp.first()
                                                    // The existing device name, server IP and sync
                                                    // switches are saved again unchanged, so only the
                                                    // role and the set-up flag change.
                                                    settingsRepository.saveDeviceConfig(
                                                        role = newDeviceRole,
                                                        name = deviceName,
                                                        serverIp = serverIp,
                                                        isLocalSync = settingsRepository.isLocalSyncEnabled.first(),
                                                        isCloudSync = settingsRepository.isCloudSyncEnabled.first()
                                                    )
                                                    settingsRepository.updateBooleanSetting(com.evtaren.our.data.repository.SettingsRepository.IS_SETUP_COMPLETED, true)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // An exception earlier in the cycle skips this increment, so the next
                            // cycle runs with the same count.
                            loopCount++
                        } catch (e: Exception) {
                            // Silent fail, try again on the next cycle
                        }
                        // The wait happens after both success and failure, so repeated errors
                        // never make the loop spin without pause.
                        delay(3000L) // Poll every 3 seconds
                    }
                }
            }
        }
    }
}
