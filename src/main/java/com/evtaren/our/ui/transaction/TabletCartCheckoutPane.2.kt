/*
 * Turns Compose state holders into calls to one shared twelve-argument checkout callback, covering
 * retail sales, workshop jobs (in progress or completed), completed sales and checkouts tied to a
 * customer. Each submit function reads the current state, trims text, turns blank text into null,
 * fills every unused slot with null and calls onCheckout once. onCheckoutClick either runs
 * checkoutWithCustomer at once or stores it in pendingAction and raises the customer-picker flag,
 * so the stored action only runs when something later invokes it. The small read and set helpers
 * below wrap the .value access of State and MutableState.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.User
import com.evtaren.our.data.local.entity.WholesalePrice
import com.evtaren.our.data.model.CafeTableInfo

/**
 * Always sends the fixed action "Simpan" with 0.0 in the second slot, and passes totalAmount in
 * the sixth slot.
 */
private fun submitRetailSale(
    customers: List<com.evtaren.our.data.local.entity.Customer>,
    onCheckout: (String, Double, Long?, String?, String?, Double, String?, String?, Int?, String?, String?, String?) -> Unit,
    totalAmount: Double,
    selectedCustomerId: androidx.compose.runtime.MutableState<Long?>
) {
    // Falls back to "Pelanggan Retail" when no customer in the list has the selected id.
    val customerName = customers.firstOrNull { it.id == selectedCustomerId.value }?.name ?: "Pelanggan Retail"
    onCheckout("Simpan", 0.0, selectedCustomerId.value, null, customerName, totalAmount, null, null, null, null, null, null)
}

private fun submitWithAmounts(
    onCheckout: (String, Double, Long?, String?, String?, Double, String?, String?, Int?, String?, String?, String?) -> Unit,
    amount: Double,
    totalAmount: Double,
    mode: androidx.compose.runtime.MutableState<String>,
    selectedCustomerId: androidx.compose.runtime.MutableState<Long?>
) {
    // Unlike the retail path, the first slot comes from the mode state, and the second slot
    // carries the entered amount.
    onCheckout(readMode(mode), amount, selectedCustomerId.value, null, null, totalAmount, null, null, null, null, null, null)
}

private fun submitWorkshopInProgress(
    onCheckout: (String, Double, Long?, String?, String?, Double, String?, String?, Int?, String?, String?, String?) -> Unit,
    amount: Double,
    licensePlate: androidx.compose.runtime.MutableState<String>,
    addDetail: androidx.compose.runtime.MutableState<Boolean>,
    serviceNote: androidx.compose.runtime.MutableState<String>,
    quantity: androidx.compose.runtime.MutableState<String>,
    description: androidx.compose.runtime.MutableState<String>,
    selectedCustomerId: androidx.compose.runtime.MutableState<Long?>,
    workOrderNote: androidx.compose.runtime.MutableState<String>
) {
    val type = "WORKSHOP_SERVICE"
    // Normalises the plate, so " b 1234 cd " becomes "B 1234 CD" and blank input becomes null; the
    // same value is later sent in both the fifth and seventh slots.
    val plate = readPlate(licensePlate).trim().uppercase().ifBlank { null }
    val jobStatus = "IN_PROGRESS"
    // The four detail fields are sent only while the addDetail flag is set; with the flag off they
    // are null even if the user typed into them.
    val note = if (readCheckoutFlag(addDetail)) readServiceNote(serviceNote).trim().ifBlank { null } else null
    // Non-numeric or empty quantity text yields null rather than failing, so "3" gives 3 and "3.5"
    // gives null.
    val qtyVal = if (readCheckoutFlag(addDetail)) readQuantity(quantity).toIntOrNull() else null
    val desc = if (readCheckoutFlag(addDetail)) readDescription(description).trim().ifBlank { null } else null
    val statusNote = if (readCheckoutFlag(addDetail)) readNote(workOrderNote).trim().ifBlank { null } else null
    // The in-progress job is saved with "Simpan" and 0.0 in the second slot, while the entered
    // amount goes into the sixth slot that other paths use for totalAmount; it is the only path
    // that sets the type slot.
    onCheckout("Simpan", 0.0, readSelectedCustomerId(selectedCustomerId), type, plate, amount, plate, note, qtyVal, desc, jobStatus, statusNote)
}

