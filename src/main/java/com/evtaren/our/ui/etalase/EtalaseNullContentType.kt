/*
 * Ignores the item and always returns null, giving every item the same content type.
 */
package com.evtaren.our.ui.etalase

fun etalaseNullContentType(item: Any?): Nothing? = null
