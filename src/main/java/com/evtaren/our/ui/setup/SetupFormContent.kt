/*
 * Renders the onboarding form for a store: name, owner username and numeric PIN fields, an error
 * banner and a submit button. All form values live in MutableState holders owned by the caller, so
 * edits here write straight back to them and trigger recomposition wherever they are read.
 * Pressing the button validates locally first and only then launches submitSetup in the caller's
 * scope, which calls SetupViewModel.setupOnboarding and either calls onSetupCompleted or fills the
 * error state. isLoading ties the two together: it is set before launch, disables the button and
 * swaps its label for a spinner until a result arrives.
 */
package com.evtaren.our.ui.setup

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.R
import com.evtaren.our.data.model.BusinessType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Stateless with respect to its own storage; every colour, the coroutine scope and each field's
 * state come from the caller, and the function only reads and writes those holders.
 */
@Composable
internal fun SetupFormContent(
    isDark: Boolean,
    textPrimary: Color,
    cardBg: Color,
    primaryPine: Color,
    textSecondary: Color,
    scope: CoroutineScope,
    model: SetupViewModel,
    type: BusinessType,
    onSetupCompleted: () -> Unit,
    storeName: androidx.compose.runtime.MutableState<String>,
    ownerName: androidx.compose.runtime.MutableState<String>,
    pin: androidx.compose.runtime.MutableState<String>,
    errorMessage: androidx.compose.runtime.MutableState<String?>,
    isLoading: androidx.compose.runtime.MutableState<Boolean>
) {
    Column(
        modifier = Modifier.padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Built once per composition and shared by all three fields so their focus, label and icon
        // colours stay consistent; only the unfocused border switches on isDark.
        val fieldColors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = textPrimary,
            unfocusedTextColor = textPrimary,
            focusedContainerColor = cardBg,
            unfocusedContainerColor = cardBg,
            cursorColor = primaryPine,
            focusedBorderColor = primaryPine,
            unfocusedBorderColor = if (isDark) Color(0xFF334155) else Color(0xFFCBD5E1),
            focusedLeadingIconColor = primaryPine,
            unfocusedLeadingIconColor = textSecondary,
            focusedLabelColor = primaryPine,
            unfocusedLabelColor = textSecondary
        )
        val shape = RoundedCornerShape(12.dp)

        OutlinedTextField(
            value = storeName.value,
            onValueChange = { storeName.value = it },
            label = { Text(stringResource(R.string.setup_store_name), fontSize = 14.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth()) },
            placeholder = { Text(stringResource(R.string.setup_store_placeholder), color = textSecondary, fontSize = 13.sp) },
            leadingIcon = { Icon(Icons.Default.Home, null, tint = primaryPine) },
            modifier = Modifier.fillMaxWidth(),
            shape = shape,
            singleLine = true,
            colors = fieldColors
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Every plain space is stripped as the user types, so "ab cd" becomes "abcd"; other
        // whitespace such as tabs passes through here and is only trimmed at the ends on submit.
        OutlinedTextField(
            value = ownerName.value,
            onValueChange = { ownerName.value = it.replace(" ", "") },
            label = { Text(stringResource(R.string.setup_owner_name), fontSize = 14.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth()) },
            placeholder = { Text(stringResource(R.string.setup_owner_placeholder), color = textSecondary, fontSize = 13.sp) },
            leadingIcon = { Icon(Icons.Default.Person, null, tint = primaryPine) },
            modifier = Modifier.fillMaxWidth(),
            shape = shape,
            singleLine = true,
            colors = fieldColors
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Restricted to digits on the device number-password keyboard, with input capped at six
        // characters.
        OutlinedTextField(
            value = pin.value,
            onValueChange = { newVal ->
                if (newVal.length <= 6 && newVal.all { it.isDigit() }) {
                    // Reached only when the whole new value is at most 6 characters and all
                    // digits; a paste like "12a4" or a seventh digit is dropped and the previous
                    // value stays. An empty string passes because all() is true on empty input, so
                    // clearing the field works.
                    pin.value = newVal
                }
            },
            label = { Text(stringResource(R.string.setup_pin), fontSize = 14.sp, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth()) },
            placeholder = { Text(stringResource(R.string.setup_pin_placeholder), color = textSecondary, fontSize = 13.sp) },
            leadingIcon = { Icon(Icons.Default.Lock, null, tint = primaryPine) },
            modifier = Modifier.fillMaxWidth(),
            shape = shape,
            singleLine = true,
            colors = fieldColors,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
        )

        // Error message display
        if (errorMessage.value != null) {
            // Shown only while errorMessage is non-null, so clearing it on a new submit removes
            // the banner on the next recomposition.
            Spacer(modifier = Modifier.height(14.dp))
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                color = if (isDark) Color(0xFF450A0A) else Color(0xFFFEF2F2),
                border = BorderStroke(1.dp, if (isDark) Color(0xFF991B1B) else Color(0xFFFECACA))
            ) {
                // Receives the state holder rather than the string, so the banner text follows
                // later changes to errorMessage.
                ErrorBannerContent(isDark, errorMessage)
            }
        }

        Spacer(modifier = Modifier.height(24.dp))

        // Primary action button
        Button(
            onClick = {
                when {
                    // Checks run in this order and only the first failure is reported; with a
                    // blank store name and a two-digit PIN, only the store-name message appears.
                    storeName.value.trim().isBlank() -> {
                        errorMessage.value = "Nama Usaha / Toko wajib diisi."
                    }
                    ownerName.value.trim().isBlank() -> {
                        errorMessage.value = "Username Pemilik wajib diisi."
                    }
                    // The field already limits the PIN to digits and at most six characters, so
                    // passing this check means 4 to 6 digits.
                    pin.value.length < 4 -> {
                        errorMessage.value = "PIN Keamanan minimal 4 digit angka."
                    }
                    else -> {
                        // Set before the coroutine starts, which disables the button through
                        // enabled below and blocks a second submission while setupOnboarding is in
                        // flight.
                        isLoading.value = true
                        // Clears any earlier validation or server message so a stale error does
                        // not sit above the spinner.
                        errorMessage.value = null
                        // Runs in the caller-supplied scope, so the work is tied to that scope's
                        // lifetime rather than to this composition.
                        scope.launch {
                            submitSetup(
                                model = model,
                                type = type,
                                onSetupCompleted = onSetupCompleted,
                                storeName = storeName,
                                pin = pin,
                                errorMessage = errorMessage,
                                isLoading = isLoading,
                                ownerName = ownerName
                            )
                        }
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            enabled = !isLoading.value,
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = primaryPine, contentColor = Color.White)
        ) {
            // Label depends on isLoading: spinner while submitting, finish text otherwise.
            SubmitButtonContent(isLoading)
        }

        Spacer(modifier = Modifier.height(18.dp))

        // Security badge/footer
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Icon(Icons.Default.Lock, null, modifier = Modifier.size(13.dp), tint = textSecondary.copy(alpha = 0.7f))
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = "Sistem Offline-First \u2022 Data tersimpan aman di perangkat lokal",
                color = textSecondary,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

/**
 * Suspends on setupOnboarding and maps its Result back onto the shared states; it is called only
 * after the button's checks pass and isLoading has been set to true.
 */
private suspend fun submitSetup(
    model: SetupViewModel,
    type: BusinessType,
    onSetupCompleted: () -> Unit,
    storeName: androidx.compose.runtime.MutableState<String>,
    pin: androidx.compose.runtime.MutableState<String>,
    errorMessage: androidx.compose.runtime.MutableState<String?>,
    isLoading: androidx.compose.runtime.MutableState<Boolean>,
    ownerName: androidx.compose.runtime.MutableState<String>
) {
    // Names are trimmed before saving, so "  Toko  " is stored as "Toko"; the PIN goes as-is since
    // the field allows only digits.
    model.setupOnboarding(
        type = type,
        businessName = storeName.value.trim(),
        ownerName = ownerName.value.trim(),
        plainPin = pin.value
    ).fold(
        onSuccess = {
            isLoading.value = false
            onSetupCompleted()
        },
        onFailure = { throwable ->
            isLoading.value = false
            errorMessage.value = throwable.message ?: "Setup gagal. Silakan coba lagi."
        }
    )
}

/**
 * Warning row shown inside the error Surface; text and icon share the dark or light red tint.
 */
@Composable
private fun ErrorBannerContent(
    isDark: Boolean,
    errorMessage: androidx.compose.runtime.MutableState<String?>
) {
    Row(
        modifier = Modifier.padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            Icons.Default.Warning,
            null,
            tint = if (isDark) Color(0xFFFF5252) else Color(0xFFFF3B30),
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.width(10.dp))
        // The empty-string fallback keeps Text non-null, though the caller shows this only when a
        // message exists.
        Text(
            text = errorMessage.value ?: "",
            color = if (isDark) Color(0xFFFF5252) else Color(0xFFFF3B30),
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Button body that reflects isLoading: a small white spinner sized to fit the 52 dp button while
 * submitting, otherwise the localized finish label.
 */
@Composable
private fun SubmitButtonContent(
    isLoading: androidx.compose.runtime.MutableState<Boolean>
) {
    if (isLoading.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
    } else {
        Text(
            text = stringResource(R.string.setup_finish),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 0.2.sp
        )
    }
}
