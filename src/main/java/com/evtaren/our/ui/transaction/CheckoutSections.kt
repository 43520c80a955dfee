/*
 * The sections of the phone checkout list that CheckoutScreenModeContent and its fragments name:
 * customer picker, workshop details, loyalty points, cart header, cash payment card, the totals
 * rows, the payment-method card, the quick-cash chips and the order-type dropdown, table chips and
 * name hint of CheckoutScreenModeItem. Each reads and writes only the state holders it is given.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.entity.Customer
import com.evtaren.our.data.local.entity.User
import com.evtaren.our.data.model.CafeTableInfo
import java.math.BigDecimal
import java.util.Locale

/**
 * Same formatting as fmt in CheckoutScreenMode: for example, 12000.0 becomes "12,000" and then
 * "12.000".
 */
private fun rupiah(amount: Double): String = String.format(Locale.US, "%,.0f", amount).replace(',', '.')

/**
 * BigDecimal.valueOf goes through the double's string form, so 11.0 gives "11" and 12.5 gives
 * "12.5". toPlainString keeps 10.0 as "10" rather than the "1E+1" that stripTrailingZeros would
 * otherwise print.
 */
private fun ratePercent(rate: Double): String = BigDecimal.valueOf(rate).stripTrailingZeros().toPlainString()

/** Customer picker: a searchable list of customers and a button that opens the add-customer dialog. */
internal class CheckoutCustomerSection(
    private val textPrimaryColor: Color,
    private val cardBg: Color,
    private val showAddCustomerDialog: MutableState<Boolean>,
    private val onAddCustomer: (String, String) -> Unit,
    private val primaryAccent: Color,
    private val selectedCustomerName: MutableState<String>,
    private val textSecondaryColor: Color,
    private val screenBg: Color,
    private val cardBorder: Color,
    private val expanded: MutableState<Boolean>,
    private val searchCustomerQuery: MutableState<String>,
    private val customers: List<Customer>,
    private val selectedCustomerId: MutableState<Long?>
) {
    // Lays out a header row with the add button, a tappable card showing the current customer that
    // toggles the list, and, while expanded, a search field followed by every matching customer.
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text("Pelanggan", color = textPrimaryColor, fontSize = 15.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            TextButton(onClick = { showAddCustomerDialog.value = true }) {
                Text("+ Pelanggan Baru", color = primaryAccent, fontSize = 12.sp)
            }
        }
        Surface(
            modifier = Modifier.fillMaxWidth().clickable { expanded.value = !expanded.value },
            shape = RoundedCornerShape(12.dp),
            color = cardBg,
            border = BorderStroke(1.dp, cardBorder)
        ) {
            Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(selectedCustomerName.value, color = textPrimaryColor, fontSize = 14.sp, modifier = Modifier.weight(1f))
                // "Hapus" appears only while a customer is selected.
                if (selectedCustomerId.value != null) {
                    // Clearing returns to an anonymous sale.
                    Text("Hapus", color = textSecondaryColor, fontSize = 12.sp, modifier = Modifier.clickable {
                        selectedCustomerId.value = null
                        selectedCustomerName.value = "Pilih Pelanggan"
                    })
                }
            }
        }
        if (expanded.value) {
            Spacer(Modifier.height(8.dp))
            OutlinedTextField(
                value = searchCustomerQuery.value,
                onValueChange = { searchCustomerQuery.value = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("Cari nama / no. HP", color = textSecondaryColor) },
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = textPrimaryColor, unfocusedTextColor = textPrimaryColor,
                    focusedContainerColor = screenBg, unfocusedContainerColor = screenBg,
                    focusedBorderColor = primaryAccent, unfocusedBorderColor = cardBorder
                )
            )
            // An empty or all-space query lists every customer. Names match case-insensitively;
            // phones match by plain substring, and a null phone never matches. For example, "08"
            // finds a customer whose phone begins "0812".
            val query = searchCustomerQuery.value.trim()
            val matches = customers.filter {
                query.isEmpty() || it.name.contains(query, ignoreCase = true) || it.phone?.contains(query) == true
            }
            // Matches are composed with forEach inside this one lazy item, so every match is
            // composed in full rather than lazily.
            matches.forEach { customer ->
                Text(
                    text = if (customer.phone.isNullOrBlank()) customer.name else "${customer.name} (${customer.phone})",
                    color = textPrimaryColor,
                    fontSize = 13.sp,
                    modifier = Modifier.fillMaxWidth().clickable {
                        // Picking a customer also collapses the list; the search text is kept for
                        // the next time the list opens.
                        selectedCustomerId.value = customer.id
                        selectedCustomerName.value = customer.name
                        expanded.value = false
                    }.padding(vertical = 10.dp, horizontal = 4.dp)
                )
            }
        }
    }
}

