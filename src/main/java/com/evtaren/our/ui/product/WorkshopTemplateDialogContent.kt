/*
 * Renders the body of a dialog for picking workshop templates: a header with the total item count
 * and a close button, a select-all row, horizontally scrolling category chips, a lazy list grouped
 * by category with a checkbox per item, and cancel and apply buttons. The caller owns all state:
 * selectedIds, selectedCategoryFilter and isSubmitting. This composable only reads and mutates
 * them, and Compose recomposes whenever they change. groupedTemplates is drawn exactly as passed
 * in, and the chips only write selectedCategoryFilter, so any filtering of the grouped map by
 * category has to happen in the caller. Applying sets isSubmitting to true and hands the selected
 * items to onApplyTemplates, and nothing here ever sets it back to false.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.model.WorkshopTemplateItem

/**
 * Colors arrive as parameters rather than from a theme, so every tint below follows the caller's
 * palette. templates is the flat list that drives the counts, select-all and the apply result,
 * while groupedTemplates only drives what the list shows.
 */
@Composable
internal fun WorkshopTemplateDialogContent(
    workshopBlue: Color,
    iceBlue: Color,
    textPrimary: Color,
    textSecondary: Color,
    cardBg: Color,
    cardBorder: Color,
    emeraldProfit: Color,
    categories: List<String>,
    selectedCategoryFilter: MutableState<String>,
    groupedTemplates: Map<String, List<WorkshopTemplateItem>>,
    templates: List<WorkshopTemplateItem>,
    selectedIds: SnapshotStateList<String>,
    isSubmitting: MutableState<Boolean>,
    onDismiss: () -> Unit,
    onApplyTemplates: (List<WorkshopTemplateItem>) -> Unit
) {
    // The outer Column fills the dialog, and the LazyColumn further down takes weight(1f) inside
    // it. The list therefore gets whatever height is left after the header, chips and buttons,
    // which keeps the buttons pinned to the bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(20.dp)
    ) {
        // ═══════════════════════════════════════════
        // HEADER: Judul & Tombol Close
        // ═══════════════════════════════════════════
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A 46dp rounded tile with the iceBlue background and a workshopBlue tool icon
                // centered in it.
                Box(
                    modifier = Modifier
                        .size(46.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(iceBlue),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Default.Build,
                        contentDescription = "Workshop Icon",
                        modifier = Modifier.size(24.dp),
                        tint = workshopBlue
                    )
                }
                Column {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Template Jasa & Sparepart",
                            color = textPrimary,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // The badge shows templates.size, the total number of templates offered,
                        // not the selection count. For example, 24 templates reads "24 item" no
                        // matter how many are checked.
                        Surface(
                            shape = RoundedCornerShape(6.dp),
                            color = Color(0xFFDBEAFE)
                        ) {
                            Text(
                                text = "${templates.size} item",
                                color = workshopBlue,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
                            )
                        }
                    }
                    Text(
                        text = "Paket standar bengkel: Jasa servis, Oli resmi, Fast moving, Ban & Aki.",
                        color = textSecondary,
                        fontSize = 12.sp
                    )
                }
            }
            // Dismissal is ignored while isSubmitting is true, so the dialog cannot be closed
            // mid-apply. The icon button itself stays enabled and simply does nothing.
            IconButton(
                onClick = { if (!isSubmitting.value) onDismiss() },
                modifier = Modifier.size(36.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "Close Dialog",
                    tint = textSecondary,
                    modifier = Modifier.size(16.dp)
                )
            }
        }

        Spacer(Modifier.height(14.dp))

        // ═══════════════════════════════════════════
        // PILIH SEMUA (SELECT ALL CHECKBOX)
        // ═══════════════════════════════════════════
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // True only when templates is non-empty and every template id is in selectedIds. With
            // an empty templates list this is false, so the label reads "Pilih Semua (0)".
            val allSelected = templates.isNotEmpty() && templates.all { selectedIds.contains(it.id) }
            Row(
                modifier = Modifier
                    .clickable {
                        // Tapping anywhere on the row toggles based on allSelected. The select-all
                        // branch clears first so ids that were already selected are not added a
                        // second time.
                        if (allSelected) {
                            selectedIds.clear()
                        } else {
                            selectedIds.clear()
                            selectedIds.addAll(templates.map { it.id })
                        }
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The checkbox handles its own taps, and its callback receives the opposite of
                // allSelected. Both the row and the checkbox therefore end in the same state:
                // either empty or every template id.
                Checkbox(
                    checked = allSelected,
                    onCheckedChange = { checked ->
                        if (checked) {
                            selectedIds.clear()
                            selectedIds.addAll(templates.map { it.id })
                        } else {
                            selectedIds.clear()
                        }
                    },
                    colors = CheckboxDefaults.colors(
                        checkedColor = workshopBlue,
                        uncheckedColor = Color(0xFFCBD5E1)
                    )
                )
                Text(
                    text = if (allSelected) "Batalkan Semua Pilihan" else "Pilih Semua (${templates.size})",
                    color = textPrimary,
                    fontSize = 12.5.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            // Shows the live selection size. It recomposes on each add, remove or clear because
            // selectedIds is a snapshot list.
            Text(
                text = "${selectedIds.size} dipilih",
                color = workshopBlue,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }

        Spacer(Modifier.height(8.dp))

        // ═══════════════════════════════════════════
        // KATEGORI CHIPS
        // ═══════════════════════════════════════════
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Chips appear in the order categories is given. "Semua" is matched literally and
            // counts every template.
            categories.forEach { category ->
                val selected = selectedCategoryFilter.value == category
                // Counts are recomputed for every chip on each recomposition by scanning
                // templates. The match ignores case, so a chip "oli" counts items whose
                // categoryName is "Oli". A category with no matching template shows "(0)".
                val count = if (category == "Semua") templates.size else templates.count { it.categoryName.equals(category, ignoreCase = true) }
                val chipLabel = "$category ($count)"
                // Tapping a chip only writes the filter value. Inside this composable that value
                // is read solely to pick the highlighted colors.
                Surface(
                    modifier = Modifier.clickable { selectedCategoryFilter.value = category },
                    shape = RoundedCornerShape(20.dp),
                    color = if (selected) workshopBlue else cardBg,
                    border = BorderStroke(1.dp, if (selected) workshopBlue else cardBorder)
                ) {
                    Text(
                        text = chipLabel,
                        color = if (selected) Color.White else textSecondary,
                        fontSize = 10.5.sp,
                        fontWeight = if (selected) FontWeight.ExtraBold else FontWeight.SemiBold,
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
                    )
                }
            }
        }

        Spacer(Modifier.height(12.dp))

        // ═══════════════════════════════════════════
        // DAFTAR TEMPLATE – dikelompokkan per Kategori
        // ═══════════════════════════════════════════
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each map entry adds one unkeyed header item followed by its cards, in the map's
            // iteration order. Cards are keyed by template id, so ids must be unique across all
            // groups, because LazyColumn rejects duplicate keys.
            groupedTemplates.forEach { (categoryName, itemsInCategory) ->
                // HEADER KATEGORI
                item {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp, bottom = 2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Text(
                            text = "📂 $categoryName",
                            color = workshopBlue,
                            fontWeight = FontWeight.Black,
                            fontSize = 12.sp
                        )
                        HorizontalDivider(
                            modifier = Modifier.weight(1f),
                            color = workshopBlue.copy(alpha = 0.12f),
                            thickness = 1.dp
                        )
                        // Per-category progress, for example "2/5" when two of five items in this
                        // group are selected. It reads selectedIds, so it updates as cards are
                        // toggled.
                        Text(
                            text = "${itemsInCategory.count { selectedIds.contains(it.id) }}/${itemsInCategory.size}",
                            color = workshopBlue,
                            fontWeight = FontWeight.Bold,
                            fontSize = 11.sp
                        )
                    }
                }

                // KARTU TEMPLATE DALAM KATEGORI INI
                items(itemsInCategory, key = { it.id }) { template ->
                    val isChecked = selectedIds.contains(template.id)
                    // isChecked is captured at composition. Every toggle changes selectedIds,
                    // which recomposes this item, so the click lambda always sees the current
                    // state.
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Toggling uses remove and add, so an id appears at most once as
                                // long as only this dialog adds it while it is unchecked.
                                if (isChecked) selectedIds.remove(template.id) else selectedIds.add(template.id)
                            },
                        shape = RoundedCornerShape(12.dp),
                        color = cardBg,
                        border = BorderStroke(1.dp, if (isChecked) workshopBlue else cardBorder)
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            // Checkbox item
                            Checkbox(
                                checked = isChecked,
                                onCheckedChange = {
                                    if (isChecked) selectedIds.remove(template.id) else selectedIds.add(template.id)
                                },
                                colors = CheckboxDefaults.colors(
                                    checkedColor = workshopBlue,
                                    uncheckedColor = cardBorder
                                ),
                                modifier = Modifier.size(18.dp)
                            )

                            // weight(1f) gives the text column the width left after the checkbox.
                            // That bounded width is what makes maxLines and Ellipsis truncate long
                            // names and units.
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = template.name,
                                    color = textPrimary,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Spacer(Modifier.height(2.dp))
                                // The selling price (basePrice) is interpolated as a whole number
                                // after "Rp" with no digit grouping. A value of 75000 shows as
                                // "Rp75000".
                                Text(
                                    text = "Rp${template.basePrice.toLong()}",
                                    color = emeraldProfit,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.ExtraBold
                                )
                                Spacer(Modifier.height(1.dp))
                                // The unit label is capped to one line, like the name, so long
                                // units do not stretch the card.
                                Text(
                                    text = template.unit,
                                    color = textSecondary,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                    fontSize = 9.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                            }
                        }
                    }
                }
            }
        }

        Spacer(Modifier.height(14.dp))

        // ═══════════════════════════════════════════
        // BOTTOM ACTION BUTTONS (BATAL & SET TERPILIH)
        // ═══════════════════════════════════════════
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // BATAL BUTTON
            OutlinedButton(
                onClick = { if (!isSubmitting.value) onDismiss() },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(12.dp),
                border = BorderStroke(1.dp, cardBorder),
                contentPadding = PaddingValues(vertical = 12.dp)
            ) {
                // Cancel shares the close icon's guard and does nothing while a submit is in
                // progress.
                Text(text = "Batal", color = textSecondary, fontWeight = FontWeight.Bold, fontSize = 10.5.sp)
            }

            // SET TEMPLATE DIPILIH BUTTON
            Button(
                onClick = {
                    if (selectedIds.isNotEmpty()) {
                        // The flag is set before the callback runs. On the next recomposition the
                        // button disables and shows the spinner, and both dismiss paths stop
                        // responding, which blocks a second tap from applying twice.
                        isSubmitting.value = true
                        // Filtering templates keeps the templates order, not the order items were
                        // ticked. Selected ids with no matching template are left out of the
                        // result.
                        val itemsToApply = templates.filter { selectedIds.contains(it.id) }
                        onApplyTemplates(itemsToApply)
                    }
                },
                modifier = Modifier.weight(2f),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = workshopBlue
                ),
                enabled = selectedIds.isNotEmpty() && !isSubmitting.value,
                contentPadding = PaddingValues(vertical = 12.dp)
            ) {
                // While submitting, a small white spinner replaces the label inside the disabled
                // button.
                if (isSubmitting.value) {
                    CircularProgressIndicator(
                        color = Color.White,
                        modifier = Modifier.size(14.dp),
                        strokeWidth = 2.dp
                    )
                } else {
                    // The label repeats the current selection size, for example "Set Dipilih (3)".
                    // An empty selection disables the button through its enabled condition.
                    Text(
                        text = "Set Dipilih (${selectedIds.size})",
                        fontWeight = FontWeight.Black,
                        fontSize = 10.5.sp
                    )
                }
            }
        }
    }
}
