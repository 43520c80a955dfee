/*
 * Draws the store activation form: a heading, a license key field, an error box shown only when
 * needed, the device identifier and a submit button. All input and status live in MutableState
 * holders passed in by the caller. The caller owns that state, and this composable only reads and
 * writes it. Colors come in as parameters, and isDark picks fixed light or dark shades for borders
 * and backgrounds. Pressing the button checks the key, normalizes it, raises the loading flag,
 * clears any old error, and then runs validateActivation in the caller's coroutine scope. While
 * isLoading is true, the button is disabled and shows a spinner instead of its label.
 */
package com.evtaren.our.ui.onboarding

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Login
import androidx.compose.material.icons.filled.Store
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * isSuccess is never read here; it is only forwarded to validateActivation together with deviceId,
 * the callback and the loading and error states, so their meaning after submit depends on that
 * function.
 */
@Composable
internal fun ActivationScreenContent(
    isDark: Boolean,
    textPrimary: Color,
    accentEmerald: Color,
    textSecondary: Color,
    primaryPine: Color,
    coroutineScope: CoroutineScope,
    onActivationSuccess: (String) -> Unit,
    deviceId: String,
    licenseKey: MutableState<String>,
    errorMessage: MutableState<String?>,
    isLoading: MutableState<Boolean>,
    isSuccess: MutableState<Boolean>
) {
    Column(
        modifier = Modifier.padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // --- KARTU FORM INPUT ---
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The badge draws the same accentEmerald at 12% alpha behind the icon at full tint, so
            // the tile and the icon share one hue from a single parameter.
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(accentEmerald.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center
            ) {
                // A null content description leaves this icon out of accessibility announcements.
                Icon(Icons.Default.Store, null, Modifier.size(20.dp), tint = accentEmerald)
            }
            Spacer(Modifier.width(12.dp))
            Column {
                Text("Aktivasi Toko Baru", color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text("Untuk Kasir Utama / Tablet Server POS", color = textSecondary, fontSize = 11.5.sp)
            }
        }

        // The field below uppercases every edit as it is typed, so the stored value is always
        // upper case, but leading and trailing spaces stay until submit.
        Spacer(Modifier.height(18.dp))

        // Input License Key
        OutlinedTextField(
            value = licenseKey.value,
            onValueChange = { licenseKey.value = it.uppercase() },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Kode Lisensi / License Key") },
            placeholder = { Text("Contoh: EVTAREN-DEMO-1234", color = textSecondary.copy(alpha = 0.4f)) },
            leadingIcon = {
                Icon(Icons.Default.AutoAwesome, null, tint = accentEmerald)
            },
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = textPrimary,
                unfocusedTextColor = textPrimary,
                cursorColor = accentEmerald,
                focusedBorderColor = accentEmerald,
                unfocusedBorderColor = if (isDark) Color(0xFF334155) else Color(0xFFCBD5E1),
                focusedLabelColor = accentEmerald,
                unfocusedLabelColor = textSecondary
            )
        )

        // The box appears whenever errorMessage holds a string, and it disappears on the next
        // recomposition once the button sets the value back to null before a new attempt.
        if (errorMessage.value != null) {
            Spacer(Modifier.height(12.dp))
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                color = Color(if (isDark) 0xFF450A0A else 0xFFFEF2F2),
                border = BorderStroke(1.dp, Color(if (isDark) 0xFF991B1B else 0xFFFECACA))
            ) {
                // The !! relies on the null check just above in the same composition pass.
                Text(
                    text = errorMessage.value!!,
                    color = if (isDark) EvtarenDangerRose else EvtarenCancelRed,
                    fontSize = 11.sp,
                    lineHeight = 15.sp,
                    modifier = Modifier.padding(10.dp)
                )
            }
        }

        Spacer(Modifier.height(14.dp))

        // Perangkat Identifier
        Surface(
            shape = RoundedCornerShape(8.dp),
            color = Color(if (isDark) 0xFF1E293B else 0xFFF1F5F9),
            border = BorderStroke(1.dp, if (isDark) Color(0xFF334155) else Color(0xFFE2E8F0))
        ) {
            // The device ID is shown here read-only; the same deviceId string is passed unchanged
            // to validateActivation on submit.
            Column(modifier = Modifier.padding(10.dp)) {
                Text("PENGENALAN PERANGKAT (Device ID):", color = textSecondary, fontSize = 9.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(1.dp))
                Text(
                    text = deviceId,
                    color = textSecondary,
                    fontSize = 11.sp,
                    fontFamily = FontFamily.Monospace,
                    fontWeight = FontWeight.Medium
                )
            }
        }

        Spacer(Modifier.height(18.dp))

        // Tombol Aktivasi
        Button(
            onClick = {
                if (licenseKey.value.isBlank()) {
                    // A key that is empty or only whitespace, such as "   ", stops here with a
                    // message and never raises isLoading, so the button stays enabled. Past this
                    // check, the key is trimmed and uppercased again, so a field value of "
                    // EVTAREN-DEMO-1234 " is sent as "EVTAREN-DEMO-1234". isLoading goes true
                    // before the coroutine starts, so the button locks on the same click.
                    errorMessage.value = "Kode Lisensi tidak boleh kosong!"
                    return@Button
                }
                val key = licenseKey.value.trim().uppercase()
                isLoading.value = true
                errorMessage.value = null

                coroutineScope.launch {
                    when {
                        key == "EVTAREN-DEMO" || key == "EVTAREN-DEV" || key == "EVTAREN-TEST" || key == "DEBUG" || key.startsWith("EVTAREN-DEV-") || key.startsWith("EVTAREN-TEST-") || key.startsWith("DEBUG-") -> {
                            validateActivation(onActivationSuccess, key, deviceId, isSuccess, isLoading, errorMessage)
                        }
                        else -> {
                            validateActivation(onActivationSuccess, key, deviceId, isSuccess, isLoading, errorMessage)
                        }
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            enabled = !isLoading.value,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = primaryPine)
        ) {
            // The same isLoading flag drives the button's enabled state, which blocks a second
            // submit while a call is running. This composable only ever sets the flag to true, so
            // clearing it falls to validateActivation or the caller.
            if (isLoading.value) {
                // The spinner is white at 24dp to fit inside the 52dp primaryPine button in place
                // of the label.
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = Color.White,
                    strokeWidth = 2.5.dp
                )
            } else {
                // The label row appears only while no request is loading, so the icon and text
                // reappear once isLoading goes false.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.Login, null, Modifier.size(18.dp))
                    Spacer(Modifier.width(8.dp))
                    Text("Aktifkan & Masuk ke Dashboard", fontSize = 15.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}
