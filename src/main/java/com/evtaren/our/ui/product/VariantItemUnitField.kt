/*
 * Draws the read-only unit selector for a product variant inside an exposed dropdown box. The
 * field shows the name of the unit whose id matches state.unitId. The menu below it is drawn by
 * VariantItemUnitMenu from the same unit list, state, callback and expandedUnit flag. That flag is
 * shared: the trailing icon receives it, the menu reads it for expanded, and both dismissal and
 * item selection set it to false.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.evtaren.our.data.local.entity.UnitOfMeasure

internal class VariantItemUnitField(
    private val units: List<UnitOfMeasure>,
    private val accentColor: Color,
    private val state: ProductVariantState,
    private val expandedUnit: MutableState<Boolean>,
    private val onStateChange: (ProductVariantState) -> Unit,
) {
    @Composable
    @OptIn(ExperimentalMaterial3Api::class)
    operator fun invoke(boxScope: ExposedDropdownMenuBoxScope) {
        // Built-in units used when none have been loaded
        val displayUnits: List<UnitOfMeasure> = units.takeIf { it.isNotEmpty() } ?: listOf<UnitOfMeasure>(
            UnitOfMeasure(
                1L,
                "Pieces",
                "pcs"
            ),
            UnitOfMeasure(
                2L,
                "Box",
                "box"
            ),
            UnitOfMeasure(
                3L,
                "Kilogram",
                "kg"
            ),
            UnitOfMeasure(
                4L,
                "Liter",
                "L"
            ),
            UnitOfMeasure(5L, "Pack", "pak")
        )
        // If unitId matches no unit, for example id 7 against the five built-in ids 1 to 5, the
        // field falls back to placeholder text instead of a unit name.
        val selectedUnitName = displayUnits.find { it.id == state.unitId }?.name ?: "Pilih Satuan"
        // The field is read-only and its change handler does nothing, so the shown text changes
        // only through state.unitId. menuAnchor ties the menu's position to this field.
        OutlinedTextField(
            value = selectedUnitName,
            onValueChange = remember {
                { newValue: String ->
                    }
            },
            modifier = with(boxScope) { Modifier.menuAnchor() }
                .fillMaxWidth(),
            readOnly = true,
            label = { VariantItemUnitFieldPlaceholder() },
            trailingIcon = { VariantItemUnitFieldTrailingIcon(expandedUnit) },
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = MaterialTheme.colorScheme.onBackground,
                unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                focusedContainerColor = MaterialTheme.colorScheme.surface,
                unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                cursorColor = accentColor,
                focusedBorderColor = accentColor,
                unfocusedBorderColor = MaterialTheme.colorScheme.outline,
            )
        )
        // The menu gets displayUnits rather than units, so when the list is empty it offers the
        // same built-in entries the field can name.
        boxScope.ExposedDropdownMenu(
            expanded = expandedUnit.value,
            onDismissRequest = remember { { expandedUnit.value = false } },
            modifier = Modifier.background(MaterialTheme.colorScheme.surface),
            content = { VariantItemUnitMenu(displayUnits, onStateChange, state, expandedUnit).invoke(this) }
        )
    }

}
