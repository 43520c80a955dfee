/*
 * Records the chosen business type, then seeds a fixed starter list of categories for that type.
 * Both steps go through the view model's preferenceManager and categoryRepository. It is a suspend
 * function, so it must run in a coroutine.
 */
package com.evtaren.our.ui.settings

import com.evtaren.our.data.local.entity.Category

internal suspend fun SettingsViewModel.setBusinessTypeCategories(type: com.evtaren.our.data.model.BusinessType) {
        preferenceManager.setBusinessType(type)
        // Any type without its own branch falls back to two generic names. For example, FNB yields
        // three inserts.
        val cats = when (type) {
            com.evtaren.our.data.model.BusinessType.FNB -> listOf("Makanan", "Minuman", "Cemilan")
            com.evtaren.our.data.model.BusinessType.CAFE -> listOf("Espresso & Kopi", "Non-Coffee", "Makanan", "Cemilan", "Pastry")
            com.evtaren.our.data.model.BusinessType.RETAIL -> listOf("Sembako", "Makanan Ringan", "Minuman Dingin", "Kebutuhan Rumah", "Lainnya")
            com.evtaren.our.data.model.BusinessType.WORKSHOP -> listOf("Jasa", "Sparepart", "Oli")
            com.evtaren.our.data.model.BusinessType.LAUNDRY -> listOf("Kiloan", "Satuan", "Paket")
            com.evtaren.our.data.model.BusinessType.SALON -> listOf("Rambut", "Wajah", "Tubuh")
            com.evtaren.our.data.model.BusinessType.RENTAL -> listOf("Mobil", "Motor", "Alat")
            com.evtaren.our.data.model.BusinessType.CELL -> listOf("Pulsa", "Data", "Token PLN")
            else -> listOf("Umum", "Lainnya")
        }
        // Categories are inserted one at a time in list order, each with the same color and fixed
        // fields. Nothing here removes existing categories first.
        cats.forEach { name ->
            categoryRepository.insertCategory(
                Category(0L, name, "#8B5CF6", 1, null)
            )
        }
    }
