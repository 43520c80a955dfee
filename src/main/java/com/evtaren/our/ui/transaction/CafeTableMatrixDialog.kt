/*
 * Matches free-text table labels on transactions against the configured cafe tables, and parses
 * such labels into a table name, an optional guest or waiter, and a takeaway flag.
 * CafeTableMatrixDialog pairs each table with the first active transaction whose tableNumber
 * matches it. It counts occupied and available tables, then hands the data, colours, callbacks and
 * a remembered filter state to CafeTableMatrixDialogContent inside a full-width dialog. extractGuestName reuses
 * parseOrderTableInfo, so both follow the same parsing rules.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.model.CafeTableInfo

val defaultCafeTables = CafeTableInfo.defaultCafeTables

/**
 * Matching is case-insensitive and ignores outer whitespace, and a null or blank label never
 * matches. For example, "Meja 3 (Guest)" matches a table named "Meja 3" through the
 * name-plus-space rule.
 */
fun isTableMatched(tableStr: String?, tableName: String, tableId: Int): Boolean {
    if (tableStr.isNullOrBlank()) return false
    val fullStr = tableStr.trim().lowercase()
    val targetName = tableName.trim().lowercase()
    val targetIdStr = tableId.toString()
    
    // 1. Exact Match
    if (fullStr == targetName) return true
    
    // 2. Name followed by a separator (space, slash, dash, bullet, comma or parenthesis)
    if (fullStr.startsWith("$targetName ") || fullStr.startsWith("$targetName/") || fullStr.startsWith("$targetName-") || fullStr.startsWith("$targetName•") || fullStr.startsWith("$targetName,") || fullStr.startsWith("$targetName(")) {
        return true
    }
    
    // 3. Name preceded by a separator somewhere inside the string
    if (fullStr.contains(" $targetName") || fullStr.contains("/$targetName") || fullStr.contains("($targetName") || fullStr.contains("•$targetName")) {
        return true
    }
    
    // 4. "meja X" Regular Expression
    val regexMeja = ".*\\bmeja\\s*$targetIdStr\\b.*".toRegex()
    if (regexMeja.matches(fullStr)) {
        return true
    }
    
    // 5. Table number alone or followed by space, slash, or dash
    if (fullStr == targetIdStr || fullStr.startsWith("$targetIdStr ") || fullStr.startsWith("$targetIdStr/") || fullStr.startsWith("$targetIdStr-")) {
        return true
    }
    
    return false
}

/**
 * This returns only the guestOrWaiter part of the parse, so a label with no parenthesis that
 * starts with a table keyword yields null.
 */
fun extractGuestName(tableStr: String?): String? {
    if (tableStr.isNullOrBlank()) return null
    
    val parsed = parseOrderTableInfo(tableStr)
    val guestName = parsed.guestOrWaiter
    
    if (guestName != null) return guestName
    
    return null
}

/**
 * Smart parser to clean up cafe table strings and extract guest or waiter names.
 */
