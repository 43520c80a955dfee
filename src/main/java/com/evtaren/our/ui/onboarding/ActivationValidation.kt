/*
 * Validates an activation key for a device and reports the outcome through caller-owned Compose
 * state. On success it sets isSuccess and, after a one-second pause, passes the key to the
 * callback; on failure it clears isLoading and fills errorMessage.
 */
package com.evtaren.our.ui.onboarding

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun validateActivation(onActivationSuccess: (String) -> Unit, cleanKey: String, deviceId: String, isSuccess: MutableState<Boolean>, isLoading: MutableState<Boolean>, errorMessage: MutableState<String?>) {
    try {
        val result: JSONObject? = withContext(Dispatchers.IO) {
            activationResponse(System.getProperty("evtaren.license.url") ?: "https://store.example/api.php", cleanKey, deviceId)
        }
        // A missing status key makes getString throw, which is handled by the catch below. The
        // fallback text applies only when the result is null, because optString never returns
        // null.
        if (result == null || result.getString("status") != "success") {
            isLoading.value = false
            val serverMessage = result?.optString("message") ?: "Gagal memvalidasi. Pastikan internet Anda stabil atau cek konfigurasi lisensi."
            errorMessage.value = serverMessage
            return
        } else {
            isSuccess.value = true
            delay(1000L)
            onActivationSuccess(cleanKey)
            return
        }
    } catch (e: Exception) {
        isLoading.value = false
        errorMessage.value = "Error koneksi ke server: ${e.localizedMessage}"
    }
}
