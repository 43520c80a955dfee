/*
 * Bridges the cashier's cart state to TabletCartCheckoutPane. Product, customer and business-type
 * lists come in as Compose State and are read during composition, while cart, totals and item
 * count are fixed per instance. Note edits, cart clearing and checkout are each wrapped in a
 * lambda remembered per view model and passed down. All three callbacks only forward their
 * arguments to TransactionViewModel.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.evtaren.our.data.local.entity.Customer
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.model.BusinessType

/**
 * Composable body of the cart/checkout pane in [CashierScreen]: renders
 * TabletCartCheckoutPane with the current cart, products, customers and business type,
 * and forwards note edits, cart clearing and checkout to the [TransactionViewModel].
 */
internal class CashierCheckoutContent(
    private val cart: Map<Long, Double>,
    private val totalAmount: Double,
    private val totalItemsCount: Int,
    private val viewModel: TransactionViewModel,
    private val productsState: State<List<ProductWithVariants>>,
    private val customersState: State<List<Customer>>,
    private val businessTypeState: State<BusinessType>,
) {
    @Composable
    operator fun invoke() {
        // Reading these delegated State values during composition subscribes this body, so a
        // change to any of the three lists or the business type recomposes it.
        val products by productsState
        val customers by customersState
        val businessType by businessTypeState
        val cartNotes = viewModel.cartNotes
        // Keying remember on viewModel keeps the same lambda instance across recompositions, so
        // the pane gets a stable callback until the view model itself changes.
        val onCartNoteChange = remember(viewModel) {
            { variantId: Long, note: String -> viewModel.updateCartNote(variantId, note) }
        }
        val onClearCart = remember(viewModel) { { viewModel.clearCart() } }
        // The pane invokes this lambda positionally, so its parameter order must match the pane's
        // call: method, amount paid, customer, order type, name / table, bill total, then the
        // workshop fields. Several neighbouring parameters share a type (String?, Double), so a
        // swap would still compile. The checkout call uses named arguments; the pane has no
        // discount, tax or points, and the bill total is worked out again by checkout.
        val onCheckout = remember(viewModel) {
            { method: String, amountPaid: Double, customerId: Long?, orderType: String?, tableNumber: String?, totalAmount: Double, vehiclePlate: String?, vehicleModel: String?, vehicleMileage: Int?, mechanicName: String?, serviceStatus: String?, serviceNotes: String? ->
                viewModel.checkout(
                    additionalDiscount = 0.0,
                    taxAmount = 0.0,
                    shippingCost = 0.0,
                    paymentMethod = method,
                    paymentAmount = amountPaid,
                    customerId = customerId,
                    isPreOrder = false,
                    pickupDate = null,
                    redeemedPoints = 0,
                    pointsDiscount = 0.0,
                    orderType = orderType,
                    tableNumber = tableNumber,
                    vehiclePlate = vehiclePlate,
                    vehicleModel = vehicleModel,
                    vehicleMileage = vehicleMileage,
                    mechanicName = mechanicName,
                    serviceStatus = serviceStatus,
                    serviceNotes = serviceNotes
                )
                // Discards whatever checkout returns, so the lambda's result type is Unit.
                Unit
            }
        }

        TabletCartCheckoutPane(
            cart = cart,
            products = products,
            totalAmount = totalAmount,
            totalItemsCount = totalItemsCount,
            customers = customers,
            businessType = businessType,
            cartNotes = cartNotes,
            onCartNoteChange = onCartNoteChange,
            onClearCart = onClearCart,
            onCheckout = onCheckout
        )
    }
}
