/*
 * Turns a list index into a content type by applying the content-type function to items[index];
 * out-of-range indices throw.
 */
package com.evtaren.our.ui.kitchen

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class OrderRunnerItemsContentType(contentType: (Any?) -> Any?, private val items: List<*>) : Lambda<Any?>(1), Function1<Int, Any?> {
    private val contentType = contentType

    override fun invoke(index: Int) = contentType(this.items[index])
}
