/*
 * Provides the session's Preferences DataStore, named "user_session", through a delegate that
 * keeps one instance per process.
 */
@file:JvmName("UserSessionManagerKt")

package com.evtaren.our.data.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.sessionDataStore: DataStore<Preferences> by preferencesDataStore(name = "user_session")
