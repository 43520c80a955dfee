/*
 * Renders the order-type part of a checkout list item: an order-type dropdown, then a name or
 * table field whose label, placeholder and table chips depend on whether table management is on
 * and Dine In is chosen, then a tappable suggestion when the typed name matches an active order.
 * All changing values live in the State and MutableState handles passed to the constructor, which
 * are shared with the helper composables it builds. Reading their values inside invoke makes
 * recomposition follow them, and every write from the dropdown, chips, field or suggestion goes
 * back into those same handles for the caller to read.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.model.CafeTableInfo

/**
 * Holds only colours, a flag and state handles; it keeps no state of its own, so one instance can
 * be invoked again on each recomposition.
 */
internal class CheckoutScreenModeItem(
    private val textPrimaryColor: Color,
    private val primaryAccent: Color,
    private val isCafe: Boolean,
    private val cardBorder: Color,
    private val cardBg: Color,
    private val orderTypeExpanded: MutableState<Boolean>,
    private val selectedOrderType: MutableState<String>,
    private val orderTypes: List<String>,
    private val isTableManagementEnabled: State<Boolean>,
    private val tableList: State<List<CafeTableInfo>>,
    private val tableNumber: MutableState<String>,
    private val textSecondaryColor: Color,
    private val activeFnbTransactions: State<List<Transaction>>
) {
    /**
     * Emits the sections top to bottom in a fixed order and must be called with the LazyItemScope
     * of the row it is placed in.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Text(
            text = "Tipe Pesanan",
            color = textPrimaryColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(
            modifier = Modifier.height(8.dp)
        )
        val isExpanded = orderTypeExpanded.value
        // onExpandedChange writes the requested value back into orderTypeExpanded, so the box
        // opens and closes only through that shared state.
        ExposedDropdownMenuBox(
            expanded = isExpanded,
            onExpandedChange = { newValue: Boolean ->
                orderTypeExpanded.value = newValue
            },
            modifier = Modifier.fillMaxWidth(),
            content = {
                CheckoutScreenModeItemDropdownContent(
                    textPrimaryColor,
                    cardBg,
                    primaryAccent,
                    cardBorder,
                    selectedOrderType,
                    orderTypeExpanded,
                    orderTypes
                )(this)
            }
        )
        // The comparison is exact and case-sensitive, so only an order type of exactly "Dine In"
        // switches on the table chips and table wording.
        val isDineIn = selectedOrderType.value == "Dine In"
        // With table management off, the pager wording is used whatever the order type; only with
        // it on does Dine In choose the table wording over the orderer-name wording.
        val nameLabel =
            if (!isTableManagementEnabled.value) "Atas Nama / No. Pager"
            else if (isDineIn) "Nomor Meja / Atas Nama"
            else "Atas Nama Pemesan"
        val placeholderText =
            if (!isTableManagementEnabled.value) "Contoh: Kak Dimas atau Pager 05"
            else if (isDineIn) "Contoh: Meja 2 / Dimas atau Meja 2"
            else "Nama pemesan (misal: Kak Dimas)"
        Spacer(
            modifier = Modifier.height(16.dp)
        )
        Text(
            text = nameLabel,
            color = textPrimaryColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
        // Chips appear only when both conditions hold; otherwise the free-text field below is the
        // only input.
        if (isTableManagementEnabled.value && isDineIn) {
            Spacer(
                modifier = Modifier.height(8.dp)
            )
            // An empty table list falls back to the default tables, so the chip row is never
            // blank.
            val realTables =
                if (!tableList.value.isEmpty()) tableList.value
                else CafeTableInfo.defaultCafeTables
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                items(realTables) { table ->
                    CheckoutScreenModeItemTableChip(
                        table, primaryAccent,
                        isCafe, cardBorder, tableNumber, textPrimaryColor
                    )(this)
                }
            }
        }
        Spacer(
            modifier = Modifier.height(8.dp)
        )
        val tableNumberText = tableNumber.value
        val colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = textPrimaryColor,
            unfocusedTextColor = textPrimaryColor,
            focusedContainerColor = cardBg,
            unfocusedContainerColor = cardBg,
            focusedBorderColor = primaryAccent,
            unfocusedBorderColor = cardBorder
        )
        OutlinedTextField(
            value = tableNumberText,
            onValueChange = { newValue: String ->
                tableNumber.value = newValue.replace("\n", "").replace("\r", "")
            },
            modifier = Modifier.fillMaxWidth(),
            placeholder = {
                CheckoutScreenModeItemTrailing(placeholderText, textSecondaryColor)()
            },
            singleLine = true,
            maxLines = 1,
            shape = RoundedCornerShape(12.dp),
            colors = colors
        )

        // Offer a numbered variant when the entered name already belongs to an active order
        val trimmed = tableNumber.value.trim()
        // Trimmed entries shorter than two characters skip the duplicate check.
        if (trimmed.length >= 2) {
            // Each active order is named by extractGuestName, or by its trimmed tableNumber when
            // that returns null; a match ignores case.
            val isNameTaken = activeFnbTransactions.value.any { tx ->
                val tableName =
                    extractGuestName(tx.tableNumber) ?: tx.tableNumber?.trim()
                tableName != null && tableName.equals(trimmed, true)
            }
            if (isNameTaken) {
                // Counting by case-insensitive prefix also counts earlier numbered variants. With
                // active orders "Dimas" and "Dimas (2)", typing "dimas" gives a count of 2 and
                // suggests "dimas (3)". Any longer name that starts with the same text, such as
                // "Dimasari", is counted as well.
                val companionCount =
                    activeFnbTransactions.value
                        .count { tx ->
                            val tableName =
                                extractGuestName(tx.tableNumber)
                                    ?: tx.tableNumber?.trim() ?: ""
                            tableName.startsWith(trimmed, true)
                        }

                val nextNumber = companionCount + 1
                val suggested = "${trimmed} ($nextNumber)"
                // Tapping replaces the field with the suggestion. The hint then stays hidden
                // unless that new name also matches an active order.
                Surface(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
                        .clickable {
                            tableNumber.value = suggested
                        },
                    shape = RoundedCornerShape(8.dp),
                    color = Color(4294898631L),
                    border = BorderStroke(1.dp,
                        Color(4294286859L).copy(alpha = 0.5f)
                    ),
                    content = {
                        CheckoutScreenModeItemSurfaceContent(trimmed, suggested)()
                    }
                )
            }
        }
    }
}
