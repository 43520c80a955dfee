/*
 * Builds the figures behind the report screens of a sales register. Live StateFlows come from
 * repository flows: seven-day sales, expenses, net profit, stock value and low stock. loadReport
 * computes on-demand reports into reportData, and the executive summary also fills
 * cafeProfitLossData. loadReport turns a period string into a current window and a previous
 * window, reads one snapshot of all transactions, and keeps the PAID ones inside each window. It
 * then dispatches on the report title to one generator, which aggregates items, expenses, shifts
 * or stock and replaces reportData with a single ReportDataUI value. isLoading is true while the
 * coroutine runs, and every amount shown passes through formatCurrency.
 */
package com.evtaren.our.ui.report

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtaren.our.data.local.dao.DailySales
import com.evtaren.our.data.local.entity.Expense
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.Shift
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.repository.ExpenseRepository
import com.evtaren.our.data.repository.ProductRepository
import com.evtaren.our.data.repository.ShiftRepository
import com.evtaren.our.data.repository.TransactionRepository
import com.evtaren.our.service.PdfService
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Every derived flow uses WhileSubscribed(5000), so upstream collection stops five seconds after
 * the last subscriber leaves and restarts when one returns. Until then each flow holds its initial
 * value (an empty list or 0.0).
 */
@HiltViewModel
class ReportViewModel @Inject constructor(
    private val transactionRepository: TransactionRepository,
    private val expenseRepository: ExpenseRepository,
    private val productRepository: ProductRepository,
    private val shiftRepository: ShiftRepository,
    private val pdfService: PdfService
) : ViewModel() {

    /**
     * The seven-day cutoff is computed once, when the property is initialised. The window
     * therefore starts at a fixed instant for the life of the ViewModel and does not move forward
     * with the clock. Calling getSevenDaysAgo from an initializer works because it reads no
     * instance state.
     */
    val dailySales: StateFlow<List<DailySales>> = transactionRepository
        .getDailySales(getSevenDaysAgo())
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Sums DailySales.total over the seven-day list, so an empty list yields 0.0. For example,
     * three days of 100000, 250000 and 150000 give 500000.
     */
    val totalOmzet: StateFlow<Double> = dailySales
        .map { sales -> sales.sumOf { it.total } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0.0)

    /**
     * The full expense list, with no date filter. totalExpenses and netProfit are therefore built
     * on all-time expenses, while totalOmzet covers seven days.
     */
    val allExpenses: StateFlow<List<Expense>> = expenseRepository
        .getAllExpenses()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * All shifts, unfiltered. The "Riwayat Shift" report reads its own snapshot in loadReport
     * instead of this flow.
     */
    val allShifts: StateFlow<List<Shift>> = shiftRepository
        .allShifts
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Total of Expense.amount over every expense; 0.0 when there are none.
     */
    val totalExpenses: StateFlow<Double> = allExpenses
        .map { expenses -> expenses.sumOf { it.amount } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0.0)

    /**
     * Seven-day sales minus all-time expenses. combine emits as soon as both sides have a value,
     * which the stateIn initial values guarantee. For example, 500000 in sales and 200000 in
     * expenses give 300000, and the result can be negative.
     */
    val netProfit: StateFlow<Double> = combine(
        totalOmzet,
        totalExpenses
    ) { omzet, expenses -> omzet - expenses }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0.0)

    /**
     * Products with their variants. generateExecutiveSummary reads allProducts.value to match
     * photos to its top-menu entries.
     */
    val allProducts: StateFlow<List<ProductWithVariants>> = productRepository
        .allProductsWithVariants
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Each variant contributes stock times price. For example, 3 units at 15000 plus 2.5 units at
     * 8000 gives 45000 + 20000 = 65000.
     */
    val totalStockValue: StateFlow<Double> = allProducts
        .map { products -> products.sumOf { p -> p.variants.sumOf { v -> v.stock * v.price } } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0.0)

    /**
     * Keeps variants whose stock is below 10 and pairs a display name with the stock, then sorts
     * ascending so the lowest stock comes first. Stock of 10 or more is excluded.
     */
    val lowStockProducts: StateFlow<List<Pair<String, Double>>> = allProducts
        .map { products ->
            products.flatMap { p ->
                p.variants.filter { it.stock < 10 }.map { 
                    // The variant name is appended only when the product has more than one
                    // variant. A product with a single variant "Regular" shows just the product
                    // name; one with two variants shows "Name - Variant".
                    Pair(if (p.variants.size > 1) "${p.product.name} - ${it.name}" else p.product.name, it.stock) 
                }
            }.sortedBy { it.second }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Hands out the injected PdfService instance as is.
     */
    fun getPdfServiceInstance(): PdfService = pdfService

    /**
     * Holds the last generated report. Each generator replaces it with a whole new ReportDataUI
     * instead of editing fields.
     */
    private val _reportData = MutableStateFlow(ReportDataUI())
    val reportData = _reportData.asStateFlow()

    /**
     * True from the start of a loadReport coroutine until its selected generator has returned.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    private var reportJob: Job? = null

    /**
     * Only generateExecutiveSummary writes this, so other report titles leave whatever it held
     * before.
     */
    private val _cafeProfitLossData = MutableStateFlow(CafeProfitLossData())
    val cafeProfitLossData = _cafeProfitLossData.asStateFlow()

    /**
     * Moves the current time back seven calendar days and keeps the time of day. The result is the
     * lower bound passed to getDailySales.
     */
    private fun getSevenDaysAgo(): Long {
        val cal = Calendar.getInstance()
        cal.add(Calendar.DAY_OF_YEAR, -7)
        return cal.timeInMillis
    }

    /**
     * Each call cancels the previous report coroutine and launches a new one, so only the latest
     * call sets reportData. The title picks the generator, and the period picks the time
     * windows.
     */
    fun loadReport(title: String, period: String) {
        reportJob?.cancel()
        reportJob = viewModelScope.launch {
            // Set before any repository read so the UI can show progress during the suspending
            // fetches below.
            _isLoading.value = true
            
            // Calculate start and end timestamps
            var startTimestamp = 0L
            // Defaults: a start of 0 and an end of now mean everything up to now. The previous
            // window stays 0..0, and the filter needs timestamp >= 0 and < 0, so it matches
            // nothing. These hold when the period neither matches a label nor parses as a date.
            var endTimestamp = System.currentTimeMillis()
            var prevStartTimestamp = 0L
            var prevEndTimestamp = 0L
            
            // A single Calendar is mutated step by step, so each branch must read timestamps
            // before the next add moves it.
            val cal = Calendar.getInstance()
            
            when (period) {
                "Hari Ini" -> {
                    // "Hari Ini": the window runs from today at 00:00:00 up to now. The previous
                    // window is yesterday's 00:00:00 up to today's 00:00:00.
                    cal.set(Calendar.HOUR_OF_DAY, 0)
                    cal.set(Calendar.MINUTE, 0)
                    cal.set(Calendar.SECOND, 0)
                    startTimestamp = cal.timeInMillis
                    prevEndTimestamp = startTimestamp
                    
                    // Moving back one day only after capturing the start turns the same instant
                    // into the previous window's lower bound.
                    cal.add(Calendar.DAY_OF_YEAR, -1)
                    prevStartTimestamp = cal.timeInMillis
                }
                "Kemarin" -> {
                    // "Kemarin": today's 00:00:00 becomes the exclusive end, yesterday's becomes
                    // the start, and the previous window is the day before yesterday. For example,
                    // on day 10 the current window is [day 9, day 10) and the previous one is [day
                    // 8, day 9).
                    cal.set(Calendar.HOUR_OF_DAY, 0)
                    cal.set(Calendar.MINUTE, 0)
                    cal.set(Calendar.SECOND, 0)
                    endTimestamp = cal.timeInMillis
                    
                    cal.add(Calendar.DAY_OF_YEAR, -1)
                    startTimestamp = cal.timeInMillis
                    prevEndTimestamp = startTimestamp
                    
                    cal.add(Calendar.DAY_OF_YEAR, -1)
                    prevStartTimestamp = cal.timeInMillis
                }
                "Minggu Ini" -> {
                    cal.set(Calendar.HOUR_OF_DAY, 0)
                    cal.set(Calendar.MINUTE, 0)
                    cal.set(Calendar.SECOND, 0)
                    // Setting DAY_OF_WEEK to firstDayOfWeek moves the calendar to the start of the
                    // current week, and firstDayOfWeek depends on the default locale (Sunday or
                    // Monday). The previous window is the full week before.
                    cal.set(Calendar.DAY_OF_WEEK, cal.firstDayOfWeek)
                    startTimestamp = cal.timeInMillis
                    prevEndTimestamp = startTimestamp
                    
                    cal.add(Calendar.WEEK_OF_YEAR, -1)
                    prevStartTimestamp = cal.timeInMillis
                }
                "Bulan Ini" -> {
                    cal.set(Calendar.HOUR_OF_DAY, 0)
                    cal.set(Calendar.MINUTE, 0)
                    cal.set(Calendar.SECOND, 0)
                    // "Bulan Ini": the window runs from day 1 of the current month until now. The
                    // previous window spans the first of the previous month up to the first of
                    // this month. On day 17 that gives [day 1, now) and [previous month day 1, day
                    // 1).
                    cal.set(Calendar.DAY_OF_MONTH, 1)
                    startTimestamp = cal.timeInMillis
                    prevEndTimestamp = startTimestamp
                    
                    cal.add(Calendar.MONTH, -1)
                    prevStartTimestamp = cal.timeInMillis
                }
                else -> {
                    // Try to parse as "dd MMM yyyy"
                    try {
                        // Any other period is parsed as "dd MMM yyyy" with Indonesian month names.
                        // The resulting window is exactly that day, and the previous window is the
                        // day before it.
                        val sdf = java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale("id", "ID"))
                        val d = sdf.parse(period)
                        // When the date parses, the end moves from now to the next midnight, so
                        // only that single day is counted.
                        if (d != null) {
                            cal.time = d
                            cal.set(Calendar.HOUR_OF_DAY, 0)
                            cal.set(Calendar.MINUTE, 0)
                            cal.set(Calendar.SECOND, 0)
                            startTimestamp = cal.timeInMillis
                            
                            cal.add(Calendar.DAY_OF_YEAR, 1)
                            endTimestamp = cal.timeInMillis
                            prevEndTimestamp = startTimestamp
                            
                            // For previous period comparison
                            cal.time = d
                            cal.add(Calendar.DAY_OF_YEAR, -1)
                            prevStartTimestamp = cal.timeInMillis
                        }
                    } catch (e: Exception) {
                        // When parsing throws, the window keeps start 0 and end now, so the report
                        // covers all history up to now.
                        startTimestamp = 0L
                    }
                }
            }
            
            // Fetch transactions for current period and previous period
            val allTransactions = transactionRepository.getAllTransactions().firstOrNull() ?: emptyList()
            // firstOrNull takes only the first emission of the flow, a one-off snapshot with an
            // empty list as fallback. The current window includes its start, excludes its end, and
            // counts only status "PAID".
            val transactions = allTransactions
                .filter { it.timestamp >= startTimestamp && it.timestamp < endTimestamp && it.status == "PAID" }
            
            // The same rules are applied to the previous window. It is used only for percentage
            // comparisons.
            val previousTransactions = allTransactions
                .filter { it.timestamp >= prevStartTimestamp && it.timestamp < prevEndTimestamp && it.status == "PAID" }
            
            // Every branch writes reportData. "Catatan Kasbon" receives allTransactions with no
            // date or status filter, because it selects its own rows. An unknown title falls
            // through to the generic list below.
            when (title) {
                "Executive Summary" -> generateExecutiveSummary(transactions, previousTransactions, startTimestamp, endTimestamp, prevStartTimestamp, prevEndTimestamp, period)
                "Penjualan Per Produk" -> generateSalesByProduct(transactions, previousTransactions, period)
                "Riwayat Shift" -> {
                    // Fetch shifts
                    val allShifts = shiftRepository.allShifts.firstOrNull() ?: emptyList()
                    // Shifts are filtered inside generateShiftHistory by start time, using the
                    // same window bounds.
                    generateShiftHistory(allShifts, startTimestamp, endTimestamp)
                }
                "Catatan Kasbon" -> generateDebtReport(allTransactions)
                "Pengeluaran Per Kategori" -> generateExpenseReport(startTimestamp, endTimestamp)
                "Status Stok" -> generateStockReport()
                "Metode Pembayaran" -> generatePaymentMethodReport(transactions)
                else -> {
                    // Generic fallback
                    val total = transactions.sumOf { it.totalAmount }
                    // The total and count cover all filtered transactions, but only the first 10
                    // become rows, in repository order.
                    _reportData.value = ReportDataUI(
                        heroValue = formatCurrency(total),
                        heroSecondary = "${transactions.size} Transaksi",
                        items = transactions.take(10).map { t ->
                            ReportRowUI(
                                title = "Transaksi #${t.id}",
                                subtitle = t.paymentMethod,
                                value = formatCurrency(t.totalAmount),
                                percentage = ""
                            )
                        }
                    )
                }
            }
            
            // Each generator is either a suspend call that is awaited or a plain call, so the flag
            // clears only after reportData has been written.
            _isLoading.value = false
        }
    }

    /**
     * Builds the profit-and-loss summary for the current window and compares it with the previous
     * one. It writes both reportData and cafeProfitLossData. Line items are fetched per
     * transaction with getItemsForTransaction, so the cost grows with the number of transactions,
     * and the bar-chart sections fetch them again.
     */
    private suspend fun generateExecutiveSummary(
        transactions: List<Transaction>,
        previousTransactions: List<Transaction>,
        startTimestamp: Long,
        endTimestamp: Long,
        prevStartTimestamp: Long,
        prevEndTimestamp: Long,
        period: String
    ) {
        val totalOmzet = transactions.sumOf { it.totalAmount }
        val totalDiskon = transactions.sumOf { it.discountTotal }
        // totalAmount is taken to be after discount, so adding the discounts back gives revenue
        // before discount. For example, 90000 net plus 10000 discount gives 100000.
        val totalPendapatanKotor = totalOmzet + totalDiskon
        
        // Fetch all items for transactions to calculate capital and product sales
        var totalItems = 0
        var totalModal = 0.0
        // These maps are keyed by productName, so items with the same name merge into one entry
        // whatever product or variant they came from.
        val productSales = mutableMapOf<String, Double>()
        val productQty = mutableMapOf<String, Int>()
        val productProfit = mutableMapOf<String, Double>()
        
        transactions.forEach { t ->
            val items = transactionRepository.getItemsForTransaction(t.id)
            // Each item's quantity is truncated with toInt before summing, so 1.5 counts as 1 in
            // the item total.
            totalItems += items.sumOf { it.quantity.toInt() }
            // Capital cost is the capital price recorded at sale time times the quantity.
            totalModal += items.sumOf { it.capitalPriceAtTransaction * it.quantity }
            
            items.forEach { item ->
                val itemSales = item.priceAtTransaction * item.quantity
                // Per-item profit is (sale price minus capital price) times quantity. For example,
                // 2 × (20000 − 12000) gives 16000.
                val itemProfit = itemSales - (item.capitalPriceAtTransaction * item.quantity)
                val name = item.productName
                productSales[name] = (productSales[name] ?: 0.0) + itemSales
                productQty[name] = (productQty[name] ?: 0) + item.quantity.toInt()
                productProfit[name] = (productProfit[name] ?: 0.0) + itemProfit
            }
        }
        
        // Gross profit uses the post-discount transaction totals, not the sum of item prices, so
        // discounts reduce it.
        val totalLabaKotor = totalOmzet - totalModal
        
        // Expenses for the period
        val allExpenses = expenseRepository.getAllExpenses().firstOrNull() ?: emptyList()
        // Expenses use the same half-open windows as the transactions.
        val expenses = allExpenses.filter { it.timestamp >= startTimestamp && it.timestamp < endTimestamp }
        
        val prevExpenses = allExpenses.filter { it.timestamp >= prevStartTimestamp && it.timestamp < prevEndTimestamp }
        
        val totalPengeluaranOperasional = expenses.sumOf { it.amount }
        val prevOperationalExpenses = prevExpenses.sumOf { it.amount }
        // Waste is the subset of expenses in the exact category "Kerugian & Waste Bahan". It stays
        // inside totalPengeluaranOperasional.
        val totalWaste = expenses.filter { it.category == "Kerugian & Waste Bahan" }.sumOf { it.amount }
        
        // Net profit subtracts all operational expenses, waste included. totalBiayaSemua adds
        // capital cost and expenses into one cost figure.
        val totalLabaBersih = totalLabaKotor - totalPengeluaranOperasional
        val totalBiayaSemua = totalModal + totalPengeluaranOperasional
        
        // Previous period values for percentage changes
        val prevOmzet = previousTransactions.sumOf { it.totalAmount }
        // Previous capital cost needs its own item fetches, because previousTransactions were not
        // read in the loop above.
        var prevModal = 0.0
        previousTransactions.forEach { t ->
            val items = transactionRepository.getItemsForTransaction(t.id)
            prevModal += items.sumOf { it.capitalPriceAtTransaction * it.quantity }
        }
        // The previous net profit is built the same way as the current one: sales minus capital
        // minus expenses.
        val prevLabaBersih = prevOmzet - prevModal - prevOperationalExpenses
        val prevBiayaSemua = prevModal + prevOperationalExpenses
        
        // Compute percentage changes
        val omzetChange = if (prevOmzet > 0) ((totalOmzet - prevOmzet) / prevOmzet) * 100 else if (totalOmzet > 0) 100.0 else 0.0
        // Costs follow the same rule. For example, 100000 before and 80000 now gives −20%.
        val biayaChange = if (prevBiayaSemua > 0) ((totalBiayaSemua - prevBiayaSemua) / prevBiayaSemua) * 100 else if (totalBiayaSemua > 0) 100.0 else 0.0
        // Dividing by the absolute previous value keeps the sign meaningful when the previous
        // profit was negative. For example, −100000 before and 50000 now gives (150000 / 100000) ×
        // 100 = 150%.
        val labaChange = if (prevLabaBersih != 0.0) ((totalLabaBersih - prevLabaBersih) / Math.abs(prevLabaBersih)) * 100 else if (totalLabaBersih > 0) 100.0 else 0.0
        
        // The average per transaction is total sales divided by the count, and it falls back to
        // 0.0 when there are no transactions instead of dividing by zero.
        val quickStats = listOf(
            QuickStatUI(
                value = "${transactions.size}",
                title = "Transaksi",
                iconName = "shopping_cart"
            ),
            QuickStatUI(
                value = "$totalItems",
                title = "Barang",
                iconName = "shopping_bag"
            ),
            QuickStatUI(
                value = formatCurrency(if (transactions.isEmpty()) 0.0 else totalOmzet / transactions.size),
                title = "Rata-rata",
                iconName = "assessment"
            ),
            QuickStatUI(
                value = formatCurrency(totalLabaBersih),
                title = "Laba Bersih",
                iconName = "account_balance_wallet"
            )
        )
        
        val rows = mutableListOf<ReportRowUI>()
        // The first row is the 100% base that the next two rows are measured against. Its bar is
        // full whenever there was any revenue.
        rows.add(
            ReportRowUI(
                title = "Pendapatan Kotor",
                subtitle = "Sebelum Diskon",
                value = formatCurrency(totalPendapatanKotor),
                percentage = "100%",
                progress = if (totalPendapatanKotor > 0) 1f else 0f
            )
        )
        // The discount share uses Locale.US so the decimal separator is a dot. For example, 10000
        // / 100000 gives "10.0%".
        rows.add(
            ReportRowUI(
                title = "Total Diskon",
                subtitle = "Promo & Manual",
                value = "-" + formatCurrency(totalDiskon),
                percentage = if (totalPendapatanKotor > 0) String.format(java.util.Locale.US, "%.1f%%", (totalDiskon / totalPendapatanKotor) * 100) else "0%",
                progress = if (totalPendapatanKotor > 0) (totalDiskon / totalPendapatanKotor).toFloat() else 0f
            )
        )
        // The share of revenue kept after discounts. It and the discount share add up to 100% of
        // the base.
        rows.add(
            ReportRowUI(
                title = "Pendapatan Bersih",
                subtitle = "Total Masuk",
                value = formatCurrency(totalOmzet),
                percentage = if (totalPendapatanKotor > 0) String.format(java.util.Locale.US, "%.1f%%", (totalOmzet / totalPendapatanKotor) * 100) else "0%",
                progress = if (totalPendapatanKotor > 0) (totalOmzet / totalPendapatanKotor).toFloat() else 0f
            )
        )
        // Capital cost is shown with a leading minus as a deduction. It has no change text or bar.
        rows.add(
            ReportRowUI(
                title = "Harga Pokok Penjualan",
                subtitle = "Total Modal Barang",
                value = "-" + formatCurrency(totalModal),
                percentage = ""
            )
        )
        // Gross profit is post-discount revenue minus capital cost. It can be negative when goods
        // sold below their recorded capital price.
        rows.add(
            ReportRowUI(
                title = "Laba Kotor (Gross Profit)",
                subtitle = "Pendapatan - HPP",
                value = formatCurrency(totalLabaKotor),
                percentage = ""
            )
        )
        // The waste row appears only when waste is positive, so an empty category adds no row.
        if (totalWaste > 0) {
            rows.add(
                ReportRowUI(
                    title = "Kerugian & Waste Bahan",
                    subtitle = "Pengurangan Stok Rusak/Expired",
                    value = "-" + formatCurrency(totalWaste),
                    percentage = ""
                )
            )
        }
        // Waste is subtracted here so the rows add up. Gross profit minus waste minus this figure
        // equals the net profit row.
        rows.add(
            ReportRowUI(
                title = "Pengeluaran Operasional",
                subtitle = "Biaya Usaha",
                value = "-" + formatCurrency(totalPengeluaranOperasional - totalWaste),
                percentage = ""
            )
        )
        // The final row restates totalLabaBersih, the same value as the header and the fourth
        // quick stat.
        rows.add(
            ReportRowUI(
                title = "Laba Bersih (Net Profit)",
                subtitle = "Laba Kotor - Biaya Usaha",
                value = formatCurrency(totalLabaBersih),
                percentage = ""
            )
        )
        
        // The header's totalOmzet slot carries net profit, and transactionCount carries a caption
        // instead of a count.
        _reportData.value = ReportDataUI(
            heroValue = formatCurrency(totalLabaBersih),
            heroSecondary = "Estimasi Laba Bersih",
            quickStats = quickStats,
            items = rows
        )

        // ======================= Build CafeProfitLossData =======================
        val dateFormat = java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale("id", "ID"))
        // "Hari Ini" and "Kemarin" show the start date, "Bulan Ini" shows month and year, and any
        // other period is shown exactly as passed in.
        val periodDateStr = when (period) {
            "Hari Ini", "Kemarin" -> dateFormat.format(java.util.Date(startTimestamp))
            "Minggu Ini" -> {
                // endTimestamp − 1 ms gives the last instant inside the week window. Since that
                // end is "now", the range ends on today's date.
                val calEnd = java.util.Calendar.getInstance()
                calEnd.timeInMillis = endTimestamp - 1L
                "${dateFormat.format(java.util.Date(startTimestamp))} - ${dateFormat.format(calEnd.time)}"
            }
            "Bulan Ini" -> {
                // The month name comes from Indonesian locale data, and the year uses four digits.
                val monthFormat = java.text.SimpleDateFormat("MMMM yyyy", java.util.Locale("id", "ID"))
                monthFormat.format(java.util.Date(startTimestamp))
            }
            else -> period
        }

        // Build top menu with image support
        val allProducts = allProducts.value
        // The top 10 by accumulated profit, highest first. The rank starts at 1. Quantity defaults
        // to 1 and sales to 0.0 for a name missing from those maps.
        val topMenuList = productProfit.entries.sortedByDescending { it.value }.take(10).mapIndexed { index, entry ->
            val name = entry.key
            val profit = entry.value
            val qty = productQty[name] ?: 1
            val sales = productSales[name] ?: 0.0
            // The margin is profit over sales for that name. For example, 16000 profit on 40000
            // sales gives 40%. It is 0 when sales are zero.
            val marginPct = if (sales > 0) (profit / sales) * 100 else 0.0
            // Match product by name (case-insensitive)
            val matchedProduct = allProducts.firstOrNull { pwv -> 
                pwv.product.name.equals(name, ignoreCase = true)
            }
            // The photo is matched by product name, ignoring case. It takes the first such
            // product, and photoUri stays null when none matches.
            CafeTopMenuItem(
                rank = index + 1,
                productName = name,
                portionsSold = qty,
                totalProfit = profit,
                marginPercent = marginPct,
                photoUri = matchedProduct?.product?.photoUri
            )
        }

        // Stays empty when there are no transactions, so the breakdown shows nothing instead of a
        // zero row.
        val orderTypeList = mutableListOf<CafeOrderTypeBreakdown>()
        if (transactions.isNotEmpty()) {
            // A null or blank orderType counts as dine in, as does "DINE_IN" in any case.
            // "TAKEAWAY" matches ignoring case. The online list is compared after uppercasing, and
            // a null orderType never matches it.
            val dineInTx = transactions.filter { it.orderType.isNullOrBlank() || it.orderType.equals("DINE_IN", ignoreCase = true) }
            val takeawayTx = transactions.filter { it.orderType.equals("TAKEAWAY", ignoreCase = true) }
            val onlineTx = transactions.filter { it.orderType?.uppercase() in listOf("ONLINE", "GOFOOD", "GRABFOOD", "SHOPEEFOOD") }

            if (dineInTx.isNotEmpty()) {
                orderTypeList.add(CafeOrderTypeBreakdown(typeName = "Penjualan Dine In", transactionCount = dineInTx.size, totalAmount = dineInTx.sumOf { it.totalAmount }, iconType = "dine_in"))
            }
            if (takeawayTx.isNotEmpty()) {
                orderTypeList.add(CafeOrderTypeBreakdown(typeName = "Penjualan Takeaway", transactionCount = takeawayTx.size, totalAmount = takeawayTx.sumOf { it.totalAmount }, iconType = "takeaway"))
            }
            if (onlineTx.isNotEmpty()) {
                orderTypeList.add(CafeOrderTypeBreakdown(typeName = "Penjualan Online", transactionCount = onlineTx.size, totalAmount = onlineTx.sumOf { it.totalAmount }, iconType = "online"))
            }
            // When the transactions carry only order types outside all three groups, a single row
            // covers every transaction under the "dine_in" key.
            if (orderTypeList.isEmpty()) {
                orderTypeList.add(CafeOrderTypeBreakdown(typeName = "Penjualan Kasir", transactionCount = transactions.size, totalAmount = totalOmzet, iconType = "dine_in"))
            }
        }

        val expenseBreakdown = mutableListOf<CafeExpenseItem>()
        // Capital cost is listed first when positive. Each expense category follows, waste
        // included. Every percentage is relative to post-discount sales, so shares can exceed 100%
        // when costs are larger than sales.
        if (totalModal > 0) {
            expenseBreakdown.add(CafeExpenseItem(
                name = "HPP Bahan Baku",
                amount = totalModal,
                percentOfRevenue = if (totalOmzet > 0) (totalModal / totalOmzet) * 100 else 0.0
            ))
        }
        // Categories appear in the order groupBy first sees them in the filtered expenses.
        val byCategory = expenses.groupBy { it.category }
        byCategory.forEach { (cat, items) ->
            val amt = items.sumOf { it.amount }
            expenseBreakdown.add(CafeExpenseItem(
                name = cat,
                amount = amt,
                percentOfRevenue = if (totalOmzet > 0) (amt / totalOmzet) * 100 else 0.0
            ))
        }

        // Generate hourly data based on period
        val hourlyList = mutableListOf<CafeHourlyData>()
        // A shared Calendar reused by the local helper functions below, so each call overwrites
        // its time.
        val cal2 = Calendar.getInstance()

        // "Minggu Ini" gives seven daily bars starting at startTimestamp, with labels taken from
        // each day's DAY_OF_WEEK. Days after today have no data and show zeros.
        if (period == "Minggu Ini") {
            // 7 bars: Min, Sen, Sel, Rab, Kam, Jum, Sab
            val calWeek = Calendar.getInstance()
            calWeek.timeInMillis = startTimestamp
            val weekDays = mutableListOf<Triple<String, Long, Long>>()
            for (i in 0 until 7) {
                val dayStart = calWeek.timeInMillis
                val dayLabel = when (calWeek.get(Calendar.DAY_OF_WEEK)) {
                    Calendar.SUNDAY -> "Min"
                    Calendar.MONDAY -> "Sen"
                    Calendar.TUESDAY -> "Sel"
                    Calendar.WEDNESDAY -> "Rab"
                    Calendar.THURSDAY -> "Kam"
                    Calendar.FRIDAY -> "Jum"
                    Calendar.SATURDAY -> "Sab"
                    else -> "H${i+1}"
                }
                // Advancing before building the Triple lets one value serve as this day's
                // exclusive end and the next day's start.
                calWeek.add(Calendar.DAY_OF_YEAR, 1)
                weekDays.add(Triple(dayLabel, dayStart, calWeek.timeInMillis))
            }
            weekDays.forEach { (label, start, end) ->
                val dayTx = transactions.filter { it.timestamp >= start && it.timestamp < end }
                val daySales = dayTx.sumOf { it.totalAmount }
                var dayModal = 0.0
                // Capital cost per day needs the line items again, so these transactions are
                // fetched a second time.
                dayTx.forEach { t ->
                    val items = transactionRepository.getItemsForTransaction(t.id)
                    dayModal += items.sumOf { it.capitalPriceAtTransaction * it.quantity }
                }
                // Each day's cost combines capital cost with expenses recorded on that day.
                val dayExpenses = expenses.filter { it.timestamp >= start && it.timestamp < end }.sumOf { it.amount }
                val dayCost = dayModal + dayExpenses
                hourlyList.add(CafeHourlyData(label, daySales, dayCost, daySales - dayCost))
            }
        } else if (period == "Bulan Ini") {
            // ~30 days grouped into ~5 bars
            val dayRanges = listOf(
                Pair("1-6", 1..6),
                Pair("7-12", 7..12),
                Pair("13-18", 13..18),
                Pair("19-24", 19..24),
                Pair("25+", 25..31)
            )
            // Points cal2 at the timestamp to read the local day of month.
            fun getDayOfMonth(timestamp: Long): Int {
                cal2.timeInMillis = timestamp
                return cal2.get(Calendar.DAY_OF_MONTH)
            }
            // Each bar's cost is capital cost plus expenses in that day range. Its net value is
            // sales minus that cost.
            dayRanges.forEach { (label, range) ->
                val rangeTx = transactions.filter { getDayOfMonth(it.timestamp) in range }
                val rangeSales = rangeTx.sumOf { it.totalAmount }
                var rangeModal = 0.0
                rangeTx.forEach { t ->
                    val items = transactionRepository.getItemsForTransaction(t.id)
                    rangeModal += items.sumOf { it.capitalPriceAtTransaction * it.quantity }
                }
                val rangeExpenses = expenses.filter { getDayOfMonth(it.timestamp) in range }.sumOf { it.amount }
                val rangeCost = rangeModal + rangeExpenses
                hourlyList.add(CafeHourlyData(label, rangeSales, rangeCost, rangeSales - rangeCost))
            }
        } else {
            // Default: hourly buckets (Hari Ini / Kemarin / Custom)
            fun getHourBucket(timestamp: Long): String {
                cal2.timeInMillis = timestamp
                val hour = cal2.get(Calendar.HOUR_OF_DAY)
                return when {
                    hour < 9 -> "08:00"
                    hour < 11 -> "10:00"
                    hour < 13 -> "12:00"
                    hour < 15 -> "14:00"
                    hour < 17 -> "16:00"
                    hour < 19 -> "18:00"
                    hour < 21 -> "20:00"
                    else -> "22:00"
                }
            }
            val bucketSales = mutableMapOf<String, Double>()
            val bucketCost = mutableMapOf<String, Double>()
            // The fixed label list sets the bar order and makes all eight bars appear even when a
            // bucket has no data.
            val orderedLabels = listOf("08:00", "10:00", "12:00", "14:00", "16:00", "18:00", "20:00", "22:00")
            transactions.forEach { t ->
                val bucket = getHourBucket(t.timestamp)
                bucketSales[bucket] = (bucketSales[bucket] ?: 0.0) + t.totalAmount
                val items = transactionRepository.getItemsForTransaction(t.id)
                val modal = items.sumOf { it.capitalPriceAtTransaction * it.quantity }
                bucketCost[bucket] = (bucketCost[bucket] ?: 0.0) + modal
            }
            // Expenses are added to cost by their own timestamps, so an hour can show cost without
            // sales.
            expenses.forEach { e ->
                val bucket = getHourBucket(e.timestamp)
                bucketCost[bucket] = (bucketCost[bucket] ?: 0.0) + e.amount
            }
            orderedLabels.forEach { label ->
                val s = bucketSales[label] ?: 0.0
                val c = bucketCost[label] ?: 0.0
                hourlyList.add(CafeHourlyData(label, s, c, s - c))
            }
        }

        // Percentages
        val modalPct = if (totalOmzet > 0) (totalModal / totalOmzet) * 100 else 0.0
        val opexPct = if (totalOmzet > 0) (totalPengeluaranOperasional / totalOmzet) * 100 else 0.0
        val labaBersihPct = if (totalOmzet > 0) (totalLabaBersih / totalOmzet) * 100 else 0.0
        val wastePct = if (totalOmzet > 0) (totalWaste / totalOmzet) * 100 else 0.0
        // The chart ceiling is the largest of sales, cost or net across all bars plus 25%
        // headroom. For example, a peak of 80000 gives 100000. When no bar is positive, it falls
        // back to 100000.
        val maxVal = hourlyList.maxOfOrNull { maxOf(it.sales, it.cost, it.netProfit) } ?: 0.0
        val chartMax = if (maxVal > 0) maxVal * 1.25 else 100000.0

        // The full set of cafe card values is replaced at once, after reportData was already
        // updated above.
        _cafeProfitLossData.value = CafeProfitLossData(
            periodLabel = period,
            dateSubtitle = periodDateStr,
            netProfit = totalLabaBersih,
            netProfitGrowthPercent = labaChange,
            totalSales = totalOmzet,
            salesGrowthPercent = omzetChange,
            transactionCount = transactions.size,
            totalCost = totalBiayaSemua,
            costGrowthPercent = biayaChange,
            hppRawMaterial = totalModal,
            hppPercent = modalPct,
            wasteRawMaterial = totalWaste,
            wastePercent = wastePct,
            operationalCost = totalPengeluaranOperasional,
            operationalPercent = opexPct,
            netProfitPercent = labaBersihPct,
            hourlyData = hourlyList,
            topMenuItems = topMenuList,
            orderTypeBreakdown = orderTypeList,
            expenseBreakdown = expenseBreakdown,
            maxChartValue = chartMax
        )
    }

    /**
     * Per-product sales report built from line items in the current window. It has four ranked
     * sections (revenue, quantity, profit, low performers), and each row gets a photo matched by
     * name.
     */
    private suspend fun generateSalesByProduct(
        transactions: List<Transaction>,
        previousTransactions: List<Transaction>,
        period: String
    ) {
        // Aggregate Items
        val productSales = mutableMapOf<String, Double>()       // revenue
        // Quantities are kept as Double here, so fractional amounts add up exactly instead of
        // being truncated.
        val productQty = mutableMapOf<String, Double>()          // quantity
        val productPrice = mutableMapOf<String, Double>()        // price
        val productProfit = mutableMapOf<String, Double>()       // profit
        val productCapital = mutableMapOf<String, Double>()      // capital

        transactions.forEach { t ->
            val items = transactionRepository.getItemsForTransaction(t.id)
            items.forEach { item ->
                val name = item.productName
                val itemRevenue = item.priceAtTransaction * item.quantity
                val itemCost = item.capitalPriceAtTransaction * item.quantity
                val itemProfit = itemRevenue - itemCost
                productSales[name] = (productSales[name] ?: 0.0) + itemRevenue
                productQty[name] = (productQty[name] ?: 0.0) + item.quantity
                // The price is overwritten with each item, so the last item seen for a name sets
                // the per-unit price shown.
                productPrice[name] = item.priceAtTransaction // use latest price
                productCapital[name] = (productCapital[name] ?: 0.0) + itemCost
                productProfit[name] = (productProfit[name] ?: 0.0) + itemProfit
            }
        }

        val sortedByRevenue = productSales.entries.sortedByDescending { it.value }
        // The header total is the sum of item price times quantity. The previous value below is
        // summed the same way from the previous window's items.
        val totalOmzet = sortedByRevenue.sumOf { it.value }
        // Because the list is sorted descending, the maximum is its first value. When there are no
        // products it falls back to 1.0.
        val maxVal = sortedByRevenue.maxOfOrNull { it.value } ?: 1.0
        val totalQty = productQty.values.sum()
        val totalUniqueProduk = productSales.size

        // Calculate Previous Total Sales for Percentage Change
        var prevOmzet = 0.0
        previousTransactions.forEach { t ->
            val items = transactionRepository.getItemsForTransaction(t.id)
            prevOmzet += items.sumOf { it.priceAtTransaction * it.quantity }
        }
        // Same comparison rule as in the executive summary: a zero previous total gives +100% when
        // current sales are positive, and 0% otherwise.
        val pctChange = if (prevOmzet > 0) ((totalOmzet - prevOmzet) / prevOmzet) * 100 else if (totalOmzet > 0) 100.0 else 0.0
        // A negative pctChange already carries its minus sign, so only the arrow is prefixed. For
        // example, −12.5 becomes "↘ -12.5% dari …".
        val changeIcon = if (pctChange > 0) "↗ +" else if (pctChange < 0) "↘ " else ""
        val previousPeriodLabel = when (period) {
            "Hari Ini" -> "hari sebelumnya"
            "Minggu Ini" -> "minggu sebelumnya"
            "Bulan Ini" -> "bulan sebelumnya"
            else -> "periode sebelumnya"
        }
        val changeLabel = "$changeIcon${String.format(java.util.Locale.US, "%.1f", pctChange)}% dari $previousPeriodLabel"

        // Load product list for image matching
        val productsList = (productRepository.allProductsWithVariants.firstOrNull() ?: emptyList()).map { it.product }
        // Exact name first, then the longest product name that the item name starts with.
        fun findProduct(name: String) = productsList.firstOrNull { it.name == name }
            ?: productsList.filter { name.startsWith(it.name) }.maxByOrNull { it.name.length }

        // Get unique customers
        val uniqueCustomers = transactions.mapNotNull { it.customerId }.distinct().size

        val quickStats = listOf(
            QuickStatUI(value = "${totalQty.toInt()}", title = "Produk Terjual", iconName = "shopping_bag"),
            QuickStatUI(value = "${transactions.size}", title = "Total Transaksi", iconName = "shopping_cart"),
            QuickStatUI(value = "$totalUniqueProduk", title = "Total Produk", iconName = "inventory"),
            QuickStatUI(value = "$uniqueCustomers", title = "Pelanggan", iconName = "people")
        )

        val rows = mutableListOf<ReportRowUI>()

        // Section 1: Top 10 Produk Terlaris berdasarkan Omzet
        if (sortedByRevenue.isNotEmpty()) {
            rows.add(ReportRowUI(
                title = "⭐ Top 10 Produk Terlaris (Omzet)",
                subtitle = "",
                value = "",
                percentage = "",
                isSectionHeader = true
            ))
            // Contribution is each product's share of the item revenue total. The bar is scaled
            // against the best seller, so rank 1 always shows a full bar.
            sortedByRevenue.take(10).forEachIndexed { index, entry ->
                val name = entry.key
                val sales = entry.value
                val qty = productQty[name] ?: 0.0
                val price = productPrice[name] ?: 0.0
                val contribution = (sales / totalOmzet * 100)
                val progress = (sales / maxVal).toFloat()
                // A product matches when its name equals the item name or the item name starts
                // with it. An exact match wins, else the longest such name, so "Name - Variant"
                // items resolve to product "Name".
                val product = findProduct(name)

                rows.add(ReportRowUI(
                    title = name,
                    subtitle = "${qty.toInt()} terjual • ${formatCurrency(price)} / pcs",
                    value = formatCurrency(sales),
                    percentage = String.format(java.util.Locale.US, "%.1f%%", contribution),
                    progress = progress,
                    rank = index + 1,
                    imageUri = product?.photoUri
                ))
            }
        }

        // Section 2: Top 10 Produk Terlaris berdasarkan Kuantitas
        val sortedByQty = productQty.entries.sortedByDescending { it.value }
        if (sortedByQty.isNotEmpty()) {
            rows.add(ReportRowUI(
                title = "📦 Top 10 Produk Terlaris (Kuantitas)",
                subtitle = "",
                value = "",
                percentage = "",
                isSectionHeader = true
            ))
            // Clamping the divisor to at least 1.0 keeps it above zero. The top quantity then
            // shows a full bar unless it is below 1.
            val maxQtyVal = sortedByQty.first().value.coerceAtLeast(1.0)
            sortedByQty.take(10).forEachIndexed { index, entry ->
                val name = entry.key
                val qty = entry.value
                val sales = productSales[name] ?: 0.0
                val price = productPrice[name] ?: 0.0
                val progress = (qty / maxQtyVal).toFloat()
                val product = findProduct(name)

                rows.add(ReportRowUI(
                    title = name,
                    subtitle = "Omzet: ${formatCurrency(sales)} • ${formatCurrency(price)} / pcs",
                    value = "${qty.toInt()} pcs",
                    percentage = "",
                    progress = progress,
                    rank = index + 1,
                    imageUri = product?.photoUri
                ))
            }
        }

        // Section 3: Top 10 Produk Terlaris berdasarkan Margin Keuntungan
        val sortedByProfit = productProfit.entries.sortedByDescending { it.value }
        if (sortedByProfit.isNotEmpty()) {
            rows.add(ReportRowUI(
                title = "💰 Top 10 Produk (Margin Keuntungan)",
                subtitle = "",
                value = "",
                percentage = "",
                isSectionHeader = true
            ))
            // The maximum profit is clamped to at least 1.0, and the bar below is clamped to 0..1,
            // so products with zero or negative profit show an empty bar instead of a negative
            // one.
            val maxProfitVal = sortedByProfit.first().value.coerceAtLeast(1.0)
            sortedByProfit.take(10).forEachIndexed { index, entry ->
                val name = entry.key
                val profit = entry.value
                val sales = productSales[name] ?: 0.0
                val qty = productQty[name] ?: 0.0
                val progress = (profit / maxProfitVal).toFloat()
                val product = findProduct(name)
                // The margin is profit over revenue for that name. For example, 30000 profit on
                // 100000 revenue shows "30.0%".
                val marginPct = if (sales > 0) (profit / sales) * 100 else 0.0

                rows.add(ReportRowUI(
                    title = name,
                    subtitle = "Laba Kotor: ${formatCurrency(profit)} (${qty.toInt()} terjual)",
                    value = formatCurrency(profit),
                    percentage = String.format(java.util.Locale.US, "%.1f%%", marginPct),
                    progress = progress.coerceIn(0f, 1f),
                    rank = index + 1,
                    imageUri = product?.photoUri
                ))
            }
        }

        // Section 4: Produk Performa Rendah (jika ada)
        val lowPerformers = sortedByRevenue.filter { it.value < maxVal * 0.1 }
        if (lowPerformers.isNotEmpty()) {
            rows.add(ReportRowUI(
                title = "📉 Produk Performa Rendah",
                subtitle = "",
                value = "",
                percentage = "",
                isSectionHeader = true
            ))
            // The list is sorted descending, so takeLast(5) picks the five lowest and reversed()
            // puts the very lowest first.
            lowPerformers.takeLast(5).reversed().forEach { entry ->
                val name = entry.key
                val sales = entry.value
                val qty = productQty[name] ?: 0.0
                // Bars are clamped to at least 0.02 so even tiny revenue stays visible.
                val progress = if (maxVal > 0) (sales / maxVal).toFloat().coerceIn(0.02f, 1f) else 0.05f
                val product = findProduct(name)

                rows.add(ReportRowUI(
                    title = name,
                    subtitle = "Hanya terjual ${qty.toInt()} pcs",
                    value = formatCurrency(sales),
                    percentage = "",
                    progress = progress,
                    rank = null,
                    imageUri = product?.photoUri
                ))
            }
        }

        _reportData.value = ReportDataUI(
            heroValue = formatCurrency(totalOmzet),
            heroSecondary = changeLabel,
            quickStats = quickStats,
            items = rows
        )
    }

    /**
     * Shifts count when their start time lies in the window, with the start included and the end
     * excluded. A shift without an actual ending cash counts it as 0.
     */
    private fun generateShiftHistory(shifts: List<Shift>, startTimestamp: Long, endTimestamp: Long) {
        val relevantShifts = shifts.filter { it.startTime >= startTimestamp && it.startTime < endTimestamp }
        
        val totalExpectedCash = relevantShifts.sumOf { it.expectedEndingCash }
        // Open shifts add 0 to the actual total but still add their expected cash, which pulls the
        // discrepancy negative.
        val totalActualCash = relevantShifts.sumOf { it.actualEndingCash ?: 0.0 }
        
        val quickStats = listOf(
            QuickStatUI(value = "${relevantShifts.size}", title = "Total Shift", iconName = "point_of_sale"),
            QuickStatUI(value = formatCurrency(totalActualCash), title = "Fisik Laci", iconName = "wallet"),
            QuickStatUI(value = formatCurrency(totalActualCash - totalExpectedCash), title = "Selisih", iconName = "warning")
        )
        
        // This date format follows the device's default locale, unlike the Indonesian formats used
        // elsewhere.
        val sdf = java.text.SimpleDateFormat("dd MMM, HH:mm", java.util.Locale.getDefault())
        val rows = relevantShifts.map { shift ->
            val closeTime = if (shift.endTime != null) sdf.format(java.util.Date(shift.endTime)) else "Aktif"
            val actual = shift.actualEndingCash ?: 0.0
            // A negative discrepancy means less cash than expected. The bar is then empty, and it
            // is full for an exact or surplus count.
            val discrepancy = actual - shift.expectedEndingCash
            
            ReportRowUI(
                title = "Shift ${sdf.format(java.util.Date(shift.startTime))} - $closeTime",
                subtitle = "Modal: ${formatCurrency(shift.startingCash)} | Selisih: ${formatCurrency(discrepancy)}",
                value = formatCurrency(actual),
                percentage = if (shift.endTime == null) "Open" else "Closed",
                progress = if (discrepancy < 0) 0f else 1f
            )
        }
        
        _reportData.value = ReportDataUI(
            heroValue = formatCurrency(totalActualCash),
            heroSecondary = "Total Uang Fisik Terkumpul",
            quickStats = quickStats,
            items = rows
        )
    }

    /**
     * A transaction counts as debt when its status is anything other than "PAID", over all time,
     * because loadReport passes the unfiltered list. The amount owed is totalAmount −
     * paymentAmount.
     */
    private fun generateDebtReport(transactions: List<Transaction>) {
        val debtTransactions = transactions.filter { it.status != "PAID" }
        val totalDebt = debtTransactions.sumOf { it.totalAmount - it.paymentAmount }
        
        // Distinct non-null customer ids. Debts without a customer are counted as notes but not as
        // people.
        val uniqueDebtors = debtTransactions.mapNotNull { it.customerId }.distinct().size
        
        val quickStats = listOf(
            QuickStatUI(value = "${debtTransactions.size}", title = "Nota Kasbon", iconName = "shopping_cart"),
            QuickStatUI(value = "$uniqueDebtors", title = "Orang", iconName = "people")
        )
        
        // Sorted by amount still owed, largest first. The change text is the unpaid share. For
        // example, 100000 total with 40000 paid leaves 60000, shown as "60.0%".
        val rows = debtTransactions.sortedByDescending { it.totalAmount - it.paymentAmount }.mapIndexed { index, t ->
            val remaining = t.totalAmount - t.paymentAmount
            ReportRowUI(
                title = "Trx #${t.id} - ${t.customerId ?: "Umum"}",
                subtitle = "Sudah bayar: ${formatCurrency(t.paymentAmount)}",
                value = formatCurrency(remaining),
                percentage = if (t.totalAmount > 0) String.format(java.util.Locale.US, "%.1f%%", (remaining / t.totalAmount) * 100) else "0%",
                progress = if (t.totalAmount > 0) (remaining / t.totalAmount).toFloat() else 0f,
                rank = index + 1
            )
        }
        
        _reportData.value = ReportDataUI(
            heroValue = formatCurrency(totalDebt),
            heroSecondary = "Sisa Kasbon Berjalan",
            quickStats = quickStats,
            items = rows
        )
    }

    /**
     * Reads its own snapshot of expenses and keeps those in the half-open window, then groups them
     * by category.
     */
    private suspend fun generateExpenseReport(startTimestamp: Long, endTimestamp: Long) {
        val allExpenses = expenseRepository.getAllExpenses().firstOrNull() ?: emptyList()
        val expenses = allExpenses.filter { it.timestamp >= startTimestamp && it.timestamp < endTimestamp }
        
        val totalExpenses = expenses.sumOf { it.amount }
        val grouped = expenses.groupBy { it.category }
        
        // Scales the bars against the largest category total, or 1.0 when there are no expenses so
        // the division is defined.
        val maxExpense = grouped.values.maxOfOrNull { list -> list.sumOf { it.amount } } ?: 1.0
        
        val quickStats = listOf(
            QuickStatUI(value = "${expenses.size}", title = "Total Trx", iconName = "shopping_cart"),
            QuickStatUI(value = "${grouped.size}", title = "Kategori", iconName = "inventory")
        )
        
        // Categories are sorted by total, largest first. The change text is each category's share
        // of all expenses in the window, and the bars are relative to the top category.
        val rows = grouped.map { Pair(it.key, it.value.sumOf { e -> e.amount }) }
            .sortedByDescending { it.second }.mapIndexed { index, pair ->
                ReportRowUI(
                    title = pair.first,
                    subtitle = "Kategori Pengeluaran",
                    value = formatCurrency(pair.second),
                    percentage = if (totalExpenses > 0) String.format(java.util.Locale.US, "%.1f%%", 100 * (pair.second / totalExpenses)) else "0%",
                    progress = (pair.second / maxExpense).toFloat(),
                    rank = index + 1
                )
            }
        
        _reportData.value = ReportDataUI(
            heroValue = formatCurrency(totalExpenses),
            heroSecondary = "Total Pengeluaran",
            quickStats = quickStats,
            items = rows
        )
    }

    /**
     * Values current stock across every variant, then ranks variants by stock value. It reads a
     * fresh product snapshot instead of the allProducts StateFlow.
     */
    private suspend fun generateStockReport() {
        val allProducts = productRepository.allProductsWithVariants.firstOrNull() ?: emptyList()
        
        var totalStockValue = 0.0
        var totalItems = 0.0
        var outOfStockCount = 0
        val productPhotoMap = mutableMapOf<String, String?>()
        
        // The totals accumulate as side effects inside the map, so they are complete only once
        // flatMap has processed every product.
        val allVariants = allProducts.flatMap { p ->
            p.variants.map { v -> 
                totalStockValue += (v.stock * v.price)
                totalItems += v.stock
                // Zero or negative stock counts as out of stock.
                if (v.stock <= 0.0) outOfStockCount++
                
                val name = if (p.variants.size > 1) "${p.product.name} - ${v.name}" else p.product.name
                // Display names follow the lowStockProducts rule, variant appended only when there
                // are several. Two entries with the same display name overwrite each other's photo
                // here.
                productPhotoMap[name] = p.product.photoUri
                Triple(name, v.stock, v.stock * v.price)
            }
        }.sortedByDescending { it.third }
        
        // The largest stock value, or 1.0 when there are no variants.
        val maxValue = allVariants.maxOfOrNull { it.third } ?: 1.0
        
        // Whole-number totals print without decimals, and fractional ones print with one decimal.
        // For example, 42.0 becomes "42" and 42.5 stays "42.5".
        val quickStats = listOf(
            QuickStatUI(value = if (totalItems % 1.0 == 0.0) "${totalItems.toInt()}" else String.format(java.util.Locale.US, "%.1f", totalItems), title = "Total Barang", iconName = "inventory"),
            QuickStatUI(value = "${allProducts.size}", title = "Katalog Produk", iconName = "shopping_bag"),
            QuickStatUI(value = "$outOfStockCount", title = "Stok Habis", iconName = "assessment")
        )
        
        // Only the 30 most valuable variants become rows. The header total and quick stats still
        // cover every variant.
        val rows = allVariants.take(30).mapIndexed { index, item ->
            val stockFormat = if (item.second % 1.0 == 0.0) "${item.second.toInt()}" else String.format(java.util.Locale.US, "%.1f", item.second)
            ReportRowUI(
                title = item.first,
                subtitle = "Stok: $stockFormat",
                value = formatCurrency(item.third),
                percentage = if (totalStockValue > 0) String.format(java.util.Locale.US, "%.1f%%", (item.third / totalStockValue) * 100) else "0%",
                progress = (item.third / maxValue).toFloat(),
                rank = index + 1,
                imageUri = productPhotoMap[item.first]
            )
        }
        
        _reportData.value = ReportDataUI(
            heroValue = formatCurrency(totalStockValue),
            heroSecondary = "Total Nilai Aset Barang",
            quickStats = quickStats,
            items = rows
        )
    }

    /**
     * Groups PAID transactions in the window by payment method. The method is trimmed first, and a
     * blank value becomes "Cash".
     */
    private fun generatePaymentMethodReport(transactions: List<Transaction>) {
        val totalOmzet = transactions.sumOf { it.totalAmount }
        val grouped = transactions.groupBy { it.paymentMethod.trim().ifBlank { "Cash" } }
        
        val quickStats = listOf(
            QuickStatUI(value = "${transactions.size}", title = "Total Transaksi", iconName = "shopping_cart"),
            QuickStatUI(value = "${grouped.size}", title = "Metode Bayar", iconName = "inventory"),
            QuickStatUI(value = formatCurrency(if (transactions.isEmpty()) 0.0 else totalOmzet / transactions.size), title = "Rata-rata/Nota", iconName = "assessment")
        )
        
        // The bars scale against the method with the largest total. The fallback of 1.0 applies
        // only when there are no transactions.
        val maxMethodTotal = grouped.values.maxOfOrNull { list -> list.sumOf { t -> t.totalAmount } } ?: 1.0
        
        // Each group becomes (method, total, count), sorted by total, largest first. The label is
        // uppercased with the default locale.
        val rows = grouped.map { (method, list) -> Triple(method, list.sumOf { it.totalAmount }, list.size) }
            .sortedByDescending { it.second }
            .mapIndexed { index, triple ->
                ReportRowUI(
                    title = triple.first.uppercase(java.util.Locale.getDefault()),
                    subtitle = "${triple.third} transaksi berhasil",
                    value = formatCurrency(triple.second),
                    percentage = if (totalOmzet > 0) String.format(java.util.Locale.US, "%.1f%%", (triple.second / totalOmzet) * 100) else "0%",
                    progress = if (maxMethodTotal > 0) (triple.second / maxMethodTotal).toFloat() else 0f,
                    rank = index + 1
                )
            }
        
        _reportData.value = ReportDataUI(
            heroValue = formatCurrency(totalOmzet),
            heroSecondary = "${transactions.size} Transaksi Terverifikasi",
            quickStats = quickStats,
            items = rows
        )
    }

    /**
     * Formats with no decimals and the default locale's grouping separator, then turns every comma
     * into a dot. For example, 1234567.0 becomes "Rp 1,234,567" under comma grouping and ends as
     * "Rp 1.234.567".
     */
    private fun formatCurrency(amount: Double): String {
        return String.format("Rp %,.0f", amount).replace(",", ".")
    }
}
