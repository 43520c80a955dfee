/*
 * Runs the one-time store setup as a single suspend call: it records the business type, saves the
 * store name with a generated store code, pushes the store profile to sync, makes the typed name
 * the only OWNER user, logs that user in and seeds categories. All work runs on the IO dispatcher
 * inside NonCancellable, so cancelling the caller does not stop it partway. Sync and category
 * failures are swallowed. Errors from the other steps propagate and leave the setup-completed flag
 * unset.
 */
package com.evtaren.our.ui.setup

import androidx.lifecycle.ViewModel
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.local.entity.User
import com.evtaren.our.data.local.pref.PreferenceManager
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.repository.CategoryRepository
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.data.repository.SyncRepository
import com.evtaren.our.data.repository.UserRepository
import com.evtaren.our.data.repository.UserSessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

@HiltViewModel
class SetupViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val userRepository: UserRepository,
    private val sessionManager: UserSessionManager,
    private val preferenceManager: PreferenceManager,
    private val categoryRepository: CategoryRepository,
    private val syncRepository: SyncRepository
) : ViewModel() {

    /** Runs completeSetup for the setup form and reports its outcome as a Result. */
    suspend fun setupOnboarding(type: BusinessType, businessName: String, ownerName: String, plainPin: String): Result<Unit> =
        runCatching { completeSetup(businessName, ownerName, plainPin, type) }

    /**
     * Inputs are trimmed before use. When businessType is null, the preference default is used
     * instead.
     */
    suspend fun completeSetup(storeName: String, ownerName: String, pin: String, businessType: BusinessType? = null) {
        val type = businessType ?: preferenceManager.getDefaultBusinessType()
        // With NonCancellable, leaving the screen does not abort the user and setting writes
        // midway.
        withContext(Dispatchers.IO + NonCancellable) {
            val cleanStore = storeName.trim()
            // Every space is removed, not just the outer ones, so "shop owner" becomes the
            // username "shopowner".
            val cleanUser = ownerName.trim().replace(" ", "")
            val cleanPin = pin.trim()
            
            preferenceManager.setBusinessType(type)
            
            // Generate a store code from the store name plus a random suffix
            val baseCode = cleanStore.lowercase().replace(Regex("[^a-z0-9]"), "").take(8)
            // For example, "Toko Maju!" lowercases and strips to "tokomaju", keeps at most 8
            // characters and gains a suffix from 100 to 999, giving something like "tokomaju417".
            // A name with no ASCII letters or digits falls back to "evtaren" plus the suffix.
            val randomCode = baseCode.ifBlank { "evtaren" } + (100..999).random()
            
            settingsRepository.saveStoreInfo(
                name = cleanStore,
                slug = randomCode,
                address = "",
                phone = ""
            )

            // Sync the store profile; failures are ignored
            try {
                // Only the first value of the license flow is read. If it is null, the profile
                // syncs under the "EVTAREN-STAFF" client id.
                val license = settingsRepository.licenseKey.first()
                syncRepository.syncStoreProfile(
                    deviceId = "EVTAREN_OWNER",
                    licenseKey = license ?: "EVTAREN-STAFF",
                    storeName = cleanStore,
                    storeSlug = randomCode,
                    address = "",
                    phone = "",
                    businessType = type.name
                )
            } catch (e: Exception) { }

            // Handle user creation or update
            val allUsers = userRepository.getAllUsersSync()
            // Both role and username are matched case-insensitively, so "owner" and "Owner" count
            // as the same role.
            val existingOwner = allUsers.firstOrNull { it.role.equals("OWNER", ignoreCase = true) }
            val existingUserWithInputName = allUsers.firstOrNull { it.username.equals(cleanUser, ignoreCase = true) }

            // There are three cases: upgrade a same-named user, insert a new one whose returned id
            // is used, or overwrite the first existing owner with the new name and PIN.
            val ownerId = if (existingOwner == null) {
                if (existingUserWithInputName != null) {
                    // User with this name exists but not as owner? Upgrade them to OWNER
                    userRepository.updateUser(existingUserWithInputName.copy(pin = cleanPin, role = "OWNER"))
                    existingUserWithInputName.id
                } else {
                    // Completely new user
                    userRepository.insertUser(User(username = cleanUser, pin = cleanPin, role = "OWNER"))
                }
            } else {
                // Update the existing owner with new setup info
                userRepository.updateUser(existingOwner.copy(username = cleanUser, pin = cleanPin, role = "OWNER"))
                existingOwner.id
            }

            // Bersihkan owner-owner lain jika ada (safety first)
            allUsers.filter { it.role.equals("OWNER", ignoreCase = true) && it.id != ownerId }.forEach { 
                // The filter works on the snapshot read before the writes, so every other
                // OWNER-role user is deleted and ownerId remains the only owner.
                userRepository.deleteUser(it) 
            }

            // Set current session to the new owner
            sessionManager.login(ownerId, "OWNER")

            // Seed default categories based on Business Type if none exist
            try {
                // Defaults are seeded only when the first emitted list is empty, so running setup
                // again does not duplicate categories.
                val existingCats = categoryRepository.getAllCategories().first()
                if (existingCats.isEmpty()) {
                    val defaults = when (type) {
                        BusinessType.FNB -> listOf("Makanan", "Minuman", "Cemilan")
                        BusinessType.CAFE -> listOf("Kopi", "Non-Kopi", "Makanan", "Cemilan")
                        BusinessType.WORKSHOP -> listOf("Jasa", "Sparepart", "Oli")
                        BusinessType.LAUNDRY -> listOf("Kiloan", "Satuan", "Paket")
                        BusinessType.SALON -> listOf("Rambut", "Wajah", "Tubuh")
                        BusinessType.RENTAL -> listOf("Mobil", "Motor", "Alat")
                        BusinessType.CELL -> listOf("Pulsa", "Data", "Token PLN")
                        else -> listOf("Kopi", "Non-Kopi", "Makanan", "Cemilan")
                    }
                    defaults.forEach { 
                        categoryRepository.insertCategory(Category(name = it, colorHex = "#134B38"))
                    }
                }
            } catch (e: Exception) {
                // Ignore
            }
            
            // The flag is written last, so it is set only after all earlier unguarded steps have
            // succeeded.
            settingsRepository.updateBooleanSetting(SettingsRepository.IS_SETUP_COMPLETED, true)
        }
    }
}
