/*
 * The LAN server's earlier request handler, once a member of PosNetworkManager. It was written
 * against a transaction schema that this app's database lacks (itemsJson, cashierName,
 * customerName, isServed), so it stays out of the build (build/not-compiling.txt); the server
 * answers through serveClientRequest in ServeClientRequest.kt, whose body matches the schema.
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
import org.json.JSONArray
import org.json.JSONObject

    /**
     * Handles one connection as a single HTTP exchange: it reads the request line, headers and
     * body by hand, routes on the exact method and path, writes one JSON reply through
     * sendHttpResponse and always closes the socket.
     */
    private suspend fun processClientRequest(socket: Socket) {
        try {
            // Kotlin's bufferedReader defaults to UTF-8, which matches the writer's charset.
            val reader = socket.getInputStream().bufferedReader()
            val writer = OutputStreamWriter(socket.getOutputStream(), "UTF-8")

            // A client that closes before sending a line gets no reply, and the finally block
            // still closes the socket.
            val requestLine = reader.readLine() ?: return
            // For example, "POST /api/order/create HTTP/1.1" gives method POST and path
            // /api/order/create. The path keeps any query string, so "/api/menu?x=1" matches no
            // branch and gets 404.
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
                    // A non-numeric Content-Length becomes 0, which skips the body read.
                    contentLength = line!!.substringAfter(":").trim().toIntOrNull() ?: 0
                } else if (line!!.lowercase().startsWith("x-pin:")) {
                    // The X-Pin value is used only by /api/status below.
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
                        // Null settings fall back to fixed defaults, and the device name falls
                        // back to the hardware model.
                        put("storeName", settingsRepository.storeName.value ?: "Outlet Resto")
                        put("deviceName", settingsRepository.deviceName.value ?: Build.MODEL)
                        put("role", settingsRepository.deviceRole.value ?: "MAIN_CASHIER")
                        // The saved PIN is added to the reply only when the client sent an X-Pin
                        // header equal to it; otherwise the pin key is left out.
                        if (headerPin != null && headerPin == savedPin) {
                            put("pin", savedPin)
                        }
                    }.toString())
                }

                method == "GET" && path == "/api/menu" -> {
                    // Reads every product with its variants in one call and writes them as a JSON
                    // array of products, each holding its own variants array.
                    val products = productDao.getAllProductsWithVariantsSync()
                    val array = JSONArray()
                    products.forEach { pWithVariants ->
                        val obj = JSONObject().apply {
                            put("id", pWithVariants.product.id)
                            put("name", pWithVariants.product.name)
                            // Nullable fields are written as "" or 0, so each key is always
                            // present.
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
                    // An empty or malformed body throws here; the catch below only logs, so the
                    // client gets no reply before the socket closes.
                    val bodyJson = JSONObject(bodyStr)
                    // A missing pin field reads as an empty string and is compared as it is.
                    val requestedPin = bodyJson.optString("pin", "")

                    if (requestedPin != savedPin) {
                        sendHttpResponse(writer, 401, JSONObject().apply {
                            put("success", false)
                            put("message", "PIN pengaman tidak cocok. Akses ditolak.")
                        }.toString())
                        // Returning here leaves the method early, and the finally block still
                        // closes the socket.
                        return
                    }

                    val tableNumber = bodyJson.optString("tableNumber", "1")
                    val customerName = bodyJson.optString("customerName", "Pelanggan")
                    val waiterName = bodyJson.optString("waiterName", "Waiter")
                    // A missing items array gives an order with no lines and a total of 0.
                    val itemsJson = bodyJson.optJSONArray("items") ?: JSONArray()

                    val items = mutableListOf<CartItem>()
                    for (i in 0 until itemsJson.length()) {
                        // An element that is not an object throws and ends the request the same
                        // way a bad body does.
                        val itemObj = itemsJson.getJSONObject(i)
                        // Only variantId, productName, price, quantity and notes come from the
                        // client; the other fields are fixed, and a blank or missing notes value
                        // is stored as null.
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
                    // For example, lines at 15000 × 2 and 5000 × 1 with discount 0 give a
                    // totalAmount of 35000. The status PENDING_ORDER puts the order on the kitchen
                    // list, and the customerName text carries the table number, which the kitchen
                    // route reads back after "Meja". The customerName sent by the client is not
                    // stored.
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

                    // transactionId is the row id returned by the insert, and the kitchen routes
                    // take it back as transactionId.
                    sendHttpResponse(writer, 200, JSONObject().apply {
                        put("success", true)
                        put("message", "Pesanan berhasil disetor ke sistem Kasir Utama!")
                        put("transactionId", orderId)
                    }.toString())
                }

                method == "GET" && path == "/api/kitchen/orders" -> {
                    // Keeps PENDING_ORDER and PREPARING orders whatever their isServed value, and
                    // keeps COMPLETED or PAID orders only while they are unserved and no older
                    // than 86_400_000 ms (24 × 60 × 60 × 1000, one day). For example, an unserved
                    // PAID order from 25 hours ago is dropped, while one from 2 hours ago stays
                    // until it is marked served.
                    val orders = transactionDao.getAllTransactionsSync()
                        .filter { t ->
                            t.status == "PENDING_ORDER" || 
                            t.status == "PREPARING" || 
                            (t.status == "COMPLETED" && !t.isServed && t.timestamp >= System.currentTimeMillis() - 86_400_000L) ||
                            (t.status == "PAID" && !t.isServed && t.timestamp >= System.currentTimeMillis() - 86_400_000L)
                        }
                        .map { t ->
                            val items = Gson().fromJson(t.itemsJson, Array<CartItem>::class.java).toList()
                            // Each kept order is paired with its cart lines decoded from
                            // itemsJson, and the list is then sorted oldest first.
                            t to items
                        }
                        .sortedBy { (t, _) -> t.timestamp }

                    val array = JSONArray()
                    orders.forEach { (t, items) ->
                        array.put(JSONObject().apply {
                            put("id", t.id)
                            put("timestamp", t.timestamp)
                            // Takes the text after "Meja", so "Waiter: Budi / Meja 5" gives "5";
                            // when "Meja" is absent, substringAfter returns the whole
                            // customerName.
                            put("tableNumber", t.customerName.substringAfter("Meja").trim())
                            put("orderType", t.orderType)
                            put("status", t.status)
                            put("customerName", t.customerName)
                            val iArray = JSONArray()
                            items.forEach { i ->
                                iArray.put(JSONObject().apply {
                                    // The item id sent is the variantId, because the product id
                                    // stored for LAN orders is 0.
                                    put("id", i.variantId)
                                    put("productName", i.productName)
                                    put("quantity", i.quantity)
                                    // Null notes are sent as "".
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
                    // A missing or non-numeric transactionId reads as 0 and gets a 400 reply.
                    val tId = bodyJson.optLong("transactionId", 0L)
                    if (tId != 0L) {
                        // A COMPLETED order stays on the kitchen list until it is marked served or
                        // becomes a day old.
                        transactionDao.updateOrderStatus(tId, "COMPLETED")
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
                        // After this, a COMPLETED or PAID order leaves the kitchen list, but a
                        // PENDING_ORDER or PREPARING order still shows because that filter ignores
                        // isServed.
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
                    // Any other method and path pair gets 404, including a known path with the
                    // wrong method.
                    sendHttpResponse(writer, 404, JSONObject().apply {
                        put("success", false)
                        put("message", "Endpoint rute tidak ditemukan.")
                    }.toString())
                }
            }
            // Pushes the buffered reply out to the socket before it is closed below.
            writer.flush()
        } catch (e: Exception) {
            // Any parsing, database or JSON failure ends here with only a log line, and no error
            // reply is sent.
            Log.e(tag, "Error handling client socket request: ${e.message}")
        } finally {
            try {
                // Closing in finally releases the connection on every path, including early
                // returns, and a failure to close is ignored.
                socket.close()
            } catch (e: Exception) {
                // Ignore
            }
        }
    }
