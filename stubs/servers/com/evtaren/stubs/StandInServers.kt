/*
 * Stand-ins for the app's outside hosts, served on loopback by the JDK's HttpServer:
 * - the cloud sync API (one POST endpoint that dispatches on "action"), which keeps what it is sent
 *   in memory and answers from it;
 * - the app-update server ("check_update" and the APK download), which offers the release that was
 *   published to it;
 * - the licence server, which refuses every key.
 * start() sets the JVM system properties from which the app reads each base address.
 */
package com.evtaren.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress

class StandInServers private constructor(private val server: HttpServer) {
    val baseUrl = "http://127.0.0.1:${server.address.port}"

    private val stores = mutableMapOf<String, JSONObject>()
    private val products = mutableMapOf<String, JSONArray>()
    private val staff = mutableMapOf<String, JSONArray>()
    private val orders = mutableListOf<JSONObject>()
    private var nextOrderNumber = 1

    /** What the update server offers; null until a release is published. */
    private var release: JSONObject? = null
    private var apk: ByteArray = ByteArray(0)

    /** Everything the cloud API was sent, in order, for tests to read. */
    val received = mutableListOf<JSONObject>()

    fun publishRelease(versionName: String, versionCode: Int, apkBytes: ByteArray, changes: List<String>) = synchronized(this) {
        apk = apkBytes
        release = JSONObject()
            .put("version_name", versionName)
            .put("version_code", versionCode)
            .put("apk_url", "$baseUrl/downloads/evtaren_$versionName.apk")
            .put("changelog", JSONObject().put("important_fixes", JSONArray()).put("additions", JSONArray()).put("changes", JSONArray(changes)))
    }

    fun ordersOf(slug: String): List<JSONObject> = synchronized(this) { orders.filter { it.optString("store_slug") == slug } }

    private fun cloud(request: JSONObject): JSONObject = synchronized(this) {
        received += request
        val slug = request.optString("store_slug")
        val ok = JSONObject().put("status", "success")
        when (request.optString("action")) {
            "sync_store" -> {
                stores[slug] = JSONObject()
                    .put("store_name", request.optString("store_name")).put("store_slug", slug)
                    .put("license_key", request.optString("license_key"))
                    .put("address", request.optString("address")).put("phone", request.optString("phone"))
                ok.put("message", "Profil toko tersimpan")
            }
            "sync_products" -> {
                val list = request.optJSONArray("products") ?: JSONArray()
                for (i in 0 until list.length()) list.getJSONObject(i).put("photo_url", "")
                products[slug] = list
                ok.put("message", "${list.length()} produk tersimpan")
            }
            "get_products" -> ok.put("products", products[slug] ?: JSONArray())
            "get_store_info" -> stores[slug]?.let { ok.put("store", it) } ?: error("Toko tidak ditemukan")
            "create_order" -> {
                val number = "ORD-${nextOrderNumber++}"
                orders += JSONObject(request.toString())
                    .put("id", nextOrderNumber - 1).put("order_number", number).put("status", "PENDING")
                    .put("created_at", System.currentTimeMillis())
                ok.put("order_number", number)
            }
            "get_pending_orders" -> ok.put("orders", JSONArray(orders.filter { it.optString("store_slug") == slug && it.optString("status") == "PENDING" }))
            "update_order_status" -> {
                val order = orders.find { it.optString("order_number") == request.optString("order_number") } ?: return error("Pesanan tidak ditemukan")
                order.put("status", request.optString("status"))
                ok
            }
            "sync_staff" -> {
                staff[slug] = request.optJSONArray("staff_list") ?: JSONArray()
                ok.put("message", "Staf tersimpan")
            }
            "get_staff_role" -> {
                val list = staff[slug] ?: JSONArray()
                val user = (0 until list.length()).map { list.getJSONObject(it) }
                    .find { it.optString("username").equals(request.optString("username"), ignoreCase = true) }
                user?.let { ok.put("role", it.optString("role")) } ?: error("Staf tidak ditemukan")
            }
            "clear_orders" -> {
                orders.removeAll { it.optString("store_slug") == slug }
                ok.put("message", "Pesanan dibersihkan")
            }
            "check_update" -> release?.let { ok.put("data", it) } ?: error("Belum ada rilis")
            else -> error("Aksi tidak dikenal")
        }
    }

    private fun error(message: String) = JSONObject().put("status", "error").put("message", message)

    private fun respond(exchange: HttpExchange, code: Int, body: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun json(exchange: HttpExchange, answer: (String) -> JSONObject) {
        val body = exchange.requestBody.readBytes().decodeToString()
        val reply = try { answer(body) } catch (e: Exception) { error("Permintaan tidak valid: ${e.message}") }
        respond(exchange, 200, reply.toString().toByteArray(), "application/json")
    }

    fun stop() = server.stop(0)

    companion object {
        fun start(): StandInServers {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val stubs = StandInServers(server)
            server.createContext("/api_sync.php") { stubs.json(it) { body -> stubs.cloud(JSONObject(body)) } }
            server.createContext("/license") { stubs.json(it) { stubs.error("Lisensi tidak dikenali oleh server lisensi.") } }
            server.createContext("/downloads/") { stubs.respond(it, 200, synchronized(stubs) { stubs.apk }, "application/vnd.android.package-archive") }
            server.start()
            System.setProperty("evtaren.api.url", "${stubs.baseUrl}/api_sync.php")
            System.setProperty("evtaren.update.url", "${stubs.baseUrl}/api_sync.php")
            System.setProperty("evtaren.license.url", "${stubs.baseUrl}/license")
            return stubs
        }
    }
}
