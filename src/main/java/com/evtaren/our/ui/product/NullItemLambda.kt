/*
 * Content-type function that returns null for every item, so all items share one type.
 */
package com.evtaren.our.ui.product

import kotlin.jvm.internal.Lambda

// Default content type: every item reports the same (null) type.
object NullItemLambda : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {
        override fun invoke(item: Any?): Nothing? = null
    }
