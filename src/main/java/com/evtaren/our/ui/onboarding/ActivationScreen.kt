/*
 * The licence activation screen shown until the device is activated: the store-owner form
 * (ActivationScreenContent) and the staff card (ActivationContent) whose QR scan reads a staff
 * invite. Every key, an invite's key included, is checked with the licence server.
 */
package com.evtaren.our.ui.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.evtaren.our.data.model.StaffInviteData
import com.evtaren.our.ui.transaction.BarcodeScannerDialog
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

val EvtarenDangerRose = Color(0xFFFDA4AF)
val EvtarenCancelRed = Color(0xFFB91C1C)

/** Posts the key and device id to the licence server and returns its JSON answer, or null. */
fun activationResponse(url: String, key: String, deviceId: String): JSONObject? {
    // The call blocks for up to the two 10-second timeouts, so it has to run off the main thread,
    // where Android rejects network calls. A timeout or connection error is thrown to the caller
    // rather than turned into null.
    val connection = URL(url).openConnection() as HttpURLConnection
    // The finally block disconnects whether the request succeeds, throws, or returns null.
    return try {
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.connectTimeout = 10000
        connection.readTimeout = 10000
        // Both values are URL-encoded, so an & or = inside the key cannot split the form fields.
        val body = "action=activate&license_key=${URLEncoder.encode(key, "UTF-8")}&device_id=${URLEncoder.encode(deviceId, "UTF-8")}"
        // Writing and closing the output stream sends the request body before the response code is
        // read.
        connection.outputStream.use { it.write(body.toByteArray()) }
        // Non-2xx answers are read from errorStream so the server's JSON error body is still
        // returned. When there is no body to read, the result is null. A body that is not JSON
        // throws a JSONException.
        val stream = if (connection.responseCode in 200..299) connection.inputStream else connection.errorStream
        stream?.bufferedReader()?.use { JSONObject(it.readText()) }
    } finally {
        connection.disconnect()
    }
}

/**
 * The manual key form and the QR path share errorMessage, isLoading and isSuccess, so an error
 * from either shows in the same place.
 */
@Composable
fun ActivationScreen(deviceId: String, onActivationSuccess: (String) -> Unit, onStaffInvite: (StaffInviteData) -> Unit) {
    // Unlike the kitchen and product screens, darkness here follows the system setting.
    val isDark = isSystemInDarkTheme()
    val scope = rememberCoroutineScope()
    val licenseKey = remember { mutableStateOf("") }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val isLoading = remember { mutableStateOf(false) }
    val isSuccess = remember { mutableStateOf(false) }
    val showQrScannerDialog = remember { mutableStateOf(false) }

    Column(
        Modifier.fillMaxSize().background(if (isDark) Color(0xFF0F172A) else Color(0xFFF8FAFC))
            .statusBarsPadding().verticalScroll(rememberScrollState())
    ) {
        ActivationScreenContent(
            isDark = isDark,
            textPrimary = if (isDark) Color.White else Color(0xFF0F172A),
            accentEmerald = Color(0xFF10B981),
            textSecondary = if (isDark) Color(0xFF94A3B8) else Color(0xFF64748B),
            primaryPine = Color(0xFF134B38),
            coroutineScope = scope,
            onActivationSuccess = onActivationSuccess,
            deviceId = deviceId,
            licenseKey = licenseKey,
            errorMessage = errorMessage,
            isLoading = isLoading,
            isSuccess = isSuccess
        )
        // The staff card only opens the scanner. The scanned code is handled below.
        ActivationContent(isDark = isDark, showQrScannerDialog = showQrScannerDialog)
    }

    // The scanner closes before its code is parsed, whatever the result.
    if (showQrScannerDialog.value) {
        BarcodeScannerDialog(
            onDismiss = { showQrScannerDialog.value = false },
            onCodeScanned = { code ->
                showQrScannerDialog.value = false
                val invite = StaffInviteData.fromJson(code)
                if (invite == null) {
                    // A QR code that does not parse as an invite only sets the error. No request
                    // is made.
                    errorMessage.value = "QR Code bukan undangan staf Evtaren."
                } else {
                    // Loading is switched on and any earlier error cleared before the check
                    // starts.
                    isLoading.value = true
                    errorMessage.value = null
                    // The scope belongs to this composition, so leaving the screen cancels the
                    // check. On success the key goes to onActivationSuccess first and then the
                    // invite goes to onStaffInvite.
                    scope.launch {
                        validateActivation({ key -> onActivationSuccess(key); onStaffInvite(invite) }, invite.licenseKey, deviceId, isSuccess, isLoading, errorMessage)
                    }
                }
            }
        )
    }
}
