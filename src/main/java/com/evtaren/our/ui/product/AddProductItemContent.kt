/*
 * Builds the Compose form section for entering a product's basic fields: the service toggle, name,
 * category menu, optional SKU and barcode, description and online-store visibility. Every value
 * lives in a MutableState passed in by the caller, and each control writes straight back into its
 * state, so this composable keeps no state of its own. SKU and barcode are read from and written
 * to the first element of the variants list. The business type decides the name label and whether
 * the SKU and barcode block is shown at all.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.LocalCafe
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.utils.EcosystemHelper

/**
 * Every parameter except isCafe and accentColor is hoisted state owned by the caller, and changing
 * any of them recomposes this form. The caller must keep those states alive across recompositions;
 * otherwise typed input would be lost.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddProductItemContent(
    isCafe: Boolean,
    accentColor: Color,
    // state
    isService: MutableState<Boolean>,
    name: MutableState<String>,
    businessType: State<BusinessType>,
    expandedCategory: MutableState<Boolean>,
    categories: State<List<Category>>,
    selectedCategoryId: MutableState<Long?>,
    showAddCategoryDialog: MutableState<Boolean>,
    skuManual: MutableState<Boolean>,
    variants: MutableState<List<ProductVariantState>>,
    showBarcodeScanner: MutableState<Boolean>,
    description: MutableState<String>,
    showOnline: MutableState<Boolean>
) {
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {

        // The switch writes isService directly, and the name field below reads that same flag to
        // pick its label, icon and label color.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.surface,
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline.copy(0.5f))
        ) { Column(Modifier.padding(12.dp)) { Row(verticalAlignment = Alignment.CenterVertically) { Switch(checked = isService.value, onCheckedChange = { isService.value = it }, colors = SwitchDefaults.colors(checkedThumbColor = accentColor)); Spacer(Modifier.width(8.dp)); Column { Text("Jasa / Layanan", fontWeight = FontWeight.Bold, fontSize = 13.sp); Text("Non-Stok", fontSize = 10.sp, color = Color.Gray) } } } }

        // The label and icon come from isService first and isCafe second. With isService false and
        // isCafe true, the label is "Nama " plus EcosystemHelper.getProductName for the current
        // business type, and the icon is LocalCafe. With isService true, the label is always the
        // service text with the Build icon and a fixed blue label color, whatever isCafe is.
        IconicOutlinedTextField(name.value, { name.value = it }, if (isService.value) "Nama Jasa / Layanan" else "Nama ${EcosystemHelper.getProductName(businessType.value)}", if (isService.value) Icons.Default.Build else if (isCafe) Icons.Default.LocalCafe else Icons.Default.Inventory2, labelColor = if (isService.value) Color(0xFF2563EB) else accentColor)

        // The expand callback flips expandedCategory rather than setting it, so each trigger
        // alternates between open and closed.
        ExposedDropdownMenuBox(expandedCategory.value, { expandedCategory.value = !expandedCategory.value }) {
            // The field and its menu; the menu's add entry raises showAddCategoryDialog and closes
            // the menu in the same click, so the menu does not stay open behind the dialog.
            CategoryDropdownField(accentColor, categories, selectedCategoryId, businessType, expandedCategory, showAddCategoryDialog)(this)
        }

        // --- SKU & Barcode disembunyikan untuk jenis usaha berikut ---
        val businessPosHideList = listOf(BusinessType.CAFE, BusinessType.SALON, BusinessType.LAUNDRY, BusinessType.RENTAL, BusinessType.CELL)
        // A business type in the list above hides the whole SKU and barcode block. For example,
        // CAFE gives true, so no SKU checkbox, SKU field or barcode field is composed.
        val shouldHideSku = businessPosHideList.contains(businessType.value)

        if (!shouldHideSku) {
            Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp), color = MaterialTheme.colorScheme.surface, border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)) {
                Row(modifier = Modifier.padding(12.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(checked = skuManual.value, onCheckedChange = { skuManual.value = it }, colors = CheckboxDefaults.colors(checkedColor = accentColor))
                    Text("Input Manual Kode SKU", style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold)
                }
            }

            // The manual SKU field appears only when the checkbox is on and at least one variant
            // exists, because it reads and writes variants[0].
            if (skuManual.value && variants.value.isNotEmpty()) {
                // The list is copied, its first element replaced with a changed copy, and the copy
                // assigned back. The state then holds a new list that differs from the old one,
                // which triggers recomposition.
                IconicOutlinedTextField(variants.value[0].sku, { v -> val l = variants.value.toMutableList(); l[0] = l[0].copy(sku = v); variants.value = l }, "Kode SKU", Icons.Default.QrCode, labelColor = accentColor)
            }

            // With no variants, the field shows an empty string. Typing then leaves the list
            // unchanged, but it is still reassigned, so input is not kept.
            IconicOutlinedTextField(
                value = if (variants.value.isNotEmpty()) variants.value[0].barcode else "",
                onValueChange = { v -> val l = variants.value.toMutableList(); if(l.isNotEmpty()) l[0] = l[0].copy(barcode = v); variants.value = l },
                label = "Barcode",
                icon = Icons.Default.QrCodeScanner,
                labelColor = accentColor,
                trailingIcon = {
                    IconButton(onClick = { showBarcodeScanner.value = true }) {
                        Icon(Icons.Default.CameraAlt, contentDescription = "Scan Web/HP", tint = accentColor)
                    }
                }
            )
        }

        // The description is multi-line and fixed at 100dp high, so longer text scrolls inside the
        // field instead of growing the form.
        IconicOutlinedTextField(value = description.value, onValueChange = { description.value = it }, label = "Deskripsi", icon = Icons.Default.Description, modifier = Modifier.height(100.dp), singleLine = false, labelColor = accentColor)

        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp), color = MaterialTheme.colorScheme.surface, border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)) {
            Row(modifier = Modifier.padding(12.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.Language, contentDescription = "Online Store", tint = accentColor, modifier = Modifier.size(20.dp))
                    Spacer(Modifier.width(8.dp)); Column { Text("Tampilkan di Toko Online", style = MaterialTheme.typography.labelMedium, fontWeight = FontWeight.Bold); Text("Katalog digital", fontSize = 9.sp, color = Color.Gray) }
                }
                // Unlike the other toggles, this switch uses the default colors rather than
                // accentColor; it writes showOnline directly.
                Switch(checked = showOnline.value, onCheckedChange = { showOnline.value = it })
            }
        }
    }
}
