/*
 * Turns a lazy-list index into its item's key through the given function; an invalid index throws.
 */
package com.evtaren.our.ui.product

import kotlin.jvm.internal.Lambda

// Maps a lazy list index to the key of the item at that index.
class ItemKeyLambdaAlt<T>(private val key: Function1<T, Any>, private val items: List<T>) : Lambda<Any>(1), Function1<Int, Any> {
        override fun invoke(index: Int): Any = key(items[index])
    }
