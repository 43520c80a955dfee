/*
 * Turns a lazy-list index into its item's content type through the given function; the result may
 * be null and an invalid index throws.
 */
package com.evtaren.our.ui.product

import kotlin.jvm.internal.Lambda

// Maps a lazy list index to the content type of the item at that index.
class ItemContentTypeLambdaAlt<T>(private val contentType: Function1<T, Any?>, private val items: List<T>) : Lambda<Any?>(1), Function1<Int, Any?> {
        override fun invoke(index: Int): Any? = contentType(items[index])
    }
