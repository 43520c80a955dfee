/*
 * Shows a clear icon that empties the shared search query state when tapped.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ClearSearchContent(private val searchQueryState: MutableState<String>) {
    @Composable
    fun Content() {
        // Reading the state's value during composition makes this recompose when the query
        // changes, so the icon comes and goes with the text.
        val searchQuery = searchQueryState.value
        if (searchQuery.isNotEmpty()) {
            Icon(
                Icons.Default.Close,
                contentDescription = "Clear",
                modifier = Modifier.size(20.dp).clickable { searchQueryState.value = "" },
                tint = TextSecondary
            )
        }
    }
}
