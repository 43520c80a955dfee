/*
 * Holds the state behind the point-of-sale transaction screens, turning repository streams for
 * staff, catalog, customers, promos, settings and transactions into StateFlows tied to
 * viewModelScope, each showing a default until its first emission. Three order lists filter the
 * same transaction stream by status and type. A ready-ticket list, its count and an alert flow are
 * backed by private mutable flows, and a loop is started during construction. Cart quantities,
 * notes and custom prices live in Compose snapshot maps, so the UI recomposes on each change.
 */
package com.evtaren.our.ui.transaction

import android.content.Context
import android.widget.Toast
import android.util.Log
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.local.entity.Customer
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.Promo
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import com.evtaren.our.data.local.entity.User
import com.evtaren.our.data.local.entity.WholesalePrice
import com.evtaren.our.data.repository.CustomerRepository
import com.evtaren.our.data.repository.ProductRepository
import com.evtaren.our.data.repository.PromoRepository
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.data.repository.SyncRepository
import com.evtaren.our.data.repository.TransactionRepository
import com.evtaren.our.data.repository.UserRepository
import com.evtaren.our.data.repository.UserSessionManager
import com.evtaren.our.service.KitchenOrderTicket
import com.evtaren.our.service.KitchenOrderTicketItem
import com.evtaren.our.service.PdfService
import com.evtaren.our.service.PosNetworkManager
import com.evtaren.our.service.PrintService
import com.evtaren.our.util.EvtarenNotificationHelper
import com.evtaren.our.utils.SyncStatusTracker
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * Most flows use WhileSubscribed(5000), so the upstream keeps running for five seconds after the
 * last collector leaves, and a quick resubscribe, as on rotation, does not restart the repository
 * query.
 */
