/*
 * What the stock menu needs besides its cards: the route of each destination it opens (handed to
 * the caller through onNavigateTo, which maps them to screens), the icons of its cards and their
 * base colours.
 */
package com.evtaren.our.ui.stok

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.GridOn
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Destinations opened from the stock menu. */
sealed class Screen(val route: String) {
    object StokItemForm : Screen("stok_item_form")
    object ResepList : Screen("resep_list")
    object Suppliers : Screen("suppliers")
    object PurchaseForm : Screen("purchase_form")
    object Rack : Screen("rack")
    object ApproveTransactions : Screen("approve_transactions")
}

object AppIcons {
    val Inventory2: ImageVector get() = Icons.Default.Inventory2
    val AddCircle: ImageVector get() = Icons.Default.AddCircle
    val MenuBook: ImageVector get() = Icons.AutoMirrored.Filled.MenuBook
    val LocalShipping: ImageVector get() = Icons.Default.LocalShipping
    val ShoppingBag: ImageVector get() = Icons.Default.ShoppingBag
    val GridOn: ImageVector get() = Icons.Default.GridOn
    val PersonAdd: ImageVector get() = Icons.Default.PersonAdd
    val ChevronRight: ImageVector get() = Icons.Default.ChevronRight
}

val Teal500 = Color(0xFF14B8A6)
val FundIncome = Color(0xFF10B981)
val AmberWarning = Color(0xFFF59E0B)
val FundInvestment = Color(0xFF3B82F6)
val DebtOwed = Color(0xFFEF4444)
val PurpleTime = Color(0xFF8B5CF6)