/** Workshop vehicle details in a card: the same fields as the tablet pane's workshop block. */
internal class CheckoutWorkshopSection(
    private val cardBorder: Color,
    private val cardBg: Color,
    private val screenBg: Color,
    private val isWorkshopServiceMode: MutableState<Boolean>,
    private val textPrimaryColor: Color,
    private val textSecondaryColor: Color,
    private val vehiclePlate: MutableState<String>,
    private val isWorkshopDetailExpanded: MutableState<Boolean>,
    private val vehicleModel: MutableState<String>,
    private val vehicleMileageText: MutableState<String>,
    private val mechanicExpanded: MutableState<Boolean>,
    private val selectedMechanicName: MutableState<String>,
    private val staffUsers: State<List<User>>,
    private val serviceNotes: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reuses the tablet pane's workshop block inside a card, with the same fixed blue as
        // workshopBlue in CheckoutScreenMode.
        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
            TabletCartCheckoutPaneContent(
                textPrimaryColor, Color(0xFF1D4ED8), cardBorder, isWorkshopServiceMode, textSecondaryColor,
                vehiclePlate, isWorkshopDetailExpanded, vehicleModel, vehicleMileageText, mechanicExpanded,
                selectedMechanicName, staffUsers, serviceNotes
            )()
        }
    }
}

/** Switch to redeem all of the selected customer's points at the per-point value. */
internal class CheckoutLoyaltySection(
    private val maxPoints: Int,
    private val cardBorder: Color,
    private val cardBg: Color,
    private val loyaltyRedeemValuePerPoint: State<Double>,
    private val textSecondaryColor: Color,
    private val screenBg: Color,
    private val usePoints: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
            Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text("Tukar Poin Loyalitas", fontWeight = FontWeight.Bold, fontSize = 14.sp)
                    // For example, 120 points at 100 per point reads "120 poin = Rp 12.000".
                    Text(
                        "$maxPoints poin = Rp ${rupiah(maxPoints * loyaltyRedeemValuePerPoint.value)}",
                        color = textSecondaryColor,
                        fontSize = 12.sp
                    )
                }
                // Nothing to redeem without points.
                Switch(checked = usePoints.value, onCheckedChange = { usePoints.value = it }, enabled = maxPoints > 0)
            }
        }
    }
}

/** Heading above the cart rows. */
internal class CheckoutCartHeader(private val textPrimaryColor: Color) {
    /**
     * Plain heading item placed above the cart rows in the lazy list.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text("Daftar Pesanan", color = textPrimaryColor, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}

/** Bordered card around the cash tendered / change panel. */
internal class CheckoutCashPaymentSection(
    private val cardBg: Color,
    private val cardBorder: Color,
    private val textPrimaryColor: Color,
    private val isRetail: Boolean,
    private val isCafe: Boolean,
    private val primaryAccent: Color,
    private val payAmountVal: Double,
    private val finalTotalAmount: Double,
    private val softMint: Color,
    private val enteredPayAmountText: MutableState<String>,
    private val textSecondaryColor: Color,
    private val pineGreen: Color,
    private val formattedChange: String
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Wraps CheckoutPaymentContent in the same 16 dp bordered card used by the other checkout
        // sections.
        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
            CheckoutPaymentContent(
                textPrimaryColor, isRetail, isCafe, primaryAccent, cardBorder, payAmountVal, finalTotalAmount,
                softMint, enteredPayAmountText, textSecondaryColor, pineGreen, formattedChange
            )()
        }
    }
}

/**
 * The rows of the totals card: subtotal, manual discount, points discount, the tax line with its
 * on/off switch, and the total.
 */
