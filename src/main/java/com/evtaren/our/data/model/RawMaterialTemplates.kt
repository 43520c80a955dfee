/*
 * Supplies a fixed, read-only list of fifteen raw-material templates in four categories. The list
 * is built once, when the object is first accessed. Each entry is a positional
 * RawMaterialTemplateItem, so the argument order in each row must match the constructor.
 */
package com.evtaren.our.data.model

object RawMaterialTemplates {
    /**
     * Arguments follow the constructor order: name, sku, unit, costPrice, stock, minStock,
     * supplier and categoryName. Every sku starts with "RM-" and no two are the same. Every stock
     * is above its minStock, for example 5.0 against 1.0 in the first row. Category names are
     * repeated as free text on each row, so two rows share a category only when their strings
     * match exactly, ampersand included. The stock value of the first row is 120000.0 × 5.0 =
     * 600000.0.
     */
    val defaultTemplates = listOf(
        // Kategori: Kopi & Susu
        RawMaterialTemplateItem("Biji Kopi Arabica", "RM-ARABICA", "kg", 120000.0, 5.0, 1.0, "Supplier Kopi Nusantara", "Kopi & Susu"),
        RawMaterialTemplateItem("Biji Kopi Robusta", "RM-ROBUSTA", "kg", 85000.0, 5.0, 1.0, "Supplier Kopi Nusantara", "Kopi & Susu"),
        RawMaterialTemplateItem("Susu Segar UHT / Fresh Milk", "RM-MILK-UHT", "liter", 18000.0, 12.0, 3.0, "PT Dairy Indonesia", "Kopi & Susu"),
        RawMaterialTemplateItem("Susu Evaporasi", "RM-EVAPORATED", "kaleng", 16000.0, 10.0, 2.0, "Toko Sembako Maju", "Kopi & Susu"),
        
        // Kategori: Sirup & Pemanis
        RawMaterialTemplateItem("Gula Pasir", "RM-SUGAR", "kg", 15000.0, 10.0, 2.0, "Toko Sembako Maju", "Sirup & Pemanis"),
        RawMaterialTemplateItem("Sirup Karamel", "RM-SYRUP-CARAMEL", "botol", 85000.0, 3.0, 1.0, "Distributor Monin/Torani", "Sirup & Pemanis"),
        RawMaterialTemplateItem("Sirup Vanila", "RM-SYRUP-VANILLA", "botol", 85000.0, 3.0, 1.0, "Distributor Monin/Torani", "Sirup & Pemanis"),
        RawMaterialTemplateItem("Sirup Hazelnut", "RM-SYRUP-HAZELNUT", "botol", 85000.0, 3.0, 1.0, "Distributor Monin/Torani", "Sirup & Pemanis"),
        
        // Kategori: Bubuk & Rasa
        RawMaterialTemplateItem("Cokelat Bubuk Premium", "RM-COCOA", "kg", 65000.0, 3.0, 1.0, "Supplier Bahan Kue Jaya", "Bubuk & Rasa"),
        RawMaterialTemplateItem("Matcha Powder", "RM-MATCHA", "kg", 150000.0, 2.0, 0.5, "Supplier Matcha Import", "Bubuk & Rasa"),
        RawMaterialTemplateItem("Red Velvet Powder", "RM-REDVELVET", "kg", 70000.0, 2.0, 0.5, "Supplier Bahan Kue Jaya", "Bubuk & Rasa"),
        
        // Kategori: Kemasan & Cup
        RawMaterialTemplateItem("Paper Cup 16oz + Tutup", "RM-CUP-16OZ", "pcs", 750.0, 250.0, 50.0, "Toko Plastik Berkah", "Kemasan & Cup"),
        RawMaterialTemplateItem("Plastic Cup 14oz", "RM-CUP-14OZ", "pcs", 500.0, 300.0, 50.0, "Toko Plastik Berkah", "Kemasan & Cup"),
        RawMaterialTemplateItem("Sedotan / Straw Steril", "RM-STRAW", "pcs", 100.0, 500.0, 100.0, "Toko Plastik Berkah", "Kemasan & Cup"),
        RawMaterialTemplateItem("Tissue Kotak / Napkin", "RM-TISSUE", "pack", 8000.0, 15.0, 3.0, "Toko Sembako Maju", "Kemasan & Cup")
    )
}
