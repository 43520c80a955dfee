/*
 * Renders one clickable card for the variant at a given index. It filters the full recipe list
 * down to that variant, sums quantity times material cost price, and hands the rows, the total and
 * the flags to RecipeTabVariantDetails. Expansion lives in the shared expandedVariantId state, so
 * a card counts as expanded only while its own id is stored there. Taps go to
 * RecipeTabVariantClick.
 */
package com.evtaren.our.ui.stok

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.evtaren.our.data.local.dao.RecipeItemWithMaterial

// Lazy list item content: a card per variant showing its recipe and total material cost.
class RecipeTabVariantItemContent(
    private val items: List<ProductVariantItem>,
    private val allRecipes: List<RecipeItemWithMaterial>,
    private val cardBorder: Color,
    private val cardBg: Color,
    private val expandedVariantId: MutableState<Long?>,
    private val textSecondary: Color,
    private val isDarkMode: Boolean,
    private val textPrimary: Color,
    private val targetVariantForAddRecipe: MutableState<ProductVariantItem?>,
    private val viewModel: RawMaterialViewModel
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]
        val isExpanded = (expandedVariantId.value == item.variant.id)
        // The filter runs over every recipe row on each recomposition. A variant with no matching
        // rows gets an empty list, so hasRecipe is false and cost stays 0.0.
        val variantRecipes = allRecipes.filter { it.recipeItem.variantId == item.variant.id }
        val hasRecipe = variantRecipes.isNotEmpty()
        var cost = 0.0
        for (material in variantRecipes) {
            // For example, rows of 2.0 × 5.0 and 0.5 × 12.0 give a cost of 10.0 + 6.0 = 16.0.
            cost += material.recipeItem.quantityRequired * material.rawMaterial.costPrice
        }
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .clickable(
                    onClick = remember(isExpanded, item) { 
                        RecipeTabVariantClick(isExpanded, item, expandedVariantId) 
                    }), 
            shape = RoundedCornerShape(16.dp), 
            color = cardBg, 
            shadowElevation = (0.5).dp, 
            border = BorderStroke((1).dp, cardBorder)
        ) {
            // targetVariantForAddRecipe and viewModel are only passed through here and are never
            // read in this class.
            RecipeTabVariantDetails(
                isExpanded, cardBorder, variantRecipes, textSecondary, item, isDarkMode, textPrimary, hasRecipe, cost, targetVariantForAddRecipe, viewModel
            )
        }
    }
}
