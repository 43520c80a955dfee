/*
 * Persists the selected business type in DataStore preferences and exposes it as a flow that falls
 * back to a type derived from the app's package name. Reads go through businessType and writes
 * through setBusinessType.
 */
package com.evtaren.our.data.local.pref

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.repository.dataStore
import com.evtaren.our.utils.EcosystemHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class PreferenceManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val BUSINESS_TYPE_KEY = stringPreferencesKey("business_type")

    fun getDefaultBusinessType(): BusinessType {
        val packageName = context.packageName
        return EcosystemHelper.getBusinessTypeFromPackage(packageName)
    }

    val businessType: Flow<BusinessType> = context.dataStore.data
        .map { preferences ->
            val defaultType = getDefaultBusinessType()
            // A missing key takes the package default's name, so the parse below always has a
            // string to work on.
            val typeName = preferences[BUSINESS_TYPE_KEY] ?: defaultType.name
            try {
                val parsed = BusinessType.valueOf(typeName)
                // A stored NON_SELECTED becomes the package default. A name no longer in the enum
                // makes valueOf throw and also ends at the default.
                if (parsed == BusinessType.NON_SELECTED) defaultType else parsed
            } catch (e: Exception) {
                defaultType
            }
        }

    suspend fun setBusinessType(type: BusinessType) {
        context.dataStore.edit { preferences ->
            preferences[BUSINESS_TYPE_KEY] = type.name
        }
    }
}
