/*
 * Returns null for every item, so all items share one content type.
 */
package com.evtaren.our.ui.transaction

/**
 * Default content type mapping: every item has no content type
 */
object ItemsDefaultContentType : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? = null
}
