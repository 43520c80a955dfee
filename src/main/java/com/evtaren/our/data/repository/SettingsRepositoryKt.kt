/*
 * Provides the app settings' Preferences DataStore, named "settings", through a delegate that
 * keeps one instance per process. SettingsRepository and PreferenceManager both read this store.
 */
@file:JvmName("SettingsRepositoryKt")

package com.evtaren.our.data.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")
