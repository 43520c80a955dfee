/*
 * Turns a list index into a key by applying the key function to items[index].
 */
package com.evtaren.our.ui.kitchen

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class OrderRunnerItemsKey(key: (Any?) -> Any, private val items: List<*>) : Lambda<Any?>(1), Function1<Int, Any?> {
    private val key = key

    override fun invoke(index: Int) = key(this.items[index])
}
