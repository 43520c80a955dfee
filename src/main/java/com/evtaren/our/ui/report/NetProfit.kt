/*
 * Returns profit minus cost, which is negative when cost is larger: 40 and 55 give −15.
 */
package com.evtaren.our.ui.report

internal fun netProfit(profit: Double, cost: Double) = profit - cost
