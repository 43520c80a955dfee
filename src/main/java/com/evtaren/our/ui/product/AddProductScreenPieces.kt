/*
 * Pieces of the add/edit product form that its bigger parts call: the outlined field with an icon,
 * the dropdown labels and icons, the photo header, the variants heading and rows, the footer and
 * the small labels of the cafe form and the category dialogs. Each only draws what its parameters
 * carry and writes back through the state holders or callbacks it is given.
 */
package com.evtaren.our.ui.product

import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AddAPhoto
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.local.entity.UnitOfMeasure
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.utils.EcosystemHelper
import java.util.Locale

/** An outlined text field with a leading icon and a label drawn in [labelColor]. */
@Composable
internal fun IconicOutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    icon: ImageVector,
    modifier: Modifier = Modifier,
    readOnly: Boolean = false,
    singleLine: Boolean = true,
    labelColor: Color,
    trailingIcon: (@Composable () -> Unit)? = null
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        readOnly = readOnly,
        singleLine = singleLine,
        label = { Text(label, color = labelColor) },
        leadingIcon = { Icon(icon, contentDescription = null, tint = labelColor) },
        trailingIcon = trailingIcon,
        shape = RoundedCornerShape(12.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = MaterialTheme.colorScheme.onBackground,
            unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
            focusedContainerColor = MaterialTheme.colorScheme.surface,
            unfocusedContainerColor = MaterialTheme.colorScheme.surface,
            cursorColor = labelColor,
            focusedBorderColor = labelColor,
            unfocusedBorderColor = MaterialTheme.colorScheme.outline
        )
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun CategoryDropdownTrailingIcon(expandedCategory: MutableState<Boolean>) {
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expandedCategory.value)
}

@Composable
internal fun AddCategoryMenuItemContent(accentColor: Color) {
    Text("➕ Kelola Kategori Baru...", fontWeight = FontWeight.Bold, color = accentColor)
}

@Composable
internal fun CategoryMenuItemContent(category: Category) {
    Text(category.name, color = MaterialTheme.colorScheme.onSurface)
}

@Composable
internal fun VariantItemUnitFieldPlaceholder() {
    Text("Satuan")
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun VariantItemUnitFieldTrailingIcon(expandedUnit: MutableState<Boolean>) {
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expandedUnit.value)
}

@Composable
internal fun VariantItemUnitMenuText(unit: UnitOfMeasure) {
    Text("${unit.name} (${unit.abbreviation})", color = MaterialTheme.colorScheme.onSurface)
}

/**
 * Top of the form: the validation message, when there is one, and the photo box. Tapping the box
 * raises showPhotoOptions; the host shows the camera and gallery choices.
 */
@Composable
internal fun LazyItemScope.AddProductScreenHeaderItem(
    errorMessage: MutableState<String?>,
    showPhotoOptions: MutableState<Boolean>,
    photoUri: MutableState<Uri?>,
    businessType: State<BusinessType>
) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        errorMessage.value?.let { msg ->
            Surface(
                modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                shape = RoundedCornerShape(10.dp),
                color = Color(0xFFFEE2E2)
            ) {
                Text(msg, color = Color(0xFFB91C1C), fontSize = 13.sp, modifier = Modifier.padding(12.dp))
            }
        }
        Box(
            modifier = Modifier
                .size(110.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(MaterialTheme.colorScheme.surface)
                .clickable { showPhotoOptions.value = true },
            contentAlignment = Alignment.Center
        ) {
            val uri = photoUri.value
            if (uri != null) {
                Image(
                    painter = rememberAsyncImagePainter(model = uri),
                    contentDescription = EcosystemHelper.getProductName(businessType.value),
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(Icons.Default.AddAPhoto, contentDescription = null, tint = MaterialTheme.colorScheme.secondary)
                    Spacer(Modifier.height(4.dp))
                    Text("Foto", color = MaterialTheme.colorScheme.secondary, fontSize = 12.sp)
                }
            }
        }
    }
}

