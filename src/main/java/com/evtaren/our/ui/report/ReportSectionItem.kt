/*
 * Draws one section of the report list: a small bold title with an optional subtitle, followed by
 * a bordered rounded card holding the section's details. An instance is passed as the itemContent
 * of a lazy list, which calls invoke with each row index.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ReportSectionItem(
	private val filteredSections: List<ReportMenuSectionData>,
	private val cardBg: Color,
	private val cardBorder: Color,
	private val textSecondary: Color,
	private val textPrimary: Color,
	private val dividerColor: Color,
) : @Composable (LazyItemScope, Int) -> Unit {
	@Composable
	override fun invoke(
		itemScope: LazyItemScope,
		sectionIndex: Int,
	) {
		// The index must lie within filteredSections; the caller guarantees this by passing the
		// list size as the item count.
		val section = filteredSections[sectionIndex]
		Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
			// The 6dp start inset moves the heading slightly in from the card's edge.
			Column(Modifier.padding(start = 6.dp)) {
				Text(
					text = section.title,
					color = textSecondary,
					fontSize = 11.sp,
					fontWeight = FontWeight.Bold,
					letterSpacing = 0.8.sp,
				)
				// The subtitle line appears only when the subtitle is non-null and contains
				// non-whitespace text, and it uses the secondary colour at 80% alpha.
				section.subtitle?.takeIf { it.isNotBlank() }?.let { subtitle ->
					Text(
						text = subtitle,
						color = textSecondary.copy(alpha = 0.8f),
						fontSize = 11.sp,
					)
				}
			}
			// The card fills the row width with 16dp corners and a 1dp border.
			Surface(
				modifier = Modifier.fillMaxWidth(),
				shape = RoundedCornerShape(16.dp),
				color = cardBg,
				border = BorderStroke(1.dp, cardBorder),
			) {
				ReportSectionDetails(
					section,
					textPrimary,
					textSecondary,
					dividerColor,
				)
			}
		}
	}
}
