/*
 * Renders a single-line search field inside a rounded, bordered card, with its text held in the
 * caller's MutableState. Typing writes straight into that state, so every reader of searchQuery
 * sees the new query. The field, a placeholder shown only while the query is empty and a clear
 * icon shown only while it is not all read the same state. Clearing the query therefore hides the
 * icon and brings back the placeholder on the next recomposition.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun LazyItemScope.ReportSearchCardLambda(
    cardBg: Color,
    cardBorder: Color,
    textSecondary: Color,
    textPrimary: Color,
    searchQuery: MutableState<String>,
    isRetail: Boolean,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = cardBg,
        border = BorderStroke(1.dp, cardBorder),
    ) {
        Row(
            modifier =
            Modifier.padding(
                horizontal = 14.dp,
                vertical = 11.dp,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = textSecondary,
            )
            Spacer(modifier = Modifier.width(10.dp))
            // weight(1f) makes the field take all the width left after the search icon and spacer,
            // which pushes the clear icon to the end of the row.
            BasicTextField(
                value = searchQuery.value,
                onValueChange = { searchQuery.value = it },
                modifier = Modifier.weight(1f),
                textStyle =
                TextStyle(
                    color = textPrimary,
                    fontSize = 14.sp,
                ),
                singleLine = true,
                decorationBox = { inner ->
                    if (searchQuery.value.isEmpty()) {
                        // The decorationBox draws this placeholder first and then calls inner(),
                        // so the typed text and cursor are drawn on top of it. isRetail only
                        // chooses which placeholder wording appears.
                        Text(
                            if (isRetail) "Cari laporan bisnis retail..." else "Cari laporan bisnis...",
                            color = textSecondary.copy(alpha = 0.65f),
                            fontSize = 14.sp,
                        )
                    }
                    inner()
                },
            )
            if (searchQuery.value.isNotEmpty()) {
                // Tapping sets the query to an empty string. This empties the field, and on
                // recomposition it also removes this icon because the check above is then false.
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "Hapus",
                    modifier =
                    Modifier
                        .size(18.dp)
                        .clickable { searchQuery.value = "" },
                    tint = textSecondary,
                )
            }
        }
    }
}
