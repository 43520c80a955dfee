/*
 * Draws a horizontally scrolling row of category chips for a product list, followed by an add
 * button and, for some roles, a management button. The chip names come from a fixed list per
 * business type plus the names of the database categories, with duplicates removed. The row holds
 * no selection state of its own: the caller passes `selectedCategory` in and must update it from
 * `onSelectCategory` for the highlight to move. The add and management buttons only invoke the
 * caller's callbacks.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.model.BusinessType

/**
 * Only the `name` of each database category is used, and `userRole` is matched case-sensitively
 * against exact strings.
 */
@Composable
internal fun ProductListCategoryRow(
    onNavigateToCategoryManagement: () -> Unit,
    businessType: BusinessType,
    dbCategories: List<com.evtaren.our.data.local.entity.Category>,
    accentColor: Color,
    selectedCategory: String,
    onSelectCategory: (String) -> Unit,
    onShowAddCategoryDialog: () -> Unit,
    userRole: String
) {
    // The scroll state is remembered across recompositions, so the chips never wrap and any
    // overflow scrolls sideways.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // ID : Daftar kategori otomatis berdasarkan tipe bisnis / AUTO-CATEGORY LIST BASED ON BUSINESS TYPE
        val defaultCats = when (businessType) {
            // Every branch puts "Semua" first, so it is always the first chip, and any business
            // type not listed falls through to the `else` list.
            BusinessType.FNB      -> listOf("Semua", "Makanan", "Minuman", "Cemilan")
            BusinessType.CAFE     -> listOf("Semua", "Kopi", "Non-Kopi", "Makanan", "Cemilan")
            BusinessType.WORKSHOP -> listOf("Semua", "Jasa", "Sparepart", "Oli")
            BusinessType.LAUNDRY  -> listOf("Semua", "Kiloan", "Satuan", "Paket")
            BusinessType.SALON    -> listOf("Semua", "Rambut", "Wajah", "Tubuh")
            BusinessType.RENTAL   -> listOf("Semua", "Mobil", "Motor", "Alat")
            BusinessType.CELL     -> listOf("Semua", "Pulsa", "Data", "Token PLN")
            else                  -> listOf("Semua", "Makanan", "Minuman", "Sembako", "Alat Tulis")
        }
        
        // ID : Gabungkan dengan kategori dari database / MERGE WITH CATEGORIES FROM DATABASE
        val mergedCats = (defaultCats + dbCategories.map { it.name }).distinct()
        
        // `distinct()` keeps the first occurrence, so a database name that equals a default stays
        // in the default's position. For example, CAFE with database names ["Kopi", "Teh"] gives
        // Semua, Kopi, Non-Kopi, Makanan, Cemilan, Teh. Matching is case-sensitive, so "kopi"
        // would become a separate chip.
        mergedCats.forEachIndexed { _, cat ->
            val isSelected = selectedCategory == cat
            // A chip is filled with the accent colour only when its text exactly equals
            // `selectedCategory`, so a value that matches no chip highlights nothing.
            Surface(
                modifier = Modifier.clickable { onSelectCategory(cat) },
                shape = RoundedCornerShape(20.dp),
                color = if (isSelected) accentColor else MaterialTheme.colorScheme.surface
            ) {
                // Selected chips use white text on the accent fill, so legibility depends on
                // `accentColor`.
                Text(
                    text = cat,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    color = if (isSelected) Color.White else MaterialTheme.colorScheme.onSurface
                )
            }
        }
        
        // ID : Tombol tambah kategori manual / MANUAL ADD CATEGORY BUTTON
        Surface(
            modifier = Modifier.clickable { onShowAddCategoryDialog() },
            shape = RoundedCornerShape(20.dp),
            color = MaterialTheme.colorScheme.surface
        ) {
            // Slightly narrower horizontal padding than the text chips keeps this icon-only chip
            // compact.
            Icon(
                Icons.Default.Add,
                null,
                tint = accentColor,
                modifier = Modifier
                    .padding(horizontal = 12.dp, vertical = 8.dp)
                    .size(16.dp)
            )
        }

        // ID : Akses manajemen kategori khusus Owner dan Manager / OWNER AND MANAGER CATEGORY MANAGEMENT ACCESS
        if (userRole == "OWNER" || userRole == "MANAGER") {
            // The outline border sets this navigation chip apart from the fill-only category
            // chips.
            Surface(
                modifier = Modifier.clickable { onNavigateToCategoryManagement() },
                shape = RoundedCornerShape(20.dp),
                color = MaterialTheme.colorScheme.surface,
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline)
            ) {
                // This label is not part of `mergedCats`, so it can never be highlighted or passed
                // to `onSelectCategory`.
                Text(
                    text = "Kelola",
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    color = MaterialTheme.colorScheme.onSurface
                )
            }
        }
    }
}