@Composable
fun CheckoutTotalsContent(
    pointsDiscountAmount: Double,
    cardBorder: Color,
    textSecondaryColor: Color,
    formattedSubtotal: String,
    textPrimaryColor: Color,
    globalDiscountAmountState: MutableState<Double>,
    defaultTaxRateState: State<Double>,
    formattedTax: String,
    isTaxAppliedState: MutableState<Boolean>,
    taxNameState: State<String>,
    formattedTotal: String,
    isRetail: Boolean,
    isCafe: Boolean,
    pineGreen: Color
) {
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The subtotal arrives preformatted; CheckoutScreenMode passes the subtotal after promo
        // discount.
        TotalsRow("Subtotal", "Rp $formattedSubtotal", textSecondaryColor, textPrimaryColor)
        // Discount rows appear only when positive, so a zero manual or points discount leaves no
        // row.
        if (globalDiscountAmountState.value > 0) {
            TotalsRow("Diskon", "- Rp ${rupiah(globalDiscountAmountState.value)}", textSecondaryColor, Color(0xFFDC2626))
        }
        if (pointsDiscountAmount > 0) {
            TotalsRow("Diskon Poin", "- Rp ${rupiah(pointsDiscountAmount)}", textSecondaryColor, Color(0xFFDC2626))
        }
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // For example, a tax name of "Tax" and a rate of 11.0 read "Tax (11%)". The label
            // stays visible even while the switch is off.
            Text(
                "${taxNameState.value} (${ratePercent(defaultTaxRateState.value)}%)",
                color = textSecondaryColor,
                fontSize = 13.sp,
                modifier = Modifier.weight(1f)
            )
            // CheckoutScreenMode reads this holder to set calculatedTax, so turning the switch off
            // drops formattedTax to 0 on the next recomposition.
            Switch(checked = isTaxAppliedState.value, onCheckedChange = { isTaxAppliedState.value = it })
            Spacer(Modifier.padding(horizontal = 4.dp))
            Text("Rp $formattedTax", color = textPrimaryColor, fontSize = 13.sp)
        }
        HorizontalDivider(color = cardBorder)
        // Retail and cafe colour the total with their accent; other types use the primary text
        // colour.
        val totalColor = if (isRetail) Color(0xFF1E40AF) else if (isCafe) pineGreen else textPrimaryColor
        TotalsRow("Total", "Rp $formattedTotal", textPrimaryColor, totalColor, bold = true)
    }
}

@Composable
private fun TotalsRow(label: String, value: String, labelColor: Color, valueColor: Color, bold: Boolean = false) {
    Row(modifier = Modifier.fillMaxWidth()) {
        Text(label, color = labelColor, fontSize = if (bold) 15.sp else 13.sp, fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal, modifier = Modifier.weight(1f))
        Text(value, color = valueColor, fontSize = if (bold) 16.sp else 13.sp, fontWeight = if (bold) FontWeight.ExtraBold else FontWeight.SemiBold)
    }
}

/** One selectable payment-method card. */
@Composable
fun PaymentMethodCard(
    method: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isRetail: Boolean,
    isCafe: Boolean
) {
    val accent = if (isRetail) Color(0xFF1E40AF) else if (isCafe) Color(0xFF134B38) else Color(0xFF8B5CF6)
    // A selected card fills with the accent colour and shows white bold text; an unselected one is
    // white with a grey border.
    Surface(
        modifier = modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = if (selected) accent else Color.White,
        border = BorderStroke(1.dp, if (selected) accent else Color(0xFFE2E8F0))
    ) {
        Text(
            text = method,
            modifier = Modifier.padding(vertical = 12.dp),
            textAlign = TextAlign.Center,
            color = if (selected) Color.White else Color(0xFF334155),
            fontSize = 13.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium
        )
    }
}

/** Quick-amount chip of the cash panel. */
@Composable
fun RowScope.QuickCashChip(label: String, onClick: () -> Unit, isCafe: Boolean, isRetail: Boolean) {
    // Being an extension on RowScope lets the chip use weight(1f), so the chips in one row share
    // its width equally.
    val accent = if (isRetail) Color(0xFF1E40AF) else if (isCafe) Color(0xFF134B38) else Color(0xFF8B5CF6)
    Surface(
        modifier = Modifier.weight(1f).clickable(onClick = onClick),
        shape = RoundedCornerShape(8.dp),
        color = Color.Transparent,
        border = BorderStroke(1.dp, accent)
    ) {
        Text(label, modifier = Modifier.padding(vertical = 8.dp), textAlign = TextAlign.Center, color = accent, fontSize = 11.sp, fontWeight = FontWeight.Bold, maxLines = 1)
    }
}

