/*
 * Records a payment on an existing transaction: it derives payment status, change and service
 * status, stores the updated copy, loads its items and customer, prints a receipt when auto-print
 * applies, and publishes the result to the completed-transaction state. The receipt and the
 * published result both use the stored copy, not the original argument.
 */
package com.evtaren.our.ui.transaction

import com.evtaren.our.data.local.entity.Transaction

private suspend fun TransactionViewModel.payActiveTransactionCoroutine(paymentMethod: String, paymentAmount: Double, transaction: Transaction) {
val isCash = paymentMethod.equals("Cash", ignoreCase = true) || paymentMethod.equals("Tunai", ignoreCase = true)
        // With a total of 50.0, paying 40.0 gives UNPAID, and paying 60.0 gives PAID with 10.0
        // change only when the method counts as cash.
        val actualStatus = if (paymentAmount >= transaction.totalAmount) "PAID" else "UNPAID"
        // Change is only handed back for fully paid cash payments.
        val effectiveChange = if (isCash && paymentAmount >= transaction.totalAmount) paymentAmount - transaction.totalAmount else 0.0
        // Only transactions with a vehicle plate become COMPLETED on full payment; all others keep
        // their current service status.
        val newServiceStatus = if (transaction.vehiclePlate != null && paymentAmount >= transaction.totalAmount) "COMPLETED" else transaction.serviceStatus

        val updatedTransaction = transaction.copy(
            paymentMethod = paymentMethod,
            paymentAmount = paymentAmount,
            change = effectiveChange,
            status = actualStatus,
            serviceStatus = newServiceStatus
        )
        transactionRepository.updateTransaction(updatedTransaction)

        val items = transactionRepository.getItemsForTransaction(updatedTransaction.id)
        // With no customer id, the name and points stay null for both the receipt and the result.
        val customer = updatedTransaction.customerId?.let { customerRepository.getCustomerById(it) }
        val cName = customer?.name
        val cPoints = customer?.points

        // Partial payments are still published but are never auto-printed.
        if (isAutoPrint.value && updatedTransaction.status == "PAID") {
            printService.printReceipt(
                updatedTransaction, items, storeName.value, storeAddress.value, footerText.value,
                isAutoCut.value, isPrintLogo.value, isPrintAddress.value, isPrintReceiptNo.value,
                isPrintDiscount.value, isPrintTax.value, isPrintCustomerName.value, isPrintCashierName.value,
                printerMacAddress.value, cName, cPoints,
                logoSlug = storeSlug.value,
                taxName = taxName.value, storePhone = storePhone.value
            )
        }

        _completedTransactionState.value = TransactionViewModel.TransactionResult(updatedTransaction, items, cName, cPoints)
    }
