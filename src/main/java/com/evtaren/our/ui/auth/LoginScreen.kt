/*
 * The login screen: username and PIN go to AuthViewModel.login, and its LoginState shows a spinner
 * while checking and the error it reports. A successful login changes the session, which the
 * activity's navigation follows.
 */
package com.evtaren.our.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun LoginScreen(viewModel: AuthViewModel = hiltViewModel()) {
    // Both flows are collected only while the lifecycle is at least STARTED. storeName fills the
    // heading, and loginState drives both the error text and the button.
    val storeName by viewModel.storeName.collectAsStateWithLifecycle()
    val loginState by viewModel.loginState.collectAsStateWithLifecycle()
    // The typed fields live only in this composition through remember, so they start empty again
    // whenever the screen is recreated, for instance after a configuration change.
    var username by remember { mutableStateOf("") }
    var pin by remember { mutableStateOf("") }

    Surface(Modifier.fillMaxSize()) {
        Column(
            Modifier.padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(storeName, style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(16.dp))
            OutlinedTextField(username, { username = it }, Modifier.fillMaxWidth(), label = { Text("Username") }, singleLine = true)
            // Input is cleaned on every change: non-digits are dropped first, then the result is
            // cut to six characters, so pasting "12a34567" becomes "1234567" and then "123456".
            OutlinedTextField(
                pin, { pin = it.filter(Char::isDigit).take(6) }, Modifier.fillMaxWidth(),
                label = { Text("PIN") }, singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
            )
            (loginState as? LoginState.Error)?.let {
                // Only an Error state shows text here; every other state leaves this space empty.
                Text(it.message, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(top = 8.dp))
            }
            Spacer(Modifier.height(16.dp))
            // The button is disabled during Loading, so a second tap cannot start another login
            // while one is running. login receives the username and PIN exactly as typed, with no
            // trimming here.
            Button(
                onClick = { viewModel.login(username, pin) },
                enabled = loginState != LoginState.Loading,
                modifier = Modifier.fillMaxWidth()
            ) {
                // While loading, the spinner replaces the label inside the button and is limited
                // to 20dp in height.
                if (loginState == LoginState.Loading) CircularProgressIndicator(Modifier.height(20.dp)) else Text("Masuk")
            }
        }
    }
}
