/*
 * Holds the state behind the point-of-sale transaction screens, turning repository streams for
 * staff, catalog, customers, promos, settings and transactions into StateFlows tied to
 * viewModelScope, each showing a default until its first emission. Three order lists filter the
 * same transaction stream by status and type. A ready-ticket list, its count and an alert flow are
 * backed by private mutable flows, and a loop is started during construction. Cart quantities,
 * notes and custom prices live in Compose snapshot maps, so the UI recomposes on each change.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.local.entity.Customer
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.Promo
import com.evtaren.our.data.local.entity.Transaction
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
import com.evtaren.our.service.PdfService
import com.evtaren.our.service.PosNetworkManager
import com.evtaren.our.service.PrintService
import com.evtaren.our.util.EvtarenNotificationHelper
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Most flows use WhileSubscribed(5000), so the upstream keeps running for five seconds after the
 * last collector leaves, and a quick resubscribe, as on rotation, does not restart the repository
 * query.
 */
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
    val staffUsers: StateFlow<List<User>> = userRepository.getAllUsers()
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
    val availableProducts: StateFlow<List<ProductWithVariants>> = productRepository.getAllProductsWithVariants()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val categories: StateFlow<List<Category>> = productRepository.getAllCategories()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // ── Customers & Promos ──────────────────────────
    val customers: StateFlow<List<Customer>> = customerRepository.getAllCustomers()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val activePromos: StateFlow<List<Promo>> = promoRepository.getActivePromos()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val wholesalePrices: StateFlow<List<WholesalePrice>> = productRepository.getAllWholesalePricesFlow()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // ── Settings ────────────────────────────────────
    val isLoyaltyActive: StateFlow<Boolean> = settingsRepository.isLoyaltyActive()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    /**
     * Holds 100.0 until the settings repository emits its stored value.
     */
    val loyaltyRedeemValuePerPoint: StateFlow<Double> = settingsRepository.getLoyaltyRedeemValuePerPoint()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 100.0)
    
    /**
     * Both print flags read false until their settings load, so a check made before the first
     * emission sees them as off.
     */
    val isAutoPrint: StateFlow<Boolean> = settingsRepository.isAutoPrint()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    val isAutoCut: StateFlow<Boolean> = settingsRepository.isAutoCut()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
        
    /**
     * The receipt text defaults to these literals until the stored settings arrive.
     */
    val storeName: StateFlow<String> = settingsRepository.getStoreName()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "Toko Evtaren")
    val storeAddress: StateFlow<String> = settingsRepository.getStoreAddress()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "")
    val footerText: StateFlow<String> = settingsRepository.getFooterText()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "Terima kasih atas kunjungan Anda")
        
    /**
     * The logo defaults to off, while the other receipt toggles default to on until their settings
     * emit.
     */
    val isPrintLogo: StateFlow<Boolean> = settingsRepository.isPrintLogo().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), false)
    val isPrintAddress: StateFlow<Boolean> = settingsRepository.isPrintAddress().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
    val isPrintReceiptNo: StateFlow<Boolean> = settingsRepository.isPrintReceiptNo().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
    val isPrintDiscount: StateFlow<Boolean> = settingsRepository.isPrintDiscount().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
    val isPrintTax: StateFlow<Boolean> = settingsRepository.isPrintTax().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
    val taxName: StateFlow<String> = settingsRepository.getTaxName().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "PPN")
    val storePhone: StateFlow<String> = settingsRepository.getStorePhone().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "")
    val isPrintCustomerName: StateFlow<Boolean> = settingsRepository.isPrintCustomerName().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
    val isPrintCashierName: StateFlow<Boolean> = settingsRepository.isPrintCashierName().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)
    
    /**
     * Null means no printer value has been emitted yet, or the repository itself holds none.
     */
    val printerMacAddress: StateFlow<String?> = settingsRepository.getPrinterMacAddress()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Eagerly starts collecting at construction and keeps collecting until viewModelScope is
     * cancelled, so the value is current even with no subscriber.
     */
    val storeSlug: StateFlow<String> = settingsRepository.getStoreSlug()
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
            list.filter { it.status == TransactionStatus.PENDING && it.type == TransactionType.DINE_IN }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Each of these lists collects getAllTransactions separately and filters it. For example, a
     * PENDING TAKE_AWAY order appears here but not in activeFnbTransactions, which keeps only
     * DINE_IN. A READY_TO_SERVE order appears only in readyToServeOrders.
     */
    val activeKitchenTransactions: StateFlow<List<Transaction>> = transactionRepository.getAllTransactions()
        .map { list ->
            list.filter { it.status == TransactionStatus.PENDING && (it.type == TransactionType.DINE_IN || it.type == TransactionType.TAKE_AWAY) }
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
            list.filter { it.status == TransactionStatus.READY_TO_SERVE }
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

}
