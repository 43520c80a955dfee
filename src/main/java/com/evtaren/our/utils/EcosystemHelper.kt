/*
 * Derives a business type from a package name and maps each type to the labels, titles and update
 * file names the app displays for it. Every method is a stateless lookup, so callers can use them
 * in any order. Types without their own branch fall back to a generic text in the else case.
 */
package com.evtaren.our.utils

import com.evtaren.our.data.model.BusinessType

object EcosystemHelper {

    /**
     * Matching is by substring on the lowercased name, and the first match wins. For example,
     * com.x.retailcafe gives RETAIL because retail is tested before cafe. A name with none of the
     * keywords also gives RETAIL. Only RETAIL, WORKSHOP, FNB and CAFE can come out of this
     * function.
     */
    fun getBusinessTypeFromPackage(packageName: String): BusinessType {
        val pkg = packageName.lowercase()
        return when {
            pkg.contains("retail") -> BusinessType.RETAIL
            pkg.contains("bengkel") || pkg.contains("workshop") -> BusinessType.WORKSHOP
            pkg.contains("fnb") -> BusinessType.FNB
            pkg.contains("cafe") -> BusinessType.CAFE
            else -> BusinessType.RETAIL
        }
    }

    /**
     * Returns true only for FNB and CAFE, which share a branch in most of the label functions
     * below.
     */
    fun isFoodAndBeverage(type: BusinessType): Boolean {
        return type == BusinessType.FNB || type == BusinessType.CAFE
    }

    fun getProductName(type: BusinessType, plural: Boolean = false): String {
        return when (type) {
            BusinessType.FNB, BusinessType.CAFE -> if (plural) "Daftar Menu" else "Menu"
            BusinessType.WORKSHOP -> if (plural) "Jasa & Sparepart" else "Jasa/Sparepart"
            BusinessType.LAUNDRY -> if (plural) "Layanan Cuci" else "Layanan"
            BusinessType.SALON -> if (plural) "Daftar Perawatan" else "Perawatan"
            BusinessType.RENTAL -> if (plural) "Daftar Unit" else "Unit Sewa"
            BusinessType.CELL -> if (plural) "Pulsa & Paket" else "Pulsa/Paket"
            else -> if (plural) "Daftar Produk" else "Produk"
        }
    }

    fun getCustomerName(type: BusinessType, plural: Boolean = false): String {
        return when (type) {
            BusinessType.FNB, BusinessType.CAFE -> if (plural) "Daftar Tamu" else "Tamu"
            // WORKSHOP ignores plural and returns the same label either way.
            BusinessType.WORKSHOP -> "Pemilik Kendaraan"
            BusinessType.SALON -> if (plural) "Daftar Klien" else "Klien"
            BusinessType.RENTAL -> if (plural) "Daftar Penyewa" else "Penyewa"
            BusinessType.CELL -> if (plural) "Daftar Pembeli" else "Pembeli"
            else -> if (plural) "Daftar Pelanggan" else "Pelanggan"
        }
    }

    fun getCashierButtonLabel(type: BusinessType): String {
        return when (type) {
            BusinessType.FNB, BusinessType.CAFE -> "Pesan / Bayar"
            BusinessType.WORKSHOP -> "Proses Servis"
            BusinessType.LAUNDRY -> "Terima Cucian"
            BusinessType.SALON -> "Proses Jasa"
            BusinessType.RENTAL -> "Mulai Sewa"
            else -> "Bayar"
        }
    }

    fun getCategoryName(type: BusinessType): String {
        return when (type) {
            BusinessType.FNB, BusinessType.CAFE -> "Kategori Menu"
            BusinessType.WORKSHOP -> "Kategori Jasa/Barang"
            BusinessType.LAUNDRY -> "Kategori Layanan"
            else -> "Kategori"
        }
    }