@HiltViewModel
class TransactionViewModel @Inject constructor(
    private val productRepository: ProductRepository,
    private val transactionRepository: TransactionRepository,
    private val customerRepository: CustomerRepository,
    private val promoRepository: PromoRepository,
    private val settingsRepository: SettingsRepository,
    private val printService: PrintService,
    private val pdfService: PdfService,
    private val posNetworkManager: PosNetworkManager,
    private val notificationHelper: EvtarenNotificationHelper,
    private val userSessionManager: UserSessionManager,
    private val syncRepository: SyncRepository,
    private val userRepository: UserRepository
) : ViewModel() {

    // ── Staff ────────────────────────────────────────
    val staffUsers: StateFlow<List<User>> = userRepository.allUsers
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Null means no status to show. A MutableStateFlow does not re-emit an equal value, so posting
     * the same message twice in a row notifies collectors only once unless the status is cleared
     * in between.
     */
    private val _waiterSyncStatus = MutableStateFlow<String?>(null)
    val waiterSyncStatus: StateFlow<String?> = _waiterSyncStatus.asStateFlow()

    /**
     * Resets to null so the next status, even one equal to the last, reaches collectors.
     */
    fun clearWaiterSyncStatus() { _waiterSyncStatus.value = null }

    /**
     * Starts as an empty list, so an empty catalog and a not-yet-loaded catalog look the same to
     * the UI.
     */
    val availableProducts: StateFlow<List<ProductWithVariants>> = productRepository.allProductsWithVariants
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val categories: StateFlow<List<Category>> = productRepository.allCategories
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // ── Customers & Promos ──────────────────────────
    val customers: StateFlow<List<Customer>> = customerRepository.getAllCustomers()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val activePromos: StateFlow<List<Promo>> = promoRepository.activePromos
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val wholesalePrices: StateFlow<List<WholesalePrice>> = productRepository.getAllWholesalePricesFlow()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // ── Settings ────────────────────────────────────
    val isLoyaltyActive: StateFlow<Boolean> = settingsRepository.isLoyaltyActive
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    /**
     * Holds 100.0 until the settings repository emits its stored value.
     */
    val loyaltyRedeemValuePerPoint: StateFlow<Double> = settingsRepository.loyaltyRedeemValuePerPoint
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 100.0)
    
    /**
     * Both print flags read false until their settings load, so a check made before the first
     * emission sees them as off.
     */
    val isAutoPrint: StateFlow<Boolean> = settingsRepository.isAutoPrint
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    val isAutoCut: StateFlow<Boolean> = settingsRepository.isAutoCut
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
        
    /**
     * The receipt text defaults to these literals until the stored settings arrive.
     */
    val storeName: StateFlow<String> = settingsRepository.storeName
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "Toko Evtaren")
    val storeAddress: StateFlow<String> = settingsRepository.storeAddress
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "")
    val footerText: StateFlow<String> = settingsRepository.footerText
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "Terima kasih atas kunjungan Anda")
        
    /**
     * The logo defaults to off, while the other receipt toggles default to on until their settings
     * emit.
     */
    val isPrintLogo: StateFlow<Boolean> = settingsRepository.isPrintLogo.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    val isPrintAddress: StateFlow<Boolean> = settingsRepository.isPrintAddress.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
    val isPrintReceiptNo: StateFlow<Boolean> = settingsRepository.isPrintReceiptNo.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
    val isPrintDiscount: StateFlow<Boolean> = settingsRepository.isPrintDiscount.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
    val isPrintTax: StateFlow<Boolean> = settingsRepository.isPrintTax.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
    val taxName: StateFlow<String> = settingsRepository.taxName.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "PPN")
    val storePhone: StateFlow<String> = settingsRepository.storePhone.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "")
    val isPrintCustomerName: StateFlow<Boolean> = settingsRepository.isPrintCustomerName.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
    val isPrintCashierName: StateFlow<Boolean> = settingsRepository.isPrintCashierName.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
    
    /**
     * Null means no printer value has been emitted yet, or the repository itself holds none.
     */
    val printerMacAddress: StateFlow<String?> = settingsRepository.printerMacAddress
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Eagerly starts collecting at construction and keeps collecting until viewModelScope is
     * cancelled, so the value is current even with no subscriber.
     */
    val storeSlug: StateFlow<String> = settingsRepository.storeSlug
        .stateIn(viewModelScope, SharingStarted.Eagerly, "")

    /**
     * The injected service instances are returned unchanged, so callers share them with this view
     * model.
     */
    val printServiceInstance: PrintService get() = printService
    val pdfServiceInstance: PdfService get() = pdfService

    // ── Completed transaction state ─────────────────
    private val _completedTransactionState = MutableStateFlow<TransactionResult?>(null)
    /**
     * Starts null and is exposed under the read-only StateFlow type.
     */
    val completedTransactionState: StateFlow<TransactionResult?> get() = _completedTransactionState

    // ── F&B Restaurant Orders ───────────────────────
    val activeFnbTransactions: StateFlow<List<Transaction>> = transactionRepository.getAllTransactions()
        .map { list ->
            // Every unpaid bill (dine in, takeaway, retail), online orders only once accepted and
            // not merged into another bill; the dialog itself filters dine in / takeaway.
            list.filter { it.status == TransactionStatus.PENDING && (!it.isOnlineOrder || (it.onlineOrderStatus == "ACCEPTED" && it.parentTransactionId == null)) }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Each of these lists collects getAllTransactions separately and filters it. For example, a
     * PENDING TAKE_AWAY order appears here and in activeFnbTransactions. A READY_TO_SERVE order
     * appears only in readyToServeOrders.
     */
    val activeKitchenTransactions: StateFlow<List<Transaction>> = transactionRepository.getAllTransactions()
        .map { list ->
            // The cashier saves "Dine In"/"Takeaway", the LAN and online imports "DINE_IN".
            list.filter { it.status == TransactionStatus.PENDING && it.orderType?.uppercase()?.replace(' ', '_') in listOf(TransactionType.DINE_IN, TransactionType.TAKE_AWAY) }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * The pending online order list comes already filtered from the repository rather than from
     * the shared transaction stream.
     */
    val pendingOnlineOrders: StateFlow<List<Transaction>> = transactionRepository.getPendingOnlineOrders()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val readyToServeOrders: StateFlow<List<Transaction>> = transactionRepository.getAllTransactions()
        .map { list ->
            list.filter { it.onlineOrderStatus == TransactionStatus.READY_TO_SERVE }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // ── Real-Time KDS Ready Order State ────────────────
    private val _liveReadyTickets = MutableStateFlow<List<KitchenOrderTicket>>(emptyList())
    /**
     * Only this class can replace the list. Consumers get a read-only view.
     */
    val liveReadyTickets: StateFlow<List<KitchenOrderTicket>> = _liveReadyTickets.asStateFlow()

    /**
     * This collects eagerly, so the count follows every list change, for example 3 tickets become
     * 3, even with no UI collector.
     */
    val liveReadyOrdersCount: StateFlow<Int> = _liveReadyTickets.map { it.size }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    /**
     * There is no replay, so an alert emitted while nothing collects is lost. With slow
     * collectors, up to five alerts wait in the buffer before emit suspends or tryEmit fails.
     */
    private val _kitchenReadyAlert = MutableSharedFlow<KitchenOrderTicket>(extraBufferCapacity = 5)
    val kitchenReadyAlert: SharedFlow<KitchenOrderTicket> = _kitchenReadyAlert.asSharedFlow()

    /**
     * LinkedHashSet keeps ticket ids in insertion order and holds each id once, so adding a
     * duplicate leaves the set unchanged.
     */
    private val notifiedReadyTicketIds: MutableSet<Long> = LinkedHashSet()
    /**
     * Starts true when the view model is constructed.
     */
    private var isInitialReadyFetch = true

    // Starts syncing ready orders as soon as the view model is created
    init {
        // Initializers and init blocks run in declaration order. Anything this call touches
        // synchronously therefore sees the cart maps declared below as not yet assigned.
        startReadyOrdersSyncLoop()
    }

    /**
     * Snapshot maps register reads made during composition, so each put or remove recomposes the
     * composables that read them.
     */
    private val _cart: SnapshotStateMap<Long, Double> = mutableStateMapOf()
    /**
     * Keyed by Long like the map above, and observed by Compose in the same way.
     */
    private val _cartNotes: SnapshotStateMap<Long, String> = mutableStateMapOf()
    /**
     * Holds Double values keyed by Long, and its changes are observed through the snapshot system
     * like the other two maps.
     */
    private val _cartCustomPrices: SnapshotStateMap<Long, Double> = mutableStateMapOf()

    /**
     * Exposes the map read-only, so only methods in this class change it, while Compose readers
     * still observe every change.
     */
    val cart: Map<Long, Double> get() = _cart

    val cartNotes: Map<Long, String> get() = _cartNotes

    val cartCustomPrices: Map<Long, Double> get() = _cartCustomPrices

    /*
     * Holds the list of kitchen orders that are ready to serve and raises a one-time alert for each
     * order that newly becomes ready.
     */
    /**
     * Each pass waits for syncReadyOrdersOnce to finish before the 3-second pause, so passes never
     * overlap within this loop; the loop ends when viewModelScope is cancelled.
     */
    private fun startReadyOrdersSyncLoop() {
        viewModelScope.launch {
            while (isActive) {
                syncReadyOrdersOnce()
                delay(3000L) // Polls every 3 seconds
            }
        }
    }

    /**
     * Triggers immediate fetch of ready orders
     */
    fun refreshLiveReadyOrders() {
        // Returns at once; the sync runs in its own coroutine and may run alongside a polling
        // pass.
        viewModelScope.launch {
            syncReadyOrdersOnce()
        }
    }

    /**
     * Reads the ready orders from the POS server when this device acts as a client or the user is
     * a waiter, and otherwise builds them from local transactions. Any exception ends the pass and
     * leaves the previous list in place.
     */
    private suspend fun syncReadyOrdersOnce() {
        try {
            // first() takes the current setting value once per pass, so changed settings apply on
            // the next pass.
            val serverIp = settingsRepository.serverIp.first()
            val serverPort = settingsRepository.serverPort.first().toInt()
            val localRole = settingsRepository.deviceRole.first()
            val userRole = userSessionManager.loggedInUserRole.first() ?: ""

            // A device whose role is "SERVER" never counts as connected, even when an IP is
            // stored.
            val isServerConnected = serverIp.isNotBlank() && localRole != "SERVER"
            // A "WAITER" user still gets the remote branch on a "SERVER" device when an IP is
            // stored.
            val isWaiter = localRole == "CLIENT_WAITER" || userRole.equals("WAITER", ignoreCase = true)

            // The second check matters only for waiters: a waiter with a blank IP falls through to
            // the local branch.
            if ((isServerConnected || isWaiter) && serverIp.isNotBlank()) {
                val result = posNetworkManager.fetchKitchenOrders(serverIp, serverPort)
                if (result.isSuccess) {
                    // A successful result holding null is treated as no tickets.
                    val tickets = result.getOrNull() ?: emptyList()
                    val readyTickets = tickets.filter { it.status == "READY" }
                    
                    // The flag is cleared only after a successful remote fetch, so failed fetches
                    // and local-branch passes leave seeding still pending.
                    if (isInitialReadyFetch) {
                        // Initialize known IDs on first launch so we don't spam alerts for existing queue
                        notifiedReadyTicketIds.addAll(readyTickets.map { it.id })
                        isInitialReadyFetch = false
                    } else {
                        // Check if ANY new ready ticket appeared
                        val newlyReady = readyTickets.filter { !notifiedReadyTicketIds.contains(it.id) }
                        newlyReady.forEach { newTicket: KitchenOrderTicket ->
                            notifiedReadyTicketIds.add(newTicket.id)
                            notificationHelper.showKitchenReadyNotification(
                                orderNumber = "ORD-${newTicket.id}",
                                tableNumber = newTicket.tableNumber,
                                customerName = newTicket.customerName ?: ""
                            )
                            // tryEmit does not suspend; if the five-slot buffer is full behind a
                            // slow collector, this alert is dropped, though the system
                            // notification was already shown.
                            _kitchenReadyAlert.tryEmit(newTicket)
                        }
                    }
                    // The whole list is replaced on each successful fetch, and a failed result
                    // keeps the old list.
                    _liveReadyTickets.value = withReadyItems(readyTickets)
                }
            } else {
                // Build ready tickets from the local database
                val all = transactionRepository.getAllTransactions().first()
                // Only unpaid top-level transactions whose online status is READY count; child
                // transactions are excluded.
                val readyOrders = all.filter { it.status == "UNPAID" && it.onlineOrderStatus == "READY" && it.parentTransactionId == null }
                
                // Fetch local items to build tickets
                val mappedTickets = readyOrders.map { order ->
                    val orderItems = transactionRepository.getItemsForTransaction(order.id)
                    // A missing table number or order type falls back to "Meja Umum" and
                    // "DINE_IN", and local tickets have no customer name.
                    KitchenOrderTicket(
                        id = order.id,
                        tableNumber = order.tableNumber ?: "Meja Umum",
                        orderType = order.orderType ?: "DINE_IN",
                        timestamp = order.timestamp,
                        status = "READY",
                        customerName = null,
                        items = orderItems.map { item ->
                            KitchenOrderTicketItem(
                                id = item.id,
                                productName = item.productName,
                                quantity = item.quantity,
                                notes = item.notes
                            )
                        }
                    )
                }
                _liveReadyTickets.value = withReadyItems(mappedTickets)
            }
        } catch (e: Exception) {
            // Silently ignore poll exceptions
        }
    }

    /*
     * Holds the state for a point-of-sale screen. Fire-and-forget coroutines in viewModelScope hand
     * online-order syncing, accepting, rejecting and merging to TransactionRepository, and read the
     * store slug once from SettingsRepository. An in-memory cart keeps quantities, notes and custom
     * prices in three Compose state maps keyed by variant id. Every path that drops a variant from the
     * cart also drops its note and custom price, and clearCart empties all three maps, so the maps
     * stay aligned.
     */
    fun refreshOnlineOrders() {
        viewModelScope.launch {
            // first() reads the current slug once rather than observing it, and a blank slug skips
            // the network call entirely.
            val slug = settingsRepository.storeSlug.first()
            if (slug.isBlank()) return@launch
            try {
                transactionRepository.fetchAndSyncOnlineOrders(slug)
                // The sync time updates only when the fetch did not throw. Failures are printed
                // and swallowed, so the caller gets no signal.
                SyncStatusTracker.updateLastSyncTime()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun acceptOnlineOrder(transaction: Transaction, onSuccess: () -> Unit = {}, onError: (String) -> Unit = {}) {
        viewModelScope.launch {
            val result = transactionRepository.acceptOnlineOrder(transaction)
            if (result.isSuccess) {
                onSuccess()
            } else {
                // Falls back to a fixed message when the failure carries none, so onError always
                // receives a string.
                val errorMsg = result.exceptionOrNull()?.message ?: "Gagal menerima pesanan"
                onError(errorMsg)
            }
        }
    }

    fun rejectOnlineOrder(transaction: Transaction) {
        viewModelScope.launch {
            transactionRepository.rejectOnlineOrder(transaction)
        }
    }

    fun mergeOnlineOrderToActive(onlineTx: Transaction, targetTx: Transaction) {
        viewModelScope.launch {
            transactionRepository.mergeOnlineOrderToActiveTransaction(onlineTx, targetTx)
        }
    }

    suspend fun getItemsForTransaction(transactionId: Long): List<TransactionItem> {
        return transactionRepository.getItemsForTransaction(transactionId)
    }

    fun payActiveTransaction(
        transaction: Transaction,
        paymentMethod: String,
        paymentAmount: Double
    ) {
        viewModelScope.launch {
            // Makes the ViewModel the receiver for payActiveTransactionCoroutine inside the launched
            // coroutine.
            with(this@TransactionViewModel) {
                payActiveTransactionCoroutine(paymentMethod, paymentAmount, transaction)
            }
        }
    }

    fun clearCompletedTransactionState() {
        _completedTransactionState.value = null
    }

    fun updateCartPrice(variantId: Long, customPrice: Double) {
        // A zero or negative price removes the override entry instead of storing it.
        if (customPrice > 0) {
            _cartCustomPrices[variantId] = customPrice
        } else {
            _cartCustomPrices.remove(variantId)
        }
    }

    fun updateCartNote(variantId: Long, note: String) {
        if (note.isBlank()) {
            _cartNotes.remove(variantId)
        } else {
            _cartNotes[variantId] = note
        }
    }

    fun addToCart(productWithVariants: ProductWithVariants) {
        // A product with no variants is ignored; otherwise its first variant is added.
        val default = productWithVariants.variants.firstOrNull() ?: return
        addToCart(default)
    }

    /** Standar: tambah 1 unit, selama tidak melebihi stok varian. */
    fun addToCart(variant: ProductVariant, qty: Double = 1.0) {
        val current = _cart[variant.id] ?: 0.0
        // The whole qty must fit within stock. With stock 5 and 4 in the cart, adding 2 does
        // nothing rather than capping at 5.
        if (current + qty <= variant.stock) {
            _cart[variant.id] = current + qty
        }
    }

    /**
     * Tambahkan 1 unit ke cart langsung dari variantId, selama jumlahnya masih di bawah maxStock.
     */
    fun addToCartVariantId(variantId: Long, maxStock: Double = Double.MAX_VALUE) {
        val current = _cart[variantId] ?: 0.0
        // The check runs before adding a whole unit, so the result can pass maxStock by less than
        // one: current 2.5 with maxStock 3 becomes 3.5.
        if (current < maxStock) {
            _cart[variantId] = current + 1.0
        }
    }

    fun clearCart() {
        _cart.clear()
        // Bersihkan semua metadata keranjang sekaligus
        _cartNotes.clear()
        _cartCustomPrices.clear()
    }

    fun setCartQuantity(productWithVariants: ProductWithVariants, newQty: Double) {
        val default = productWithVariants.variants.firstOrNull() ?: return
        setCartQuantity(default.id, newQty, default.stock)
    }

    /**
     * setCartQuantity dengan cap stok opsional; maxStock <= 0 berarti tanpa batas.
     */
    fun setCartQuantity(variantId: Long, newQty: Double, maxStock: Double = Double.MAX_VALUE) {
        if (newQty <= 0) {
            _cart.remove(variantId)
            _cartNotes.remove(variantId)
            _cartCustomPrices.remove(variantId)
        } else {
            // A non-positive maxStock caps newQty at itself, which means no cap. For example,
            // newQty 7 with maxStock 5 stores 5, and with maxStock 0 it stores 7.
            _cart[variantId] = newQty.coerceAtMost(if (maxStock > 0) maxStock else newQty)
        }
    }

    fun removeFromCart(productWithVariants: ProductWithVariants) {
        val default = productWithVariants.variants.firstOrNull() ?: return
        removeFromCart(default)
    }

    fun removeFromCart(variant: ProductVariant, qty: Double = 1.0) {
        removeFromCartVariantId(variant.id, qty)
    }

    /**
     * Kurangi jumlah variantId di cart sebanyak qty (default 1); bila habis, hapus beserta
     * catatan dan harga khususnya.
     */
    fun removeFromCartVariantId(variantId: Long, qty: Double = 1.0) {
        val current = _cart[variantId] ?: 0.0
        // A variant not in the cart is a no-op, so no empty entries are created. Removing 2 from
        // 1.5 drops the entry together with its note and price.
        if (current > 0) {
            val newQty = current - qty
            if (newQty <= 0) {
                _cart.remove(variantId)
                _cartNotes.remove(variantId)
                _cartCustomPrices.remove(variantId)
            } else {
                _cart[variantId] = newQty
            }
        }
    }

    /*
     * Computes point-of-sale cart totals from a variant-id-to-quantity map. Per-variant notes and
     * custom price overrides sit in Compose snapshot maps, so UI reading them recomposes on change.
     * calculateCartTotals copies the cart and looks up each variant in the product list. It prices
     * each line as custom, then the best wholesale tier, then list price, adds TEBUS_MURAH discounts
     * and appends free BOGO lines. Products, promos and wholesale tiers are read through .value at
     * call time.
     */
    /**
     * Returns subtotal, promo discount and items; the discount is not subtracted from the
     * subtotal, and free BOGO lines add nothing to either number.
     */
    fun calculateCartTotals(): Triple<Double, Double, List<com.evtaren.our.data.local.entity.TransactionItem>> {
        // A plain copy keeps the pricing pass and the later BOGO quantity lookups on the same cart
        // contents.
        val currentCart = _cart.toMap()
        val products = availableProducts.value
        val promos = activePromos.value
        val wholesales = wholesalePrices.value

        var subtotal = 0.0
        var discountPromo = 0.0
        val items = mutableListOf<com.evtaren.our.data.local.entity.TransactionItem>()
        val appliedPrices = mutableListOf<Pair<Long, Double>>()

        // 1. Calculate subtotal with dynamic wholesale
        currentCart.forEach { (variantId, qty) ->
            // First matching variant; product is the last one containing that variant id
            var productWithVariants: ProductWithVariants? = null
            var variant: ProductVariant? = null
            products.forEach { p ->
                val v = p.variants.find { it.id == variantId }
                if (v != null) { productWithVariants = p; if (variant == null) variant = v }
            }

            // A cart entry whose variant is in no product is skipped, so it adds neither subtotal
            // nor an item.
            if (variant != null && productWithVariants != null) {
                // Tiers with minQty 10 and 20 both qualify at qty 25, and maxByOrNull picks the 20
                // tier; at qty 5 none qualify, so the list price is used.
                val activeWholesales = wholesales.filter { it.variantId == variant.id && qty >= it.minQty }
                val applicableWholesale = activeWholesales.maxByOrNull { it.minQty }
                
                // Priority: Custom Item Price > Wholesale > Standard Price
                val finalPrice = _cartCustomPrices[variant.id] ?: applicableWholesale?.price ?: variant.price

                // Example: qty 3 at 12000 adds 36000.
                subtotal += (finalPrice * qty)
                appliedPrices.add(variantId to finalPrice)
                
                // A variant named "Default" is labelled with the product name alone; otherwise it
                // is "product - variant".
                items.add(
                    com.evtaren.our.data.local.entity.TransactionItem(
                        transactionId = 0,
                        variantId = variant.id,
                        productName = if (variant.name == "Default") productWithVariants.product.name else "${productWithVariants.product.name} - ${variant.name}",
                        quantity = qty,
                        priceAtTransaction = finalPrice,
                        capitalPriceAtTransaction = variant.capitalPrice,
                        notes = _cartNotes[variantId]
                    )
                )
            }
        }

        // 2. Apply 'TEBUS_MURAH' promo: special price for a variant once the subtotal reaches the minimum
        promos.filter { it.type == "TEBUS_MURAH" && it.isActive }.forEach { promo ->
            val minAmt = promo.minTransactionAmount ?: 0.0
            // A missing minimum acts as 0, so the promo applies to any subtotal; a missing
            // promoPrice acts as 0, so the whole line price counts as discount.
            val promoVariantId = promo.promoVariantId
            val promoPrice = promo.promoPrice ?: 0.0
            if (promoVariantId != null && subtotal >= minAmt) {
                items.find { it.variantId == promoVariantId }?.let { item ->
                    val diff = item.priceAtTransaction - promoPrice
                    if (diff > 0) discountPromo += (diff * item.quantity)
                }
            }
        }

        // 3. Apply Promo 'buy X get Y'
        promos.filter { it.type == "BOGO" && it.isActive }.forEach { promo ->
            val buyVariantId = promo.buyVariantId
            val buyQty = promo.buyQty ?: 0.0
            val freeVariantId = promo.freeVariantId
            val freeQty = promo.freeQty ?: 0.0
            if (buyVariantId != null && freeVariantId != null) {
                val userBuyQty = currentCart[buyVariantId] ?: 0.0
                // buyQty > 0 keeps the division below from running on zero.
                if (userBuyQty >= buyQty && buyQty > 0) {
                    // Example: buyQty 2, freeQty 1, cart qty 5 gives multiplier 2 after
                    // truncation, so 2 free units.
                    val multiplier = (userBuyQty / buyQty).toInt()
                    val totalFreeQty = freeQty * multiplier
                    
                    var productWithVariants: ProductWithVariants? = null
                    var variant: ProductVariant? = null
                    products.forEach { p ->
                        val v = p.variants.find { it.id == freeVariantId }
                        if (v != null) { productWithVariants = p; if (variant == null) variant = v }
                    }
                    if (variant != null && productWithVariants != null) {
                         // The free units form their own zero-priced line even when that variant
                         // is already in the cart, and capital price is still recorded for them.
                         items.add(
                             com.evtaren.our.data.local.entity.TransactionItem(
                                 transactionId = 0,
                                 variantId = variant.id,
                                 productName = "${if(variant.name=="Default") productWithVariants.product.name else productWithVariants.product.name + " - " + variant.name} (Gratis BOGO)",
                                 quantity = totalFreeQty,
                                 priceAtTransaction = 0.0,
                                 capitalPriceAtTransaction = variant.capitalPrice
                             )
                         )
                    }
                }
            }
        }

        return Triple(subtotal, discountPromo, items)
    }

    /*
     * Holds the checkout flow for the cart. It saves the sale, settles loyalty points, optionally
     * prints a receipt and publishes the result, then tries to forward the order to other devices
     * through the cloud or the local network.
     */
    /**
     * Works entirely inside one coroutine: totals from the cart, a Transaction row, the repository
     * save, cart reset, customer points, printing, the published result and finally order sync, in
     * that order.
     */
    fun checkout(
        additionalDiscount: Double,
        taxAmount: Double,
        shippingCost: Double,
        paymentMethod: String,
        paymentAmount: Double,
        customerId: Long?,
        isPreOrder: Boolean,
        pickupDate: Long?,
        redeemedPoints: Int,
        pointsDiscount: Double,
        orderType: String?,
        tableNumber: String?,
        vehiclePlate: String? = null,
        vehicleModel: String? = null,
        vehicleMileage: Int? = null,
        mechanicName: String? = null,
        serviceStatus: String? = null,
        serviceNotes: String? = null
    ) {
        // Checked before launching, so an empty cart saves nothing, clears nothing and publishes
        // no result.
        if (_cart.isEmpty()) return

        viewModelScope.launch {
            val (subtotal, itemDiscount, items) = calculateCartTotals()

            // All three discounts stack, e.g. item discount 5000 + additional 10000 + points 5000
            // = 20000.
            val totalDiscount = itemDiscount + additionalDiscount + pointsDiscount
            // Clamped so discounts larger than the bill give 0, never a negative total; e.g.
            // 100000 - 20000 + 10000 tax + 5000 shipping = 95000.
            val total = (subtotal - totalDiscount + taxAmount + shippingCost).coerceAtLeast(0.0)

            // Smart Payment Status
            val paymentStatus = when {
                // "Simpan" wins over any amount paid, so a saved order is always UNPAID.
                paymentMethod == "Simpan" -> "UNPAID"
                // Branch order matters: when total is 0, any payment, even 0, lands here as PAID.
                paymentAmount >= total -> "PAID"
                // Any positive amount short of the total, e.g. 50000 of 95000.
                paymentAmount > 0 -> "PARTIAL"
                else -> "UNPAID"
            }

            // Change is only given for full cash payment on a regular order; paying 100000 for
            // 95000 gives 5000, while a cash pre-order overpayment keeps the full paymentAmount
            // with 0 change.
            val changeAmount =
                if ((paymentMethod == "Cash" || paymentMethod == "Tunai") && paymentAmount >= total && !isPreOrder) paymentAmount - total else 0.0

            // subTotal stores the pre-discount subtotal and totalAmount the clamped total. When
            // no serviceStatus is passed, a PAID sale becomes COMPLETED and anything else
            // IN_PROGRESS.
            val transactionData = Transaction(
                subTotal = subtotal,
                discountTotal = totalDiscount,
                taxAmount = taxAmount,
                shippingCost = shippingCost,
                totalAmount = total,
                paymentMethod = paymentMethod,
                paymentAmount = paymentAmount,
                changeAmount = changeAmount,
                customerId = customerId,
                status = paymentStatus,
                orderType = orderType,
                transactionType = if (isPreOrder) "PRE_ORDER" else "REGULAR",
                pickupDate = if (isPreOrder) pickupDate else null,
                tableNumber = tableNumber,
                vehiclePlate = vehiclePlate,
                vehicleModel = vehicleModel,
                vehicleMileage = vehicleMileage,
                mechanicName = mechanicName,
                serviceStatus = serviceStatus ?: (if (paymentStatus == "PAID") "COMPLETED" else "IN_PROGRESS"),
                serviceNotes = serviceNotes
            )

            // The id returned by the repository is the only link between this in-memory object and
            // the saved row.
            val transactionId =
                transactionRepository.checkout(transaction = transactionData, items = items)

            // Copies the generated id in so the receipt, the published result and the later cloud
            // update all refer to the saved row.
            val finalTransaction = transactionData.copy(id = transactionId.toLong())

            // Runs only after the save returns, so if the save throws, the coroutine stops and the
            // cart keeps its contents.
            _cart.clear()
            _cartNotes.clear()
            _cartCustomPrices.clear()

            var customerName: String? = null
            // Stays null when there is no customer, so the receipt and result carry no points
            // balance.
            var customerPointsBalance: Int? = null

            if (customerId != null) {
                // An unknown id yields a null customer, giving a null name and an old balance of
                // 0.
                val customer = customerRepository.getCustomerById(customerId)
                customerName = customer?.name

                val oldPoints = customer?.points ?: 0

                // first() takes the setting's current value once instead of collecting the flow.
                val isLoyaltyActive = settingsRepository.isLoyaltyActive.first()

                // Calculate Earned Points ONLY if active
                val pointsEarned = if (isLoyaltyActive) {
                    // Dinamis dari Settings
                    val spendPerPoint = settingsRepository.loyaltySpendPerPoint.first()
                    // Truncates toward zero, e.g. 95000 / 10000 gives 9 points; a zero or negative
                    // rate earns nothing instead of dividing by it.
                    if (spendPerPoint > 0) (total / spendPerPoint).toInt() else 0
                } else {
                    0
                }

                // Update Customer Points Logic
                // Operation: OldPoints + Earned - Redeemed
                val deltaPoints = pointsEarned - redeemedPoints
                // This balance is computed here for display only. Example: old 5, earned 9,
                // redeemed 20 gives -6, shown as 0.
                customerPointsBalance = (oldPoints + deltaPoints).coerceAtLeast(0)

                // Skips the write when nothing changes. Earned and redeemed points are passed
                // separately instead of the computed balance.
                if (pointsEarned > 0 || redeemedPoints > 0) {
                    customerRepository.updateCustomerPoints(
                        customerId,
                        pointsEarned,
                        redeemedPoints
                    )
                }
            }

            // Only fully paid sales auto-print; PARTIAL, UNPAID and "Simpan" orders never do.
            if (isAutoPrint.value && paymentStatus == "PAID") {
                printService.printReceipt(
                    transaction = finalTransaction,
                    items = items,
                    storeName = storeName.value,
                    storeAddress = storeAddress.value,
                    footerText = footerText.value,
                    autoCut = isAutoCut.value,
                    isPrintLogo = isPrintLogo.value,
                    isPrintAddress = isPrintAddress.value,
                    isPrintReceiptNo = isPrintReceiptNo.value,
                    isPrintDiscount = isPrintDiscount.value,
                    isPrintTax = isPrintTax.value,
                    isPrintCustomerName = isPrintCustomerName.value,
                    isPrintCashierName = isPrintCashierName.value,
                    printerMacAddress = printerMacAddress.value,
                    customerName = customerName,
                    customerPoints = customerPointsBalance,
                    storeSlug = storeSlug.value,
                    taxName = taxName.value,
                    storePhone = storePhone.value
                )
            }

            // Published after printing and before network sync, so the result appears even if sync
            // later fails.
            _completedTransactionState.value = TransactionResult(
                transaction = finalTransaction,
                items = items,
                customerName = customerName,
                customerPoints = customerPointsBalance
            )
            // Auto-sync Multi-POS Pesanan (Kasir -> Dapur, Waiter -> Kasir)
            try {
                // Every setting is read up front; an exception from any of these reads, including
                // the port conversion, goes to the catch below.
                val deviceRole = settingsRepository.deviceRole.first()
                val isLocalNetworkEnabled = settingsRepository.isLocalSyncEnabled.first()
                val isCloudSyncEnabled = settingsRepository.isCloudSyncEnabled.first()
                val storeSlugSetting = settingsRepository.storeSlug.first()
                val mainPosIp = settingsRepository.serverIp.first()
                val serverPort = settingsRepository.serverPort.first().toInt()
                val groupPin = settingsRepository.pairingPin.first()
                val deviceName = settingsRepository.deviceName.first()
                val currentRole = userSessionManager.loggedInUserRole.first() ?: ""

                // Label falls back from table number to customer name to "Meja Tamu". A blank
                // table "" with customer "Budi" gives "Budi".
                val targetLabel = tableNumber?.takeIf { it.isNotBlank() } ?: customerName?.takeIf { it.isNotBlank() } ?: "Meja Tamu"

                // 1. STANDALONE TANPA CLOUD SYNC -> SIMPAN LOKAL SAJA
                if (deviceRole == "STANDALONE" && !isCloudSyncEnabled) {
                    // A standalone device without cloud sync stops here, so neither cloud nor LAN
                    // sending is attempted.
                    _waiterSyncStatus.value = "✅ Pesanan $targetLabel tersimpan lokal di kasir!"
                    return@launch
                }

                // 2. JIKA STORE SLUG TERISI -> LANGSUNG KIRIM KE CLOUD
                if (storeSlugSetting.isNotBlank()) {
                    // Prefers the device name, then the user role, then "Staf".
                    val initiatedBy = if (deviceName.isBlank()) (currentRole.ifBlank { "Staf" }) else deviceName
                    // Each cart item is mapped positionally into the cloud DTO, with 0L as its
                    // first field and an empty string as its fourth.
                    val onlineItems = items.map { item ->
                        com.evtaren.our.data.repository.OnlineOrderItemDto(
                            0L,
                            item.variantId,
                            item.productName,
                            "",
                            item.quantity,
                            item.priceAtTransaction,
                            item.notes
                        )
                    }
                    // Runs whenever a store slug is set, regardless of device role.
                    val cloudResult = syncRepository.sendStaffOrder(
                        storeSlug = storeSlugSetting,
                        tableNumber = targetLabel,
                        customerName = customerName ?: "",
                        waiterName = initiatedBy,
                        items = onlineItems
                    )

                    // A failed cloud send does not return, so control falls through to the LAN
                    // attempt below.
                    if (cloudResult.isSuccess) {
                        val cloudOrderId = cloudResult.getOrNull()
                        // Only ids starting with "ORD-" are written back. Any other success still
                        // reports delivery but leaves the local row untracked.
                        if (!cloudOrderId.isNullOrBlank() && cloudOrderId.startsWith("ORD-")) {
                            // Catat id_transaksi_kasir di database lokal selama id tersebut valid Cloud
                            val updatedTrackedOrder = finalTransaction.copy(
                                isOnlineOrder = true,
                                onlineOrderStatus = "ACCEPTED",
                                onlineReferenceCode = cloudOrderId
                            )
                            // Marks the saved row as an accepted online order, keyed by the cloud
                            // id.
                            transactionRepository.updateTransaction(updatedTrackedOrder)
                        }
                        _waiterSyncStatus.value = "✅ Pesanan $targetLabel berhasil terkirim ke Kasir & Dapur via Cloud!"
                        Log.i("TransactionViewModel", "Pesanan berhasil dikirim ke Cloud untuk $targetLabel")
                        // Returning here means a successful cloud send never also goes over the
                        // LAN.
                        return@launch
                    }
                }

                // 3. JIKA TIDAK ADA CLOUD -> COBA KIRIM VIA LOCAL LAN JIKA LOCAL SYNC AKTIF & IP TERISI
                if (isLocalNetworkEnabled && mainPosIp.isNotBlank()) {
                    // Kirim pesanan meja ke kasir utama via WiFi
                    val waitedName = if (deviceName.isBlank()) (if (currentRole.isNotBlank()) "Pelayan ($currentRole)" else "Pelayan") else deviceName
                    
                    val dto = com.evtaren.our.service.WaiterOrderDto(
                        pin = groupPin,
                        waiterName = waitedName,
                        tableNumber = targetLabel,
                        customerName = customerName ?: "",
                        items = items.map { item ->
                            com.evtaren.our.service.WaiterOrderItemDto(
                                variantId = item.variantId,
                                productName = item.productName,
                                quantity = item.quantity,
                                price = item.priceAtTransaction,
                                notes = item.notes
                            )
                        }
                    )

                    // Sends to the configured main POS address and port, with the group PIN inside
                    // the DTO.
                    val sendResult = posNetworkManager.sendOrder(mainPosIp, serverPort, dto)
                    if (sendResult.isSuccess) {
                        _waiterSyncStatus.value = "✅ Pesanan $targetLabel berhasil terkirim via WiFi Lokal!"
                    } else {
                        // The status names the target IP and the exception message, or "Gagal
                        // terhubung" when there is none; the sale itself is already saved.
                        _waiterSyncStatus.value = "⚠️ Pesanan $targetLabel tersimpan lokal (WiFi $mainPosIp: ${sendResult.exceptionOrNull()?.message ?: "Gagal terhubung"})"
                    }
                } else if (deviceRole == "SERVER" || deviceRole == "STANDALONE") {
                    // Jika kasir sendiri yang order dan tidak ada sync, abaikan sinkronisasi jaringan
                    _waiterSyncStatus.value = "✅ Pesanan $targetLabel tersimpan di database kasir!"
                }

            } catch (e: Exception) {
                // Sync errors are only logged. The saved transaction, points and published result
                // stay as they are, and the sync status is not updated.
                Log.e("TransactionViewModel", "Multi-POS order sync error: ${e.message}")
            }
        }
    }

    /*
     * Runs the transaction screen's actions on viewModelScope. Kitchen tickets go to PrintService with
     * the current printer address and auto-cut setting, and new customers go to CustomerRepository.
     * Kitchen orders on a POS server are fetched, completed or marked served through
     * PosNetworkManager. Print and insert calls return at once, and the direct server calls suspend
     * until the server answers.
     */
    fun printKitchenOrder(
        items: List<Pair<String, Double>>,
        tableNumber: String? = null,
        orderType: String? = null,
        notes: String? = null,
        orderId: String? = null,
        onResult: (Boolean) -> Unit = {}
    ) {
        // The callback runs only after printing finishes, so if the ViewModel is cleared first,
        // onResult is never called.
        viewModelScope.launch {
            // printerMacAddress and isAutoCut are read when the coroutine runs, not when the
            // method is called.
            val success = printService.printKitchenTicket(
                items, tableNumber, orderType, notes, orderId, printerMacAddress.value, isAutoCut.value
            )
            onResult(success)
        }
    }

    /**
     * Same flow as printKitchenOrder, but it takes KitchenItem entries and also passes
     * customerName.
     */
    fun printKitchenOrderDetailed(
        items: List<com.evtaren.our.service.KitchenItem>,
        tableNumber: String? = null,
        orderType: String? = null,
        customerName: String? = null,
        notes: String? = null,
        orderId: String? = null,
        onResult: (Boolean) -> Unit = {}
    ) {
        viewModelScope.launch {
            val success = printService.printKitchenTicketItems(
                items, tableNumber, orderType, customerName, notes, orderId, printerMacAddress.value, isAutoCut.value
            )
            onResult(success)
        }
    }

    // ==========================================
    // ☁️ ADD CUSTOMER RECORD
    // ==========================================
    fun addCustomer(name: String, phone: String? = null, onAdded: ((Customer) -> Unit)? = null) {
        // Fire-and-forget unless onAdded is given: it then receives the saved customer with its id.
        viewModelScope.launch {
            val customer = Customer(
                name = name,
                phone = phone
            )
            val id = customerRepository.insertCustomer(customer)
            onAdded?.invoke(customer.copy(id = id))
        }
    }

    // ==========================================
    // 🖨️ KITCHEN ORDERS ON A POS SERVER
    // ==========================================
    // 🔄 DIRECT CALLS TO THE SERVER AT serverIp:port
    suspend fun fetchKitchenOrdersDirect(serverIp: String, port: Int = 8080): Result<List<KitchenOrderTicket>> {
        // The Result from the network manager is passed through unchanged.
        return posNetworkManager.fetchKitchenOrders(serverIp, port)
    }

    suspend fun completeKitchenOrderDirect(serverIp: String, port: Int = 8080, transactionId: Long): Result<Boolean> {
        return posNetworkManager.markKitchenOrderComplete(serverIp, port, transactionId)
    }

    suspend fun markOrderServedDirect(serverIp: String, port: Int = 8080, transactionId: Long): Result<Boolean> {
        val result = posNetworkManager.markOrderServed(serverIp, port, transactionId)
        if (result.isSuccess) {
            // filter builds a new list, so the StateFlow emits. For example, ids [3, 7] with
            // transactionId 7 become [3]. Every ticket with that id is removed, and a failure
            // leaves the list as it was.
            _liveReadyTickets.value = _liveReadyTickets.value.filter { it.id != transactionId }
        }
        return result
    }

    /*
     * Changes order status on local transactions and keeps a shared list of ready kitchen tickets in
     * step with them. markOrderServed reads the server address and device role from settings, notifies
     * the POS server first when this device is not the server, marks the row SERVED and drops its
     * ticket. markOrderCompletedLocal marks a row READY, shows a notification and pushes the status
     * online. clearAllTransactions wipes local rows and tickets, then clears cloud orders for the
     * stored slug.
     */
    fun markOrderServed(transactionId: Long, onComplete: () -> Unit) {
        viewModelScope.launch {
            val posServerIp = settingsRepository.serverIp.first()
            val posServerPort = settingsRepository.serverPort.first()
            val currentRole = settingsRepository.deviceRole.first()

            // Client devices also notify the POS server before updating locally
            if (currentRole != "SERVER" && posServerIp.isNotBlank()) {
                posNetworkManager.markOrderServed(posServerIp, posServerPort, transactionId)
            }
            
            // If the id is not in the snapshot, no local update happens, but the ticket is still
            // removed and onComplete still runs.
            val transaction = transactionRepository.getAllTransactions().first().find { it.id == transactionId }
            if (transaction != null) {
                transactionRepository.updateTransaction(transaction.copy(onlineOrderStatus = "SERVED"))
            }
            _liveReadyTickets.value = _liveReadyTickets.value.filter { it.id != transactionId }
            onComplete()
        }
    }

    /** Items the runner has served one by one; their ticket is served whole once all are. */
    private val servedReadyItemIds: MutableSet<Long> = mutableSetOf()

    /** Marks each item of a ready ticket READY (or SERVED once the runner served it). */
    private fun withReadyItems(tickets: List<KitchenOrderTicket>): List<KitchenOrderTicket> {
        val now = System.currentTimeMillis()
        return tickets.map { t ->
            t.copy(items = t.items.map {
                it.copy(status = if (it.id in servedReadyItemIds) "SERVED" else "READY", preparationElapsed = now - t.timestamp)
            })
        }
    }

    /**
     * Serves one item of a ready order. When every item of the order is served, the order is
     * marked served on the given server (a client device) or through markOrderServed.
     */
    fun markOrderItemServed(
        orderId: Long,
        itemId: Long,
        targetServerIp: String?,
        targetServerPort: Int?,
        context: Context,
        scope: CoroutineScope
    ) {
        servedReadyItemIds.add(itemId)
        _liveReadyTickets.value = withReadyItems(_liveReadyTickets.value)
        val ticket = _liveReadyTickets.value.find { it.id == orderId } ?: return
        if (ticket.items.any { it.status != "SERVED" }) return
        scope.launch {
            if (!targetServerIp.isNullOrBlank() && targetServerPort != null) {
                if (markOrderServedDirect(targetServerIp, targetServerPort, orderId).isFailure) {
                    Toast.makeText(context, "Gagal koneksi kasir utama", Toast.LENGTH_SHORT).show()
                }
            } else {
                markOrderServed(orderId) {}
            }
        }
    }

    /**
     * Returns silently when the id is not found, so no notification or online sync happens.
     */
    suspend fun markOrderCompletedLocal(transactionId: Long) {
        val transactions = transactionRepository.getAllTransactions().first()
        val transaction = transactions.find { it.id == transactionId } ?: return
        
        transactionRepository.updateTransaction(transaction.copy(onlineOrderStatus = "READY"))
        // Without a reference code the label falls back to "ORD-" plus the id, so id 42 gives
        // "ORD-42". The same label is the key for the online sync below.
        notificationHelper.showKitchenReadyNotification(transaction.onlineReferenceCode ?: "ORD-${transaction.id}", transaction.tableNumber ?: "Meja", "")
        
        // Online status sync is best effort; failures are ignored
        try { syncRepository.updateOnlineOrderStatus(transaction.onlineReferenceCode ?: "ORD-${transaction.id}", "READY") } catch (e: Exception) {}
    }

    fun clearAllTransactions(onComplete: (Boolean) -> Unit = {}) {
        viewModelScope.launch {
            try {
                transactionRepository.clearAllTransactions()
                // Kosongkan tiket dapur live juga saat semua transaksi dihapus
                _liveReadyTickets.value = emptyList()
                
                // Cloud cleanup
                val slug = settingsRepository.storeSlug.first()
                // A blank slug skips cloud cleanup but still reports true.
                if (slug.isNotBlank()) {
                    syncRepository.clearCloudOrders(slug)
                }
                
                onComplete(true)
            } catch (e: Exception) {
                Log.e("TransactionViewModel", "Gagal membersihkan transaksi: ${e.message}")
                onComplete(false)
            }
        }
    }

    /*
     * Turns cashier actions into repository writes and print jobs. A typed-in service becomes a real
     * product variant under a service category and goes into the cart at its entered price. Print
     * calls read the current store and printer settings from state flows at the moment they run. Work
     * runs in viewModelScope, so callers learn the outcome only through callbacks that fire after the
     * suspend calls finish. Both plate lookups strip spaces before querying, so "B 1234 XY" and
     * "B1234XY" produce the same query.
     */
    /**
     * Reuses the first category named JASA SERVIS or Jasa, ignoring case, and creates JASA SERVIS
     * only when neither exists. Every call inserts a new product, so adding the same service name
     * twice yields two separate variants. Any exception is only printed, and onAdded is then never
     * invoked.
     */
    fun addManualWorkshopService(serviceName: String, price: Double, onAdded: ((Long) -> Unit)?) {
        viewModelScope.launch {
            try {
                var jasaCatId = categories.value.find {
                    it.name.equals("JASA SERVIS", ignoreCase = true) || it.name.equals("Jasa", ignoreCase = true)
                }?.id
                
                if (jasaCatId == null) {
                    jasaCatId = productRepository.insertCategory(
                        Category(
                            name = "JASA SERVIS",
                            colorHex = "#2563EB"
                        )
                    )
                }

                // The service is stored with zero cost and a fixed stock of 9999 instead of
                // tracked inventory. The returned variant id, not a product id, keys the cart.
                val vendorId = productRepository.insertProductAndGetVariantId(
                    product = Product(
                        name = serviceName,
                        categoryId = jasaCatId
                    ),
                    price = price,
                    capitalPrice = 0.0,
                    stock = 9999.0
                )
                // Assigning rather than adding sets the quantity to exactly 1 for this new id. The
                // custom price entry pins the cart line to the entered price.
                _cart[vendorId] = 1.0
                _cartCustomPrices[vendorId] = price
                onAdded?.invoke(vendorId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Every setting is read when the coroutine evaluates the arguments, so a setting changed
     * before a later call is picked up by that call. A blank store name falls back to Evtaren
     * Bengkel.
     */
    fun printCompletedReceipt(
        transaction: Transaction,
        items: List<TransactionItem>,
        customerName: String? = null,
        customerPoints: Int? = null,
        onResult: ((Boolean) -> Unit) = {}
    ) {
        viewModelScope.launch {
            val success = printService.printReceipt(
                transaction = transaction,
                items = items,
                storeName = storeName.value.ifBlank { "Evtaren Bengkel" },
                storeAddress = storeAddress.value,
                footerText = footerText.value,
                autoCut = isAutoCut.value,
                isPrintLogo = isPrintLogo.value,
                isPrintAddress = isPrintAddress.value,
                isPrintReceiptNo = isPrintReceiptNo.value,
                isPrintDiscount = isPrintDiscount.value,
                isPrintTax = isPrintTax.value,
                isPrintCustomerName = isPrintCustomerName.value,
                isPrintCashierName = isPrintCashierName.value,
                printerMacAddress = printerMacAddress.value,
                customerName = customerName,
                customerPoints = customerPoints,
                storeSlug = storeSlug.value,
                taxName = taxName.value,
                storePhone = storePhone.value
            )
            // Passes back whatever Boolean printReceipt returned; nothing here retries on false.
            onResult(success)
        }
    }

    /**
     * Totals are passed through as given and never recomputed from the item lists. The caller must
     * keep subTotal consistent with totalService and totalParts. Only the store, printer and
     * auto-cut settings are used, with the same blank-name fallback as the receipt.
     */
    fun printWorkshopEstimate(
        customerName: String?,
        vehiclePlate: String?,
        vehicleModel: String?,
        complaint: String?,
        serviceItems: List<TransactionItem>,
        partItems: List<TransactionItem>,
        totalService: Double,
        totalParts: Double,
        subTotal: Double,
        onResult: (Boolean) -> Unit = {}
    ) {
        viewModelScope.launch {
            val success = printService.printWorkshopEstimate(
                storeName = storeName.value.ifBlank { "Evtaren Bengkel" },
                storeAddress = storeAddress.value,
                storePhone = storePhone.value,
                customerName = customerName,
                vehiclePlate = vehiclePlate,
                vehicleModel = vehicleModel,
                complaint = complaint,
                serviceItems = serviceItems,
                partItems = partItems,
                totalService = totalService,
                totalParts = totalParts,
                subTotal = subTotal,
                printerMacAddress = printerMacAddress.value,
                autoCut = isAutoCut.value
            )
            onResult(success)
        }
    }

    /**
     * Bundles a saved transaction with its items and the optional customer name and points that
     * printCompletedReceipt also accepts.
     */
    data class TransactionResult(
        val transaction: Transaction,
        val items: List<TransactionItem>,
        val customerName: String? = null,
        val customerPoints: Int? = null
    )

    suspend fun getVehicleServiceHistory(plate: String): List<Pair<Transaction, List<TransactionItem>>> {
        /**
         * Removing every space already clears inner and edge spaces, so trim only strips other
         * whitespace such as tabs or newlines at the ends. A plate made only of spaces becomes
         * blank and returns an empty list without querying.
         */
        val cleanPlate = plate.replace(" ", "").trim()
        if (cleanPlate.isBlank()) return emptyList()
        return transactionRepository.getVehicleServiceHistory(cleanPlate)
    }

    /**
     * Uses the same normalisation but has no blank check, so a blank plate is still passed to the
     * repository query.
     */
    fun getVehicleHistoryFlow(plate: String): Flow<List<Transaction>> = transactionRepository.getTransactionsByVehiclePlate(plate.replace(" ", "").trim())


    /*
     * Records a payment on an existing transaction: it derives payment status, change and service
     * status, stores the updated copy, loads its items and customer, prints a receipt when auto-print
     * applies, and publishes the result to the completed-transaction state. The receipt and the
     * published result both use the stored copy, not the original argument.
     */
    private suspend fun payActiveTransactionCoroutine(paymentMethod: String, paymentAmount: Double, transaction: Transaction) {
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
            changeAmount = effectiveChange,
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
                storeSlug = storeSlug.value,
                taxName = taxName.value, storePhone = storePhone.value
            )
        }

        _completedTransactionState.value = TransactionViewModel.TransactionResult(updatedTransaction, items, cName, cPoints)
    }
}
