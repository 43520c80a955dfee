/*
 * Classifies a workshop item as a service (labour) or a physical part. Split out of
 * WorkshopCashierView.kt so that ProductViewModel and TransactionRepository can use it while the
 * workshop cashier screen is still outside the build.
 */
package com.evtaren.our.ui.transaction.workshop

/** Auto-classify bengkel items as "service/labor" based on category name or product name keywords. */
fun isWorkshopServiceItem(productName: String, categoryName: String? = null): Boolean {
    // A null category becomes the empty string, which contains none of the keywords, so such an
    // item is judged by its name alone. Both strings are lowercased, so matching ignores case.
    val cat = categoryName?.lowercase() ?: ""
    val name = productName.lowercase()
    // One hit is enough to count as a service. Most name prefixes end in a space, so only a whole
    // first word matches; "tune up" has no trailing space, and "servis" counts anywhere in the
    // name. Example: "Ganti Oli" lowercases to "ganti oli" and starts with "ganti ", so the result
    // is true. "Oli Mesin" in category "Pelumas" matches nothing, so it is false.
    return cat.contains("jasa") || cat.contains("servis") || cat.contains("service") || cat.contains("layanan") ||
        name.startsWith("jasa ") || name.startsWith("servis ") || name.startsWith("ganti ") ||
        name.startsWith("setel ") || name.startsWith("tune up") || name.startsWith("pasang ") ||
        name.startsWith("bubut ") || name.startsWith("kuras ") || name.startsWith("bongkar ") ||
        name.contains("servis")
}
