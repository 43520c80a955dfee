/*
 * Renders the body of a dialog for creating a promo, then validates the input and hands the result
 * to the caller as a `Promo`. The caller creates and owns every field value as a `MutableState`.
 * This class only reads those values and writes them back as the user edits. The selected promo
 * type decides which form sections appear. Any edit or type switch clears `errorState`, and
 * pressing save either sets an error message or calls `onSave` with a promo built from the current
 * values.
 */
package com.evtaren.our.ui.promo

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.entity.Promo

/**
 * The constructor takes colours, state holders and callbacks. Because the state lives outside this
 * class, the typed values survive recomposition of `invoke`, and the caller can read or reset
 * them. The instance stores nothing else.
 */
class AddPromoDialogContent(
    
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val borderColor: Color,
    private val bgColor: Color,
    private val primaryColor: Color,
    private val textFieldColors: TextFieldColors,
    
    private val nameState: MutableState<String>,
    private val typeState: MutableState<String>,
    private val buyVariantIdState: MutableState<Long?>,
    private val buyQtyState: MutableState<String>,
    private val freeVariantIdState: MutableState<Long?>,
    private val freeQtyState: MutableState<String>,
    private val minTransactionState: MutableState<String>,
    private val promoVariantIdState: MutableState<Long?>,
    private val promoPriceState: MutableState<String>,
    private val errorState: MutableState<String?>,
    
    private val variantOptions: List<PromoVariantOption>,
    private val onDismiss: () -> Unit,
    private val onSave: (Promo) -> Unit
) {
    /**
     * As an operator, an instance is called like a composable function. It lays out a fixed
     * header, a scrollable form and a fixed action row, in that order.
     */
    @Composable
    public operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // `SpaceBetween` pushes the title block to the start and the close button to the end.
            // The close button calls `onDismiss` directly, just as the cancel button does.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "Tambah Promo Baru",
                        color = textPrimary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "Atur skema promosi otomatis di kasir",
                        color = textSecondary,
                        fontSize = 12.sp
                    )
                }
                IconButton(
                    onClick = onDismiss
                ) {
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = null,
                        tint = textSecondary
                    )
                }
            }
            // The divider between the two spacers separates the fixed header from the scrolling
            // form below it.
            Spacer(Modifier.height(12.dp))
            HorizontalDivider(color = borderColor)
            Spacer(Modifier.height(14.dp))
            // `weight(1f, false)` lets this column take at most the height left over, without
            // being forced to fill it. Only the fields scroll, so the header and the button row
            // stay visible.
            Column(
                modifier = Modifier
                    .weight(1f, false)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Each keystroke stores the text and clears `errorState`, so a stale validation
                // message disappears as soon as the user corrects the input.
                OutlinedTextField(
                    value = nameState.value,
                    onValueChange = {
                        nameState.value = it
                        errorState.value = null
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Nama Promo") },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = textFieldColors
                )
                Text(
                    text = "Pilih Jenis Promo",
                    color = textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Selection comes from comparing `typeState` with the literal "BOGO". Any
                    // other value leaves this card unselected.
                    val isBogoSelected = typeState.value == "BOGO"
                    // A selected card gets the primary colour at 10% alpha as its background and a
                    // 1.5dp primary border. An unselected card keeps the plain background and a
                    // 1dp border.
                    Surface(
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                // Tapping the card switches the type and clears any error, so the
                                // form below swaps sections on the next recomposition.
                                typeState.value = "BOGO"
                                errorState.value = null
                            },
                        shape = RoundedCornerShape(12.dp),
                        color = if (isBogoSelected) primaryColor.copy(alpha = 0.10f) else bgColor,
                        border = BorderStroke(
                            width = if (isBogoSelected) 1.5.dp else 1.dp,
                            color = if (isBogoSelected) primaryColor else borderColor
                        )
                    ) {
                        bogoOptionContent(isBogoSelected, primaryColor, textSecondary, textPrimary)
                    }
                    // Both cards use `weight(1f)`, so they split the row width evenly after the
                    // 10dp gap.
                    val isTebusSelected = typeState.value == "TEBUS_MURAH"
                    Surface(
                        modifier = Modifier
                            .weight(1f)
                            .clickable {
                                typeState.value = "TEBUS_MURAH"
                                errorState.value = null
                            },
                        shape = RoundedCornerShape(12.dp),
                        color = if (isTebusSelected) primaryColor.copy(alpha = 0.10f) else bgColor,
                        border = BorderStroke(
                            width = if (isTebusSelected) 1.5.dp else 1.dp,
                            color = if (isTebusSelected) primaryColor else borderColor
                        )
                    ) {
                        tebusOptionContent(isTebusSelected, primaryColor, textSecondary, textPrimary)
                    }
                }
                // Only the exact value "BOGO" shows the buy and free sections. Every other type
                // value, not only "TEBUS_MURAH", falls through to the cheap-redemption sections.
                if (typeState.value == "BOGO") {
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        color = bgColor,
                        border = BorderStroke(1.dp, borderColor)
                    ) {
                        // The buy section receives the buy and free variant holders plus
                        // `errorState`, so choices made here can affect both fields and clear the
                        // error.
                        bogoFormContent(primaryColor, variantOptions, textFieldColors, buyVariantIdState, freeVariantIdState, errorState, buyQtyState)
                    }
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        color = bgColor,
                        border = BorderStroke(1.dp, borderColor)
                    ) {
                        // The free section writes the free variant and the free quantity. Both are
                        // checked on save.
                        bogoFreeFormContent(variantOptions, textFieldColors, freeVariantIdState, errorState, freeQtyState)
                    }
                } else {
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        color = bgColor,
                        border = BorderStroke(1.dp, borderColor)
                    ) {
                        // The minimum-transaction section writes `minTransactionState`. Save
                        // requires this value to parse to more than 0.
                        MinTransactionFields(primaryColor, textFieldColors, minTransactionState, errorState, textSecondary)
                    }
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        color = bgColor,
                        border = BorderStroke(1.dp, borderColor)
                    ) {
                        // The promo product section writes the promo variant and price. Save
                        // requires only the variant, not the price.
                        PromoProductFields(variantOptions, textFieldColors, promoVariantIdState, errorState, promoPriceState, textSecondary)
                    }
                }
                // The error text appears after the last form section, inside the scrolling column,
                // and only while `errorState` is non-null.
                errorState.value?.let {
                    Text(
                        text = it,
                        color = Color(0xFFEF4444),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Cancel only calls `onDismiss`. The state holders keep whatever was typed.
                OutlinedButton(
                    onClick = onDismiss,
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = textPrimary
                    ),
                    border = BorderStroke(1.dp, borderColor)
                ) {
                    Text("Batal")
                }
                // Validates the form for the selected promo type, then builds the promo
                val handleSave = remember(onSave) {
                    {
                        // The save lambda is remembered with `onSave` as its only key, so it reads
                        // each state's value at click time rather than capturing old values. The
                        // name check runs first, so a blank or whitespace-only name shows only
                        // that message, even if other fields are also missing.
                        if (nameState.value.isBlank()) {
                            errorState.value = "Nama promo wajib diisi"
                        } else {
                            // `isBogo` picks one of two check chains. Each chain stops at the
                            // first failure, sets its message and yields false.
                            val isBogo = typeState.value == "BOGO"
                            val isValid = if (isBogo) {
                                // For BOGO, both products are checked before the quantities, so a
                                // missing product is reported first.
                                if (buyVariantIdState.value == null || freeVariantIdState.value == null) {
                                    errorState.value = "Pilih produk syarat beli dan produk gratis terlebih dahulu"
                                    false
                                } else if ((buyQtyState.value.toDoubleOrNull() ?: 0.0) <= 0.0 || (freeQtyState.value.toDoubleOrNull() ?: 0.0) <= 0.0) {
                                    errorState.value = "Jumlah beli dan jumlah gratis harus lebih dari 0"
                                    false
                                } else {
                                    true
                                }
                            } else {
                                // Any non-BOGO type checks the promo product first and then the
                                // minimum total. The promo price is never validated.
                                if (promoVariantIdState.value == null) {
                                    errorState.value = "Pilih produk untuk tebus murah terlebih dahulu"
                                    false
                                } else if ((minTransactionState.value.toDoubleOrNull() ?: 0.0) <= 0.0) {
                                    // For example, "50000" passes, while "" or "0" end up as 0.0
                                    // or lower and show this message.
                                    errorState.value = "Masukkan minimal total belanja (Rp)"
                                    false
                                } else {
                                    true
                                }
                            }
                            // On failure nothing else happens, because the message is already set.
                            // On success `errorState` is left as it was, and closing the dialog is
                            // up to the caller's `onSave`.
                            if (isValid) {
                                // `isTebus` is tested separately from `isBogo`. A type that is
                                // neither value passes the cheap-redemption checks, yet every
                                // type-specific field below is saved as null.
                                val isTebus = typeState.value == "TEBUS_MURAH"
                                // The name is trimmed and the promo always starts active. Fields
                                // for the other type are nulled. The quantities and the minimum
                                // amount were already checked, so they parse to non-null values
                                // here. `promoPrice` instead falls back to 0.0 when it does not
                                // parse, so an empty price saves as 0.0.
                                onSave(
                                    Promo(
                                        name = nameState.value.trim(),
                                        type = typeState.value,
                                        isActive = true,
                                        buyVariantId = if (isBogo) buyVariantIdState.value else null,
                                        buyQty = if (isBogo) buyQtyState.value.toDoubleOrNull() else null,
                                        freeVariantId = if (isBogo) freeVariantIdState.value else null,
                                        freeQty = if (isBogo) freeQtyState.value.toDoubleOrNull() else null,
                                        minTransactionAmount = if (isTebus) minTransactionState.value.toDoubleOrNull() else null,
                                        promoVariantId = if (isTebus) promoVariantIdState.value else null,
                                        promoPrice = if (isTebus) promoPriceState.value.toDoubleOrNull() ?: 0.0 else null
                                    )
                                )
                            }
                        }
                    }
                }
                // The save button runs the remembered `handleSave` lambda, so clicks always check
                // the latest field values.
                Button(
                    onClick = handleSave,
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = primaryColor,
                        contentColor = Color.White
                    )
                ) {
                    Text("Simpan")
                }
            }
        }
    }
}
