/*
 * Shows the raw material list held by a Hilt-provided view model and sends every navigation out
 * through callbacks. Three view model flows drive it: the dark-mode flag, the current sort choice
 * and the material list, all collected with lifecycle awareness. From the dark-mode flag the
 * screen works out one palette and hands those colors down to every child. The body stacks
 * SearchBarAndSort above either EmptyState or a lazy list of RawMaterialCard. The only local state
 * is a remembered expiry label for each item.
 */
package com.evtaren.our.ui.stok

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The opt-in is needed because TopAppBar and TopAppBarDefaults.topAppBarColors are experimental
 * Material3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RawMaterialListScreen(
    onNavigateBack: () -> Unit,
    onNavigateToAdd: () -> Unit,
    onNavigateToDetail: (String) -> Unit,
    onNavigateToHistory: () -> Unit,
    onNavigateToSupplier: () -> Unit,
    viewModel: RawMaterialViewModel = hiltViewModel(),
) {
    // Until the flow emits, initialValue false applies, so the first frames use the light palette
    // and may then switch to the dark one.
    val isDarkMode   by viewModel.isDarkMode.collectAsStateWithLifecycle(initialValue = false)
    // No initialValue is passed, so sortBy must be a StateFlow, and its current value is used on
    // the very first frame.
    val sortBy       by viewModel.sortBy.collectAsStateWithLifecycle()
    // Until the first emission, the empty list applies, so the empty state appears briefly before
    // any cards render.
    val rawMaterials by viewModel.filteredAndSortedMaterials.collectAsStateWithLifecycle(initialValue = emptyList())

    // The palette is computed once per recomposition from isDarkMode. It is passed to the children
    // as plain parameters, not through MaterialTheme, so every child must accept and use these
    // colors.
    val bg            = if (isDarkMode) Color(0xFF0D0F14) else Color(0xFFF7F4F4)
    val textPrimary   = if (isDarkMode) Color(0xFFFFFFFF) else Color(0xFF1A1A1A)
    val textSecondary = if (isDarkMode) Color(0xFF9CA3AF) else Color(0xFF6B7280)

    Scaffold(
        containerColor = bg,
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        // The title is capped at one line with an ellipsis, so a narrow bar cuts
                        // it short instead of wrapping and pushing the count line down.
                        Text(
                            text       = "Bahan Baku",
                            fontSize   = 17.sp,
                            fontWeight = FontWeight.ExtraBold,
                            color      = textPrimary,
                            maxLines   = 1,
                            overflow   = TextOverflow.Ellipsis,
                        )
                        // The count comes from the list as collected, so with three materials this
                        // reads "3 item tersedia". It shows 0 until the first emission.
                        Text(
                            text     = "${rawMaterials.size} item tersedia",
                            fontSize = 11.sp,
                            color    = textSecondary,
                            maxLines = 1,
                        )
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        // The tint is set directly so the icon follows the palette and not the
                        // theme's content color.
                        Icon(
                            imageVector        = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Kembali",
                            tint               = textPrimary,
                        )
                    }
                },
                actions = {
                    // Rounded tiles holding the history and supplier shortcuts
                    Row(
                        modifier              = Modifier.padding(end = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment     = Alignment.CenterVertically,
                    ) {
                        // The tile is 38dp and holds a 20dp icon. Surface draws the rounded 12dp
                        // background, and the IconButton inside handles the click.
                        Surface(
                            modifier = Modifier.size(38.dp),
                            shape    = RoundedCornerShape(12.dp),
                            color    = if (isDarkMode) Color(0xFF261D1A) else Color(0xFFF3EFEA),
                        ) {
                            IconButton(onClick = onNavigateToHistory) {
                                Icon(
                                    imageVector        = Icons.Default.History,
                                    contentDescription = "Riwayat Stok",
                                    tint               = textPrimary,
                                    modifier           = Modifier.size(20.dp),
                                )
                            }
                        }
                        // This tile copies the history tile's size, shape and color, so a style
                        // change must be made to both.
                        Surface(
                            modifier = Modifier.size(38.dp),
                            shape    = RoundedCornerShape(12.dp),
                            color    = if (isDarkMode) Color(0xFF261D1A) else Color(0xFFF3EFEA),
                        ) {
                            IconButton(onClick = onNavigateToSupplier) {
                                Icon(
                                    imageVector        = Icons.Default.LocalShipping,
                                    contentDescription = "Kelola Supplier",
                                    tint               = textPrimary,
                                    modifier           = Modifier.size(20.dp),
                                )
                            }
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor             = bg,
                    titleContentColor          = textPrimary,
                    navigationIconContentColor = textPrimary,
                    actionIconContentColor     = textPrimary,
                ),
            )
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick        = onNavigateToAdd,
                containerColor = Color(if (isDarkMode) 0xFFFFFFFF else 0xFF111111),
                contentColor   = Color(if (isDarkMode) 0xFF111111 else 0xFFFFFFFF),
                shape          = RoundedCornerShape(18.dp),
            ) {
                // No tint is given, so the icon uses the FloatingActionButton's contentColor,
                // which is the reverse of its container color.
                Icon(
                    imageVector        = Icons.Default.Add,
                    contentDescription = "Tambah Bahan Baku",
                )
            }
        },
        modifier = Modifier.fillMaxSize(),
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
        ) {
            // A sort change goes to viewModel.updateSortBy. The new value comes back through
            // sortBy and the list flow, which triggers recomposition.
            SearchBarAndSort(
                isDarkMode = isDarkMode,
                sortBy = sortBy,
                onSortChange = viewModel::updateSortBy,
                textPrimary = textPrimary,
                textSecondary = textSecondary,
            )
            // hasSearch is always true here, including the brief empty state shown before the list
            // flow first emits. weight makes the empty state fill the height left under the search
            // bar.
            if (rawMaterials.isEmpty()) {
                EmptyState(
                    hasSearch = true,
                    isDarkMode = isDarkMode,
                    textPrimary = textPrimary,
                    textSecondary = textSecondary,
                    onNavigateToAdd = onNavigateToAdd,
                    modifier = Modifier.weight(1f)
                )
            } else {
                // weight(1f) gives the list all the height under the search bar, so it scrolls
                // inside the Scaffold's padded area.
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Keying by id keeps each remembered label tied to its material when sorting
                    // reorders the list. Ids must be unique, because a duplicate key makes the
                    // lazy list throw.
                    items(rawMaterials, key = { it.id }) { rawMaterial ->
                        val dateLabel = remember(rawMaterial.expiryDate) {
                            // The cast requires expiryDate to hold a Long of epoch milliseconds
                            // and throws otherwise. remember rebuilds the formatter and label only
                            // when the date changes. The output is a two-digit day, an Indonesian
                            // month abbreviation and a two-digit year, in the device's default
                            // time zone.
                            SimpleDateFormat("dd MMM yy", Locale("id", "ID")).format(Date(rawMaterial.expiryDate as Long))
                        }
                        // onDetail captures this item's id, so a tap always opens the material
                        // this card displays, whatever the sort order.
                        RawMaterialCard(
                            rawMaterial = rawMaterial,
                            dateFormatted = dateLabel,
                            isDarkMode = isDarkMode,
                            textPrimary = textPrimary,
                            textSecondary = textSecondary,
                            onDetail = { onNavigateToDetail(rawMaterial.id) },
                        )
                    }
                }
            }
        }
    }
}
