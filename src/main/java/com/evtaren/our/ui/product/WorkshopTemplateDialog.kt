/*
 * Host of the workshop template dialog: it holds the selection (every template starts selected),
 * the submitting flag and the category filter, narrows the grouped list to the chosen category,
 * and hands all of it to WorkshopTemplateDialogContent. Dismissal is ignored while submitting.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.evtaren.our.data.model.WorkshopProductTemplates
import com.evtaren.our.data.model.WorkshopTemplateItem

/**
 * Composes a full-screen-ish dialog whose state lives here, while WorkshopTemplateDialogContent
 * only reads it and writes back into the same MutableStates and list. The template list is
 * remembered once per composition, and categories and groupedTemplates are derived from it, so a
 * filter change from the content regroups the list without touching the selection.
 */
@Composable
fun WorkshopTemplateDialog(
    onDismiss: () -> Unit,
    onApplyTemplates: (List<WorkshopTemplateItem>) -> Unit
) {
    val templates = remember { WorkshopProductTemplates.defaultTemplates }
    // Every template id is added at the start, so applying straight away takes the whole
    // catalogue.
    val selectedIds = remember { mutableStateListOf<String>().apply { addAll(templates.map { it.id }) } }
    val isSubmitting = remember { mutableStateOf(false) }
    // "Semua" always comes first, followed by the distinct categories in order of first
    // appearance. For example, Oli, Ban, Oli gives Semua, Oli, Ban.
    val categories = remember(templates) { listOf("Semua") + templates.map { it.categoryName }.distinct() }
    val selectedCategoryFilter = remember { mutableStateOf("Semua") }
    // The grouping is keyed on the filter value, so it recomputes only when the chip changes. The
    // filter match ignores case, and groupBy keeps categories in first-appearance order.
    val groupedTemplates = remember(templates, selectedCategoryFilter.value) {
        val shown = if (selectedCategoryFilter.value == "Semua") templates
        else templates.filter { it.categoryName.equals(selectedCategoryFilter.value, ignoreCase = true) }
        shown.groupBy { it.categoryName }
    }
    val cardBorder = Color(0xFFE2E8F0)

    // Turning off the platform default width lets the surface take 95% of the screen width instead
    // of the platform's dialog width.
    Dialog(
        onDismissRequest = { if (!isSubmitting.value) onDismiss() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth(0.95f).fillMaxHeight(0.9f),
            shape = RoundedCornerShape(24.dp),
            color = Color(0xFFF8FAFC),
            shadowElevation = 12.dp,
            border = BorderStroke(1.dp, cardBorder)
        ) {
            WorkshopTemplateDialogContent(
                workshopBlue = Color(0xFF2563EB),
                iceBlue = Color(0xFFEFF6FF),
                textPrimary = Color(0xFF0F172A),
                textSecondary = Color(0xFF64748B),
                cardBg = Color.White,
                cardBorder = cardBorder,
                emeraldProfit = Color(0xFF059669),
                categories = categories,
                selectedCategoryFilter = selectedCategoryFilter,
                groupedTemplates = groupedTemplates,
                templates = templates,
                selectedIds = selectedIds,
                isSubmitting = isSubmitting,
                onDismiss = onDismiss,
                onApplyTemplates = onApplyTemplates
            )
        }
    }
}
