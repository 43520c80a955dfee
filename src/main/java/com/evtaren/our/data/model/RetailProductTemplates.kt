/*
 * Provides a fixed, read-only list of thirty-four retail product templates, grouped in source
 * order under five category strings. SEMBAKO and MINUMAN have eight rows each, MAKANAN & SNACK and
 * KEBUTUHAN RUMAH have seven each, and ROKOK & LAINNYA has four. Each entry is a
 * RetailTemplateItem built from nine positional arguments, so every row must keep the same
 * argument order. listOf keeps insertion order, so readers see the groups in the sequence written
 * here.
 */
package com.evtaren.our.data.model

/**
 * As a Kotlin object, this holder is a single instance, and defaultTemplates is initialized once,
 * on first access, then shared by every reader. The list is a read-only List, so adding or editing
 * templates means making a mutable copy first. The category appears as a plain uppercase string on
 * every row rather than as a shared constant. Two rows carry the same category only if their
 * strings match exactly, including spaces and the ampersand, so a typo in a new row quietly
 * creates a separate category.
 */
object RetailProductTemplates {
    /**
     * Each row passes, in order: a lowercase snake_case key that is unique across rows, a display
     * name, the category, two prices, a digit string, a quantity, a unit label and a description.
     * The first price is always larger than the second; for the first row 74000.0 − 66000.0 =
     * 8000.0, and for the last row 4000.0 − 2600.0 = 1400.0. Most digit strings have 13
     * characters, but two have 12 and start with 0, and that leading zero survives only because
     * the values are Strings rather than numbers. Unit labels use capitalized forms such as "Kg",
     * "Sak" and "Kotak", unlike the lowercase units in the raw-material templates.
     */
    val defaultTemplates = listOf(
        // Sembako / Kebutuhan Dapur
        RetailTemplateItem("beras_ramos_5kg", "Beras Premium Ramos 5kg", "SEMBAKO", 74000.0, 66000.0, "8991001200051", 25.0, "Sak", "Beras pulen pilihan kemasan 5 kg"),
        RetailTemplateItem("minyak_bimoli_2l", "Minyak Goreng Bimoli 2L", "SEMBAKO", 38500.0, 34000.0, "8992759112025", 40.0, "Pch", "Minyak goreng kelapa sawit murni 2 liter"),
        RetailTemplateItem("minyak_sania_2l", "Minyak Goreng Sania 2L", "SEMBAKO", 37500.0, 33000.0, "8992759112032", 40.0, "Pch", "Minyak goreng pouch premium 2 liter"),
        RetailTemplateItem("gulaku_kuning_1kg", "Gulaku Kuning Premium 1kg", "SEMBAKO", 18500.0, 16000.0, "8998888123019", 50.0, "Bks", "Gula tebu murni kristal kuning 1 kg"),
        RetailTemplateItem("terigu_segitiga_1kg", "Terigu Segitiga Biru 1kg", "SEMBAKO", 13500.0, 11500.0, "8992741981011", 45.0, "Bks", "Tepung terigu serbaguna 1 kg"),
        RetailTemplateItem("telur_ayam_1kg", "Telur Ayam Negeri 1kg", "SEMBAKO", 29000.0, 25500.0, "8990001000018", 50.0, "Kg", "Telur ayam segar per kilogram"),
        RetailTemplateItem("garam_kapal_250g", "Garam Beryodium Kapal 250g", "SEMBAKO", 3500.0, 2400.0, "8993001001254", 60.0, "Bks", "Garam dapur beryodium cap kapal"),
        RetailTemplateItem("blueband_200g", "Blue Band Serbaguna 200g", "SEMBAKO", 11500.0, 9500.0, "8999999014210", 40.0, "Pcs", "Margarin serbaguna sachet 200 gram"),
        
        // Minuman Instan & Air Mineral
        RetailTemplateItem("aqua_600ml", "Aqua Botol 600ml", "MINUMAN", 4000.0, 2800.0, "8886008101053", 96.0, "Btl", "Air mineral pegunungan botol 600ml"),
        RetailTemplateItem("le_minerale_600ml", "Le Minerale 600ml", "MINUMAN", 3500.0, 2400.0, "8996001600269", 96.0, "Btl", "Air mineral dengan mineral esensial 600ml"),
        RetailTemplateItem("teh_pucuk_350ml", "Teh Pucuk Harum 350ml", "MINUMAN", 4000.0, 2800.0, "8997009511019", 72.0, "Btl", "Teh melati manis segar dari pucuk teh"),
        RetailTemplateItem("coca_cola_390ml", "Coca-Cola Pet 390ml", "MINUMAN", 6000.0, 4600.0, "8992761136019", 48.0, "Btl", "Minuman berkarbonasi rasa kola botol 390ml"),
        RetailTemplateItem("pocari_sweat_500ml", "Pocari Sweat Pet 500ml", "MINUMAN", 8500.0, 6800.0, "8992775112015", 48.0, "Btl", "Minuman isotonik ion tubuh 500ml"),
        RetailTemplateItem("ultra_milk_250ml", "Ultra Milk Full Cream 250ml", "MINUMAN", 7500.0, 5800.0, "8991002101036", 48.0, "Kotak", "Susu UHT murni segar kemasan 250ml"),
        RetailTemplateItem("good_day_botol_250ml", "Good Day Tiga Rasa Botol 250ml", "MINUMAN", 7000.0, 5200.0, "8991001712011", 48.0, "Btl", "Kopi instan dingin siap minum 250ml"),
        RetailTemplateItem("teh_botol_sosro_250ml", "Teh Botol Sosro Kotak 250ml", "MINUMAN", 4500.0, 3200.0, "8992745330013", 60.0, "Kotak", "Teh wangi melati legendaris kemasan kotak"),
        
        // Makanan Instan & Snack
        RetailTemplateItem("indomie_goreng", "Indomie Goreng Spesial 85g", "MAKANAN & SNACK", 3500.0, 2750.0, "089686010924", 120.0, "Bks", "Mi instan goreng favorit Indonesia 85g"),
        RetailTemplateItem("indomie_ayam_bawang", "Indomie Kuah Ayam Bawang 69g", "MAKANAN & SNACK", 3500.0, 2750.0, "089686010122", 120.0, "Bks", "Mi instan kuah rasa ayam bawang gurih"),
        RetailTemplateItem("chitato_sapi_panggang", "Chitato Sapi Panggang 68g", "MAKANAN & SNACK", 11500.0, 9200.0, "8992775212012", 36.0, "Bks", "Keripik kentang bergelombang rasa sapi panggang"),
        RetailTemplateItem("roma_kelapa_300g", "Biskuit Roma Kelapa 300g", "MAKANAN & SNACK", 10500.0, 8300.0, "8996001301012", 40.0, "Bks", "Biskuit renyah gurih rasa kelapa asli 300g"),
        RetailTemplateItem("beng_beng_25g", "Beng-Beng Wafer Cokelat 25g", "MAKANAN & SNACK", 2500.0, 1800.0, "8996001410210", 80.0, "Pcs", "Wafer renyah lapis karamel cokelat 25g"),
        RetailTemplateItem("silverqueen_cashew_95g", "SilverQueen Cashew 95g", "MAKANAN & SNACK", 25000.0, 20500.0, "8991001111012", 30.0, "Pcs", "Cokelat susu lezat bertabur kacang mede 95g"),
        RetailTemplateItem("oishi_pillows_110g", "Oishi Pillows Cokelat 110g", "MAKANAN & SNACK", 9500.0, 7500.0, "8992775311029", 36.0, "Bks", "Spons renyah isi krim cokelat lumer 110g"),
        
        // Kebutuhan Rumah / Toiletries
        RetailTemplateItem("lifebuoy_red_110g", "Sabun Lifebuoy Total 10 110g", "KEBUTUHAN RUMAH", 5500.0, 4200.0, "8999999042213", 60.0, "Pcs", "Sabun mandi batang antibakteri 110g"),
        RetailTemplateItem("pantene_shampoo_160ml", "Shampo Pantene Anti Dandruff 160ml", "KEBUTUHAN RUMAH", 26500.0, 21500.0, "4902430752123", 30.0, "Btl", "Shampo perawatan rambut bebas ketombe 160ml"),
        RetailTemplateItem("rinso_anti_noda_770g", "Deterjen Rinso Anti Noda 770g", "KEBUTUHAN RUMAH", 22000.0, 18200.0, "8999999513010", 35.0, "Bks", "Deterjen bubuk pembersih noda pakaian 770g"),
        RetailTemplateItem("sunlight_jeruk_nipis_700ml", "Sunlight Jeruk Nipis 700ml", "KEBUTUHAN RUMAH", 15500.0, 12600.0, "8999999052113", 45.0, "Pch", "Sabun cuci piring konsentrat jeruk nipis 700ml"),
        RetailTemplateItem("pepsodent_white_190g", "Pasta Gigi Pepsodent White 190g", "KEBUTUHAN RUMAH", 14500.0, 11700.0, "8999999031118", 50.0, "Pcs", "Pasta gigi pencegah gigi berlubang 190g"),
        RetailTemplateItem("paseo_smart_250s", "Tisu Wajah Paseo Smart 250s", "KEBUTUHAN RUMAH", 16500.0, 13200.0, "8993005112017", 40.0, "Bks", "Tisu wajah 2 ply lembut isi 250 lembar"),
        RetailTemplateItem("downy_mystique_650ml", "Pewangi Downy Mystique 650ml", "KEBUTUHAN RUMAH", 28000.0, 23000.0, "4902430852014", 30.0, "Pch", "Pewangi dan pelembut konsentrat mewah 650ml"),
        
        // Tobacco & Others
        RetailTemplateItem("sampoerna_mild_16", "Sampoerna A Mild 16", "ROKOK & LAINNYA", 35000.0, 32500.0, "8992999110118", 50.0, "Bks", "Rokok filter mild 16 batang"),
        RetailTemplateItem("djarum_super_12", "Djarum Super 12", "ROKOK & LAINNYA", 24500.0, 22500.0, "8992888110113", 50.0, "Bks", "Rokok kretek filter 12 batang"),
        RetailTemplateItem("gudang_garam_surya_16", "Gudang Garam Surya 16", "ROKOK & LAINNYA", 34000.0, 31500.0, "8992777110118", 50.0, "Bks", "Rokok kretek filter surya 16 batang"),
        RetailTemplateItem("korek_tokai", "Korek Api Gas Tokai", "ROKOK & LAINNYA", 4000.0, 2600.0, "8991001880017", 80.0, "Pcs", "Korek api gas transparan serbaguna")
    )
}
