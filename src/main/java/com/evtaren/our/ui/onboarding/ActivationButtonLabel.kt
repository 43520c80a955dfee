/*
 * Chooses the activation button's content from the shared loading flag: a small white spinner
 * while validation runs, otherwise the bold label.
 */
package com.evtaren.our.ui.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.size

/**
 * Declared on RowScope, so it can only be called inside a Row content lambda such as a Button's.
 */
@Composable
fun RowScope.ActivationButtonLabel(isLoading: MutableState<Boolean>) {
    // Reading isLoading.value subscribes this composable to the state, so it recomposes when
    // validateActivation clears the flag.
    if (isLoading.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
    } else {
        Text(
            text = "Validasi Lisensi Sekarang",
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