fun parseOrderTableInfo(tableStr: String?, orderType: String? = null): FormattedOrderInfo {
    // Takeaway is detected from the raw label or from orderType before the blank check, so an
    // empty label with orderType "TAKEAWAY" still gets the "Takeaway" table name.
    val isTakeaway = tableStr?.contains("takeaway", ignoreCase = true) == true || 
                     tableStr?.contains("bawa pulang", ignoreCase = true) == true ||
                     orderType.equals("TAKEAWAY", ignoreCase = true) ||
                     orderType.equals("Bawa Pulang", ignoreCase = true)

    if (tableStr.isNullOrBlank()) {
        return FormattedOrderInfo(
            tableName = if (isTakeaway) "Takeaway" else "Meja Tamu",
            guestOrWaiter = null,
            isTakeaway = isTakeaway
        )
    }

    // Flatten line breaks into spaces and trim
    val cleanedTableStr = tableStr.replace("\n", " ").replace("\r", " ").trim()
    
    // Check if format is "Table (Guest)"
    val openParenIndex = cleanedTableStr.indexOf('(')
    // The opening parenthesis must not be the first character. "Meja 2 (Guest)" splits into "Meja
    // 2" and "Guest", while "(Guest)" falls through and becomes the guest name with the default
    // table name.
    if (openParenIndex > 0 && cleanedTableStr.endsWith(')')) {
        val beforeParen = cleanedTableStr.substring(0, openParenIndex).trim()
        val afterParen = cleanedTableStr.substring(openParenIndex + 1, cleanedTableStr.length - 1).trim()
        return FormattedOrderInfo(
            tableName = beforeParen.ifBlank { if (isTakeaway) "Takeaway" else "Meja Tamu" },
            guestOrWaiter = afterParen.ifBlank { null },
            isTakeaway = isTakeaway
        )
    }

    // Check if format starts with keywords that shouldn't be treated as waiters (e.g., "Meja 1", "Takeaway")
    if (cleanedTableStr.startsWith("meja", ignoreCase = true) || cleanedTableStr.startsWith("table", ignoreCase = true) || cleanedTableStr.contains("takeaway", ignoreCase = true) || cleanedTableStr.contains("bawa pulang", ignoreCase = true)) {
        return FormattedOrderInfo(
            tableName = cleanedTableStr,
            guestOrWaiter = null,
            isTakeaway = isTakeaway
        )
    }

    // Otherwise, with no parenthesis and no table keyword,
    // treat the whole text as the guest/waiter name.
    return FormattedOrderInfo(
        tableName = if (isTakeaway) "Takeaway" else "Meja Tamu",
        guestOrWaiter = cleanedTableStr,
        isTakeaway = isTakeaway
    )
}

@Composable
fun CafeTableMatrixDialog(
    activeTransactions: List<Transaction>,
    pendingOrders: List<Transaction> = emptyList(),
    currentSelectedTable: String?,
    tableList: List<CafeTableInfo> = defaultCafeTables,
    onDismiss: () -> Unit,
    onSelectTableForNewOrder: (String) -> Unit,
    onPayActiveTable: (Transaction) -> Unit,
    onOpenPendingOrders: (() -> Unit)? = null
) {
    // The filter state starts at "Semua" and survives recomposition. CafeTableMatrixDialogContent receives the
    // MutableState itself rather than its value.
    val filterMode = remember { mutableStateOf("Semua") }
    val forestGreen = Color(0xFF234E35)
    val amberOrange = Color(0xFFD97706)
    val sageGreen = Color(0xFFF9F7F2)

    // Compute occupancy map
    val statusList = tableList.map { table ->
        val activeTrx = activeTransactions.find { trx -> isTableMatched(trx.tableNumber, table.name, table.id) }
        Pair(table, activeTrx)
    }

    val occupiedCount = statusList.count { it.second != null }
    val availableCount = tableList.size - occupiedCount

    // Turning off usePlatformDefaultWidth is what lets the Surface's fractional fillMaxWidth and
    // fillMaxHeight set the dialog size.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth(0.94f)
                .fillMaxHeight(0.85f),
            shape = RoundedCornerShape(24.dp),
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 6.dp
        ) {
            CafeTableMatrixDialogContent(
                forestGreen = forestGreen,
                tableList = tableList,
                activeTransactions = activeTransactions,
                currentSelectedTable = currentSelectedTable ?: "",
                pendingOrders = pendingOrders,
                onOpenPendingOrders = onOpenPendingOrders ?: {},
                onDismiss = onDismiss,
                onPayActiveTable = onPayActiveTable,
                onSelectTableForNewOrder = onSelectTableForNewOrder,
                availableCount = availableCount,
                occupiedCount = occupiedCount,
                filterMode = filterMode,
                amberOrange = amberOrange
            )()
        }
    }
}

/** Whole rupiah with '.' as the thousands separator, e.g. 40000.0 gives "40.000". */
fun formatIndoCurrency(amount: Double): String =
    String.format(java.util.Locale.US, "%,.0f", amount).replace(',', '.')
