package com.evtaren.our.ui.product

/**
 * A key function that ignores its argument and always returns null.
 */
private object WorkshopTemplateItemNullKey : (Any?) -> Any? by { null }