private fun submitWorkshopCompleted(
    onCheckout: (String, Double, Long?, String?, String?, Double, String?, String?, Int?, String?, String?, String?) -> Unit,
    amount: Double,
    totalAmount: Double,
    licensePlate: androidx.compose.runtime.MutableState<String>,
    addDetail: androidx.compose.runtime.MutableState<Boolean>,
    serviceNote: androidx.compose.runtime.MutableState<String>,
    quantity: androidx.compose.runtime.MutableState<String>,
    description: androidx.compose.runtime.MutableState<String>,
    mode: androidx.compose.runtime.MutableState<String>,
    selectedCustomerId: androidx.compose.runtime.MutableState<Long?>,
    workOrderNote: androidx.compose.runtime.MutableState<String>
) {
    // Plate and detail handling match submitWorkshopInProgress; the difference is in the call
    // below.
    val plate = readPlate(licensePlate).trim().uppercase().ifBlank { null }
    val jobStatus = "COMPLETED"
    val note = if (readCheckoutFlag(addDetail)) readServiceNote(serviceNote).trim().ifBlank { null } else null
    val qtyVal = if (readCheckoutFlag(addDetail)) readQuantity(quantity).toIntOrNull() else null
    val desc = if (readCheckoutFlag(addDetail)) readDescription(description).trim().ifBlank { null } else null
    val statusNote = if (readCheckoutFlag(addDetail)) readNote(workOrderNote).trim().ifBlank { null } else null
    // Unlike the in-progress path, this call uses the mode state, puts the amount in the second
    // slot and totalAmount in the sixth, and leaves the type slot null.
    onCheckout(readMode(mode), amount, readSelectedCustomerId(selectedCustomerId), null, plate, totalAmount, plate, note, qtyVal, desc, jobStatus, statusNote)
}

private fun submitCompletedSale(
    onCheckout: (String, Double, Long?, String?, String?, Double, String?, String?, Int?, String?, String?, String?) -> Unit,
    amount: Double,
    totalAmount: Double,
    mode: androidx.compose.runtime.MutableState<String>,
    selectedCustomerId: androidx.compose.runtime.MutableState<Long?>
) {
    // Only the job-status slot is filled among the trailing six, marking a plain sale as
    // "COMPLETED".
    onCheckout(readMode(mode), amount, readSelectedCustomerId(selectedCustomerId), null, null, totalAmount, null, null, null, null, "COMPLETED", null)
}

// When a customer is required, the checkout is deferred until the customer picker confirms it.
private fun onCheckoutClick(
    requiresCustomer: Boolean,
    addToDebt: Boolean,
    customers: List<com.evtaren.our.data.local.entity.Customer>,
    onCheckout: (String, Double, Long?, String?, String?, Double, String?, String?, Int?, String?, String?, String?) -> Unit,
    amount: Double,
    totalAmount: Double,
    mode: androidx.compose.runtime.MutableState<String>,
    newCustomerName: androidx.compose.runtime.MutableState<String>,
    selectedCustomerId: androidx.compose.runtime.MutableState<Long?>,
    selectedCustomerName: androidx.compose.runtime.MutableState<String>,
    pendingAction: androidx.compose.runtime.MutableState<(() -> Unit)?>,
    hasOpenCustomerPicker: androidx.compose.runtime.MutableState<Boolean>
) {
    // The closure captures amount, totalAmount, addToDebt and customers as they are at click time,
    // but the MutableState holders are read only when it runs. A customer picked in the picker
    // before the deferred call is therefore seen.
    val doCheckout: () -> Unit = {
        checkoutWithCustomer(
            addToDebt = addToDebt,
            customers = customers,
            onCheckout = onCheckout,
            totalAmount = totalAmount,
            amount = amount,
            mode = mode,
            newCustomerName = newCustomerName,
            selectedCustomerId = selectedCustomerId,
            selectedCustomerName = selectedCustomerName
        )
    }
    if (requiresCustomer) {
        // The action must be stored before the picker flag is raised, because whatever handles the
        // picker relies on pendingAction to finish the checkout.
        setPendingAction(pendingAction, doCheckout)
        setCheckoutFlag(hasOpenCustomerPicker, true)
    } else {
        doCheckout()
    }
}

