package com.evtaren.our.ui

import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import com.evtaren.our.AppTest

fun AppTest.dump(block: () -> Unit) = try { block() } catch (e: Throwable) {
    runCatching { println("DUMP:\n" + compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE)) }.onFailure { println("DUMP failed $it") }
    throw e
}
