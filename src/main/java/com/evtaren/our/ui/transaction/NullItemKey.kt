/*
 * Key selector that ignores its argument and always returns null.
 */
package com.evtaren.our.ui.transaction

object NullItemKey : Function1<Any?, Void?> { override fun invoke(p1: Any?) = null }