private fun checkoutWithCustomer(
    addToDebt: Boolean,
    customers: List<com.evtaren.our.data.local.entity.Customer>,
    onCheckout: (String, Double, Long?, String?, String?, Double, String?, String?, Int?, String?, String?, String?) -> Unit,
    amount: Double,
    totalAmount: Double,
    mode: androidx.compose.runtime.MutableState<String>,
    newCustomerName: androidx.compose.runtime.MutableState<String>,
    selectedCustomerId: androidx.compose.runtime.MutableState<Long?>,
    selectedCustomerName: androidx.compose.runtime.MutableState<String>
) {
    // A null id is passed through unchanged; no customer is required at this point.
    val customerId: Long? = readSelectedCustomerId(selectedCustomerId)
    // The customer name is chosen in this order: when addToDebt is set, a non-blank new-customer
    // name is used after trimming; otherwise the name of the selected customer in the list is
    // used, or null if there is no match. When addToDebt is not set, the name is always null.
    val customerName = if (addToDebt && readNewCustomerName(newCustomerName).isNotBlank()) {
        readNewCustomerName(newCustomerName).trim()
    } else if (addToDebt) {
        customers.firstOrNull { it.id == customerId }?.name
    } else null
    onCheckout(
        readMode(mode),
        amount,
        customerId,
        if (addToDebt) readSelectedCustomerName(selectedCustomerName) else null,
        customerName,
        totalAmount,
        null, null, null, null, null, null
    )
}

/**
 * Reading .value during composition makes the caller recompose when the state changes.
 */
private fun readOpenFlag(openFlag: State<Boolean>): Boolean = openFlag.value

private fun readCafeTables(cafeTables: State<List<CafeTableInfo>>): List<CafeTableInfo> = cafeTables.value

private fun readTransactions(transactions: State<List<Transaction>?>): List<Transaction>? = transactions.value

private fun readVisibleFlag(visible: State<Boolean>): Boolean = visible.value

private fun readTotal(total: State<Double>): Double = total.value

private fun readTitle(title: State<String>): String = title.value

internal fun readWholesalePrices(wholesalePrices: State<List<WholesalePrice>>): List<WholesalePrice> = wholesalePrices.value

/**
 * Passing null clears the current selection.
 */
internal fun setSelection(selection: MutableState<Triple<Long, String, Double>?>, value: Triple<Long, String, Double>?) {
    selection.value = value
}

/**
 * Storing null drops any deferred checkout, so it can no longer run.
 */
private fun setPendingAction(pendingAction: MutableState<(() -> Unit)?>, value: (() -> Unit)?) {
    pendingAction.value = value
}

private fun setMode(mode: MutableState<String>, value: String) {
    mode.value = value
}

private fun setActionLabel(actionLabel: MutableState<String>, value: String) {
    actionLabel.value = value
}

private fun setSelectedCustomerId(selectedCustomerId: MutableState<Long?>, value: Long?) {
    selectedCustomerId.value = value
}

internal fun setSelectedCustomerName(selectedCustomerName: MutableState<String>, value: String) {
    selectedCustomerName.value = value
}

internal fun setNewCustomerName(newCustomerName: MutableState<String>, value: String) {
    newCustomerName.value = value
}

internal fun setPlate(plate: MutableState<String>, value: String) {
    plate.value = value
}

internal fun setServiceNote(serviceNote: MutableState<String>, value: String) {
    serviceNote.value = value
}

internal fun setQuantity(quantity: MutableState<String>, value: String) {
    quantity.value = value
}

internal fun setDescription(description: MutableState<String>, value: String) {
    description.value = value
}

internal fun setNote(note: MutableState<String>, value: String) {
    note.value = value
}

internal fun readUsers(users: State<List<User>>): List<User> = users.value