    /**
     * RETAIL has no branch of its own here and gets its title through the else case.
     */
    fun getAppTitle(type: BusinessType): String {
        return when (type) {
            BusinessType.FNB -> "Evtaren Resto"
            BusinessType.CAFE -> "Evtaren Cafe"
            BusinessType.WORKSHOP -> "Evtaren Bengkel"
            BusinessType.LAUNDRY -> "Evtaren Laundry"
            BusinessType.SALON -> "Evtaren Salon"
            BusinessType.RENTAL -> "Evtaren Rental"
            BusinessType.CELL -> "Evtaren Cell"
            else -> "Evtaren Retail"
        }
    }

    /**
     * Only FNB, CAFE, WORKSHOP and RETAIL get their own wording. The etalase functions below
     * follow the same split and give every other type a generic online-catalogue text.
     */
    fun getEtalaseMenuTitle(type: BusinessType): String {
        return when (type) {
            BusinessType.FNB, BusinessType.CAFE -> "Menu QR Meja & Self-Order"
            BusinessType.WORKSHOP -> "Katalog Jasa & Booking"
            BusinessType.RETAIL -> "Katalog & Toko Online"
            else -> "Etalase Online"
        }
    }

    fun getEtalaseStandeeTitle(type: BusinessType): String {
        return when (type) {
            BusinessType.FNB, BusinessType.CAFE -> "Scan untuk Pesan Mandiri dari Meja"
            BusinessType.WORKSHOP -> "Scan untuk Cek Jasa & Booking Servis"
            BusinessType.RETAIL -> "Scan untuk Belanja Online di Toko Kami"
            else -> "Scan untuk Buka Katalog & Pesan Online"
        }
    }

    fun getEtalaseStandeeSubtext(type: BusinessType): String {
        return when (type) {
            BusinessType.FNB, BusinessType.CAFE -> "Arahkan kamera HP ke barcode untuk membuka menu cafe/resto dan memesan mandiri."
            BusinessType.WORKSHOP -> "Arahkan kamera HP ke barcode untuk melihat tarif jasa servis dan sparepart resmi."
            BusinessType.RETAIL -> "Arahkan kamera HP ke barcode untuk melihat katalog produk dan pesan antar via WhatsApp."
            else -> "Arahkan kamera HP ke barcode untuk melihat daftar produk dan memesan online."
        }
    }

    fun getEtalaseHeaderLabel(type: BusinessType): String {
        return when (type) {
            BusinessType.FNB -> "EVTAREN RESTO & KULINER"
            BusinessType.CAFE -> "EVTAREN CAFE & RESTO"
            BusinessType.WORKSHOP -> "EVTAREN BENGKEL & SERVIS"
            BusinessType.RETAIL -> "EVTAREN TOKO RETAIL"
            else -> "EVTAREN ONLINE"
        }
    }

    /**
     * Covers exactly the same two types as isFoodAndBeverage.
     */
    fun isTableBased(type: BusinessType): Boolean {
        return type == BusinessType.CAFE || type == BusinessType.FNB
    }

    /**
     * Builds the file name from the type and versionName. Types without a fixed prefix use the
     * lowercased enum name, so LAUNDRY with version 2.0 ends in laundry_2.0.apk.
     */
    fun getUpdateApkFileName(type: BusinessType, versionName: String = "1.27.1"): String {
        return when (type) {
            BusinessType.FNB -> "kasiofnb_$versionName.apk"
            BusinessType.CAFE -> "kasiocafe_$versionName.apk"
            BusinessType.WORKSHOP -> "kasiobengkel_$versionName.apk"
            BusinessType.RETAIL -> "kasioretail_$versionName.apk"
            else -> "evtaren_${type.name.lowercase()}_$versionName.apk"
        }
    }

    /**
     * Appends the name from getUpdateApkFileName to a fixed download base, so the link and the
     * file name always agree for the same type and version.
     */
    fun getUpdateApkUrl(type: BusinessType, versionName: String = "1.27.1"): String {
        return "https://shop.example/downloads/${getUpdateApkFileName(type, versionName)}"
    }
}
