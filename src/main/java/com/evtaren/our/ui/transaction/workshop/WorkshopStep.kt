/*
 * Lists the four workshop transaction steps in their declared order.
 */
package com.evtaren.our.ui.transaction.workshop

enum class WorkshopStep {
    CHECK_IN, WORKSPACE, SUMMARY, PAYMENT
}
