/*
 * Shows a full-screen-ish dialog where the user picks cafe menu templates, starting with every
 * template selected, and hands the chosen ones back through onApplyTemplates. All selection lives
 * in one observable list of template ids that the header count, the select-all row, the
 * per-category checkboxes and the per-item rows read and change, so any change recomposes every
 * dependent control. The templates are grouped by category name for display. Once the apply button
 * fires, a submitting flag latches true and from then on dismissal, row taps and category
 * checkboxes do nothing. Nothing here resets that flag, so the caller is expected to close the
 * dialog after receiving the list.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.evtaren.our.data.model.CafeProductTemplates
import com.evtaren.our.data.model.CafeTemplateItem

import kotlin.math.round

@Composable
fun CafeTemplateDialog(
    onDismiss: () -> Unit,
    onApplyTemplates: (List<CafeTemplateItem>) -> Unit,
    isDark: Boolean = false
) {
    // The defaults are loaded once per composition lifetime, so every id comparison below refers
    // to the same list and its order.
    val templates = remember { CafeProductTemplates.defaultTemplates }
    // Starts with every template id selected. This is a plain list, not a set, so the code that
    // adds ids takes care not to add one twice; a duplicate would make the size comparisons
    // against templates.size give wrong answers.
    val selectedIds = remember { mutableStateListOf<String>().also { it.addAll(templates.map { t -> t.id }) } }
    // Latched true by the apply button and read by the dismiss handlers, the row clicks and the
    // category checkboxes to block further interaction while the caller processes the result.
    val isSubmitting = remember { mutableStateOf(false) }

    // Each colour pair is picked from isDark on every recomposition, so toggling the theme flag
    // restyles the whole dialog without any remembered state.
    val bgColor = if (isDark) Color(0xFF0F1713) else Color(0xFFF8F9FA)
    val cardBgColor = if (isDark) Color(0xFF16231D) else Color.White
    val cardBorderColor = if (isDark) Color(0xFF23352C) else Color(0xFFEDEFEA)
    val textPrimaryColor = if (isDark) Color(0xFFF2F6F3) else Color(0xFF1A1D1A)
    val textSecondaryColor = if (isDark) Color(0xFFA1ADC0) else Color(0xFF7A7E77)
    val pineGreenColor = if (isDark) Color(0xFF10B981) else Color(0xFF134B38)
    val iconBoxBgColor = if (isDark) Color(0xFF1C2B24) else Color(0xFFE8F1EC)

    // groupBy keeps categories in the order their first template appears and keeps templates in
    // their original order within each group, and it never produces an empty group. For example,
    // templates in categories A, B, A give A with two items followed by B with one.
    val categories = remember(templates) {
        templates.groupBy { it.categoryName }
    }

    // Turning off the platform default width lets the Surface below size itself as a fraction of
    // the window instead of the narrow default dialog width.
    Dialog(
        onDismissRequest = { if (!isSubmitting.value) onDismiss() },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Takes 94% of the width and 88% of the height, so the list needs its own scrolling area
        // inside.
        Surface(
            modifier = Modifier
                .fillMaxWidth(0.94f)
                .fillMaxHeight(0.88f),
            shape = RoundedCornerShape(24.dp),
            color = bgColor,
            border = BorderStroke(1.dp, cardBorderColor)
        ) {
            Column(modifier = Modifier.fillMaxSize()) {

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(18.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .clip(CircleShape)
                                .background(pineGreenColor.copy(alpha = 0.12f)),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                Icons.Default.AutoAwesome,
                                contentDescription = null,
                                tint = pineGreenColor,
                                modifier = Modifier.size(20.dp)
                            )
                        }
                        Spacer(modifier = Modifier.width(12.dp))
                        Column {
                            Text(
                                "Pilih Template Menu",
                                color = textPrimaryColor,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Spacer(modifier = Modifier.height(2.dp))
                            // Reading selectedIds.size here subscribes this text to the list, so
                            // the count updates on every toggle.
                            Text(
                                "${selectedIds.size} menu dipilih",
                                color = textSecondaryColor,
                                fontSize = 12.sp
                            )
                        }
                    }
                    // Uses the same guard as onDismissRequest, so neither the close button nor an
                    // outside tap can close the dialog once submitting has started.
                    IconButton(
                        onClick = { if (!isSubmitting.value) onDismiss() },
                        modifier = Modifier
                            .size(38.dp)
                            .background(iconBoxBgColor, CircleShape)
                    ) {
                        Icon(
                            Icons.Default.Close,
                            contentDescription = "Tutup",
                            tint = textSecondaryColor
                        )
                    }
                }

                HorizontalDivider(color = cardBorderColor, thickness = 1.dp)

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        // Tapping the row switches between everything selected and nothing selected
                        .clickable(enabled = !isSubmitting.value) {
                            // Full selection is detected by comparing sizes. This only holds while
                            // the list contains no duplicate ids, which the add paths below
                            // preserve.
                            if (selectedIds.size == templates.size) {
                                selectedIds.clear()
                            } else {
                                // Clearing before adding all ids replaces a partial selection,
                                // such as 3 of 10, with exactly the 10 ids rather than appending
                                // 10 on top of the 3.
                                selectedIds.clear()
                                selectedIds.addAll(templates.map { it.id })
                            }
                        }
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        "Pilih Semua (${templates.size} Menu)",
                        color = textPrimaryColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    // Shows checked only when every template is selected, so a partial selection
                    // appears unchecked and ticking it selects everything.
                    Checkbox(
                        checked = selectedIds.size == templates.size,
                        onCheckedChange = { checked ->
                            if (checked) {
                                // Same clear-then-add as the row click, so the result never holds
                                // duplicate ids.
                                selectedIds.clear()
                                selectedIds.addAll(templates.map { it.id })
                            } else {
                                selectedIds.clear()
                            }
                        },
                        enabled = !isSubmitting.value,
                        colors = CheckboxDefaults.colors(
                            checkedColor = pineGreenColor,
                            uncheckedColor = textSecondaryColor
                        )
                    )
                }

                // weight(1f) gives the list whatever height is left after the header, the
                // select-all row and the footer, so the apply button stays visible while the list
                // scrolls.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 16.dp),
                    contentPadding = PaddingValues(vertical = 8.dp)
                ) {
                    // Each category produces one header item followed by one item per template,
                    // all in a single flat lazy list.
                    categories.forEach { (categoryName, items) ->
                        item {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(iconBoxBgColor)
                                    .padding(horizontal = 14.dp, vertical = 10.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    categoryName,
                                    color = textPrimaryColor,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Bold,
                                    modifier = Modifier.weight(1f)
                                )
                                // The header counts as checked only when every template in the
                                // category is selected; groups are never empty, so an empty group
                                // cannot show as checked.
                                Checkbox(
                                    checked = items.all { it.id in selectedIds },
                                    onCheckedChange = { checked ->
                                        if (checked) {
                                            // Only missing ids are added, which keeps the list
                                            // free of duplicates. With a category of 3 where 1 is
                                            // already selected, checking the header adds the other
                                            // 2, and the total goes up by 2, not 3.
                                            items.forEach { item ->
                                                if (item.id !in selectedIds) {
                                                    selectedIds.add(item.id)
                                                }
                                            }
                                        } else {
                                            // Removes each of the category's ids once, leaving
                                            // selections in other categories untouched.
                                            items.forEach { item ->
                                                selectedIds.remove(item.id)
                                            }
                                        }
                                    },
                                    enabled = !isSubmitting.value,
                                    colors = CheckboxDefaults.colors(
                                        checkedColor = pineGreenColor,
                                        uncheckedColor = textSecondaryColor
                                    )
                                )
                            }
                        }
                        // checked is captured during composition. The row click and the checkbox
                        // below act on that captured value, which stays current because the row
                        // recomposes whenever selectedIds changes.
                        items(items) { template ->
                            val checked = template.id in selectedIds
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(cardBgColor)
                                    .clickable(enabled = !isSubmitting.value) {
                                        // Toggles just this template. Adding happens only when the
                                        // id is absent, so the no-duplicate rule still holds.
                                        if (checked) selectedIds.remove(template.id)
                                        else selectedIds.add(template.id)
                                    }
                                    .padding(horizontal = 14.dp, vertical = 10.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Column(modifier = Modifier.weight(1f)) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Text(
                                            template.name,
                                            color = if (checked) pineGreenColor else textPrimaryColor,
                                            fontSize = 13.sp,
                                            fontWeight = FontWeight.SemiBold
                                        )
                                        // Popular templates get a small red badge next to the
                                        // name. Other templates show only the name.
                                        if (template.isPopular) {
                                            Spacer(modifier = Modifier.width(5.dp))
                                            Box(
                                                modifier = Modifier
                                                    .background(Color(0xFFFF453A), RoundedCornerShape(4.dp))
                                                    .padding(horizontal = 4.dp, vertical = 1.dp)
                                            ) {
                                                Text("LARIS", color = Color.White, fontSize = 7.sp, fontWeight = FontWeight.ExtraBold)
                                            }
                                        }
                                    }
                                    // The description is cut to one line with an ellipsis so every
                                    // row keeps the same height.
                                    Text(template.description, color = textSecondaryColor, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                }
                                Spacer(modifier = Modifier.width(10.dp))
                                Column(horizontalAlignment = Alignment.End) {
                                    // Prices are shown in thousands, rounded to the nearest whole
                                    // number. For example, 23600 becomes 23.6, which rounds to 24
                                    // and shows "24k". kotlin.math.round sends ties to the even
                                    // neighbour, so 18500 shows "18k" and 19500 shows "20k".
                                    Text("${round(template.basePrice / 1000.0).toInt()}k", color = pineGreenColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                                    // Cost of goods is shown with the same thousands rounding as
                                    // the price, under the "HPP" label. It is the 40% capital
                                    // price that insertCafeTemplates gives each imported variant.
                                    Text("HPP ${round(template.basePrice * 0.40 / 1000.0).toInt()}k", color = textSecondaryColor, fontSize = 10.sp)
                                }
                                Spacer(modifier = Modifier.width(6.dp))
                                // A different lambda is passed depending on the captured state,
                                // and the new checked value is ignored, so a tap always flips this
                                // template's membership.
                                Checkbox(
                                    checked = checked,
                                    onCheckedChange = if (checked) { { selectedIds.remove(template.id) } } else { { selectedIds.add(template.id) } },
                                    enabled = !isSubmitting.value,
                                    colors = CheckboxDefaults.colors(
                                        checkedColor = pineGreenColor,
                                        uncheckedColor = textSecondaryColor
                                    )
                                )
                            }
                        }
                    }
                    // Trailing blank item so the last row does not sit flush against the divider
                    // above the footer.
                    item { Spacer(modifier = Modifier.height(12.dp)) }
                }

                HorizontalDivider(color = cardBorderColor, thickness = 1.dp)

                Row(
                    modifier = Modifier.fillMaxWidth().padding(18.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // The flag is set before the callback runs, so a second tap in the same frame
                    // sees it and does nothing.
                    Button(
                        onClick = {
                            if (!isSubmitting.value) {
                                isSubmitting.value = true
                                // Filtering the templates, rather than mapping the ids, returns
                                // them in the original template order and includes each template
                                // at most once, whatever order the user ticked them in.
                                val toApply = templates.filter { it.id in selectedIds }
                                onApplyTemplates(toApply)
                            }
                        },
                        enabled = selectedIds.isNotEmpty() && !isSubmitting.value,
                        modifier = Modifier.weight(1f).height(50.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = pineGreenColor,
                            contentColor = Color.White
                        ),
                        shape = RoundedCornerShape(12.dp)
                    ) {
                        Icon(
                            Icons.Default.Star,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp)
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        Text("Gunakan Template", fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}
