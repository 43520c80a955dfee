/*
 * Represents a save's state: idle, saving, success, or error with a message.
 */
package com.evtaren.our.ui.stok

sealed class SaveStatus {
    object Idle : SaveStatus()
    object Saving : SaveStatus()
    object Success : SaveStatus()
    data class Error(val message: String) : SaveStatus()
}
