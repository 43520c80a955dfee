/*
 * Resolves a lazy-list index to its item and returns that item's content type, which may be null;
 * a bad index throws.
 */
package com.evtaren.our.ui.product

import kotlin.jvm.internal.Lambda

// Maps a lazy list index to the content type of the item at that index.
class ItemContentTypeLambda<T>(private val contentType: Function1<T, Any?>, private val items: List<T>) : Lambda<Any?>(1), Function1<Int, Any?> {
        override fun invoke(index: Int): Any? = contentType(items[index])
    }
