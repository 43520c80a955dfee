/*
 * Renders a two-tab switcher whose selection lives in a shared MutableIntState. Tapping a tab
 * writes its index, 0 or 1, and reading intValue during composition makes the row recompose, so
 * the white background follows the tap. The same state object is handed to both label composables,
 * so they see the same selection.
 */
package com.evtaren.our.ui.transaction.workshop

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Two equally wide tabs of the add-service dialog; the selected one gets a white background.
 */
internal class ServiceTypeTabs(
    private val selectedTab: MutableIntState,
    private val cobaltBlue: Color,
    private val textSecondary: Color
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier.padding(4.dp)
        ) {
            // Index 0 is the first tab; any other value besides 1 would leave both tabs
            // transparent.
            Surface(
                modifier = Modifier.weight(1f).clickable { selectedTab.intValue = 0 },
                shape = RoundedCornerShape(8.dp),
                color = if (selectedTab.intValue == 0) Color.White else Color.Transparent,
                content = { ServiceTypeTabFirstLabel(cobaltBlue, textSecondary, selectedTab)() }
            )
            // Mirrors the first tab with index 1; weight(1f) on both splits the row's width
            // evenly.
            Surface(
                modifier = Modifier.weight(1f).clickable { selectedTab.intValue = 1 },
                shape = RoundedCornerShape(8.dp),
                color = if (selectedTab.intValue == 1) Color.White else Color.Transparent,
                content = { ServiceTypeTabSecondLabel(cobaltBlue, textSecondary, selectedTab)() }
            )
        }
    }
}
