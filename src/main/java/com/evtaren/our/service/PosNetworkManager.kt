/*
 * Runs a lightweight HTTP server on a raw ServerSocket for the hub cashier device, and provides
 * HTTP client calls that waiter and kitchen devices use to reach that hub. startServer launches an
 * accept loop in an IO coroutine scope and gives each accepted socket its own child coroutine,
 * which passes it to handleClientRequest and then serveClientRequest. Server state is published
 * through StateFlows. Each client method builds its URL with buildEndpointUrl, opens an
 * HttpURLConnection, and returns a Result instead of throwing. The kitchen calls read the pairing
 * PIN from SettingsRepository before each request.
 */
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

/**
 * Hilt keeps a single instance, so the server socket, its job and the state flows are shared by
 * every caller in the app.
 */
@Singleton
class PosNetworkManager @Inject constructor(
    @ApplicationContext private val context: Context,
    internal val database: AppDatabase,
    internal val transactionDao: TransactionDao,
    internal val productDao: ProductDao,
    internal val settingsRepository: SettingsRepository,
    internal val notificationHelper: EvtarenNotificationHelper
) {
    /**
     * The IO dispatcher carries the blocking socket and HTTP calls. SupervisorJob stops a failed
     * top-level job such as serverJob from cancelling the scope, so startServer can launch again
     * later.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Assigned only inside the launched coroutine once the port is bound. stopServer closes it to
     * break the blocking accept call.
     */
    private var serverSocket: ServerSocket? = null
    /**
     * Holds the accept-loop coroutine so stopServer can cancel it.
     */
    private var serverJob: Job? = null

    /**
     * Set to true only after the port binds successfully, and reset in the finally block however
     * the loop ends.
     */
    private val _isServerRunning = MutableStateFlow(false)
    val isServerRunning: StateFlow<Boolean> = _isServerRunning.asStateFlow()

    /**
     * Internal, so other code in the module can write to it while observers get the read-only view
     * below. It stays null until a value is written.
     */
    internal val _lastReceivedOrder = MutableStateFlow<String?>(null)
    val lastReceivedOrder: StateFlow<String?> = _lastReceivedOrder.asStateFlow()

    private val _connectedClientsCount = MutableStateFlow(0)
    val connectedClientsCount: StateFlow<Int> = _connectedClientsCount.asStateFlow()

    internal val tag = "PosNetworkManager"

    /**
     * 1. Memulai HTTP Server ringan berbasis ServerSocket (Kasir/Hub Mode)
     */
    fun startServer(port: Int = 8080) {
        // Returns with no effect while a server is already running. The flag becomes true only
        // after the bind inside the coroutine, not when this call returns.
        if (_isServerRunning.value) return

        serverJob = scope.launch {
            try {
                // Binding fails, for example when the port is already in use, by throwing. That
                // exception reaches the outer catch, is logged, and the finally block leaves the
                // flag false.
                serverSocket = ServerSocket(port)
                _isServerRunning.value = true
                Log.i(tag, "Evtaren POS Local Server started on port $port")

                // accept() blocks and does not react to coroutine cancellation. The loop ends once
                // stopServer has closed the socket and cancelled the job, at which point isActive
                // is re-checked and is false.
                while (isActive) {
                    val clientSocket = try {
                        serverSocket?.accept()
                    } catch (e: Exception) {
                        null
                    }

                    if (clientSocket != null) {
                        // One child coroutine per client, so a slow client does not hold up
                        // accepting the next connection.
                        launch {
                            handleClientRequest(clientSocket)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(tag, "Server error: ${e.message}")
            } finally {
                // Runs on a bind error, a loop error, or cancellation, so the flag never stays
                // true after the loop has exited.
                _isServerRunning.value = false
            }
        }
    }

    fun stopServer() {
        try {
            // Closing comes before cancelling because only the close unblocks the thread waiting
            // in accept().
            serverSocket?.close()
            serverJob?.cancel()
            // Cleared here right away rather than waiting for the coroutine's finally block to
            // run.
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
        // Switches to IO so the blocking socket reads and writes run on the IO pool whichever
        // dispatcher the caller uses.
        withContext(Dispatchers.IO) {
            serveClientRequest(socket)
        }
    }

    /**
     * Pembungkus baku Standard Response HTTP/1.1 (TCP Socket safe).
     */
    internal fun sendHttpResponse(writer: OutputStreamWriter, statusCode: Int, body: String) {
        // Any code other than 200, 401 or 404 keeps its number but gets the "Not Found" reason
        // text, so 500 is written as "HTTP/1.1 500 Not Found".
        val statusText = when (statusCode) {
            200 -> "OK"
            401 -> "Unauthorized"
            404 -> "Not Found"
            else -> "Not Found"
        }
        writer.write("HTTP/1.1 $statusCode $statusText\r\n")
        writer.write("Content-Type: application/json; charset=utf-8\r\n")
        // Content-Length counts UTF-8 bytes, not characters. The body "é" is 1 char but 2 bytes.
        // The writer must therefore encode UTF-8 for the header to match what is sent.
        val byteLength = body.toByteArray(Charsets.UTF_8).size
        writer.write("Content-Length: $byteLength\r\n")
        // Tells the client the server will not keep the connection alive, so each socket carries
        // one exchange.
        writer.write("Connection: close\r\n")
        writer.write("\r\n")
        writer.write(body)
        // Without the flush, buffered bytes might never reach the client before the socket is
        // handled further.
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

        // An endpoint written as "api/menu" becomes "/api/menu", so the host and path always join
        // with exactly one slash.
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
            // The X-Pin header is sent only when a PIN was supplied.
            if (pin.isNotBlank()) {
                connection.setRequestProperty("X-Pin", pin)
            }
            connection.connectTimeout = 4000
            connection.readTimeout = 4000

            // Reading responseCode is what actually sends the request and waits for the reply,
            // limited by the 4-second timeouts.
            val code = connection.responseCode
            if (code == HttpURLConnection.HTTP_OK) {
                val text = connection.inputStream.bufferedReader().use { it.readText() }
                val json = JSONObject(text)
                
                // optString yields an empty string when the server returns no pin field.
                val remotePin = json.optString("pin")
                // The PIN check runs only when the caller gave a PIN. A blank PIN accepts any
                // server that answers 200.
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
                // Closes the error body, if there is one, without reading it.
                connection.errorStream?.close()
                Result.failure(Exception("HTTP Error: $code"))
            }
        } catch (e: Exception) {
            // Catches network errors, timeouts and malformed JSON alike, and prefixes the
            // underlying message.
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
            // Unlike the kitchen calls, this request sends the PIN inside the JSON body rather
            // than as an X-Pin header.
            connection.setRequestProperty("Content-Type", "application/json; utf-8")
            connection.setRequestProperty("Accept", "application/json")
            connection.connectTimeout = 3500
            connection.readTimeout = 4000
            // Enables a request body. It must be set before outputStream is opened below.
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
                        // A null note is sent as an empty string, so every item carries the same
                        // set of keys.
                        put("notes", i.notes ?: "")
                    })
                }
                put("items", itemsArray)
            }

            // use() closes the stream after writing, which completes the body before responseCode
            // is read.
            OutputStreamWriter(connection.outputStream, "UTF-8").use { writer ->
                writer.write(payload.toString())
                writer.flush()
            }

            val responseCode = connection.responseCode
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val res = connection.inputStream.bufferedReader().use { it.readText() }
                val resJson = JSONObject(res)
                // Falls back to a fixed success text when the server's JSON has no message field.
                Result.success(resJson.optString("message", "Pesanan berhasil dikirim ke Kasir!"))
            } else {
                // Coba baca pesan kesalahan dari Errorstream jika ada
                val errorMsg = connection.errorStream?.bufferedReader()?.use { it.readText() } ?: "HTTP $responseCode"
                // Jika error berformat JSON Kasir, ambil messagenya secara presisi
                var finalError = errorMsg
                // If the error body is hub-style JSON, only its message field is kept. Plain text,
                // or "HTTP 500" when there is no error body, is used as it is.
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
        // No PIN is sent, and every product is written to the local tables as the hub sent it.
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
                    // A product without an id falls back to 0.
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
                    
                    // Counts products, not variants. A hub menu of 3 products with 7 variants
                    // returns 3.
                    count++
                }
                Result.success(count)
            } else {
                connection.errorStream?.close()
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
            // Suspends until the settings flow emits its first PIN, then sends that value as
            // X-Pin.
            connection.setRequestProperty("X-Pin", settingsRepository.pairingPin.first())
            connection.connectTimeout = 4000
            connection.readTimeout = 4000

            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                val response = connection.inputStream.bufferedReader().use { it.readText() }
                val array = JSONArray(response)
                val list = mutableListOf<KitchenOrderTicket>()
                
                for (i in 0 until array.length()) {
                    val obj = array.getJSONObject(i)
                    // A ticket without an items array gets an empty item list. A missing item
                    // quantity defaults to 1.0.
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
                connection.errorStream?.close()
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
            // Like fetchKitchenOrders, this call sends the stored pairing PIN, not one passed in
            // by the caller.
            connection.setRequestProperty("X-Pin", settingsRepository.pairingPin.first())
            connection.setRequestProperty("Content-Type", "application/json; utf-8")
            connection.connectTimeout = 4000
            connection.readTimeout = 4000
            connection.doOutput = true

            // The body carries only the transaction id, for example {"transactionId":42}.
            val payload = JSONObject().apply {
                put("transactionId", transactionId)
            }

            OutputStreamWriter(connection.outputStream, "UTF-8").use { writer ->
                writer.write(payload.toString())
                writer.flush()
            }

            // Only HTTP 200 counts as success, and the response body is not read.
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                Result.success(true)
            } else {
                connection.errorStream?.close()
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
            // Same request shape as markKitchenOrderComplete; only the endpoint and the error
            // prefix differ.
            connection.setRequestProperty("X-Pin", settingsRepository.pairingPin.first())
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

            // A failure Result carries the HTTP code. Exceptions are turned into the "Gagal update
            // status tersaji" failure below.
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                Result.success(true)
            } else {
                connection.errorStream?.close()
                Result.failure(Exception("HTTP Error ${connection.responseCode}"))
            }
        } catch (e: Exception) {
            Result.failure(Exception("Gagal update status tersaji: ${e.message}"))
        }
    }
}
