/*
 * Writes the device role, name, server IP and both sync flags in one call, overwriting earlier
 * values; it only changes the passed preferences and stores nothing itself.
 */
package com.evtaren.our.data.repository

import androidx.datastore.preferences.core.MutablePreferences

internal fun applyDeviceConfig(
    preferences: MutablePreferences,
    role: String,
    name: String,
    serverIp: String,
    isLocalSync: Boolean,
    isCloudSync: Boolean
) {
    preferences[SettingsRepository.DEVICE_ROLE] = role
    preferences[SettingsRepository.DEVICE_NAME] = name
    preferences[SettingsRepository.SERVER_IP] = serverIp
    preferences[SettingsRepository.IS_LOCAL_SYNC_ENABLED] = isLocalSync
    preferences[SettingsRepository.IS_CLOUD_SYNC_ENABLED] = isCloudSync
}
