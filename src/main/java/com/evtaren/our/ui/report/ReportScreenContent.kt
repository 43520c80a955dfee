/*
 * Renders the report screen body as a lazy vertical list inside the scaffold padding it receives.
 * The class is itself the composable content lambda. Its constructor captures colours, store flags
 * and state holders. invoke turns them into a fixed sequence of list items and hands each row to
 * its own composable.
 */
package com.evtaren.our.ui.report

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class ReportScreenContent(
	private val bg: Color,
	private val onNavigateToReport: (String) -> Unit,
	private val cardBorder: Color,
	private val cardBg: Color,
	private val primaryAccent: Color,
	private val isDarkMode: Boolean,
	private val formattedSales: String,
	private val textPrimary: Color,
	private val todayTransactionCount: State<Int>,
	private val storeName: State<String>,
	private val isRetail: Boolean,
	private val isCafe: Boolean,
	private val textSecondary: Color,
	private val primaryAccentBg: Color,
	private val filteredSections: List<ReportMenuSectionData>,
	private val dividerColor: Color,
	private val pineGreen: Color,
	private val searchQuery: MutableState<String>,
) : @Composable (PaddingValues) -> Unit {
	@Composable
	override fun invoke(padding: PaddingValues) {
		val modifier = Modifier
			.fillMaxSize()
			.padding(padding)
			.background(bg)
		// The list-building lambda is remembered against the captured inputs, so it is rebuilt
		// only when one of them changes. bg is not a key because it only feeds the modifier, and
		// searchQuery is read through its state holder inside the lambda rather than used as a
		// key.
		val content: LazyListScope.() -> Unit = remember(
			onNavigateToReport,
			cardBorder,
			cardBg,
			primaryAccent,
			isDarkMode,
			formattedSales,
			textPrimary,
			todayTransactionCount,
			storeName,
			isRetail,
			isCafe,
			textSecondary,
			primaryAccentBg,
			filteredSections,
			dividerColor,
			pineGreen,
		) {
			{
				item {
					ReportCardLambda(
						onNavigateToReport,
						cardBorder,
						cardBg,
						primaryAccent,
						isDarkMode,
						primaryAccentBg,
						formattedSales,
						textPrimary,
						textSecondary,
						todayTransactionCount,
						storeName,
						isRetail,
						isCafe,
					)
				}
				item {
					ReportSearchCardLambda(cardBg, cardBorder, textSecondary, textPrimary, searchQuery, isRetail)
				}
				// Items are emitted in a fixed order: header, search bar, optional empty state,
				// one row per section, optional cafe block, then a trailing item. With three
				// sections and isCafe false that gives six rows. With no sections the empty state
				// stands in, and items adds nothing for a count of zero.
				if (filteredSections.isEmpty()) {
					item {
						ReportEmptyState(
							cardBg,
							cardBorder,
							textSecondary,
							textPrimary,
							primaryAccent,
							searchQuery,
						)
					}
				}
				// A null key makes rows identified by position, so a section that shifts within
				// the filtered list is treated as a different row. The count equals the list size,
				// which keeps every index passed to ReportSectionItem in range.
				items(
					count = filteredSections.size,
					key = null,
					contentType = { null },
					itemContent = ReportSectionItem(
						filteredSections,
						cardBg,
						cardBorder,
						textSecondary,
						textPrimary,
						dividerColor,
					),
				)
				// This block appears only for cafe stores while the search text is empty.
				if (isCafe && searchQuery.value.isEmpty()) {
					item {
						ReportNoResults(
							pineGreen,
							isDarkMode,
							textPrimary,
							textSecondary,
						)
					}
				}
				item(content = reportLambda1())
			}
		}
		// Content padding leaves 16dp at the sides, 8dp on top and 48dp below the last item, and
		// adjacent items are separated by 14dp.
		LazyColumn(
			modifier = modifier,
			contentPadding = androidx.compose.foundation.layout.PaddingValues(
				start = 16.dp,
				top = 8.dp,
				end = 16.dp,
				bottom = 48.dp,
			),
			verticalArrangement = Arrangement.spacedBy(14.dp),
			content = content,
		)
	}
}
