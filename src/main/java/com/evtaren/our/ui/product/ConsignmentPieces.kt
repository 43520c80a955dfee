/*
 * Small pieces of the consignment screens: the stat card and rupiah text of the transaction list,
 * the consignor row of the supplier list, and the dropdown icons, menu items, variant text and
 * submit label of the consignment add form.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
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
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.Supplier
import java.text.NumberFormat
import java.util.Locale

/** Whole rupiah with dot grouping, without the "Rp" prefix: 1234567.8 → "1.234.568". */
fun formatRp(value: Double): String =
    NumberFormat.getNumberInstance(Locale("id", "ID")).apply { maximumFractionDigits = 0 }.format(value)

/**
 * A card with a small label over a bold value; the caller passes the value already formatted and
 * sizes the card through modifier, e.g. with a weight inside a row.
 */
@Composable
fun StatCard(label: String, value: String, modifier: Modifier = Modifier, accentColor: Color) {
    // The background is the accent at 10% opacity, so the card's tint follows accentColor while
    // the value text keeps the theme's onSurface color.
    Surface(modifier = modifier, shape = RoundedCornerShape(12.dp), color = accentColor.copy(alpha = 0.1f)) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(label, fontSize = 11.sp, color = accentColor)
            Text(value, fontSize = 14.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onSurface)
        }
    }
}

/** One consignor: name, how many consigned line items, and what is owed for those sold. */
@Composable
fun ConsignorStatItem(stat: ConsignorStat) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = 1.dp
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // Weight 1f gives the name column all the width left after the sold column, which
            // pushes that column to the right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(stat.name, fontWeight = FontWeight.Bold)
                Text("${stat.productCount} produk titipan", fontSize = 12.sp, color = MaterialTheme.colorScheme.secondary)
            }
            Column(horizontalAlignment = Alignment.End) {
                Text("Terjual", fontSize = 11.sp, color = MaterialTheme.colorScheme.secondary)
                // terjual goes through formatRp, so a fractional amount shows rounded to whole
                // rupiah, e.g. 15000.4 gives "Rp 15.000".
                Text("Rp ${formatRp(stat.terjual)}", fontWeight = FontWeight.Bold, color = Color(0xFF10B981))
            }
        }
    }
}

/**
 * The arrow of the product dropdown only reads productExpanded; the host toggles it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConsignmentAddScreenTrailingIcon(productExpanded: MutableState<Boolean>) {
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = productExpanded.value)
}

/**
 * A two-line label for one product variant in the product menu.
 */
@Composable
fun ConsignmentAddScreenVariantText(v: ProductVariant, p: ProductWithVariants) {
    Column {
        // A variant named "Default" in any letter case, or with a blank name, shows the product
        // name alone; otherwise product "Kopi" with variant "Besar" shows "Kopi (Besar)".
        val name = if (!v.name.equals("Default", ignoreCase = true) && v.name.isNotBlank()) "${p.product.name} (${v.name})" else p.product.name
        Text(name, fontSize = 14.sp)
        // Stock goes through the same whole-number formatting as price, so its digits are grouped
        // with dots as well.
        Text("Rp ${formatRp(v.price)} · stok ${formatRp(v.stock)}", fontSize = 11.sp, color = MaterialTheme.colorScheme.secondary)
    }
}

/**
 * The RowScope invoke operator lets an instance be called as row content, e.g. inside a button's
 * content lambda.
 */
class ConsignmentSubmitLabel {
    @Composable
    operator fun RowScope.invoke() {
        Text("Simpan Konsinyasi", fontWeight = FontWeight.Bold)
    }
}

/**
 * The same arrow as the product dropdown, driven by supplierExpanded instead.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SupplierExpandedIcon(supplierExpanded: MutableState<Boolean>) {
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = supplierExpanded.value)
}

/** One item per supplier; picking one stores its name and closes the menu. */
@Composable
fun SupplierMenuItems(
    suppliers: State<List<Supplier>>,
    supplierName: MutableState<String>,
    supplierExpanded: MutableState<Boolean>
) {
    // With no suppliers, a single placeholder item is shown; tapping it closes the menu and leaves
    // supplierName unchanged.
    if (suppliers.value.isEmpty()) {
        DropdownMenuItem(text = { Text("Belum ada supplier") }, onClick = { supplierExpanded.value = false })
    }
    // Only the name is stored, so two suppliers with the same name cannot be told apart once one
    // is picked.
    suppliers.value.forEach { supplier ->
        DropdownMenuItem(
            text = { Text(supplier.name) },
            onClick = {
                supplierName.value = supplier.name
                supplierExpanded.value = false
            }
        )
    }
}
