/*
 * Lists each unit as a dropdown entry. A click reports the variant state with that unit's id
 * through onStateChange, then clears the shared expandedUnit flag so the owning field closes the
 * menu.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.evtaren.our.data.local.entity.UnitOfMeasure

internal class VariantItemUnitMenu(
    private val displayUnits: List<UnitOfMeasure>,
    private val onStateChange: (ProductVariantState) -> Unit,
    private val state: ProductVariantState,
    private val expandedUnit: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(menuScope: ColumnScope) {
        displayUnits.forEach { unit ->
            val onClick = remember(onStateChange, state, unit) {
                {
                    onStateChange(state.copy(unitId = unit.id))
                    expandedUnit.value = false
                }
            }
            DropdownMenuItem(
                text = { VariantItemUnitMenuText(unit) },
                onClick = onClick,
            )
        }
    }

}
