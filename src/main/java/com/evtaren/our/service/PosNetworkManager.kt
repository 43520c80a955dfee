package com.evtaren.our.service

import android.content.Context
import android.os.Build
import android.util.Log
import com.google.gson.Gson
import com.evtaren.our.data.local.AppDatabase
import com.evtaren.our.data.local.dao.ProductDao
import com.evtaren.our.data.local.dao.TransactionDao
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.model.CartItem
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.our.util.EvtarenNotificationHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import org.json.JSONArray
import org.json.JSONObject

@Singleton
class PosNetworkManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: AppDatabase,
    private val transactionDao: TransactionDao,
    private val productDao: ProductDao,
    private val settingsRepository: SettingsRepository,
    private val notificationHelper: EvtarenNotificationHelper
) {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    private var serverSocket: ServerSocket? = null
    private var serverJob: Job? = null

    private val _isServerRunning = MutableStateFlow(false)
    val isServerRunning: StateFlow<Boolean> = _isServerRunning.asStateFlow()

    private val _lastReceivedOrder = MutableStateFlow<String?>(null)
    val lastReceivedOrder: StateFlow<String?> = _lastReceivedOrder.asStateFlow()

    private val _connectedClientsCount = MutableStateFlow(0)
    val connectedClientsCount: StateFlow<Int> = _connectedClientsCount.asStateFlow()

    private val tag = "PosNetworkManager"

    /**
     * 1. Memulai HTTP Server ringan berbasis ServerSocket (Kasir/Hub Mode)
     */
    fun startServer(port: Int = 8080) {
        if (_isServerRunning.value) return

        serverJob = scope.launch {
            try {
                serverSocket = ServerSocket(port)
                _isServerRunning.value = true
                Log.i(tag, "Evtaren POS Local Server started on port $port")

                while (isActive) {
                    val clientSocket = try {
                        serverSocket?.accept()
                    } catch (e: Exception) {
                        null
                    }

                    if (clientSocket != null) {
                        launch {
                            handleClientRequest(clientSocket)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(tag, "Server error: ${e.message}")
            } finally {
                _isServerRunning.value = false
            }
        }
    }

    fun stopServer() {
        try {
            serverSocket?.close()
            serverJob?.cancel()
            _isServerRunning.value = false
            Log.i(tag, "Evtaren POS Local Server stopped")
        } catch (e: Exception) {
            Log.e(tag, "Error stopping server: ${e.message}")
        }
    }

    /**
     * 2. Menangani Request HTTP secara langsung dari Socket Klien
     */
    internal suspend fun handleClientRequest(socket: Socket) {
        withContext(Dispatchers.IO) {
            processClientRequest(socket)
        }
    }

    /**
     * Mesin utama pemroses paket Request HTTP dari socket klien.
     */
    private suspend fun processClientRequest(socket: Socket) {
        try {
            val reader = socket.getInputStream().bufferedReader()
            val writer = OutputStreamWriter(socket.getOutputStream(), "UTF-8")

            val requestLine = reader.readLine() ?: return
            val parts = requestLine.split(" ")
            val method = parts.getOrNull(0) ?: "GET"
            val path = parts.getOrNull(1) ?: "/"

            // Parse Headers to find Content-Length and the PIN presented by the client
            var contentLength = 0
            var headerPin: String? = null
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                if (line.isNullOrEmpty()) break
                if (line!!.lowercase().startsWith("content-length:")) {
                    contentLength = line!!.substringAfter(":").trim().toIntOrNull() ?: 0
                } else if (line!!.lowercase().startsWith("x-pin:")) {
                    headerPin = line!!.substringAfter(":").trim()
                }
            }

            // Read POST Body (if applicable)
            val bodyStr = if (method == "POST" && contentLength > 0) {
                val chars = CharArray(contentLength)
                var totalRead = 0
                while (totalRead < contentLength) {
                    val read = reader.read(chars, totalRead, contentLength - totalRead)
                    if (read == -1) break
                    totalRead += read
                }
                String(chars)
            } else {
                ""
            }

            // Ambil PIN yang terdaftar saat ini
            val savedPin = settingsRepository.masterPin.value

            when {
                method == "GET" && path == "/api/status" -> {
                    sendHttpResponse(writer, 200, JSONObject().apply {
                        put("status", "active")
                        put("storeName", settingsRepository.storeName.value ?: "Outlet Resto")
                        put("deviceName", settingsRepository.deviceName.value ?: Build.MODEL)
                        put("role", settingsRepository.deviceRole.value ?: "MAIN_CASHIER")
                        if (headerPin != null && headerPin == savedPin) {
                            put("pin", savedPin)
                        }
                    }.toString())
                }

                method == "GET" && path == "/api/menu" -> {
                    val products = productDao.getAllProductsWithVariantsSync()
                    val array = JSONArray()
                    products.forEach { pWithVariants ->
                        val obj = JSONObject().apply {
                            put("id", pWithVariants.product.id)
                            put("name", pWithVariants.product.name)
                            put("description", pWithVariants.product.description ?: "")
                            put("categoryId", pWithVariants.product.categoryId ?: 0L)
                            put("hasVariants", pWithVariants.product.hasVariants)
                            val vArray = JSONArray()
                            pWithVariants.variants.forEach { v ->
                                vArray.put(JSONObject().apply {
                                    put("id", v.id)
                                    put("name", v.name)
                                    put("price", v.price)
                                    put("capitalPrice", v.capitalPrice)
                                    put("stock", v.stock)
                                    put("barcode", v.barcode ?: "")
                                })
                            }
                            put("variants", vArray)
                        }
                        array.put(obj)
                    }
                    sendHttpResponse(writer, 200, array.toString())
                }

                method == "POST" && path == "/api/order/create" -> {
                    val bodyJson = JSONObject(bodyStr)
                    val requestedPin = bodyJson.optString("pin", "")

                    if (requestedPin != savedPin) {
                        sendHttpResponse(writer, 401, JSONObject().apply {
                            put("success", false)
                            put("message", "PIN pengaman tidak cocok. Akses ditolak.")
                        }.toString())
                        return
                    }

                    val tableNumber = bodyJson.optString("tableNumber", "1")
                    val customerName = bodyJson.optString("customerName", "Pelanggan")
                    val waiterName = bodyJson.optString("waiterName", "Waiter")
                    val itemsJson = bodyJson.optJSONArray("items") ?: JSONArray()

                    val items = mutableListOf<CartItem>()
                    for (i in 0 until itemsJson.length()) {
                        val itemObj = itemsJson.getJSONObject(i)
                        items.add(
                            CartItem(
                                productId = 0L, // Pass-through placeholder
                                variantId = itemObj.optLong("variantId", 0L),
                                productName = itemObj.optString("productName", "Menu"),
                                variantName = null,
                                price = itemObj.optDouble("price", 0.0),
                                capitalPrice = 0.0,
                                quantity = itemObj.optDouble("quantity", 1.0),
                                discount = 0.0,
                                notes = itemObj.optString("notes").takeIf { it.isNotBlank() }
                            )
                        )
                    }

                    val orderTimestamp = System.currentTimeMillis()
                    val orderId = transactionDao.insertTransaction(
                        Transaction(
                            itemsJson = Gson().toJson(items),
                            totalAmount = items.sumOf { it.subtotal },
                            paymentMethod = "TUNDA",
                            cashierName = waiterName,
                            customerName = "Waiter: $waiterName / Meja $tableNumber",
                            status = "PENDING_ORDER",
                            timestamp = orderTimestamp
                        )
                    )

                    // Berikan notifikasi antrean dapur ke layar utama Kasir Utama
                    notificationHelper.showLanPesananBaru(orderId, tableNumber, waiterName)
                    
                    // Siarkan UI notifikasi terbaru
                    _lastReceivedOrder.value = "Meja $tableNumber: $customerName (Oleh $waiterName)"

                    sendHttpResponse(writer, 200, JSONObject().apply {
                        put("success", true)
                        put("message", "Pesanan berhasil disetor ke sistem Kasir Utama!")
                        put("transactionId", orderId)
                    }.toString())
                }

                method == "GET" && path == "/api/kitchen/orders" -> {
                    val orders = transactionDao.getAllTransactions().first()
                        .filter { t ->
                            t.status == "PENDING_ORDER" || 
                            t.status == "PREPARING" || 
                            (t.status == "COMPLETED" && t.onlineOrderStatus != "SERVED" && t.timestamp >= System.currentTimeMillis() - 86_400_000L) ||
                            (t.status == "PAID" && t.onlineOrderStatus != "SERVED" && t.timestamp >= System.currentTimeMillis() - 86_400_000L)
                        }
                        .map { t ->
                            val items = Gson().fromJson(t.itemsJson, Array<CartItem>::class.java).toList()
                            t to items
                        }
                        .sortedBy { (t, _) -> t.timestamp }

                    val array = JSONArray()
                    orders.forEach { (t, items) ->
                        array.put(JSONObject().apply {
                            put("id", t.id)
                            put("timestamp", t.timestamp)
                            put("tableNumber", t.customerName.substringAfter("Meja").trim())
                            put("orderType", t.orderType)
                            put("status", t.status)
                            put("customerName", t.customerName)
                            val iArray = JSONArray()
                            items.forEach { i ->
                                iArray.put(JSONObject().apply {
                                    put("id", i.variantId)
                                    put("productName", i.productName)
                                    put("quantity", i.quantity)
                                    put("notes", i.notes ?: "")
                                })
                            }
                            put("items", iArray)
                        })
                    }
                    sendHttpResponse(writer, 200, array.toString())
                }

                method == "POST" && path == "/api/kitchen/order/complete" -> {
                    val bodyJson = JSONObject(bodyStr)
                    val tId = bodyJson.optLong("transactionId", 0L)
                    if (tId != 0L) {
                        transactionDao.updateOrderStatus(tId, "PAID")
                        sendHttpResponse(writer, 200, JSONObject().apply {
                            put("success", true)
                            put("message", "Pesanan ditandai selesai!")
                        }.toString())
                    } else {
                        sendHttpResponse(writer, 400, JSONObject().apply {
                            put("success", false)
                            put("message", "ID pesanan salah.")
                        }.toString())
                    }
                }

                method == "POST" && path == "/api/kitchen/order/served" -> {
                    val bodyJson = JSONObject(bodyStr)
                    val tId = bodyJson.optLong("transactionId", 0L)
                    if (tId != 0L) {
                        transactionDao.markOrderAsServed(tId)
                        sendHttpResponse(writer, 200, JSONObject().apply {
                            put("success", true)
                            put("message", "Pesanan ditandai tersaji!")
                        }.toString())
                    } else {
                        sendHttpResponse(writer, 400, JSONObject().apply {
                            put("success", false)
                            put("message", "ID pesanan salah.")
                        }.toString())
                    }
                }

                else -> {
                    sendHttpResponse(writer, 404, JSONObject().apply {
                        put("success", false)
                        put("message", "Endpoint rute tidak ditemukan.")
                    }.toString())
                }
            }
            writer.flush()
        } catch (e: Exception) {
            Log.e(tag, "Error handling client socket request: ${e.message}")
        } finally {
            try {
                socket.close()
            } catch (e: Exception) {
                // Ignore
            }
        }
    }

    /**
     * Pembungkus baku Standard Response HTTP/1.1 (TCP Socket safe).
     */
    internal fun sendHttpResponse(writer: OutputStreamWriter, statusCode: Int, body: String) {
        val statusText = when (statusCode) {
            200 -> "OK"
            401 -> "Unauthorized"
            404 -> "Not Found"
            else -> "Not Found"
        }
        writer.write("HTTP/1.1 $statusCode $statusText\r\n")
        writer.write("Content-Type: application/json; charset=utf-8\r\n")
        val byteLength = body.toByteArray(Charsets.UTF_8).size
        writer.write("Content-Length: $byteLength\r\n")
        writer.write("Connection: close\r\n")
        writer.write("\r\n")
        writer.write(body)
        writer.flush()
    }

    /**
     * HELPER: Konversi string IP input pengguna (seperti '192.168.1.5' atau 'http://192.168.1.5:8080')
     * menjadi URL Endpoint standar yang bersih dan terstandardisasi.
     */
    fun buildEndpointUrl(rawInput: String, defaultPort: Int = 8080, endpoint: String): String {
        var cleanInput = rawInput.trim()
        if (cleanInput.startsWith("http://", ignoreCase = true)) {
            cleanInput = cleanInput.substring(7)
        } else if (cleanInput.startsWith("https://", ignoreCase = true)) {
            cleanInput = cleanInput.substring(8)
        }

        // Buang path setelah host
        if (cleanInput.contains("/")) {
            cleanInput = cleanInput.substringBefore("/")
        }

        var ip = cleanInput
        var port = defaultPort

        // Parsing Port secara cerdas (jika terdapat titik dua ':')
        if (cleanInput.contains(":")) {
            val split = cleanInput.split(":")
            ip = split[0].trim()
            port = split.getOrNull(1)?.trim()?.toIntOrNull() ?: defaultPort
        }

        val cleanEndpoint = if (endpoint.startsWith("/")) endpoint else "/$endpoint"
        return "http://$ip:$port$cleanEndpoint"
    }

    // =========================================================================
    // I. KLIEN SOCKETS (WAITER MODE / CLIENT QUERIES)
    // =========================================================================

    /**
     * Cek kebugaran koneksi ke Server Kasir Induk secara langsung
     */
    suspend fun testConnection(serverIp: String, port: Int = 8080, pin: String): Result<ServerStatusDto> = withContext(Dispatchers.IO) {
        try {
            val urlStr = buildEndpointUrl(serverIp, port, "/api/status")
            val connection = URL(urlStr).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            if (pin.isNotBlank()) {
                connection.setRequestProperty("X-Pin", pin)
            }
            connection.connectTimeout = 4000
            connection.readTimeout = 4000

            val code = connection.responseCode
            if (code == HttpURLConnection.HTTP_OK) {
                val text = connection.inputStream.bufferedReader().use { it.readText() }
                val json = JSONObject(text)
                
                val remotePin = json.optString("pin")
                if (pin.isNotBlank() && pin != remotePin) {
                    return@withContext Result.failure(Exception("PIN tidak cocok dengan Kasir Utama"))
                }

                Result.success(
                    ServerStatusDto(
                        status = json.optString("status"),
                        storeName = json.optString("storeName"),
                        deviceName = json.optString("deviceName"),
                        role = json.optString("role"),
                        pin = remotePin
                    )
                )
            } else {
                Result.failure(Exception("HTTP Error: $code"))
            }
        } catch (e: Exception) {
            Result.failure(Exception("Gagal menghubungi server: ${e.message}"))
        }
    }

    /**
     * Melemparkan pesanan pelayan langsung secara real-time ke mesin kasir dapur
     */
    suspend fun sendOrder(serverIp: String, port: Int = 8080, order: WaiterOrderDto): Result<String> = withContext(Dispatchers.IO) {
        try {
            val urlStr = buildEndpointUrl(serverIp, port, "/api/order/create")
            val connection = URL(urlStr).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/json; utf-8")
            connection.setRequestProperty("Accept", "application/json")
            connection.connectTimeout = 3500
            connection.readTimeout = 4000
            connection.doOutput = true

            val payload = JSONObject().apply {
                put("pin", order.pin)
                put("waiterName", order.waiterName)
                put("tableNumber", order.tableNumber)
                put("customerName", order.customerName)
                
                val itemsArray = JSONArray()
                order.items.forEach { i ->
                    itemsArray.put(JSONObject().apply {
                        put("variantId", i.variantId)
                        put("productName", i.productName)
                        put("quantity", i.quantity)
                        put("price", i.price)
                        put("notes", i.notes ?: "")
                    })
                }
                put("items", itemsArray)
            }

            OutputStreamWriter(connection.outputStream, "UTF-8").use { writer ->
                writer.write(payload.toString())
                writer.flush()
            }

            val responseCode = connection.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val res = connection.inputStream.bufferedReader().use { it.readText() }
                val resJson = JSONObject(res)
                Result.success(resJson.optString("message", "Pesanan berhasil dikirim ke Kasir!"))
            } else {
                // Coba baca pesan kesalahan dari Errorstream jika ada
                val errorMsg = connection.errorStream?.bufferedReader()?.use { it.readText() } ?: "HTTP $responseCode"
                // Jika error berformat JSON Kasir, ambil messagenya secara presisi
                var finalError = errorMsg
                try {
                    finalError = JSONObject(errorMsg).optString("message", errorMsg)
                } catch (e: Exception) {
                    // Not JSON
                }
                Result.failure(Exception(finalError))
            }
        } catch (e: Exception) {
            Result.failure(Exception("Gagal mengirim pesanan: ${e.message}"))
        }
    }

    /**
     * Ambil katalog menu terbaru langsung dari mesin kasir utama guna dicetak pada tablet pelayan.
     * @return Jumlah Produk yang berhasil di-sync.
     */
    suspend fun syncMenuFromServer(serverIp: String, port: Int = 8080): Result<Int> = withContext(Dispatchers.IO) {
        try {
            val urlStr = buildEndpointUrl(serverIp, port, "/api/menu")
            val connection = URL(urlStr).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = 6000
            connection.readTimeout = 6000

            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                val response = connection.inputStream.bufferedReader().use { it.readText() }
                val array = JSONArray(response)
                
                var count = 0
                for (i in 0 until array.length()) {
                    val prodJson = array.getJSONObject(i)
                    val remoteId = prodJson.optLong("id", 0L)
                    val prodName = prodJson.optString("name", "Menu")
                    
                    // Simpan atau Update Product lokal
                    val saveProdId = productDao.insertProduct(
                        Product(
                            id = remoteId,
                            name = prodName,
                            description = prodJson.optString("description").takeIf { it.isNotBlank() },
                            categoryId = prodJson.optLong("categoryId", 0L).takeIf { it > 0 },
                            hasVariants = prodJson.optBoolean("hasVariants", false)
                        )
                    )

                    // Hapus relasi lama varian dan gantikan dengan hasil sync dari Server Kasir Induk
                    productDao.deleteAllVariantsByProductId(saveProdId)

                    val variantArray = prodJson.optJSONArray("variants") ?: JSONArray()
                    for (j in 0 until variantArray.length()) {
                        val vJson = variantArray.getJSONObject(j)
                        productDao.insertProductVariant(
                            ProductVariant(
                                id = vJson.optLong("id", 0L),
                                productId = saveProdId,
                                name = vJson.optString("name", "Default"),
                                price = vJson.optDouble("price", 0.0),
                                capitalPrice = vJson.optDouble("capitalPrice", 0.0),
                                stock = vJson.optDouble("stock", 999.0),
                                barcode = vJson.optString("barcode").takeIf { it.isNotBlank() }
                            )
                        )
                    }
                    
                    count++
                }
                Result.success(count)
            } else {
                Result.failure(Exception("HTTP Error ${connection.responseCode}: Gagal mengambil data menu dari server"))
            }
        } catch (e: Exception) {
            Result.failure(Exception("Gagal sinkron menu: ${e.message}"))
        }
    }

    /**
     * Tarik antrean tiket pesanan dari mesin kasir utama secara real-time
     */
    suspend fun fetchKitchenOrders(serverIp: String, port: Int = 8080): Result<List<KitchenOrderTicket>> = withContext(Dispatchers.IO) {
        try {
            val urlStr = buildEndpointUrl(serverIp, port, "/api/kitchen/orders")
            val connection = URL(urlStr).openConnection() as HttpURLConnection
            connection.requestMethod = "GET"
            connection.connectTimeout = 4000
            connection.readTimeout = 4000

            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                val response = connection.inputStream.bufferedReader().use { it.readText() }
                val array = JSONArray(response)
                val list = mutableListOf<KitchenOrderTicket>()
                
                for (i in 0 until array.length()) {
                    val obj = array.getJSONObject(i)
                    val itemsArray = obj.optJSONArray("items") ?: JSONArray()
                    val items = mutableListOf<KitchenOrderTicketItem>()
                    for (j in 0 until itemsArray.length()) {
                        val it = itemsArray.getJSONObject(j)
                        items.add(
                            KitchenOrderTicketItem(
                                id = it.optLong("id", 0L),
                                productName = it.optString("productName", "Menu"),
                                quantity = it.optDouble("quantity", 1.0),
                                notes = it.optString("notes").takeIf { n -> n.isNotBlank() }
                            )
                        )
                    }
                    list.add(
                        KitchenOrderTicket(
                            id = obj.optLong("id", 0L),
                            tableNumber = obj.optString("tableNumber", "Meja"),
                            orderType = obj.optString("orderType", "DINE_IN"),
                            timestamp = obj.optLong("timestamp", System.currentTimeMillis()),
                            status = obj.optString("status", "PENDING"),
                            customerName = obj.optString("customerName").takeIf { it.isNotBlank() },
                            items = items
                        )
                    )
                }
                Result.success(list)
            } else {
                Result.failure(Exception("HTTP Error ${connection.responseCode}: Gagal memuat tiket dapur"))
            }
        } catch (e: Exception) {
            Result.failure(Exception("Gagal koneksi dapur: ${e.message}"))
        }
    }

    /**
     * Menandai tiket telah kelar masak dari layar dapur
     */
    suspend fun markKitchenOrderComplete(serverIp: String, port: Int = 8080, transactionId: Long): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            val urlStr = buildEndpointUrl(serverIp, port, "/api/kitchen/order/complete")
            val connection = URL(urlStr).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/json; utf-8")
            connection.connectTimeout = 4000
            connection.readTimeout = 4000
            connection.doOutput = true

            val payload = JSONObject().apply {
                put("transactionId", transactionId)
            }

            OutputStreamWriter(connection.outputStream, "UTF-8").use { writer ->
                writer.write(payload.toString())
                writer.flush()
            }

            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                Result.success(true)
            } else {
                Result.failure(Exception("HTTP Error ${connection.responseCode}"))
            }
        } catch (e: Exception) {
            Result.failure(Exception("Gagal menyelesaikan order: ${e.message}"))
        }
    }

    /**
     * Menandai pesanan telah diantar ke meja konsumen
     */
    suspend fun markOrderServed(serverIp: String, port: Int = 8080, transactionId: Long): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            val urlStr = buildEndpointUrl(serverIp, port, "/api/kitchen/order/served")
            val connection = URL(urlStr).openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/json; utf-8")
            connection.connectTimeout = 4000
            connection.readTimeout = 4000
            connection.doOutput = true

            val payload = JSONObject().apply {
                put("transactionId", transactionId)
            }

            OutputStreamWriter(connection.outputStream, "UTF-8").use { writer ->
                writer.write(payload.toString())
                writer.flush()
            }

            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                Result.success(true)
            } else {
                Result.failure(Exception("HTTP Error ${connection.responseCode}"))
            }
        } catch (e: Exception) {
            Result.failure(Exception("Gagal update status tersaji: ${e.message}"))
        }
    }
}
