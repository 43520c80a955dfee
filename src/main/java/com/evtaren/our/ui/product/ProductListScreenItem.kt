/*
 * Renders the single row a lazy product list shows when its catalog is empty, choosing its content
 * from the current business type. The caller owns all three state holders: this class only reads
 * the business type and only sets the dialog flags to true. Showing and dismissing the template
 * dialogs is left to whatever code observes those flags.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.utils.EcosystemHelper

import java.util.Locale

/**
 * The states are held as State and MutableState rather than plain values, so reading
 * businessType.value during composition makes this row recompose when the type changes.
 */
internal class ProductListScreenItem(private val businessType: State<BusinessType>, private val showRetailTemplateDialog: MutableState<Boolean>, private val showWorkshopTemplateDialog: MutableState<Boolean>) {
    // Empty-catalog placeholder: a template card for retail and workshop, plain text otherwise.
    @Composable
    public operator fun LazyItemScope.invoke() {
        // Retail and workshop are checked explicitly; every other business type, including any
        // added later, falls through to the plain text branch.
        if (businessType.value == BusinessType.RETAIL) {
            val shape = RoundedCornerShape(16.dp)
            val borderStroke = BorderStroke(1.dp, Color(0xFFE2E8F0))
            // The retail card's inner content is delegated, and it receives the dialog flag state
            // itself rather than a click callback.
            Surface(modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 16.dp), shape = shape, color = Color.White, border = borderStroke) {
                RetailTemplateEmptyState(showRetailTemplateDialog)()
            }
        } else if (businessType.value == BusinessType.WORKSHOP) {
            // Shape, border and outer padding repeat the retail branch so that both template cards
            // look the same in the list.
            val shape = RoundedCornerShape(16.dp)
            val borderStroke = BorderStroke(1.dp, Color(0xFFE2E8F0))
            Surface(modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 16.dp), shape = shape, color = Color.White, border = borderStroke) {
                Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(modifier = Modifier.size(56.dp).clip(RoundedCornerShape(16.dp)).background(Color(0xFFEFF6FF)), contentAlignment = Alignment.Center) {
                        // A null content description marks the icon as decorative, so
                        // accessibility services skip it and read only the text below.
                        Icon(imageVector = Icons.Default.Build, contentDescription = null, modifier = Modifier.size(32.dp), tint = Color(0xFF2563EB))
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(text = "Katalog Bengkel Masih Kosong", color = Color(0xFF0F172A), fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(text = "Mulai seketika dengan paket jasa servis, oli resmi, sparepart fast-moving, ban & aki siap pakai.", color = Color(0xFF64748B), fontSize = 12.5.sp, textAlign = TextAlign.Center)
                    Spacer(modifier = Modifier.height(16.dp))
                    val buttonColors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2563EB))
                    val shape2 = RoundedCornerShape(12.dp)
                    val paddingValues = PaddingValues(horizontal = 18.dp, vertical = 10.dp)
                    // The click only raises the flag; nothing in this class sets it back to false.
                    Button(onClick = { showWorkshopTemplateDialog.value = true }, shape = shape2, colors = buttonColors, contentPadding = paddingValues) {
                        // The button label comes from a separate composable, which is called
                        // inside the button's content slot.
                        WorkshopTemplateButtonLabel()
                    }
                }
            }
        } else {
            // The fixed 200 dp height keeps the centred message from collapsing the row to the
            // height of one text line.
            Box(modifier = Modifier.fillMaxWidth().height(200.dp), contentAlignment = Alignment.Center) {
                // Lowercasing with Locale.ROOT keeps the result independent of the device
                // language; a name such as "Produk" gives "Belum ada produk.".
                val lowerCase = EcosystemHelper.getProductName(businessType.value).lowercase(Locale.ROOT)
                Text(text = "Belum ada " + lowerCase + ".", color = MaterialTheme.colorScheme.secondary, fontSize = 14.sp)
            }
        }
    }
}
