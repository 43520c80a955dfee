/*
 * Shows a near-full-screen dialog where the user picks retail product templates, filtered by
 * category, and passes the choice on through onApplyTemplates. This composable holds all the
 * state: the selected template ids, the submitting flag and the category filter. It derives the
 * filtered and grouped template lists from that state. It then passes the state holders and a
 * fixed colour palette to RetailTemplateDialogBody. Dismissing the dialog is ignored while
 * isSubmitting is true.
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

import com.evtaren.our.data.model.RetailProductTemplates
import com.evtaren.our.data.model.RetailTemplateItem

@Composable
fun RetailTemplateDialog(
    onDismiss: () -> Unit,
    onApplyTemplates: (List<RetailTemplateItem>) -> Unit
) {
    val templates = remember { RetailProductTemplates.defaultTemplates }
    // Every template starts selected, because the list is seeded with all ids on the first
    // composition only. For example, three templates open with three ids already checked.
    val selectedIds = remember { mutableStateListOf<String>().apply { addAll(templates.map { it.id }) } }
    // This flag gates onDismissRequest below, so back presses and outside taps do nothing while it
    // is true.
    val isSubmitting = remember { mutableStateOf(false) }
    
    // Dialog colors
    val bgColor = Color(0xFFF8FAFC)
    val cardBg = Color(0xFFFFFFFF)
    val cardBorder = Color(0xFFE2E8F0)
    val textPrimary = Color(0xFF0F172A)
    val textSecondary = Color(0xFF64748B)
    val royalBlue = Color(0xFF1E40AF)
    val iceBlue = Color(0xFFEFF6FF)
    val emeraldProfit = Color(0xFF059669)

    // "Semua" is added first as the show-everything option, and distinct keeps each category once
    // in first-seen order. For example, categories A, B, A give Semua, A, B.
    val categories = remember(templates) { listOf("Semua") + templates.map { it.categoryName }.distinct() }
    val selectedCategoryFilter = remember { mutableStateOf("Semua") }

    // Filter templates based on selected category
    val filteredTemplates = remember(templates, selectedCategoryFilter.value) {
        if (selectedCategoryFilter.value == "Semua") {
            templates
        } else {
            // The match ignores case, so a filter of "minuman" still selects templates whose
            // category is "Minuman".
            templates.filter { it.categoryName.equals(selectedCategoryFilter.value, ignoreCase = true) }
        }
    }

    // groupBy keeps categories in the order they first appear, and items keep their order within
    // each group. It is recomputed only when filteredTemplates changes.
    val groupedTemplates = remember(filteredTemplates) {
        filteredTemplates.groupBy { it.categoryName }
    }

    // usePlatformDefaultWidth is false so the Surface can fill 95% of the width and 90% of the
    // height, instead of being limited to the platform's default dialog width.
    Dialog(
        onDismissRequest = { if (!isSubmitting.value) onDismiss() },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth(0.95f)
                .fillMaxHeight(0.9f),
            shape = RoundedCornerShape(24.dp),
            color = bgColor,
            shadowElevation = 12.dp,
            border = BorderStroke(1.dp, cardBorder)
        ) {
            RetailTemplateDialogBody(
                cardBg = cardBg,
                cardBorder = cardBorder,
                groupedTemplates = groupedTemplates,
                onDismiss = onDismiss,
                iceBlue = iceBlue,
                royalBlue = royalBlue,
                textSecondary = textSecondary,
                textPrimary = textPrimary,
                isSubmitting = isSubmitting,
                categories = categories,
                selectedCategoryFilter = selectedCategoryFilter,
                filteredTemplates = filteredTemplates,
                selectedIds = selectedIds,
                emeraldProfit = emeraldProfit,
                templates = templates,
                onApplyTemplates = onApplyTemplates
            )
        }
    }
}
