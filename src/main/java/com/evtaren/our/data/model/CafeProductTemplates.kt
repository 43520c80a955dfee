/*
 * Supplies a fixed starter cafe menu of ten items. Each item carries its own base price, price
 * variants and a description. Items come in the order coffee, non-coffee, then food. The data
 * lives in a singleton object and never changes at runtime, so every caller reads the same
 * read-only list.
 */
package com.evtaren.our.data.model

/**
 * Kotlin builds the list once, when the object is first accessed, and holds no other state.
 */
object CafeProductTemplates {
    /**
     * Every id is unique snake_case text, and categories are named only by the strings KOPI,
     * NON-KOPI and MAKANAN. Most variants repeat the base price: Americano Hot and Ice are both
     * 22000.0. Two items differ: Espresso Single is 18000.0 and Double is 22000.0 against a base
     * of 18000.0, and Pisang Goreng Crispy Keju is 18000.0 against a base of 15000.0. Every item
     * has exactly two variants.
     */
    val defaultTemplates: List<CafeTemplateItem> = listOf(
        CafeTemplateItem(
            id = "americano",
            name = "Americano",
            categoryName = "KOPI",
            basePrice = 22000.0,
            variants = listOf(
                CafeTemplateVariant("Hot", 22000.0),
                CafeTemplateVariant("Ice", 22000.0)
            ),
            description = "Espresso klasik dengan air panas/dingin segar"
        ),
        CafeTemplateItem(
            id = "caffe_latte",
            name = "Caffe Latte",
            categoryName = "KOPI",
            basePrice = 28000.0,
            variants = listOf(
                CafeTemplateVariant("Hot", 28000.0),
                CafeTemplateVariant("Ice", 28000.0)
            ),
            description = "Espresso dengan susu creamy dan silky microfoam"
        ),
        CafeTemplateItem(
            id = "cappuccino",
            name = "Cappuccino",
            categoryName = "KOPI",
            basePrice = 28000.0,
            variants = listOf(
                CafeTemplateVariant("Hot", 28000.0),
                CafeTemplateVariant("Ice", 28000.0)
            ),
            description = "Keseimbangan sempurna espresso, susu, dan foam tebal"
        ),
        CafeTemplateItem(
            id = "espresso",
            name = "Espresso",
            categoryName = "KOPI",
            basePrice = 18000.0,
            variants = listOf(
                CafeTemplateVariant("Single", 18000.0),
                CafeTemplateVariant("Double", 22000.0)
            ),
            description = "Ekstraksi kopi murni dengan aroma pekat dan krema tebal"
        ),
        CafeTemplateItem(
            id = "caramel_macchiato",
            name = "Caramel Macchiato",
            categoryName = "KOPI",
            basePrice = 32000.0,
            variants = listOf(
                CafeTemplateVariant("Hot", 32000.0),
                CafeTemplateVariant("Ice", 32000.0)
            ),
            description = "Susu vanila lembut berpadu espresso dan drizzle karamel"
        ),
        CafeTemplateItem(
            id = "matcha_latte",
            name = "Matcha Latte",
            categoryName = "NON-KOPI",
            basePrice = 30000.0,
            variants = listOf(
                CafeTemplateVariant("Hot", 30000.0),
                CafeTemplateVariant("Ice", 30000.0)
            ),
            description = "Matcha premium khas Jepang dipadukan dengan susu segar"
        ),
        CafeTemplateItem(
            id = "chocolate",
            name = "Chocolate",
            categoryName = "NON-KOPI",
            basePrice = 25000.0,
            variants = listOf(
                CafeTemplateVariant("Hot", 25000.0),
                CafeTemplateVariant("Ice", 25000.0)
            ),
            description = "Cokelat pekat berkualitas tinggi dengan susu hangat/es"
        ),
        CafeTemplateItem(
            id = "red_velvet",
            name = "Red Velvet Latte",
            categoryName = "NON-KOPI",
            basePrice = 28000.0,
            variants = listOf(
                CafeTemplateVariant("Hot", 28000.0),
                CafeTemplateVariant("Ice", 28000.0)
            ),
            description = "Red velvet lembut dengan sentuhan rasa vanila manis pas"
        ),
        CafeTemplateItem(
            id = "roti_bakar",
            name = "Roti Bakar",
            categoryName = "MAKANAN",
            basePrice = 18000.0,
            variants = listOf(
                CafeTemplateVariant("Coklat", 18000.0),
                CafeTemplateVariant("Keju", 18000.0)
            ),
            description = "Roti bakar renyah dengan isian lumer dan butter wangi"
        ),
        CafeTemplateItem(
            id = "pisang_goreng",
            name = "Pisang Goreng",
            categoryName = "MAKANAN",
            basePrice = 15000.0,
            variants = listOf(
                CafeTemplateVariant("Original", 15000.0),
                CafeTemplateVariant("Crispy Keju", 18000.0)
            ),
            description = "Pisang goreng manis gurih disajikan hangat"
        )
    )
}