/** The "Harga & Stok" heading with a button that appends an empty variant to the shared list. */
@Composable
internal fun LazyItemScope.AddProductScreenVariantsHeader(
    accentColor: Color,
    variants: MutableState<List<ProductVariantState>>
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("Harga & Stok", color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.Bold)
        TextButton(
            onClick = { variants.value = variants.value + ProductVariantState() },
            colors = ButtonDefaults.textButtonColors(contentColor = accentColor)
        ) {
            Icon(Icons.Default.Add, contentDescription = null, modifier = Modifier.size(16.dp))
            Spacer(Modifier.width(4.dp))
            Text("Tambah Varian", fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * One variant row of the form: removal is offered only while two or more variants exist, and a
 * service uses the fixed blue accent. The update and remove callbacks are bound to the row index.
 */
@Composable
internal fun LazyItemScope.AddProductScreenVariantItem(
    index: Int,
    items: List<ProductVariantState>,
    accentColor: Color,
    units: State<List<UnitOfMeasure>>,
    businessType: State<BusinessType>,
    isService: MutableState<Boolean>,
    variants: MutableState<List<ProductVariantState>>
) {
    val variant = items[index]
    val canRemove = variants.value.size > 1
    val variantAccent = if (isService.value) Color(0xFF2563EB) else accentColor
    val onChange = remember(index, variants) { VariantUpdater(index, variants) }
    val onRemove = remember(index, variants) { VariantRemover(index, variants) }
    VariantItem(index, variant, canRemove, units.value, businessType.value, variantAccent, isService.value, onChange, onRemove)
}

/** The card around one variant's form; the name field is shown while the variant can be removed. */
@Composable
internal fun VariantItem(
    index: Int,
    variant: ProductVariantState,
    canRemove: Boolean,
    units: List<UnitOfMeasure>,
    businessType: BusinessType,
    accentColor: Color,
    isService: Boolean,
    onStateChange: (ProductVariantState) -> Unit,
    onRemove: () -> Unit
) {
    val expandedUnit = remember(index) { mutableStateOf(false) }
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
    ) {
        VariantItemContent(canRemove, isService, businessType, variant, accentColor, onStateChange, onRemove, expandedUnit, units)()
    }
}

/** Room below the last variant, so it is not hidden behind the save bar. */
@Composable
internal fun LazyItemScope.AddProductScreenFooter() {
    Spacer(Modifier.height(24.dp))
}

/** Inner content of the "Jenis Item" card for a stocked product. */
@Composable
internal fun AddProductScreenOptionContent(accentColor: Color, isService: MutableState<Boolean>) {
    Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Default.Inventory2, contentDescription = null, tint = if (!isService.value) accentColor else MaterialTheme.colorScheme.secondary, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        Column {
            Text("Produk / Barang", fontSize = 13.sp, fontWeight = if (!isService.value) FontWeight.Bold else FontWeight.Normal)
            Text("Pakai stok", fontSize = 10.sp, color = MaterialTheme.colorScheme.secondary)
        }
    }
}

/** Inner content of the "Jenis Item" card for a service. */
@Composable
internal fun AddProductScreenOptionTwoContent(isService: MutableState<Boolean>) {
    Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Default.Build, contentDescription = null, tint = if (isService.value) Color(0xFF2563EB) else MaterialTheme.colorScheme.secondary, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        Column {
            Text("Jasa / Layanan", fontSize = 13.sp, fontWeight = if (isService.value) FontWeight.Bold else FontWeight.Normal)
            Text("Non-Stok", fontSize = 10.sp, color = MaterialTheme.colorScheme.secondary)
        }
    }
}

/** Label of a preset name chip in the cafe variant dialog; white on the selected chip. */
@Composable
internal fun VariantChipContent(chip: String, textPrimary: Color, dialogVariantName: MutableState<String>) {
    Text(
        chip,
        color = if (dialogVariantName.value == chip) Color.White else textPrimary,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
    )
}

/** Preview of the new variant's price: the difference and the resulting price. */
@Composable
internal fun TotalContent(selisihVal: Long, pineGreen: Color, textSecondary: Color, hargaVarianBaru: Long) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("Selisih + Rp ${formatIdr(selisihVal)}", color = textSecondary, fontSize = 12.sp)
        Text("Harga Varian: Rp ${formatIdr(hargaVarianBaru)}", color = pineGreen, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
internal fun RowScope.AddVariantButtonLabel() {
    Icon(Icons.Default.Add, contentDescription = null, modifier = Modifier.size(16.dp))
    Spacer(Modifier.width(4.dp))
    Text("Tambah Varian", fontWeight = FontWeight.Bold)
}

/** Text of the cafe category menu's add entry. */
internal fun newCategoryLabel(pineGreen: Color): @Composable () -> Unit = {
    Text("➕ Kategori Baru...", fontWeight = FontWeight.Bold, color = pineGreen)
}

internal fun categoryItemText(category: Category, textPrimary: Color): @Composable () -> Unit = {
    Text(category.name, color = textPrimary)
}

@Composable
internal fun RowScope.AddCategoryLabel() {
    Text("Simpan", fontWeight = FontWeight.Bold)
}

/** One row of the category list: its name with edit and delete buttons. */
@Composable
internal fun CategoryRowItem(category: Category, onEdit: () -> Unit, onDelete: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
    ) {
        Row(modifier = Modifier.padding(start = 14.dp, end = 4.dp, top = 4.dp, bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(category.name, color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
            IconButton(onClick = onEdit) { Icon(Icons.Default.Edit, contentDescription = "Edit", tint = MaterialTheme.colorScheme.secondary) }
            IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, contentDescription = "Hapus", tint = com.evtaren.our.ui.theme.DangerRed) }
        }
    }
}

/** Groups whole rupiah with dots, e.g. 25000 gives "25.000". */
internal fun formatIdr(value: Long): String =
    String.format(Locale.US, "%,d", value).replace(',', '.')

/**
 * Shows the digits of a price field grouped with dots while the field keeps its own text; the
 * cursor is mapped by counting digits, so dots already in the text are tolerated.
 */
internal object IdrMoneyVisualTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val raw = text.text
        val digits = raw.filter { it.isDigit() }
        val shown = digits.toLongOrNull()?.let { formatIdr(it) } ?: digits
        val mapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int = positionAfterDigits(shown, raw.take(offset).count { it.isDigit() })
            override fun transformedToOriginal(offset: Int): Int = positionAfterDigits(raw, shown.take(offset).count { it.isDigit() })
        }
        return TransformedText(AnnotatedString(shown), mapping)
    }

    /** The index just after the n-th digit of [s] (0 for n = 0, the end when s has fewer). */
    private fun positionAfterDigits(s: String, n: Int): Int {
        if (n == 0) return 0
        var seen = 0
        s.forEachIndexed { i, c -> if (c.isDigit() && ++seen == n) return i + 1 }
        return s.length
    }
}