/**
 * Label of the cash tendered field.
 */
@Composable
fun CheckoutLabelContent(textSecondaryColor: Color) {
    Text("Uang Diterima (Rp)", color = textSecondaryColor)
}

/**
 * Shows the total, formatted without the "Rp" prefix, as the field's placeholder.
 */
@Composable
fun CheckoutPlaceholderContent(finalTotalAmount: Double, textSecondaryColor: Color) {
    Text(rupiah(finalTotalAmount), color = textSecondaryColor)
}

/** Read-only order-type field and its menu inside CheckoutScreenModeItem's dropdown box. */
@OptIn(ExperimentalMaterial3Api::class)
internal class CheckoutScreenModeItemDropdownContent(
    private val textPrimaryColor: Color,
    private val cardBg: Color,
    private val primaryAccent: Color,
    private val cardBorder: Color,
    private val selectedOrderType: MutableState<String>,
    private val orderTypeExpanded: MutableState<Boolean>,
    private val orderTypes: List<String>
) {
    /**
     * with(scope) is needed because menuAnchor and ExposedDropdownMenu are members of
     * ExposedDropdownMenuBoxScope.
     */
    @Composable
    operator fun invoke(scope: ExposedDropdownMenuBoxScope) = with(scope) {
        // Read-only with a no-op onValueChange, so the order type changes only through the menu
        // items below.
        OutlinedTextField(
            value = selectedOrderType.value,
            onValueChange = {},
            readOnly = true,
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(orderTypeExpanded.value) },
            modifier = Modifier.menuAnchor().fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = textPrimaryColor, unfocusedTextColor = textPrimaryColor,
                focusedContainerColor = cardBg, unfocusedContainerColor = cardBg,
                focusedBorderColor = primaryAccent, unfocusedBorderColor = cardBorder
            )
        )
        // Each item writes its type and closes the menu.
        ExposedDropdownMenu(expanded = orderTypeExpanded.value, onDismissRequest = { orderTypeExpanded.value = false }) {
            orderTypes.forEach { type ->
                DropdownMenuItem(
                    text = { Text(type) },
                    onClick = {
                        selectedOrderType.value = type
                        orderTypeExpanded.value = false
                    }
                )
            }
        }
    }
}

/** One table chip; tapping it writes the table's name into the name/table field. */
internal class CheckoutScreenModeItemTableChip(
    private val table: CafeTableInfo,
    private val primaryAccent: Color,
    private val isCafe: Boolean,
    private val cardBorder: Color,
    private val tableNumber: MutableState<String>,
    private val textPrimaryColor: Color
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The comparison trims the typed text and ignores case, so " a1 " highlights a table named
        // "A1".
        val selected = tableNumber.value.trim().equals(table.name, ignoreCase = true)
        Surface(
            modifier = Modifier.clickable { tableNumber.value = table.name },
            shape = RoundedCornerShape(20.dp),
            color = if (selected) primaryAccent else Color.White,
            border = BorderStroke(1.dp, if (selected) primaryAccent else cardBorder)
        ) {
            Text(
                table.name,
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 7.dp),
                color = if (selected) Color.White else textPrimaryColor,
                fontSize = 12.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium
            )
        }
    }
}

/** Placeholder text of the name/table field. */
internal class CheckoutScreenModeItemTrailing(private val placeholderText: String, private val textSecondaryColor: Color) {
    /**
     * Placeholder text of the name/table field, in the secondary text colour.
     */
    @Composable
    operator fun invoke() {
        Text(placeholderText, color = textSecondaryColor, fontSize = 13.sp)
    }
}

/** Hint shown when the typed name is already used by an open order. */
internal class CheckoutScreenModeItemSurfaceContent(private val trimmed: String, private val suggested: String) {
    /**
     * Both names are supplied by the caller; this only renders the warning and the suggested
     * alternative.
     */
    @Composable
    operator fun invoke() {
        Text(
            "\"$trimmed\" sudah dipakai pesanan aktif. Ketuk untuk memakai \"$suggested\".",
            modifier = Modifier.padding(10.dp),
            color = Color(0xFF92400E),
            fontSize = 12.sp
        )
    }
}
