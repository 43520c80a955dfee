/*
 * Lists the business kinds with their display labels. Only the constant's name is stored, so
 * renaming a constant makes saved values fall back.
 */
package com.evtaren.our.data.model

enum class BusinessType(val displayName: String) {
    RETAIL("Evtaren Retail"),
    FNB("Evtaren F&B"),
    CAFE("Evtaren Cafe"),
    WORKSHOP("Evtaren Bengkel"),
    LAUNDRY("Evtaren Laundry"),
    CELL("Evtaren Cell"),
    FASHION("Evtaren Fashion"),
    TANI("Evtaren Tani"),
    MATERIAL("Evtaren Material"),
    SALON("Evtaren Salon"),
    PET("Evtaren Pet"),
    RENTAL("Evtaren Rental"),
    UMKM("Evtaren UMKM"),
    NON_SELECTED("Belum Terpilih")
}
