/*
 * Resolves a grid cell's content type by applying contentType to the table at index.
 */
package com.evtaren.our.ui.transaction

import com.evtaren.our.data.model.CafeTableInfo

private fun CafeTableMatrixContentType(
    contentType: (CafeTableInfo) -> Any?,
    items: List<CafeTableInfo>,
    index: Int
): Any? = contentType(items[index])
