/*
 * Lays out a full-screen raw material template picker as a vertical stack: a green header, a
 * scrollable row of category tabs, a list of template rows, and a footer. It only arranges content
 * and forwards the caller's colours and callbacks to helper composables. It never filters
 * templates itself; the caller supplies both the category list and the already filtered templates.
 */
package com.evtaren.our.ui.stok

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.model.RawMaterialTemplateItem

@Composable
private fun RawMaterialTemplateContent(
    cardBg: Color,
    isDarkMode: Boolean,
    textPrimary: Color,
    textSecondary: Color,
    pineGreen: Color,
    mintBg: Color,
    cardBorder: Color,
    onDismiss: () -> Unit,
    onAddAllTemplates: () -> Unit,
    categories: List<String>,
    selectedCategory: MutableState<String>,
    filteredTemplates: List<RawMaterialTemplateItem>,
    onAddTemplate: (RawMaterialTemplateItem) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Surface(modifier = Modifier.fillMaxWidth(), color = pineGreen) {
            RawMaterialTemplateHeader(onDismiss = onDismiss)
        }

        // The selected tab is found by an exact match of selectedCategory.value in categories.
        // indexOf gives -1 when no entry matches, so the state should hold one of the listed
        // names.
        ScrollableTabRow(
            selectedTabIndex = categories.indexOf(selectedCategory.value),
            containerColor = cardBg,
            contentColor = pineGreen,
            edgePadding = 16.dp
        ) {
            // The tabs get the same MutableState that the tab index is read from, so the
            // highlighted tab and the shown list both follow this one state.
            RawMaterialTabs(
                categories = categories,
                selectedCategory = selectedCategory,
                pineGreen = pineGreen,
                textSecondary = textSecondary
            )
        }

        HorizontalDivider(color = cardBorder)

        // weight(1f) gives the list whatever height the header, tabs and footer leave over. This
        // keeps the footer at the bottom while the list scrolls.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Rows are built straight from filteredTemplates, so an empty list shows no rows and
            // only the header, tabs and footer remain.
            items(filteredTemplates) { item ->
                RawMaterialTemplateRow(
                    item = item,
                    isDarkMode = isDarkMode,
                    cardBorder = cardBorder,
                    pineGreen = pineGreen,
                    mintBg = mintBg,
                    textPrimary = textPrimary,
                    textSecondary = textSecondary,
                    onAddTemplate = onAddTemplate
                )
            }
        }

        // The shadow and top border set the footer apart from the scrolling list above it.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = cardBg,
            shadowElevation = 8.dp,
            border = BorderStroke(1.dp, cardBorder)
        ) {
            RawMaterialTemplateFooter(
                onDismiss = onDismiss,
                onAddAllTemplates = onAddAllTemplates,
                pineGreen = pineGreen,
                cardBorder = cardBorder,
                textSecondary = textSecondary
            )
        }
    }
}
