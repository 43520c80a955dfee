/*
 * Renders the body of a form for naming a category and choosing between two category types,
 * writing straight into two MutableState holders owned by the caller. The text field copies every
 * keystroke into categoryName, and two side-by-side cards each assign a fixed boolean to
 * isProductType. Because both states are read during composition, any change, from here or from
 * the caller, recomposes the error state, card highlights, radio selection and label weights
 * together. Nothing is saved or validated beyond the blank check, so acting on the values is left
 * to the owner of the states.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.ui.stok.CardBackground
import com.evtaren.our.ui.stok.CardBorder
import com.evtaren.our.ui.stok.TextPrimary
import com.evtaren.our.ui.stok.TextSecondary

/**
 * Both states must outlive recomposition on the caller's side, since edits are written only into
 * them and this function keeps no copy.
 */
@Composable
internal fun AddCategoryScreenContent(
    categoryName: MutableState<String>,
    isProductType: MutableState<Boolean>
) {
    // The 16dp padding insets every child, so the text field and the option row both end 16dp
    // short of the parent's edges.
    Column(
        modifier = Modifier.padding(16.dp)
    ) {
        // Section heading at 14sp, one step larger than the 13sp type heading and option labels
        // below.
        Text(
            text = "Informasi Kategori",
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            color = TextPrimary
        )

        // The name field below reports an error whenever the value is blank, so an empty starting
        // name, or one of only spaces, shows the error colour from the first frame until a visible
        // character is typed.
        Spacer(modifier = Modifier.height(16.dp))

        // Category Name Field
        OutlinedTextField(
            value = categoryName.value,
            onValueChange = { categoryName.value = it },
            label = {
                Text("Nama Kategori *")
            },
            modifier = Modifier.fillMaxWidth(),
            isError = categoryName.value.isBlank(),
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = TextPrimary,
                unfocusedTextColor = TextPrimary,
                focusedContainerColor = CardBackground,
                unfocusedContainerColor = CardBackground,
                cursorColor = Color(0xFF8B5CF6),
                focusedBorderColor = Color(0xFF8B5CF6),
                unfocusedBorderColor = CardBorder,
                focusedLabelColor = TextSecondary,
                unfocusedLabelColor = TextSecondary,
                errorLabelColor = Color(0xFFEF4444),
            ),
            shape = RoundedCornerShape(12.dp)
        )

        // Same 16dp gap as above the name field, separating the two inputs evenly.
        Spacer(modifier = Modifier.height(16.dp))

        // Product Type Field
        Text(
            text = "Tipe Kategori *",
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            color = TextPrimary
        )

        // A smaller 8dp gap keeps the type heading visually attached to its options.
        Spacer(modifier = Modifier.height(8.dp))

        // Product Type Options
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Product Option
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        // A tap anywhere on the card selects the product type, so the whole card
                        // acts as the hit target and not just the radio.
                        isProductType.value = true
                    },
                shape = RoundedCornerShape(10.dp),
                color = if (isProductType.value) Color(0xFF8B5CF6).copy(alpha = 0.2f) else CardBackground,
                border = BorderStroke(1.dp,
                    if (isProductType.value) Color(0xFF8B5CF6) else CardBorder)
            ) {
                // Radio, 8dp gap and label sit in a 12dp-padded row, vertically centred so the
                // label lines up with the radio.
                Row(
                    modifier = Modifier.padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Taps on the radio itself go to its own onClick, so it repeats the same
                    // assignment as the card to keep both targets giving the same result.
                    RadioButton(
                        selected = isProductType.value,
                        onClick = {
                            isProductType.value = true
                        },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = Color(0xFFA8C7DF),
                            unselectedColor = TextSecondary
                        )
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // The label turns Medium weight when its option is selected, a second cue
                    // besides the radio and card highlight.
                    Text(
                        text = "Produk",
                        fontSize = 13.sp,
                        fontWeight = if (isProductType.value) FontWeight.Medium else FontWeight.Normal,
                        color = TextPrimary
                    )
                }
            }

            // Other Option
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        // This card mirrors the product card with every condition negated; since
                        // one boolean drives both, exactly one card is highlighted at any time.
                        isProductType.value = false
                    },
                shape = RoundedCornerShape(10.dp),
                color = if (!isProductType.value) Color(0xFF8B5CF6).copy(alpha = 0.2f) else CardBackground,
                border = BorderStroke(1.dp,
                    if (!isProductType.value) Color(0xFF8B5CF6) else CardBorder)
            ) {
                // Same layout as the product option's row, so both cards, each at weight 1f, keep
                // matching heights and alignment.
                Row(
                    modifier = Modifier.padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Selected is the negation of the product radio's value, so the two radios are
                    // never both on or both off.
                    RadioButton(
                        selected = !isProductType.value,
                        onClick = {
                            isProductType.value = false
                        },
                        colors = RadioButtonDefaults.colors(
                            selectedColor = Color(0xFFA8C7DF),
                            unselectedColor = TextSecondary
                        )
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // Weight follows the same negated condition, e.g. with isProductType false
                    // this label is Medium and the product label Normal.
                    Text(
                        text = "Lainnya",
                        fontSize = 13.sp,
                        fontWeight = if (!isProductType.value) FontWeight.Medium else FontWeight.Normal,
                        color = TextPrimary
                    )
                }
            }
        }

    }
}
