/*
 * Builds the item lambda for a lazy list of table codes shown as tappable chips. Every chip reads
 * the one shared selectedTable state, and a tap writes its own code there. Each chip then
 * recomposes and compares its code against the new value, so only the tapped code is highlighted;
 * duplicate codes would highlight together. The click lambda is remembered per code, so each
 * recomposition reuses the same lambda instead of building a new one.
 */
package com.evtaren.our.ui.etalase

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The returned lambda takes an index into items, which must be in range. For example, with items
 * ["A1","A2"] and selectedTable "A2", index 1 is filled and bordered with primaryAccent, while
 * index 0 uses cardBg with a cardBorder outline.
 */
fun etalaseTableItemContent(
    items: List<String>,
    primaryAccent: Color,
    cardBg: Color,
    cardBorder: Color,
    selectedTable: MutableState<String>,
    textPrimary: Color
): @Composable LazyItemScope.(Int) -> Unit = { index: Int ->
    val code = items[index]
    val isSelected = selectedTable.value == code

    val onClickSelection = remember(code) { { selectedTable.value = code } }

    Surface(
        modifier = Modifier.clickable(onClick = onClickSelection),
        shape = RoundedCornerShape(20.dp),
        color = if (isSelected) primaryAccent else cardBg,
        border = BorderStroke(1.dp, if (isSelected) primaryAccent else cardBorder)
    ) {
        // On a selected chip the text is white and bold to contrast with the accent fill;
        // otherwise it uses textPrimary at normal weight.
        Text(
            text = code,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = if (isSelected) Color.White else textPrimary,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
        )
    }
}
