/*
 * Renders the cash-payment panel of checkout: quick-amount chips and a text field both write the
 * tendered amount into one shared MutableState, and a change row appears once the tendered amount
 * covers the total. The class only writes that state and never parses it, so payAmountVal and
 * formattedChange must be computed by the caller from the entered text and passed back in on the
 * next composition. The isRetail and isCafe flags pick the palette, with retail checked first
 * whenever both are true.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.ceil

/**
 * Implements a composable function type, so an instance can be passed wherever composable content
 * is expected and is called through invoke.
 */
internal class CheckoutPaymentContent(
    private val textPrimaryColor: Color,
    private val isRetail: Boolean,
    private val isCafe: Boolean,
    private val primaryAccent: Color,
    private val cardBorder: Color,
    private val payAmountVal: Double,
    private val finalTotalAmount: Double,
    private val softMint: Color,
    private val enteredPayAmountText: MutableState<String>,
    private val textSecondaryColor: Color,
    private val pineGreen: Color,
    private val formattedChange: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The heading's colour comes from the constructor, unlike the change row below, which
            // uses fixed retail colours.
            Text("Kalkulasi Uang Tunai & Kembalian", color = textPrimaryColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(10.dp))
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // For the exact-amount chip, any fraction is rounded up, so a total of 15750.9
                // fills in "15751", which covers the total and shows the change row.
                QuickCashChip("Uang Pas", { enteredPayAmountText.value = ceil(finalTotalAmount).toInt().toString() }, isCafe, isRetail)
                // The preset chips write digit-only strings without separators, while their labels
                // use dots as thousands separators.
                QuickCashChip("20.000", { enteredPayAmountText.value = "20000" }, isCafe, isRetail)
                QuickCashChip("50.000", { enteredPayAmountText.value = "50000" }, isCafe, isRetail)
                QuickCashChip("100.000", { enteredPayAmountText.value = "100000" }, isCafe, isRetail)
            }
            Spacer(modifier = Modifier.height(12.dp))
            // Reading the state here subscribes this composition to it, so chip taps and typing
            // both recompose the field.
            val payAmountText = enteredPayAmountText.value
            // The field accepts any text the user types; nothing here filters out non-digit
            // characters.
            OutlinedTextField(
                value = payAmountText,
                onValueChange = { enteredPayAmountText.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { CheckoutLabelContent(textSecondaryColor) },
                placeholder = { CheckoutPlaceholderContent(finalTotalAmount, textSecondaryColor) },
                singleLine = true,
                shape = RoundedCornerShape(10.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = textPrimaryColor, unfocusedTextColor = textPrimaryColor,
                    focusedContainerColor = if (isRetail) Color(0xFFF8FAFC) else if (isCafe) Color(0xFFF8F9FA) else MaterialTheme.colorScheme.background,
                    unfocusedContainerColor = if (isRetail) Color(0xFFF8FAFC) else if (isCafe) Color(0xFFF8F9FA) else MaterialTheme.colorScheme.background,
                    cursorColor = primaryAccent, focusedBorderColor = primaryAccent, unfocusedBorderColor = cardBorder
                )
            )

            // Uses the caller-parsed amount; with total 45000 and tendered 50000 the row shows,
            // while at exactly 45000 it also shows, since the comparison is inclusive.
            if (payAmountVal >= finalTotalAmount) {
                Spacer(modifier = Modifier.height(8.dp))
                // The background chain clips before painting so the fill respects the rounded
                // corners.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(if (isRetail) Color(0xFFEFF6FF) else if (isCafe) softMint else Color(0xFF4C1D95).copy(alpha = 0.3f))
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // Label and amount share one colour choice; both are picked again on each
                    // recomposition from the same flags.
                    Text("Kembalian:", color = if (isRetail) Color(0xFF1E40AF) else if (isCafe) pineGreen else Color(0xFFA855F7), fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    // formattedChange is shown as given, after a fixed currency prefix.
                    Text("Rp $formattedChange", color = if (isRetail) Color(0xFF1E40AF) else if (isCafe) pineGreen else Color(0xFFA855F7), fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
                }
            }
        }
    }
}
