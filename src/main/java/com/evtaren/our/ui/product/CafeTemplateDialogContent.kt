/*
 * Renders the body of a dialog for picking ready-made cafe menu templates: a header with a close
 * button, a bar with total and selected counts, a list grouped by category, and a button that
 * submits the chosen templates. Every part reads the shared `selectedIds` snapshot list, and
 * category headers, cards and checkboxes also change it, so any toggle updates the counts,
 * checkmarks, borders and button label together. Submitting filters `templates` by those ids, sets
 * `isSubmitting` to true and then calls `onApplyTemplates`. This class only ever sets
 * `isSubmitting` to true. While it is true, the close button, the checkboxes and the submit button
 * stay disabled.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.LocalCafe
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.model.CafeTemplateItem

/**
 * Takes its colors, data, callbacks and mutable state as constructor values, so one instance is
 * configured once and then drawn by calling it as a composable function. `selectedIds` and
 * `isSubmitting` are owned by the caller and changed in place here.
 */
private class CafeTemplateDialogContent(
    private val cardBg: Color,
    private val cardBorder: Color,
    private val groupedTemplates: Map<String, List<CafeTemplateItem>>,
    private val textSecondary: Color,
    private val pineGreen: Color,
    private val iconBg: Color,
    private val textPrimary: Color,
    private val templates: List<CafeTemplateItem>,
    private val onApplyTemplates: (List<CafeTemplateItem>) -> Unit,
    private val selectedIds: SnapshotStateList<String>,
    private val onDismiss: () -> Unit,
    private val isSubmitting: MutableState<Boolean>
) {
    /**
     * The `operator fun invoke` form lets callers draw the content with `instance()` inside
     * composition.
     */
    @Composable
    operator fun invoke() {
        // The outer Column supplies the ColumnScope that the list's `weight(1f)` below depends on.
        Column(
            modifier = androidx.compose.ui.Modifier
                .fillMaxSize()
                .padding(20.dp)
        ) {
            // SpaceBetween keeps the icon and title group at the start and pushes the close button
            // to the end.
            Row(
                modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceBetween,
                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .size(44.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(iconBg),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Default.LocalCafe,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = pineGreen
                        )
                    }
                    Column {
                        Text(
                            text = "Template Menu Cafe",
                            color = textPrimary,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = "Pilih menu siap pakai untuk ditambahkan",
                            color = textSecondary,
                            fontSize = 12.sp
                        )
                    }
                }
                // Disabled while `isSubmitting` is true, so the dialog cannot be closed from here
                // while an apply is in progress.
                IconButton(
                    onClick = onDismiss,
                    modifier = Modifier.size(36.dp),
                    enabled = !isSubmitting.value
                ) {
                    androidx.compose.material3.Icon(
                        androidx.compose.material.icons.Icons.Default.Close,
                        "Tutup",
                        tint = textSecondary
                    )
                }
            }

            Spacer(Modifier.height(14.dp))

            // The total counts every entry in `templates`, while the selected count is the size of
            // `selectedIds`. Both recompose whenever the snapshot list changes.
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = cardBg,
                border = androidx.compose.foundation.BorderStroke(1.dp, cardBorder)
            ) {
                androidx.compose.foundation.layout.Row(
                    modifier = androidx.compose.ui.Modifier.padding(10.dp),
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceBetween,
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
                ) {
                    androidx.compose.material3.Text(
                        "Total Template: ${templates.size}",
                        color = textSecondary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    androidx.compose.material3.Text(
                        "Dipilih: ${selectedIds.size}",
                        color = pineGreen,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }

            Spacer(Modifier.height(12.dp))

            // `weight(1f)` gives the list only the height left over after the header, summary and
            // button, so the submit button stays on screen however long the list is.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Each category emits one header item followed by its template items. Keys are
                // "header_" plus the category for headers and the template id for cards.
                // LazyColumn rejects duplicate keys, so template ids must be unique across all
                // categories.
                groupedTemplates.forEach { (category, categoryTemplates) ->
                    item(key = "header_$category") {
                        Row(
                            modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                            horizontalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceBetween,
                            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
                        ) {
                            Text(
                                text = category,
                                color = textSecondary,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold,
                                modifier = androidx.compose.ui.Modifier.weight(1f)
                            )
                            // A hairline-bordered badge showing how many templates the category
                            // holds.
                            Text(
                                text = "${categoryTemplates.size}",
                                color = textSecondary,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.SemiBold,
                                modifier = androidx.compose.ui.Modifier
                                    .clip(RoundedCornerShape(8.dp))
                                    .border(
                                        width = androidx.compose.ui.unit.Dp.Hairline,
                                        color = cardBorder,
                                        shape = RoundedCornerShape(8.dp)
                                    )
                                    .padding(horizontal = 7.dp, vertical = 3.dp)
                            )
                            Spacer(androidx.compose.ui.Modifier.width(8.dp))
                            // Counts this category's templates whose id is selected. With 5
                            // templates of which 2 are selected, the label reads "2/5".
                            val selectedCount = categoryTemplates.count { selectedIds.contains(it.id) }
                            Text(
                                text = "$selectedCount/${categoryTemplates.size}",
                                color = textSecondary,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                            Spacer(androidx.compose.ui.Modifier.width(8.dp))
                            // Toggles the whole category. If every template in it is already
                            // selected, all of their ids are removed. Otherwise only the missing
                            // ids are added, so partly selected categories become fully selected
                            // without adding an id twice. An empty category counts as all
                            // selected, so the click removes nothing.
                            TextButton(
                                onClick = {
                                    val allSelected = categoryTemplates.all { selectedIds.contains(it.id) }
                                    if (allSelected) {
                                        // Each remove deletes one matching entry. Because adds
                                        // here and on the cards happen only when the id is absent,
                                        // each id appears at most once.
                                        categoryTemplates.forEach { selectedIds.remove(it.id) }
                                    } else {
                                        categoryTemplates.forEach {
                                            if (!selectedIds.contains(it.id)) selectedIds.add(it.id)
                                        }
                                    }
                                },
                                enabled = !isSubmitting.value
                            ) {
                                Text("Pilih semua", fontSize = 10.sp)
                            }
                        }
                    }

                    // Items are addressed by index within the category, each keyed by its template
                    // id, so a card keeps its identity when selection changes.
                    items(categoryTemplates.size, key = { index -> categoryTemplates[index].id }) { index ->
                        val template = categoryTemplates[index]
                        // `isSelected` is read during composition, and the click handlers below
                        // use this captured value. Each toggle changes the list, which recomposes
                        // the card with the fresh value.
                        val isSelected = selectedIds.contains(template.id)
                        Surface(
                            modifier = androidx.compose.ui.Modifier
                                .fillMaxWidth()
                                .clickable(enabled = !isSubmitting.value) {
                                    // Clicking anywhere on the card flips the template's
                                    // membership in `selectedIds`.
                                    if (isSelected) selectedIds.remove(template.id) else selectedIds.add(template.id)
                                },
                            shape = RoundedCornerShape(12.dp),
                            color = if (isSelected) cardBg.copy(alpha = 0.96f) else cardBg,
                            border = if (isSelected) {
                                androidx.compose.foundation.BorderStroke(1.dp, pineGreen)
                            } else {
                                androidx.compose.foundation.BorderStroke(1.dp, cardBorder)
                            }
                        ) {
                            androidx.compose.foundation.layout.Row(
                                modifier = androidx.compose.ui.Modifier.padding(10.dp),
                                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(10.dp),
                                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
                            ) {
                                // The checkbox flips the same membership as the card click, using
                                // the captured `isSelected` rather than the value passed to the
                                // callback. It is disabled while submitting.
                                androidx.compose.material3.Checkbox(
                                    checked = isSelected,
                                    onCheckedChange = {
                                        if (isSelected) selectedIds.remove(template.id) else selectedIds.add(template.id)
                                    },
                                    enabled = !isSubmitting.value
                                )
                                // `weight(1f)` lets the text column take the free width, keeping
                                // the price pinned at the row's end.
                                androidx.compose.foundation.layout.Column(modifier = androidx.compose.ui.Modifier.weight(1f)) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Text(template.productName, color = textPrimary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                                        Spacer(androidx.compose.ui.Modifier.width(8.dp))
                                        Text(
                                            text = template.category,
                                            color = textSecondary,
                                            fontSize = 11.sp,
                                            fontWeight = FontWeight.SemiBold,
                                            modifier = androidx.compose.ui.Modifier
                                                .clip(RoundedCornerShape(8.dp))
                                                .background(iconBg.copy(alpha = 0.38f))
                                                .padding(horizontal = 6.dp, vertical = 2.dp)
                                        )
                                    }
                                    Text(template.subCategory, color = textSecondary, fontSize = 10.sp)
                                    Text(template.sizes, color = textSecondary, fontSize = 10.sp)
                                    // Ice temperatures and description are shown only when they
                                    // are not blank. The description is cut to one line with an
                                    // ellipsis.
                                    if (template.iceTemps.isNotBlank()) Text(template.iceTemps, color = textSecondary, fontSize = 10.sp)
                                    if (template.description.isNotBlank()) Text(template.description, color = textSecondary, fontSize = 10.sp, maxLines = 1, overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis)
                                }
                                // Shows `defaultPrice` in thousands with a "k" suffix. With an
                                // integer price the division drops the remainder, so 12500 appears
                                // as "Rp 12k".
                                Text("Rp ${template.defaultPrice / 1000}k", color = textPrimary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                }
            }

            Spacer(Modifier.height(14.dp))

            // Builds the chosen list from `templates`, so items arrive in that list's order, not
            // in the order they were ticked. Ids that match no entry in `templates` are ignored.
            // If nothing matches, the click does nothing.
            androidx.compose.material3.Button(
                onClick = {
                    val chosen = templates.filter { selectedIds.contains(it.id) }
                    if (chosen.isNotEmpty()) {
                        // Set before the callback runs, so the next recomposition disables this
                        // button, the close button and the checkboxes, blocking a second submit of
                        // the same selection.
                        isSubmitting.value = true
                        onApplyTemplates(chosen)
                    }
                },
                modifier = Modifier.fillMaxWidth().height(50.dp),
                enabled = selectedIds.isNotEmpty() && !isSubmitting.value,
                shape = RoundedCornerShape(14.dp),
                colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                    containerColor = pineGreen,
                    disabledContainerColor = cardBorder
                )
            ) {
                // While submitting, a small white spinner is drawn before the label inside the
                // button.
                if (isSubmitting.value) {
                    androidx.compose.material3.CircularProgressIndicator(
                        color = androidx.compose.ui.graphics.Color.White,
                        modifier = androidx.compose.ui.Modifier.size(18.dp),
                        strokeWidth = 2.dp
                    )
                }
                // The label follows the selection size. With nothing selected it prompts the user
                // to pick menus, and with 3 selected it reads "Tambahkan 3 menu".
                androidx.compose.material3.Text(
                    text = if (selectedIds.isEmpty()) "Pilih menu lalu tambahkan" else "Tambahkan ${selectedIds.size} menu",
                    color = androidx.compose.ui.graphics.Color.White,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }

}
