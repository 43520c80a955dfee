/*
 * Serves one HTTP-style request on an accepted socket, as an extension of PosNetworkManager that
 * uses its settings repository, DAOs, database, notification helper, log tag and last-order state.
 * The request line, the Content-Length and X-Pin headers and the body are read first. The method
 * and path prefix then pick a handler for store status, the menu, order creation or the kitchen
 * queue. Most handlers set responseBody and fall through to one 200 reply, while PIN failures and
 * unknown routes write their own reply and return early. Exceptions are logged, and the finally
 * block closes the socket on every exit path, early returns included.
 */
package com.evtaren.our.service

import android.util.Log
import androidx.room.withTransaction
import com.evtaren.our.data.local.entity.TransactionItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.firstOrNull
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.Socket

internal suspend fun PosNetworkManager.serveClientRequest(socket: Socket) {
        try {
            val inPath = BufferedReader(InputStreamReader(socket.getInputStream(), "UTF-8"))
            val out = OutputStreamWriter(socket.getOutputStream(), "UTF-8")

            // A peer that closes before sending anything yields null here, so the function returns
            // with no reply and finally closes the socket.
            var requestLine = inPath.readLine() ?: return
            // For "GET /api/status HTTP/1.1" this gives method "GET" and path "/api/status". Any
            // query string stays inside path, which is harmless because routes match with
            // startsWith.
            val parts = requestLine.split(" ")
            // Request line tidak valid: koneksi ditutup tanpa respons
            if (parts.size < 2) {
                return
            }
            val method = parts[0]
            val path = parts[1]

            // Baca headers
            var contentLength = 0
            var headerPin: String? = null
            var headerLine = inPath.readLine()
            while (headerLine != null && headerLine.isNotBlank()) {
                if (headerLine.startsWith("Content-Length:", ignoreCase = true)) {
                    // A missing or non-numeric value becomes 0, which makes the body read below be
                    // skipped entirely.
                    contentLength = headerLine.substringAfter(":").trim().toIntOrNull() ?: 0
                } else if (headerLine.startsWith("X-Pin:", ignoreCase = true)) {
                    // If X-Pin appears more than once, the last value wins.
                    headerPin = headerLine.substringAfter(":").trim()
                }
                headerLine = inPath.readLine()
            }

            // Baca body
            var body = ""
            if (contentLength > 0) {
                // Content-Length counts bytes, but the reader yields chars. Every char takes at
                // least one UTF-8 byte, so a char buffer of contentLength entries is always large
                // enough.
                val bodyChars = CharArray(contentLength)
                var readCount = 0
                var readBytes = 0
                while (readBytes < contentLength) {
                    val read = inPath.read(bodyChars, readCount, contentLength - readCount)
                    // -1 means the peer closed early, and the body keeps whatever arrived.
                    if (read == -1) break
                    readCount += read
                    // The loop stops on the UTF-8 byte size of the chars read so far, not on the
                    // char count. With "é!" and Content-Length 3, two chars already encode to 3
                    // bytes, so the loop ends even though the buffer still has room.
                    readBytes = String(bodyChars, 0, readCount).toByteArray(Charsets.UTF_8).size
                }
                body = String(bodyChars, 0, readCount)
            }

            val responseBody: String
            // The status stays fixed at 200 because every non-200 reply is sent inside its own
            // branch, followed by return.
            val statusCode = 200

            // Branches are tested top to bottom and the first match wins. The kitchen PIN guard
            // therefore only protects the kitchen routes because it comes before them.
            when {
                method == "GET" && path.startsWith("/api/status") -> {
                    // firstOrNull takes the flow's first emitted value. A null setting falls back
                    // to the literal default.
                    val storeName = settingsRepository.storeName.firstOrNull() ?: "Evtaren Cafe"
                    val deviceName = settingsRepository.deviceName.firstOrNull() ?: "Kasir Utama"
                    
                    val statusJson = JSONObject().apply {
                        put("status", "OK")
                        put("storeName", storeName)
                        put("deviceName", deviceName)
                        put("role", "SERVER")
                        put("timestamp", System.currentTimeMillis())
                        // testConnection expects the PIN echoed back when the X-Pin header matches it.
                        val savedPin = settingsRepository.pairingPin.firstOrNull()
                        // On any mismatch the "pin" field is simply left out of the reply.
                        if (headerPin != null && headerPin == savedPin) put("pin", savedPin)
                    }
                    responseBody = statusJson.toString()
                }

                method == "GET" && path.startsWith("/api/menu") -> {
                    val productsWithVariants = productDao.getAllProductsWithVariants().firstOrNull() ?: emptyList()
                    val menuJsonArray = JSONArray()
                    for (pwv in productsWithVariants) {
                        // Harga varian pertama sebagai harga default
                        val defaultPrice = pwv.variants.firstOrNull()?.price ?: 0.0
                        val prodObj = JSONObject().apply {
                            put("id", pwv.product.id)
                            put("name", pwv.product.name)
                            put("description", pwv.product.description ?: "")
                            // A null category is sent as 0.
                            put("categoryId", pwv.product.categoryId ?: 0L)
                            put("price", defaultPrice)
                            put("hasVariants", pwv.product.hasVariants)
                            
                            val varsArray = JSONArray()
                            for (v in pwv.variants) {
                                val varObj = JSONObject().apply {
                                    put("id", v.id)
                                    put("name", v.name)
                                    put("price", v.price)
                                    put("capitalPrice", v.capitalPrice)
                                    put("stock", v.stock)
                                    put("barcode", v.barcode ?: "")
                                }
                                varsArray.put(varObj)
                            }
                            put("variants", varsArray)
                        }
                        menuJsonArray.put(prodObj)
                    }
                    responseBody = menuJsonArray.toString()
                }

                method == "POST" && path.startsWith("/api/order/create") -> {
                    // An empty or malformed body throws JSONException here. The outer catch logs
                    // it, and the client gets no reply.
                    val orderJson = JSONObject(body)
                    val incomingPin = orderJson.optString("pin").trim()
                    // Both sides are trimmed, so stray whitespace around either PIN does not by
                    // itself cause a rejection.
                    val savedPin = settingsRepository.pairingPin.firstOrNull().orEmpty().trim()
                    
                    if (incomingPin == savedPin) {
                        val waiterName = orderJson.optString("waiterName", "Pelayan")
                        val tableName = orderJson.optString("tableNumber", "Meja Tamu")
                        val customerName = orderJson.optString("customerName", "")
                        val itemsArray = orderJson.optJSONArray("items") ?: JSONArray()
                        var total = 0.0
                        val txItems = mutableListOf<TransactionItem>()
                        for (i in 0 until itemsArray.length()) {
                            val itemObj = itemsArray.getJSONObject(i)
                            val variantId = itemObj.optLong("variantId", 0L)
                            val productName = itemObj.optString("productName", "Produk")
                            val quantity = itemObj.optDouble("quantity", 1.0)
                            val price = itemObj.optDouble("price", 0.0)
                            // Blank or missing notes are stored as null rather than as empty text.
                            val notes = itemObj.optString("notes").takeIf { it.isNotBlank() }
                            // The total is built from the prices and quantities the client sends.
                            // Items (price 15000, qty 2) and (price 5000, qty 1) give 35000.0.
                            total += price * quantity
                            txItems.add(
                                TransactionItem(
                                    transactionId = 0L,
                                    variantId = variantId,
                                    productName = productName,
                                    quantity = quantity,
                                    priceAtTransaction = price,
                                    notes = notes
                                )
                            )
                        }
                        // The insert runs inside a Room transaction, so its writes commit or roll
                        // back together. The value it returns is used as the order ID, for example
                        // "ORD-42".
                        val txId = database.withTransaction {
                            insertTransactionWithItems(Ref.DoubleRef().also { it.element = total }, tableName, this@serveClientRequest, txItems)
                        }
                        // Tampilkan notifikasi pesanan masuk
                        try {
                            notificationHelper.showOrderNotification(
                                orderNumber = "ORD-${txId}",
                                tableNumber = tableName,
                                customerName = if (customerName.isBlank()) "Pelayan: $waiterName" else customerName,
                                totalAmount = total,
                                itemCount = txItems.size
                            )
                        } catch (e: Exception) {
                            Log.e(tag, "Notification chime error: ${e.message}")
                        }
                        // Publishes the latest order as table and waiter, for example "Meja 5
                        // (Pelayan)".
                        _lastReceivedOrder.value = "$tableName ($waiterName)"
                        Log.i(tag, "Pesanan dari Pelayan ($waiterName) untuk $tableName berhasil disimpan! ID: $txId, Total: $total")
                        val successJson = JSONObject().apply {
                            put("status", "SUCCESS")
                            put("message", "Pesanan $tableName berhasil diterima Kasir Utama!")
                            put("transactionId", txId)
                        }
                        responseBody = successJson.toString()
                    } else {
                        Log.w(tag, "Order rejected: incoming pin does not match server pin")
                        val errorJson = JSONObject().apply {
                            put("status", "ERROR")
                            put("message", "PIN Pairing salah atau tidak cocok")
                        }
                        // A wrong PIN is answered with 401 and nothing is saved. The return skips
                        // the shared 200 reply, and finally still closes the socket.
                        sendHttpResponse(out, 401, errorJson.toString())
                        return
                    }
                }

                // The kitchen queue and its status changes need the pairing PIN in X-Pin, as an order does in its body.
                path.startsWith("/api/kitchen/") && headerPin.orEmpty() != settingsRepository.pairingPin.firstOrNull().orEmpty().trim() -> {
                    // The guard ignores the method, so any request under /api/kitchen/ with a
                    // wrong X-Pin is answered here, including paths that match no kitchen route.
                    sendHttpResponse(out, 401, "{\"status\":\"ERROR\",\"message\":\"PIN Pairing salah atau tidak cocok\"}")
                    return
                }

                method == "GET" && path.startsWith("/api/kitchen/orders") -> {
                    val allTx = transactionDao.getAllTransactions().firstOrNull() ?: emptyList()
                    // Only unpaid, top-level transactions that are not yet served, rejected or
                    // cancelled stay in the queue. A null kitchen status passes this filter and is
                    // reported as PENDING.
                    val pendingOrders = allTx.filter { tx ->
                        tx.status == "UNPAID" &&
                        tx.onlineOrderStatus != "SERVED" && 
                        tx.onlineOrderStatus != "REJECTED" && 
                        tx.onlineOrderStatus != "CANCELLED" && 
                        tx.parentTransactionId == null
                    }
                    val ordersArray = JSONArray()
                    for (tx in pendingOrders) {
                        // Items are loaded with a separate query for each pending order.
                        val items = transactionDao.getItemsForTransaction(tx.id)
                        val orderObj = JSONObject().apply {
                            put("id", tx.id)
                            put("timestamp", tx.timestamp)
                            put("tableNumber", tx.tableNumber ?: "Meja Umum")
                            put("orderType", tx.orderType ?: "DINE_IN")
                            put("status", tx.onlineOrderStatus ?: "PENDING")
                            // The customer name is always sent empty in the kitchen view.
                            put("customerName", "")
                            
                            val itemsArray = JSONArray()
                            for (item in items) {
                                val itemObj = JSONObject().apply {
                                    put("id", item.id)
                                    put("productName", item.productName)
                                    put("quantity", item.quantity)
                                    put("notes", item.notes ?: "")
                                }
                                itemsArray.put(itemObj)
                            }
                            put("items", itemsArray)
                        }
                        ordersArray.put(orderObj)
                    }
                    responseBody = ordersArray.toString()
                }

                method == "POST" && path.startsWith("/api/kitchen/order/complete") -> {
                    val completeJson = JSONObject(body)
                    val txId = completeJson.optLong("transactionId", 0L)
                    // A missing or non-positive ID, or an ID that matches no transaction, changes
                    // nothing, yet the SUCCESS reply below is still sent.
                    if (txId > 0) {
                        // Every transaction is loaded and the match is found in memory.
                        val allTx = transactionDao.getAllTransactions().firstOrNull() ?: emptyList()
                        val tx = allTx.find { it.id == txId }
                        if (tx != null) {
                            // READY orders still pass the kitchen-queue filter, so they stay
                            // listed until they are marked SERVED.
                            val readyTx = tx.copy(onlineOrderStatus = "READY")
                            transactionDao.updateTransaction(readyTx)
                            notificationHelper.showKitchenReadyNotification(
                                orderNumber = "ORD-${tx.id}",
                                tableNumber = tx.tableNumber ?: "Meja",
                                customerName = ""
                            )
                        }
                    }
                    val successJson = JSONObject().apply {
                        put("status", "SUCCESS")
                        put("message", "Pesanan selesai disiapkan!")
                    }
                    responseBody = successJson.toString()
                }

                method == "POST" && path.startsWith("/api/kitchen/order/served") -> {
                    val servedJson = JSONObject(body)
                    val txId = servedJson.optLong("transactionId", 0L)
                    if (txId > 0) {
                        val allTx = transactionDao.getAllTransactions().firstOrNull() ?: emptyList()
                        val tx = allTx.find { it.id == txId }
                        if (tx != null) {
                            // SERVED is one of the statuses the queue filter excludes, so this
                            // call removes the order from /api/kitchen/orders.
                            transactionDao.updateTransaction(tx.copy(onlineOrderStatus = "SERVED"))
                        }
                    }
                    val successJson = JSONObject().apply {
                        put("status", "SUCCESS")
                        put("message", "Pesanan telah disajikan ke meja!")
                    }
                    responseBody = successJson.toString()
                }

                else -> {
                    // Unknown paths, and known paths called with a different method, both get 404.
                    sendHttpResponse(out, 404, "{\"status\":\"NOT_FOUND\"}")
                    return
                }
            }

            // Only branches that assigned responseBody reach this line. Every other branch
            // returns, which is why the val is definitely assigned here.
            sendHttpResponse(out, statusCode, responseBody)

        } catch (e: Exception) {
            // On IO or JSON errors nothing is written back, so the client only sees the connection
            // close.
            Log.e(tag, "Client request error: ${e.message}")
        } finally {
            try {
                // Errors while closing are ignored, so cleanup never throws out of this function.
                socket.close()
            } catch (_: Exception) {}
        }
    }
