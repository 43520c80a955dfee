/*
 * Small pieces shared by the customer and supplier screens: rupiah text, plain number text for
 * pre-filled fields, and the top bar with a back arrow and an optional subtitle.
 */
package com.evtaren.our.ui.customer

import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import java.text.NumberFormat
import java.util.Locale

internal fun rupiah(value: Double): String =
    "Rp " + NumberFormat.getNumberInstance(Locale("id", "ID")).format(value.toLong())

/** A whole number without ".0" (10000.0 → "10000"), for pre-filling number fields. */
internal fun plainNumber(value: Double): String =
    if (value % 1.0 == 0.0) value.toLong().toString() else value.toString()

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CustomerTopBar(title: String, onNavigateBack: () -> Unit, subtitle: String? = null) {
    TopAppBar(
        title = {
            Column {
                Text(title, fontWeight = FontWeight.Bold, fontSize = 18.sp)
                if (subtitle != null) Text(subtitle, fontSize = 12.sp, color = MaterialTheme.colorScheme.secondary)
            }
        },
        navigationIcon = {
            IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Kembali") }
        }
    )
}
