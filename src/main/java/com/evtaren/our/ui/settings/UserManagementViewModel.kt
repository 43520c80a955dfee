/*
 * Backs the staff management settings screen. Store settings, the session's role and id, and the
 * user list are exposed as StateFlows, and add, update and delete requests are checked before they
 * are written through UserRepository. Each outcome is reported through the userMessage SharedFlow
 * and an optional onComplete callback. Successful changes, plus one delayed pass at creation, push
 * the non-owner staff list to the cloud under the store slug. createStaffInvite chooses that slug,
 * starts the local POS server, uploads profile, menu and staff in the background, and returns the
 * invite data straight away.
 */
package com.evtaren.our.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.local.dao.ProductDao
import com.evtaren.our.data.local.entity.User
import com.evtaren.our.data.model.StaffInviteData
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.data.repository.SyncRepository
import com.evtaren.our.data.repository.UserRepository
import com.evtaren.our.data.repository.UserSessionManager
import com.evtaren.our.service.PosNetworkManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class UserManagementViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val sessionManager: UserSessionManager,
    private val settingsRepository: SettingsRepository,
    private val posNetworkManager: PosNetworkManager,
    private val syncRepository: SyncRepository,
    private val productDao: ProductDao
) : ViewModel() {

    /**
     * Slug remembered in memory once createStaffInvite picks one, so later invites and staff syncs
     * reuse it before the repository's storeSlug flow emits the saved value.
     */
    private var persistedSlug: String? = null

    /**
     * Eagerly started, so .value follows the repository even with no collector; createStaffInvite
     * reads it synchronously.
     */
    val storeName: StateFlow<String> = settingsRepository.storeName
        .stateIn(viewModelScope, SharingStarted.Eagerly, "Evtaren Cafe")
        
    val storeSlug: StateFlow<String> = settingsRepository.storeSlug
        .stateIn(viewModelScope, SharingStarted.Eagerly, "")

    /**
     * Null or blank stored keys become the fallback key, so readers never see an empty key.
     */
    val licenseKey: StateFlow<String> = settingsRepository.licenseKey
        .map { if (it.isNullOrBlank()) "EVTAREN-STAFF" else it }
        .stateIn(viewModelScope, SharingStarted.Eagerly, "EVTAREN-STAFF")

    val serverPort: StateFlow<Int> = settingsRepository.serverPort
        .stateIn(viewModelScope, SharingStarted.Eagerly, 8080)

    val pairingPin: StateFlow<String> = settingsRepository.pairingPin
        .stateIn(viewModelScope, SharingStarted.Eagerly, "")

    /**
     * WhileSubscribed(5000) keeps the upstream alive for 5 s after the last collector leaves;
     * without collectors .value keeps its last or initial value.
     */
    val currentUserRole: StateFlow<String?> = sessionManager.loggedInUserRole
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    val currentUserId: StateFlow<Long?> = sessionManager.loggedInUserId
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    val users: StateFlow<List<User>> = userRepository.allUsers
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * No replay or buffer, so a message emitted while nothing collects is dropped.
     */
    private val _userMessage = MutableSharedFlow<String>()
    val userMessage = _userMessage.asSharedFlow()

    /**
     * Returns the invite data at once; the slug save, server start and cloud uploads run in a
     * launched coroutine and may still be running when the caller shows the invite.
     */
    fun createStaffInvite(user: User, localIp: String): StaffInviteData {
        var currentSlug = storeSlug.value.trim()
        val currentName = storeName.value.ifBlank { "Evtaren Cafe" }
        val currentKey = licenseKey.value.ifBlank { "EVTAREN-STAFF" }

        // Slug priority is trimmed stored slug, then persistedSlug, then a generated one. For the
        // name "Kopi & Co", lowercasing and dropping non a-z0-9 gives "kopico", take(8) keeps
        // "kopico", and a suffix such as 417 gives "kopico417".
        if (currentSlug.isNotBlank()) {
            persistedSlug = currentSlug
        } else if (!persistedSlug.isNullOrBlank()) {
            currentSlug = persistedSlug!!
        } else {
            val base = currentName.lowercase().replace(Regex("[^a-z0-9]"), "").take(8).ifBlank { "evtaren" }
            val suffix = (100..999).random()
            currentSlug = "$base$suffix"
            persistedSlug = currentSlug
        }
        
        viewModelScope.launch {
            // Saves the slug before anything else, so storeSlug later emits it and
            // syncStaffToCloud can use it.
            settingsRepository.updateStoreSlug(currentSlug)
            val port = serverPort.value
            settingsRepository.saveDeviceConfig("SERVER", "Kasir Utama (Server)", localIp, true, true)
            posNetworkManager.startServer(port)
            
            // Upload profil toko, menu, dan daftar staf ke cloud
            try {
                syncRepository.syncStoreProfile("EVTAREN_OWNER", currentKey, currentName, currentSlug, "", "")
                val allProducts = productDao.getAllProductsWithVariantsList()
                val allCategories = productDao.getAllCategoriesList()
                // Products and categories are sent only when at least one product exists.
                if (allProducts.isNotEmpty()) {
                    syncRepository.syncProducts(currentSlug, allProducts, allCategories)
                }
                // Sync daftar staf
                val allUsers = userRepository.getAllUsersSync()
                // Hanya kirim user selain owner
                val staffList = allUsers.filterNot { it.role.equals("OWNER", ignoreCase = true) }
                syncRepository.syncStaffList(currentSlug, staffList)
            } catch (e: Exception) {
                android.util.Log.e("UserManagementVM", "Gagal upload menu/staf ke Cloud: ${e.message}")
            }
        }

        // serverPort and pairingPin are read again here from their current StateFlow values.
        return StaffInviteData(
            storeName = currentName,
            storeSlug = currentSlug,
            licenseKey = currentKey,
            serverIp = localIp,
            serverPort = serverPort.value,
            pin = pairingPin.value,
            username = user.username,
            userPin = user.pin,
            role = user.role
        )
    }

    // Sinkronisasi staf otomatis setelah jeda singkat saat ViewModel dibuat
    init {
        // The 1200 ms wait gives storeSlug time to collect a stored value; if the slug is still
        // blank then, this start-up sync does nothing.
        viewModelScope.launch {
            delay(1200)
            syncStaffToCloud()
        }
    }

    private fun syncStaffToCloud() {
        // Falls back to the in-memory slug; with neither slug nothing is sent, because the cloud
        // list is keyed by slug.
        val currentSlug = storeSlug.value.ifBlank { persistedSlug ?: "" }
        if (currentSlug.isBlank()) return
        viewModelScope.launch {
            try {
                val allUsers = userRepository.getAllUsersSync()
                // Owner roles are excluded case-insensitively, so only non-owner users are
                // uploaded.
                val staffList = allUsers.filterNot { it.role.equals("OWNER", ignoreCase = true) }
                syncRepository.syncStaffList(currentSlug, staffList)
            } catch (e: Exception) {
                android.util.Log.e("UserManagementVM", "Gagal sinkron staf ke cloud: ${e.message}")
            }
        }
    }

    /**
     * Checks run in order: blank name, trimmed PIN shorter than 4 characters, OWNER role, then
     * username already in use. The first failure emits its message and reports false. Only the PIN
     * length is checked, not its digits.
     */
    fun addUser(username: String, pin: String, role: String, onComplete: ((Boolean) -> Unit)? = null) {
        val cleanName = username.trim()
        val cleanPin = pin.trim()
        if (cleanName.isBlank()) {
            viewModelScope.launch { _userMessage.emit("Nama staf tidak boleh kosong") }
            // For these early rejections onComplete(false) runs synchronously, before the launched
            // emit delivers the message.
            onComplete?.invoke(false)
            return
        }
        if (cleanPin.length < 4) {
            viewModelScope.launch { _userMessage.emit("PIN minimal 4 digit angka") }
            onComplete?.invoke(false)
            return
        }
        
        // Cegah duplikat OWNER pada penambahan staf baru
        if (role.equals("OWNER", ignoreCase = true)) {
            viewModelScope.launch { _userMessage.emit("Hanya boleh ada 1 akun Owner utama toko. Gunakan peran Manager untuk akun supervisor.") }
            onComplete?.invoke(false)
            return
        }
        
        viewModelScope.launch {
            // The duplicate lookup and the insert are separate repository calls.
            val existing = userRepository.getUserByUsername(cleanName)
            if (existing != null) {
                _userMessage.emit("Nama pengguna '$cleanName' sudah digunakan")
                onComplete?.invoke(false)
                return@launch
            }
            userRepository.insertUser(User(username = cleanName, pin = cleanPin, role = role))
            _userMessage.emit("Staf '$cleanName' berhasil ditambahkan")
            // Sinkron otomatis ke cloud
            syncStaffToCloud()
            onComplete?.invoke(true)
        }
    }

    fun updateUser(user: User, newUsername: String, newPin: String, newRole: String, onComplete: ((Boolean) -> Unit)? = null) {
        val cleanName = newUsername.trim()
        val cleanPin = newPin.trim()
        if (cleanName.isBlank()) {
            viewModelScope.launch { _userMessage.emit("Nama staf tidak boleh kosong") }
            onComplete?.invoke(false)
            return
        }

        // Jika staf asal bukan OWNER, namun diubah perannya menjadi OWNER
        if (!user.role.equals("OWNER", ignoreCase = true) && newRole.equals("OWNER", ignoreCase = true)) {
            viewModelScope.launch { _userMessage.emit("Tidak dapat mempromosikan staf menjadi Owner toko!") }
            onComplete?.invoke(false)
            return
        }

        viewModelScope.launch {
            // The lookup is skipped when the name differs from the current one only by case, and a
            // match with the same id is accepted.
            if (!cleanName.equals(user.username, ignoreCase = true)) {
                val existing = userRepository.getUserByUsername(cleanName)
                if (existing != null && existing.id != user.id) {
                    _userMessage.emit("Nama pengguna '$cleanName' sudah digunakan")
                    onComplete?.invoke(false)
                    return@launch
                }
            }
            val updatedUser = user.copy(
                username = cleanName,
                role = newRole,
                pin = if (cleanPin.isNotBlank()) cleanPin else user.pin
            )
            userRepository.updateUser(updatedUser)
            // The message names the previous username from user, not cleanName.
            _userMessage.emit("Data staf '${user.username}' berhasil diperbarui")
            syncStaffToCloud()
            onComplete?.invoke(true)
        }
    }

    fun deleteUser(user: User, onComplete: ((Boolean) -> Unit)? = null) {
        viewModelScope.launch {
            val allUsers = userRepository.getAllUsersSync()
            
            // Role matching here is exact and case-sensitive. With two users whose role is
            // "OWNER", ownerCount is 2 and the deletion goes ahead; with one, it is refused.
            if (user.role == "OWNER") {
                val ownerCount = allUsers.count { it.role == "OWNER" }
                if (ownerCount <= 1) {
                    _userMessage.emit("Tidak dapat menghapus satu-satunya akun Owner toko!")
                    onComplete?.invoke(false)
                    return@launch
                }
            }

            // Refuses to delete the account whose id equals the session's logged-in id.
            if (currentUserId.value == user.id) {
                _userMessage.emit("Tidak dapat menghapus akun yang sedang Anda gunakan saat ini!")
                onComplete?.invoke(false)
                return@launch
            }
            userRepository.deleteUser(user)
            _userMessage.emit("Staf '${user.username}' berhasil dihapus")
            syncStaffToCloud()
            onComplete?.invoke(true)
        }
    }

    fun deleteAllNonOwnerStaff(onComplete: (() -> Unit)? = null) {
        viewModelScope.launch {
            val allUsers = userRepository.getAllUsersSync()
            val currentId = currentUserId.value
            // Selects every non-owner except the logged-in user; with no session id, all
            // non-owners are selected.
            val toDelete = allUsers.filter { 
                it.role.equals("OWNER", ignoreCase = true) == false && 
                (currentId == null || it.id != currentId) 
            }
            
            if (toDelete.isEmpty()) {
                _userMessage.emit("Tidak ada staf tambahan untuk dihapus")
                onComplete?.invoke()
                return@launch
            }

            // Deletes one by one; an exception partway leaves the earlier deletions in place and
            // skips the message, sync and callback.
            for (user in toDelete) {
                userRepository.deleteUser(user)
            }
            _userMessage.emit("Semua akun staf (${toDelete.size}) berhasil dibersihkan")
            syncStaffToCloud()
            onComplete?.invoke()
        }
    }


}
