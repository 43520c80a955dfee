/*
 * Lays out one search bar row: a search icon, a single-line text field that fills the remaining
 * width, an optional clear button and a barcode scanner button. The query is not held here. The
 * row shows the searchQuery passed in and reports each edit through onSearchQueryChange, so the
 * caller must feed the new value back for typing to appear.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class SearchRowContent(
    private val textSecondary: Color,
    private val textPrimary: Color,
    private val searchQuery: String,
    private val onSearchQueryChange: (String) -> Unit,
    private val onOpenBarcodeScanner: () -> Unit,
    private val retailBlue: Color
) {
    @Composable
    fun Content() {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = textSecondary
            )
            Spacer(modifier = Modifier.width(10.dp))
            // Modifier.weight resolves because this runs inside the Row's scope, and weight 1f
            // gives the field all the width left after the fixed-size icons and spacers.
            BasicTextField(
                value = searchQuery,
                onValueChange = onSearchQueryChange,
                modifier = Modifier.weight(1f),
                textStyle = TextStyle(color = textPrimary, fontSize = 14.sp),
                singleLine = true,
                // Shows a placeholder while the query is empty.
                decorationBox = { innerTextField ->
                    SearchPlaceholderContent(searchQuery, textSecondary).Content(innerTextField)
                }
            )

            // The clear icon and its spacer appear only while there is text. Tapping the icon
            // sends an empty string through the same callback used for typing, which hides the
            // icon again.
            if (searchQuery.isNotEmpty()) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "Hapus",
                    modifier = Modifier
                        .size(18.dp)
                        .clickable { onSearchQueryChange("") },
                    tint = textSecondary
                )
                Spacer(modifier = Modifier.width(8.dp))
            }

            Icon(
                imageVector = Icons.Default.QrCodeScanner,
                contentDescription = "Pindai Barcode",
                modifier = Modifier
                    .size(20.dp)
                    .clickable { onOpenBarcodeScanner() },
                tint = retailBlue
            )
        }
    }
}
