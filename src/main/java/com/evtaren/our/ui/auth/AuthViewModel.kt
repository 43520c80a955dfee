/*
 * Runs sign-in for the point-of-sale screens and exposes the stored store name and session details
 * as StateFlows that stop collecting five seconds after the last subscriber leaves. Creating the
 * view model starts a one-time user cleanup in the background. login and loginWithStaffInvite
 * resolve a User through UserRepository, start the session in UserSessionManager and then move
 * loginState to Success. The invite path also writes the invite's store and server settings first.
 * logout ends the session and returns loginState to Idle.
 */
package com.evtaren.our.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.local.entity.User
import com.evtaren.our.data.model.StaffInviteData
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.data.repository.UserRepository
import com.evtaren.our.data.repository.UserSessionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val sessionManager: UserSessionManager,
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    /**
     * Until the settings flow emits, collectors see the hard-coded default name.
     */
    val storeName: StateFlow<String> = settingsRepository.storeName
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            "Evtaren POS"
        )

    /**
     * Moves Idle to Loading, then to Success or Error on each login call. Only logout sets it back
     * to Idle.
     */
    private val _loginState = MutableStateFlow<LoginState>(LoginState.Idle)
    val loginState: StateFlow<LoginState> = _loginState

    // isLoggedIn: null = sedang loading, true = login, false = belum login
    val isLoggedIn: StateFlow<Boolean?> = sessionManager.loggedInUserId
        .map { it != null }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    // role dibaca langsung dari sessionManager
    val userRole: StateFlow<String?> = sessionManager.loggedInUserRole
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    val userName: StateFlow<String?> = sessionManager.loggedInUsername
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    init {
        checkAndSeedInitialUser()
    }

    /**
     * Works on one snapshot of users taken before any insert. When no user has the OWNER role
     * (ignoring case), it inserts the built-in owner account. It then deletes every user whose
     * lowercased username is in the listed set, whatever that user's role is.
     */
    private fun checkAndSeedInitialUser() {
        viewModelScope.launch {
            val users = userRepository.getAllUsersSync()
            val hasOwner = users.any { it.role.equals("OWNER", ignoreCase = true) }
            if (!hasOwner) {
                userRepository.insertUser(User(username = "admin", pin = "1234", role = "OWNER"))
            }
            val restrictedRoles = listOf("kasir", "pelayan", "dapur")
            users.filter { restrictedRoles.contains(it.username.lowercase()) }
                .forEach { userRepository.deleteUser(it) }
        }
    }

    /**
     * The username is matched case-insensitively after trimming. The PIN is compared exactly after
     * trimming both sides. For example, " Admin " with "1234 " matches a stored admin/1234.
     */
    fun login(username: String, pin: String) {
        viewModelScope.launch {
            _loginState.value = LoginState.Loading
            val usernameTrim = username.trim()
            val pinTrim = pin.trim()
            
            val users = userRepository.getAllUsersSync()
            var user = users.find { 
                it.username.equals(usernameTrim, ignoreCase = true) 
            }
            
            // SEEDER BYPASS: Jika admin belum ada tapi login admin pakai 1234, buat otomatis di sini
            if (user == null && usernameTrim.equals("admin", ignoreCase = true) && pinTrim == "1234" &&
                users.none { it.role.equals("OWNER", ignoreCase = true) }) {
                // This runs only when no user has that name and no OWNER exists yet. It can happen
                // if the init seeding coroutine has not inserted the owner yet. The id returned by
                // the insert is copied in so the session gets the stored row id.
                val newAdmin = User(username = "admin", pin = "1234", role = "OWNER")
                val id = userRepository.insertUser(newAdmin) 
                user = newAdmin.copy(id = id)
            }

            // A null user and a wrong PIN both lead to the same error, so the message does not say
            // which one failed.
            if (user != null && user.pin.trim() == pinTrim) {
                sessionManager.login(user.id, user.role, user.username)
                _loginState.value = LoginState.Success(user)
            } else {
                _loginState.value = LoginState.Error("Username atau PIN salah")
            }
        }
    }

    /**
     * The stored PIN is not checked here. An existing user with the invite's name is overwritten
     * with the invite's PIN and role; otherwise a new user is inserted. A blank role becomes
     * CASHIER. Any other role is uppercased, so "kasir" becomes "KASIR".
     */
    fun loginWithStaffInvite(invite: StaffInviteData, onSuccess: ((User) -> Unit)? = null) {
        viewModelScope.launch {
            _loginState.value = LoginState.Loading
            val username = invite.username.trim()
            val pin = invite.userPin.trim()
            val role = invite.role.trim().uppercase().ifBlank { "CASHIER" }

            val existingUser = userRepository.getAllUsersSync().find {
                it.username.equals(username, ignoreCase = true)
            }
            val user = if (existingUser != null) {
                val updated = existingUser.copy(pin = pin, role = role)
                userRepository.updateUser(updated)
                updated
            } else {
                val newUser = User(username = username, pin = pin, role = role)
                val insertedId = userRepository.insertUser(newUser)
                newUser.copy(id = insertedId)
            }

            // The joining device takes the invite's store and main cashier, with the device role that
            // EvtarenApp's role sync gives the staff role, and is then set up.
            settingsRepository.updateStringSetting(SettingsRepository.STORE_NAME, invite.storeName)
            settingsRepository.updateStoreSlug(invite.storeSlug)
            // Keeps the current device name and cloud-sync flag by reading their present values
            // with first(). The role and server IP come from the invite.
            settingsRepository.saveDeviceConfig(SettingsRepository.deviceRoleFor(role), settingsRepository.deviceName.first(), invite.serverIp, true, settingsRepository.isCloudSyncEnabled.first())
            settingsRepository.updateIntSetting(SettingsRepository.SERVER_PORT, invite.serverPort)
            settingsRepository.updatePairingPin(invite.pin)
            // The setup-complete flag is written only after all the invite settings above.
            settingsRepository.updateBooleanSetting(SettingsRepository.IS_SETUP_COMPLETED, true)

            // The session starts only after every setting is saved. onSuccess then runs after
            // loginState already holds Success.
            sessionManager.login(user.id, user.role, user.username)
            _loginState.value = LoginState.Success(user)
            onSuccess?.invoke(user)
        }
    }

    fun logout() {
        viewModelScope.launch {
            sessionManager.logout()
            _loginState.value = LoginState.Idle
        }
    }

}
