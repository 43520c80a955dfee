/*
 * Lays out the supplier screen inside the scaffold padding: a bordered card on top, then either a
 * centered empty message or a scrolling list of supplier rows. Reading the state's value during
 * composition means a new list recomposes the screen and can switch between those two branches.
 * Rows are drawn by SupplierItemContent with the same list and view model.
 */
package com.evtaren.our.ui.customer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.BorderStroke
import com.evtaren.our.data.local.entity.Supplier

internal class SupplierScreenContent(
    private val suppliers: State<List<Supplier>>,
    private val viewModel: SupplierViewModel,
    private val onEdit: (Supplier) -> Unit = {}
) : @Composable (PaddingValues) -> Unit {
    @Composable
        override fun invoke(padding: PaddingValues) {
            // The State holder is kept, not its value, so each read below sees the current list.
            val uiState = suppliers
            val vm = viewModel
            Column(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    shape = RoundedCornerShape(16.dp),
                    color = MaterialTheme.colorScheme.surface,
                    border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
                ) {
                    // Gets the State itself, so the card reads the list on its own.
                    SupplierScreenSurfaceContent(suppliers = uiState)
                }

                // Only an empty list shows the message; one supplier or more switches to the
                // LazyColumn.
                if (uiState.value.isEmpty()) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "Belum ada data supplier.",
                            color = MaterialTheme.colorScheme.secondary,
                            fontSize = 13.sp
                        )
                    }
                } else {
                    // Sides get 16dp and ends 4dp; spacedBy adds 10dp only between rows, so three
                    // rows get two 10dp gaps.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // One snapshot feeds count, content type and row content, so every index
                        // stays inside the same list.
                        val items = uiState.value
                        items(
                            count = items.size,
                            key = null,
                            contentType = SupplierItemsContentType(
                                contentType = { null },
                                items = items
                            )
                        ) {
                            // Builds a fresh SupplierItemContent for each row and passes it this
                            // item scope and the row index.
                            SupplierItemContent(items = items, viewModel = vm, onEdit = onEdit).invoke(this, it)
                        }
                    }
                }
            }
        }
}
