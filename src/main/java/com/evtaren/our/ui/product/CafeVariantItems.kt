/*
 * Renders a product form's variant section as a single lazy-list item. It draws a labelled divider
 * header, then an empty-state panel when there are no variants, then one bordered card per
 * variant, and finally a centred add button. The class holds the variant list, colours, base price
 * and click callbacks, and Content passes them down to VariantRowContent, VariantEmptyHint and
 * AddVariantButtonLabel.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class CafeVariantItems(
    private val cafeVariants: List<CafeVariantState>,
    private val fieldBg: Color,
    private val textSecondary: Color,
    private val cardBorder: Color,
    private val cardBg: Color,
    private val onEditVariantClick: (Int) -> Unit,
    private val pineGreen: Color,
    private val onDeleteVariantClick: (Int) -> Unit,
    private val textPrimary: Color,
    private val basePrice: String,
    private val onAddVariantClick: () -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(
                modifier          = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("VARIAN", color = textSecondary, fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
                Spacer(Modifier.width(10.dp))
                // weight(1f) makes the divider take whatever row width remains after the label and
                // the 10dp spacer.
                HorizontalDivider(modifier = Modifier.weight(1f), color = cardBorder)
            }

            // The empty panel and the loop below need no else branch, because an empty list makes
            // the loop draw nothing.
            if (cafeVariants.isEmpty()) {
                // copy(0.6f) keeps fieldBg's colour but sets its alpha to 0.6.
                Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), color = fieldBg.copy(0.6f)) {
                    VariantEmptyHint(textSecondary)()
                }
            }

            // index is the variant's position in cafeVariants, so the third card hands 2 to both
            // the edit and delete callbacks.
            cafeVariants.forEachIndexed { index, state ->
                Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
                    VariantRowContent(state, index, basePrice, pineGreen, fieldBg, textPrimary, textSecondary, onEditVariantClick, onDeleteVariantClick)
                }
            }

            // The add button is always shown, below either the cards or the empty panel.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                TextButton(onClick = onAddVariantClick, colors = ButtonDefaults.textButtonColors(contentColor = pineGreen)) {
                    AddVariantButtonLabel()
                }
            }
        }
    }
}
