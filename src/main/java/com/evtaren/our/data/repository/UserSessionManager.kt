/*
 * Keeps the logged-in user's ID, role and username in a Preferences DataStore and exposes each as
 * a Flow that re-emits whenever the stored preferences change. login, updateRole and logout each
 * write in one atomic edit, so collectors never see half of a write. Logout stores marker values
 * instead of removing keys.
 */
package com.evtaren.our.data.repository

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class UserSessionManager @Inject constructor(
    @ApplicationContext context: Context
) {
    private val dataStore = context.sessionDataStore

    // --- Keys ---
    companion object {
        /**
         * These names identify the stored values in the "user_session" file, so renaming one
         * leaves previously saved values unreadable.
         */
        val LOGGED_IN_USER_ID = longPreferencesKey("logged_in_user_id")
        val LOGGED_IN_USER_ROLE = stringPreferencesKey("logged_in_user_role")
        val LOGGED_IN_USERNAME = stringPreferencesKey("logged_in_username")
    }

    // --- Public data streams ---

    // Exposes the logged-in user ID. Emits null if not logged in.
    val loggedInUserId: Flow<Long?> = dataStore.data
        .map { preferences ->
            preferences[LOGGED_IN_USER_ID]?.takeIf { it != -1L }
        }

    // Exposes the stored user role. Emits null if none is stored.
    val loggedInUserRole: Flow<String?> = dataStore.data
        .map { preferences ->
            preferences[LOGGED_IN_USER_ROLE]
        }

    // Exposes the user's display name.
    val loggedInUsername: Flow<String?> = dataStore.data
        .map { preferences ->
            preferences[LOGGED_IN_USERNAME]
        }

    // --- Write functions ---

    /**
     * Saves the ID, role, and optional username upon successful login or signup.
     */
    suspend fun login(userId: Long, role: String, username: String = "") {
        // A blank username skips the name write and keeps whatever name was stored before, so
        // login(7, "admin") after logout keeps the empty name that logout wrote.
        dataStore.edit { preferences ->
            preferences[LOGGED_IN_USER_ID] = userId
            preferences[LOGGED_IN_USER_ROLE] = role
            if (username.isNotBlank()) {
                preferences[LOGGED_IN_USERNAME] = username
            }
        }
    }

    /**
     * Updates the user's role.
     */
    suspend fun updateRole(newRole: String) {
        // Only the role changes, and the write happens even if no user ID is stored.
        dataStore.edit { preferences ->
            preferences[LOGGED_IN_USER_ROLE] = newRole
        }
    }

    /**
     * Resets the stored user session data to logged-out values.
     */
    suspend fun logout() {
        // Keys are overwritten, not removed: loggedInUserId turns the -1 marker into null, but the
        // role and username streams emit empty strings after logout.
        dataStore.edit { preferences ->
            preferences[LOGGED_IN_USER_ID] = -1L // Use -1L as a marker for logged out
            preferences[LOGGED_IN_USER_ROLE] = ""
            preferences[LOGGED_IN_USERNAME] = ""
        }
    }
}
