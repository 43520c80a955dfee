/*
 * Renders one lazy list row from `displayedItems` by its position. A row flagged as a section
 * header becomes a small title line with an accent bar. Every other row becomes a `DataRowCard`
 * that receives all of the row's display fields, together with `isCafe` and the shared colours.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ReportRowsItems(
    private val displayedItems: List<ReportRowUI>,
    private val isCafe: Boolean,
    private val cardBg: Color,
    private val cardBorder: Color,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val primaryAccent: Color
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // `index` must fall within `displayedItems`; any other value makes the list lookup throw
        // `IndexOutOfBoundsException`.
        val item = displayedItems[index]
        // Header rows use only `title`; their other fields are ignored on this branch.
        if (item.isSectionHeader) {
            // The 16 dp top padding, against 4 dp at the bottom, separates each header from the
            // rows above it.
            val clipped = Modifier.fillMaxWidth().padding(start = 4.dp, top = 16.dp, end = 4.dp, bottom = 4.dp)
            val verticalAlignment1 = Alignment.CenterVertically
            Row(
                clipped,
                Arrangement.Start,
                verticalAlignment1
            ) {
                // Accent bar in front of the section title
                Box(
                    Modifier.size(4.dp, 16.dp).clip(CircleShape).background(primaryAccent)
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    item.title,
                    color = textPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }
        } else {
            // Non-header rows pass their data fields in order, followed by `isCafe` and the five
            // colours held by this class.
            DataRowCard(
                item.title,
                item.subtitle,
                item.value,
                item.percentage,
                item.progress,
                item.rank,
                item.imageUri,
                isCafe,
                cardBg,
                cardBorder,
                textPrimary,
                textSecondary,
                primaryAccent
            )
        }
    }
}
