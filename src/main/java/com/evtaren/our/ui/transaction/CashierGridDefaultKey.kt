/*
 * Ignores its argument, so every item maps to the same null value.
 */
package com.evtaren.our.ui.transaction

/** Default per-item provider for the products grid: returns null for every item. */
object CashierGridDefaultKey : Function1<Any?, Any?> {
    override fun invoke(it: Any?) = null
}
