/*
 * Shows a dialog of raw material templates taken from RawMaterialTemplates.defaultTemplates and
 * narrowed by a category selection held in local state. Colors are chosen from isDarkMode, then
 * passed with the filtered list to RawMaterialTemplateDialogContent. That content reports a new
 * category through onCategorySelected, which updates the state so the next recomposition filters
 * again. The add and dismiss callbacks are passed through unchanged.
 */
package com.evtaren.our.ui.stok

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.evtaren.our.data.model.RawMaterialTemplateItem
import com.evtaren.our.data.model.RawMaterialTemplates

@Composable
fun RawMaterialTemplateDialog(
    isDarkMode: Boolean,
    onDismiss: () -> Unit,
    onAddTemplate: (RawMaterialTemplateItem) -> Unit,
    onAddAllTemplates: () -> Unit
) {
    // Each color picks its dark value when isDarkMode is true and its light value otherwise.
    val cardBg = if (isDarkMode) Color(0xFF261D1A) else Color.White
    val cardBorder = if (isDarkMode) Color(0xFF382B26) else Color(0xFFF1EAE4)
    val textPrimary = if (isDarkMode) Color.White else Color(0xFF231F20)
    val textSecondary = if (isDarkMode) Color(0xFFDCC8BE) else Color(0xFF8C7A70)
    val pineGreen = if (isDarkMode) Color(0xFF34D399) else Color(0xFF134B38)
    val mintBg = if (isDarkMode) Color(0xFF1B382B) else Color(0xFFE8F5E9)

    // remember keeps the choice across recompositions; it starts at "Semua" and starts over when
    // the dialog leaves composition.
    var selectedCategory by remember { mutableStateOf("Semua") }
    // The first entry must equal the "Semua" literal checked below, or selecting it would filter
    // instead of showing everything.
    val categories = listOf("Semua", "Kopi & Susu", "Sirup & Pemanis", "Bubuk & Rasa", "Kemasan & Cup")
    
    val defaultTemplates = RawMaterialTemplates.defaultTemplates
    // "Semua" shows every template; any other category filters by its name
    val filteredTemplates = if (selectedCategory == "Semua") {
        defaultTemplates
    } else {
        // Matching is exact string equality, so a category with no matching templates yields an
        // empty list.
        defaultTemplates.filter { it.categoryName == selectedCategory }
    }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .fillMaxHeight(0.85f),
            shape = RoundedCornerShape(24.dp),
            color = cardBg,
            shadowElevation = 12.dp,
            border = BorderStroke(1.dp, cardBorder)
        ) {
            Column(
                modifier = Modifier.fillMaxSize()
            ) {
                // Selecting a category writes selectedCategory, which recomposes this function and
                // recomputes filteredTemplates.
                RawMaterialTemplateDialogContent(
                    pineGreen = pineGreen,
                    categories = categories,
                    cardBg = cardBg,
                    cardBorder = cardBorder,
                    filteredTemplates = filteredTemplates,
                    isDarkMode = isDarkMode,
                    textPrimary = textPrimary,
                    mintBg = mintBg,
                    textSecondary = textSecondary,
                    onAddTemplate = onAddTemplate,
                    onDismiss = onDismiss,
                    selectedCategory = selectedCategory,
                    onCategorySelected = { selectedCategory = it },
                    onAddAllTemplates = onAddAllTemplates
                )
            }
        }
    }
}
