/*
 * Draws a back-arrow icon button that simply forwards clicks to the caller's onNavigateBack
 * callback, with no navigation logic of its own.
 */
package com.evtaren.our.ui.purchase

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun AddPurchaseIconButton(onNavigateBack: () -> Unit) {
    // The click goes straight to onNavigateBack; the icon itself carries the accessibility
    // description and 12dp inner padding.
    IconButton(onClick = onNavigateBack) {
        Icon(Icons.Default.ArrowBack, contentDescription = "Kembali", tint = MaterialTheme.colorScheme.onBackground,
            modifier = Modifier.padding(12.dp))
    }
}
