/*
 * Turns a list index into a content type by applying contentType to the user at that index.
 */
package com.evtaren.our.ui.settings

import com.evtaren.our.data.local.entity.User

internal class ItemContentType(
    private val contentType: (User) -> Any?,
    private val items: List<User>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
