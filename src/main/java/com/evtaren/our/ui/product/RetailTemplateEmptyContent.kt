/*
 * Renders a centered column for an empty catalog: an icon badge, a title, a description and an
 * action button. The only state it touches is the caller's MutableState flag. The button sets that
 * flag to true and never resets it, so whoever reads the flag must clear it.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Empty-catalog content that offers to open the retail template dialog.
 */
class RetailTemplateEmptyContent(
    private val showRetailTemplateDialog: MutableState<Boolean>,
    private val buttonContent: @Composable RowScope.() -> Unit
) {
    /**
     * As an operator invoke, an instance is called like a composable function, for example
     * content(), and only from inside a composition.
     */
    @Composable
    operator fun invoke() {
        // CenterHorizontally centers narrower children, such as the 56dp badge and the button,
        // across the column width.
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Clip comes before background so the fill is painted with 16dp rounded corners. In
            // the reverse order the fill would be square.
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color(4293916415L)),
                contentAlignment = Alignment.Center
            ) {
                // A null contentDescription marks the icon as decorative. The 32dp icon, centered
                // in the 56dp box, leaves 12dp on each side.
                Icon(
                    modifier = Modifier.size(32.dp),
                    imageVector = Icons.Filled.Storefront,
                    contentDescription = null,
                    tint = Color(4280172719L)
                )
            }
            Spacer(Modifier.height(12.dp))
            Text(
                text = "Katalog Retail Masih Kosong",
                color = Color(4279179050L),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(4.dp))
            // TextAlign.Center centers each wrapped line of the description. The column's
            // alignment only positions the text block as a whole.
            Text(
                text = "Mulai seketika dengan produk retail standar siap pakai (lengkap barcode, harga modal, dan jual).",
                color = Color(4284773515L),
                fontSize = 12.5.sp,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(16.dp))
            // The caller supplies the label as a RowScope lambda, so it is laid out in the
            // button's row.
            Button(
                onClick = {
                    showRetailTemplateDialog.value = true
                },
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(4280172719L)
                ),
                contentPadding = PaddingValues(horizontal = 18.dp, vertical = 10.dp),
                content = buttonContent
            )
        }
    }
}
