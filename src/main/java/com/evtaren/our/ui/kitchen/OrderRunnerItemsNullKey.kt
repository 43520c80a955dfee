/*
 * Supplies a key function that ignores its item and always returns null.
 */
package com.evtaren.our.ui.kitchen

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object OrderRunnerItemsNullKey : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
