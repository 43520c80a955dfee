/*
 * Talks to a single JSON-over-HTTP sync endpoint for the local store database. Each network method
 * POSTs one JSON object whose "action" field selects the operation, reads the body only on HTTP
 * 200, and counts a reply "status" of "success" as the only positive outcome. Results are wrapped
 * in Result, so bad URLs, timeouts, non-200 codes and server refusals come back as values rather
 * than thrown exceptions, except that updateOnlineOrderStatus reports a refusal as success(false)
 * and fetchStaffRole folds every problem into a null role. Outgoing data comes from the caller's
 * product, category and user entities, with product photos re-encoded as small Base64 JPEGs.
 * importCloudProductsToLocal writes the list produced by fetchProductsFromCloud into Room through
 * ProductDao, and all blocking work runs on Dispatchers.IO.
 */
package com.evtaren.our.data.repository

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import android.util.Log
import com.evtaren.our.data.local.dao.ProductDao
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductVariant
import com.evtaren.our.data.local.entity.User
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.firstOrNull
import org.json.JSONArray
import org.json.JSONObject

/**
 * One instance per injection graph, so syncScope and the background jobs it launches are shared by
 * every caller of triggerBackgroundProductSync.
 */
@Singleton
class SyncRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val productDao: ProductDao
) {
    // Base address of the cloud sync API; the JVM system property evtaren.api.url overrides it
    // (e.g. a loopback stand-in in tests).
    internal val apiUrl = System.getProperty("evtaren.api.url", "https://sync.example/api_sync.php")
    /**
     * Scope for fire-and-forget syncs. The SupervisorJob keeps one failed child from cancelling
     * the scope and its other jobs, and nothing in this class cancels it, so a launched sync keeps
     * running after the screen that started it goes away.
     */
    private val syncScope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.IO)

    /**
     * Starts syncProducts in syncScope and returns at once, so the caller gets no result; the
     * outcome only reaches Logcat.
     */
    fun triggerBackgroundProductSync(
        storeSlug: String,
        products: List<com.evtaren.our.data.local.entity.ProductWithVariants>,
        categories: List<com.evtaren.our.data.local.entity.Category>,
        storeName: String? = null
    ) {
        // A blank slug ends here silently with no job launched, while syncProducts itself would
        // report the same case as a failure.
        if (storeSlug.isBlank()) return
        syncScope.launch {
            try {
                // syncProducts turns HTTP and server errors into Result.failure, so this branch
                // only picks which log level to use.
                val res = syncProducts(storeSlug, products, categories, storeName)
                if (res.isSuccess) {
                    Log.d("SyncRepository", "Auto background product sync success: ${res.getOrNull()}")
                } else {
                    Log.w("SyncRepository", "Auto background product sync failed: ${res.exceptionOrNull()?.message}")
                }
            } catch (e: Exception) {
                // Backstop for anything thrown outside syncProducts' own try block; the error is
                // only logged.
                Log.e("SyncRepository", "Auto background sync error: ${e.message}")
            }
        }
    }

    /**
     * Registers or updates the store's identity and WhatsApp settings with action "sync_store" and
     * returns the server's message on success; the WhatsApp fields default to empty strings and
     * the business type to "CAFE".
     */
    suspend fun syncStoreProfile(
        deviceId: String,
        licenseKey: String,
        storeName: String,
        storeSlug: String,
        address: String,
        phone: String,
        waPhone: String = "",
        waTemplate: String = "",
        businessType: String = "CAFE"
    ): Result<String> = withContext(Dispatchers.IO) {
        // One try covers the whole exchange, so a malformed URL, a connect or read timeout, an I/O
        // error or a body that is not JSON all end in the catch below as Result.failure.
        try {
            val url = URL(apiUrl)
            // openConnection does not connect yet; the connection is made when the output stream
            // is first requested.
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/json; utf-8")
            connection.setRequestProperty("Accept", "application/json")
            // Both limits are 8000 ms, so an unreachable server fails after about 8 s of
            // connecting, and a stalled reply fails after 8 s without data on a read.
            connection.connectTimeout = 8000
            connection.readTimeout = 8000
            // doOutput must be set before the output stream is requested, or the request body
            // cannot be written.
            connection.doOutput = true

            val postData = JSONObject().apply {
                put("action", "sync_store")
                put("device_id", deviceId)
                put("license_key", licenseKey)
                put("business_type", businessType)
                put("store_name", storeName)
                put("store_slug", storeSlug)
                put("address", address)
                put("phone", phone)
                put("wa_phone", waPhone)
                put("wa_template", waTemplate)
            }

            // use closes the writer and with it the request stream, which completes the body
            // before responseCode is read.
            OutputStreamWriter(connection.outputStream).use { writer ->
                writer.write(postData.toString())
                writer.flush()
            }

            // Blocks until the server sends its status line; every later branch depends on this
            // code.
            val code = connection.responseCode
            if (code == 200) {
                // The whole body is read as UTF-8 into one string, and JSONObject throws if it is
                // not a JSON object, which the catch below turns into a failure.
                val response = BufferedReader(InputStreamReader(connection.inputStream, "utf-8")).use { it.readText() }
                val json = JSONObject(response)
                // optString gives an empty string for a missing key, so a reply without "status"
                // counts as a refusal, and its failure message is then empty as well.
                if (json.optString("status") == "success") {
                    Result.success(json.optString("message"))
                } else {
                    Result.failure(Exception(json.optString("message")))
                }
            } else {
                // On a non-200 code the body is never read; the stream, null when there is none,
                // is only closed, and the failure text carries just the code, e.g. "HTTP Error:
                // 500".
                connection.errorStream?.close()
                Result.failure(Exception("HTTP Error: $code"))
            }
        } catch (e: Exception) {
            // The stack trace goes to stderr and the original exception is returned unchanged, so
            // callers can still check its type.
            e.printStackTrace()
            Result.failure(e)
        }
    }

    /**
     * Uploads the caller's full product list with categories, variants and compressed photos under
     * action "sync_products", and returns the server message on success.
     */
    suspend fun syncProducts(
        storeSlug: String,
        products: List<com.evtaren.our.data.local.entity.ProductWithVariants>,
        categories: List<com.evtaren.our.data.local.entity.Category>,
        storeName: String? = null
    ): Result<String> {
        // A blank slug is refused before any photo decoding or network work starts.
        if (storeSlug.isBlank()) return Result.failure(Exception("Store slug is empty"))
        return withContext(Dispatchers.IO) {
            try {
                val url = URL(apiUrl)
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.setRequestProperty("Content-Type", "application/json; utf-8")
                connection.setRequestProperty("Accept", "application/json")
                connection.connectTimeout = 8000
                connection.readTimeout = 8000
                connection.doOutput = true

                val postData = JSONObject().apply {
                    put("action", "sync_products")
                    put("store_slug", storeSlug)
                    // store_name is sent only when non-blank; null or blank leaves the key out of
                    // the request entirely.
                    if (!storeName.isNullOrBlank()) {
                        put("store_name", storeName)
                    }
                    val productsArray = JSONArray()
                    products.forEach { pw ->
                        val item = JSONObject().apply {
                            // local_id is the Room product id; fetchProductsFromCloud reads it
                            // back as localId, and importCloudProductsToLocal uses it to match
                            // rows that already exist.
                            put("local_id", pw.product.id)
                            put("name", pw.product.name)
                            put("description", pw.product.description ?: "")
                            // Linear search of the passed categories by id; a product whose
                            // category is missing from the list is sent with an empty category
                            // name. With n products and m categories this is up to n×m
                            // comparisons.
                            val catName = categories.find { it.id == pw.product.categoryId }?.name ?: ""
                            put("category_name", catName)
                            put("show_online", pw.product.showOnline)
                            // Each photo is decoded and compressed on this IO thread before the
                            // request is sent; a null result, for no photo or an unreadable one,
                            // leaves photo_base64 out for that product.
                            val base64Image = compressImageToBase64(pw.product.photoUri)
                            if (base64Image != null) {
                                put("photo_base64", base64Image)
                            }
                            val varArray = JSONArray()
                            // Only name, price and stock go up for each variant; variant ids are
                            // not sent.
                            pw.variants.forEach { v ->
                                val vObj = JSONObject().apply {
                                    put("name", v.name)
                                    put("price", v.price)
                                    put("stock", v.stock)
                                }
                                varArray.put(vObj)
                            }
                            put("variants", varArray)
                        }
                        productsArray.put(item)
                    }
                    put("products", productsArray)
                }

                // The body can be large: each photo is usually about 60000 JPEG bytes at most, and
                // Base64 grows that by a third, to roughly 80000 characters per product.
                OutputStreamWriter(connection.outputStream).use { writer ->
                    writer.write(postData.toString())
                    writer.flush()
                }

                val code = connection.responseCode
                // Same reply handling as syncStoreProfile: the server message on "success",
                // otherwise a failure carrying the server message or the HTTP code.
                if (code == 200) {
                    val response = BufferedReader(InputStreamReader(connection.inputStream, "utf-8")).use { it.readText() }
                    val json = JSONObject(response)
                    if (json.optString("status") == "success") {
                        Result.success(json.optString("message"))
                    } else {
                        Result.failure(Exception(json.optString("message")))
                    }
                } else {
                    connection.errorStream?.close()
                    Result.failure(Exception("HTTP Error: $code"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Result.failure(e)
            }
        }
    }

    /**
     * Returns the photo as a one-line Base64 JPEG, or null for a blank URI, a stream that cannot
     * be opened, bytes that are not an image, or any exception along the way.
     */
    private fun compressImageToBase64(photoUri: String?): String? {
        if (photoUri.isNullOrBlank()) return null
        try {
            val uri = Uri.parse(photoUri)
            // file URIs are opened straight from their path, and every other scheme goes through
            // the content resolver, whose null stream ends the method with null; path!! throws
            // when the path is absent, and the catch below handles that.
            val inputStream: InputStream = if (uri.scheme == "file") {
                FileInputStream(uri.path!!)
            } else {
                context.contentResolver.openInputStream(uri) ?: return null
            }
            
            // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // The whole image is read into memory once, so the same bytes can be decoded twice;
            // use closes the stream whichever source it came from.
            val bytes = inputStream.use { it.readBytes() }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            
            // scale calculation
            val scale = maxOf(options.outWidth / 600, options.outHeight / 600, 1)
            
            // Integer division by 600 picks the subsample factor: 2400×1800 gives max(4, 3, 1) =
            // 4, so the decode comes out near 600×450, while an image under 1200 px on both sides
            // gives 1 and is decoded at full size.
            val decodeOptions = BitmapFactory.Options().apply { inSampleSize = scale }
            // Null here means the bytes could not be decoded into a bitmap.
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, decodeOptions) ?: return null
            
            val out = java.io.ByteArrayOutputStream()
            // The first encode uses quality 80, and the loop below only lowers it when the result
            // is too big.
            var quality = 80
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            
            // Lower the JPEG quality until it fits in 60000 bytes (not below 30)
            while (out.size() > 60000 && quality > 30) {
                // reset discards the previous attempt, so out.size() measures only the new
                // encoding. Quality steps through 70, 60, 50, 40 and 30, so there are at most five
                // re-encodes, and the quality-30 result is kept even if it still exceeds 60000
                // bytes.
                out.reset()
                quality -= 10
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            }
            // The bitmap is recycled only after the last compress, since out already holds the
            // JPEG bytes.
            bitmap.recycle()
            
            // NO_WRAP leaves out line breaks, so the string drops into the JSON field as one
            // unbroken value.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        } catch (e: Exception) {
            // After logging, control falls through to return null, and syncProducts sends this
            // product without a photo.
            Log.e("SyncRepo", "Gagal compress gambar: ${e.message}")
        }
        return null
    }

    /**
     * Asks for the store's pending online orders with action "get_pending_orders" and parses each
     * order and its nested items into DTOs.
     */
    suspend fun fetchPendingOnlineOrders(storeSlug: String): Result<List<OnlineOrderDto>> {
        // A blank slug returns an empty successful list with no request, which looks the same to
        // the caller as a store with no orders.
        if (storeSlug.isBlank()) return Result.success(emptyList())
        return withContext(Dispatchers.IO) {
            try {
                val url = URL(apiUrl)
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.setRequestProperty("Content-Type", "application/json; utf-8")
                connection.setRequestProperty("Accept", "application/json")
                connection.connectTimeout = 8000
                connection.readTimeout = 8000
                connection.doOutput = true

                val postData = JSONObject().apply {
                    put("action", "get_pending_orders")
                    put("store_slug", storeSlug)
                }

                OutputStreamWriter(connection.outputStream).use { writer ->
                    writer.write(postData.toString())
                    writer.flush()
                }

                val responseCode = connection.responseCode
                // HTTP_OK is 200, the same check the other methods make with a literal.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val response = BufferedReader(InputStreamReader(connection.inputStream, "utf-8")).use { it.readText() }
                    val json = JSONObject(response)
                    if (json.optString("status") == "success") {
                        // A reply without an "orders" array gives an empty list instead of an
                        // error.
                        val ordersArray = json.optJSONArray("orders") ?: JSONArray()
                        val ordersList = mutableListOf<OnlineOrderDto>()
                        for (i in 0 until ordersArray.length()) {
                            // getJSONObject throws when an element is not an object, so one bad
                            // order fails the whole call through the catch and no partial list is
                            // returned.
                            val orderObj = ordersArray.getJSONObject(i)
                            val itemsArray = orderObj.optJSONArray("items") ?: JSONArray()
                            val itemsList = mutableListOf<OnlineOrderItemDto>()
                            for (j in 0 until itemsArray.length()) {
                                val itemObj = itemsArray.getJSONObject(j)
                                // Missing item fields get defaults: ids 0 from optLong, quantity
                                // 1.0, price 0.0; a blank note becomes null.
                                itemsList.add(
                                    OnlineOrderItemDto(
                                        productId = itemObj.optLong("product_id"),
                                        variantId = itemObj.optLong("variant_id"),
                                        productName = itemObj.optString("product_name"),
                                        variantName = itemObj.optString("variant_name"),
                                        quantity = itemObj.optDouble("quantity", 1.0),
                                        price = itemObj.optDouble("price", 0.0),
                                        note = itemObj.optString("note").takeIf { it.isNotBlank() }
                                    )
                                )
                            }
                            // Blank table, customer and reference values become null, status
                            // defaults to "PENDING", and a missing created_at becomes 0.
                            ordersList.add(
                                OnlineOrderDto(
                                    id = orderObj.optLong("id"),
                                    orderNumber = orderObj.optString("order_number"),
                                    tableNumber = orderObj.optString("table_number").takeIf { it.isNotBlank() },
                                    customerName = orderObj.optString("customer_name").takeIf { it.isNotBlank() },
                                    referenceCode = orderObj.optString("reference_code").takeIf { it.isNotBlank() },
                                    subTotal = orderObj.optDouble("subtotal", 0.0),
                                    totalAmount = orderObj.optDouble("total_amount", 0.0),
                                    status = orderObj.optString("status", "PENDING"),
                                    createdAt = orderObj.optLong("created_at"),
                                    items = itemsList
                                )
                            )
                        }
                        // Orders keep the order of the server's array.
                        Result.success(ordersList)
                    } else {
                        Result.failure(Exception(json.optString("message")))
                    }
                } else {
                    connection.errorStream?.close()
                    Result.failure(Exception("HTTP Error: $responseCode"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    /**
     * Sets an order's status on the server by order number alone, with no store slug, under action
     * "update_order_status".
     */
    suspend fun updateOnlineOrderStatus(orderNumber: String, status: String): Result<Boolean> {
        // A blank order number counts as done and returns success(true) without any request.
        if (orderNumber.isBlank()) return Result.success(true)
        return withContext(Dispatchers.IO) {
            try {
                val url = URL(apiUrl)
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.setRequestProperty("Content-Type", "application/json; utf-8")
                connection.setRequestProperty("Accept", "application/json")
                connection.connectTimeout = 8000
                connection.readTimeout = 8000
                connection.doOutput = true

                val postData = JSONObject().apply {
                    put("action", "update_order_status")
                    put("order_number", orderNumber)
                    put("status", status)
                }

                OutputStreamWriter(connection.outputStream).use { writer ->
                    writer.write(postData.toString())
                    writer.flush()
                }

                val responseCode = connection.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val response = BufferedReader(InputStreamReader(connection.inputStream, "utf-8")).use { it.readText() }
                    val json = JSONObject(response)
                    // On HTTP 200 the Result is always a success, and its Boolean carries the
                    // server's verdict, so callers have to check the value as well as isSuccess.
                    Result.success(json.optString("status") == "success")
                } else {
                    connection.errorStream?.close()
                    Result.failure(Exception("HTTP Error: $responseCode"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    /**
     * Downloads the store's product catalogue with action "get_products" and maps it to
     * CloudProductDto values for importCloudProductsToLocal.
     */
    suspend fun fetchProductsFromCloud(storeSlug: String): Result<List<CloudProductDto>> {
        // Unlike fetchPendingOnlineOrders, a blank slug here is reported as a failure.
        if (storeSlug.isBlank()) return Result.failure(Exception("Slug toko kosong"))
        return withContext(Dispatchers.IO) {
            try {
                val url = URL(apiUrl)
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.setRequestProperty("Content-Type", "application/json; utf-8")
                connection.setRequestProperty("Accept", "application/json")
                connection.connectTimeout = 8000
                connection.readTimeout = 8000
                connection.doOutput = true

                val postData = JSONObject().apply {
                    put("action", "get_products")
                    put("store_slug", storeSlug)
                }

                OutputStreamWriter(connection.outputStream).use { writer ->
                    writer.write(postData.toString())
                    writer.flush()
                }

                val responseCode = connection.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val response = BufferedReader(InputStreamReader(connection.inputStream, "utf-8")).use { it.readText() }
                    val json = JSONObject(response)
                    if (json.optString("status") == "success") {
                        // A missing "products" array gives an empty successful list.
                        val productsArray = json.optJSONArray("products") ?: JSONArray()
                        val list = mutableListOf<CloudProductDto>()
                        for (i in 0 until productsArray.length()) {
                            val pObj = productsArray.getJSONObject(i)
                            val varsArray = pObj.optJSONArray("variants") ?: JSONArray()
                            val vars = mutableListOf<CloudProductVariantDto>()
                            for (j in 0 until varsArray.length()) {
                                val vObj = varsArray.getJSONObject(j)
                                // Missing variant fields default to name "Default", price 0.0 and
                                // stock 999.0, the same values importCloudProductsToLocal uses for
                                // the variant it adds when a product has none.
                                vars.add(
                                    CloudProductVariantDto(
                                        name = vObj.optString("name", "Default"),
                                        price = vObj.optDouble("price", 0.0),
                                        stock = vObj.optDouble("stock", 999.0)
                                    )
                                )
                            }
                            // localId is 0 when local_id is absent, the category defaults to
                            // "Umum" only when the key is missing, and a missing photo_url becomes
                            // an empty string, which the import turns into a null photoUri.
                            list.add(
                                CloudProductDto(
                                    localId = pObj.optLong("local_id"),
                                    name = pObj.optString("name"),
                                    description = pObj.optString("description"),
                                    categoryName = pObj.optString("category_name", "Umum"),
                                    photoUrl = pObj.optString("photo_url"),
                                    variants = vars
                                )
                            )
                        }
                        // Success even when the list is empty.
                        Result.success(list)
                    } else {
                        // Uses the fixed fallback text when the server gives no message.
                        Result.failure(Exception(json.optString("message", "Gagal memuat produk dari Cloud")))
                    }
                } else {
                    connection.errorStream?.close()
                    Result.failure(Exception("HTTP Error: $responseCode"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    /**
     * Writes cloud products into Room, creating categories by name as needed, updating or
     * inserting each product and replacing its variants, and returns how many products it handled.
     * Nothing here catches DAO exceptions, so they reach the caller, and rows written before the
     * failure stay written.
     */
    suspend fun importCloudProductsToLocal(cloudProducts: List<CloudProductDto>): Int {
        // An empty list returns 0 without touching the database.
        if (cloudProducts.isEmpty()) return 0
        return withContext(Dispatchers.IO) {
            // Takes only the first emission of the category flow as a snapshot; a flow that ends
            // without emitting gives an empty list.
            val localCategoriesList = productDao.getAllCategories().firstOrNull() ?: emptyList()
            // Keyed by lowercased name so matching ignores case, and mutable so categories created
            // during this loop are reused: "Minuman" followed by "MINUMAN" inserts only one
            // category. If two local categories share a lowercased name, associateBy keeps the
            // later id.
            val catMap = localCategoriesList.associateBy({ it.name.lowercase() }, { it.id }).toMutableMap()

            var count = 0
            for (cp in cloudProducts) {
                // 1. Buat atau cocokkan kategori
                val catName = cp.categoryName.ifBlank { "Umum" }
                val catKey = catName.lowercase()
                // A new category is stored under the spelling of the first cloud product that
                // names it, and the id insertCategory returns is cached for later products.
                val catId = catMap[catKey] ?: run {
                    val newId = productDao.insertCategory(Category(name = catName))
                    catMap[catKey] = newId
                    newId
                }

                // 2. Cek apakah produk sudah ada di lokal (berdasarkan local_id/producId Cloud)
                val existing = productDao.getProductWithVariantsById(cp.localId)
                // Assigned once in either branch and used below to attach the variants.
                val productId: Long
                // The match is by Room id, so a cloud product with localId 0 only finds a local
                // row whose id is 0.
                if (existing != null) {
                    // Update produk yang ada
                    val updatedProduct = existing.product.copy(
                        name = cp.name,
                        description = cp.description.takeIf { it.isNotBlank() },
                        categoryId = catId,
                        hasVariants = (cp.variants.size > 1),
                    )
                    // copy keeps every other field of the local row, including photoUri, so only
                    // name, description, category and hasVariants change; hasVariants is true from
                    // two variants up, e.g. 2 gives true while 1 or 0 give false.
                    productDao.updateProduct(updatedProduct)
                    // The existing row keeps its own id, which the variants below are tied to.
                    productId = existing.product.id
                } else {
                    // Masukkan produk baru via insertProduct Entitas
                    val newLocalId = if (cp.localId > 0) cp.localId else 0L
                    // The cloud id is reused when positive, otherwise 0L is passed; a blank photo
                    // URL becomes a null photoUri.
                    val newProd = Product(
                        id = newLocalId,
                        name = cp.name,
                        description = cp.description.takeIf { it.isNotBlank() },
                        photoUri = cp.photoUrl.takeIf { it.isNotBlank() },
                        categoryId = catId,
                        hasVariants = (cp.variants.size > 1),
                    )
                    // The id insertProduct returns is the one the new variants point to.
                    productId = productDao.insertProduct(newProd)
                }

                // 3. Bersihkan variant lama lokal dari Cloud dan masukkan Varian yang baru dari Cloud
                productDao.deleteAllVariantsByProductId(productId)

                // By this point every old variant row of the product has been deleted, so variants
                // are rebuilt as new rows on every import rather than matched.
                if (cp.variants.isNotEmpty()) {
                    for (cv in cp.variants) {
                        // A blank variant name is stored as "Default".
                        val vName = cv.name.takeIf { it.isNotBlank() } ?: "Default"
                        productDao.insertProductVariant(
                            ProductVariant(
                                productId = productId,
                                name = vName,
                                price = cv.price,
                                stock = cv.stock
                            )
                        )
                    }
                } else {
                    // Tambahkan varian default jika tidak ada varian di Cloud
                    productDao.insertProductVariant(
                        ProductVariant(
                            productId = productId,
                            name = "Default",
                            price = 0.0,
                            stock = 999.0
                        )
                    )
                }
                // Every product counts, whether updated or new, so the result equals
                // cloudProducts.size whenever nothing throws.
                count++
            }
            count
        }
    }

    /**
     * Reads the store's name, slug, license key, address and phone with action "get_store_info".
     */
    suspend fun fetchStoreInfo(storeSlug: String): Result<CloudStoreDto> {
        if (storeSlug.isBlank()) return Result.failure(Exception("Slug toko kosong"))
        return withContext(Dispatchers.IO) {
            try {
                val url = URL(apiUrl)
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.setRequestProperty("Content-Type", "application/json; utf-8")
                connection.setRequestProperty("Accept", "application/json")
                // A 6000 ms limit for both connect and read, shorter than the 8000 ms most calls
                // here use.
                connection.connectTimeout = 6000
                connection.readTimeout = 6000
                connection.doOutput = true

                val postData = JSONObject().apply {
                    put("action", "get_store_info")
                    put("store_slug", storeSlug)
                }

                OutputStreamWriter(connection.outputStream).use { writer ->
                    writer.write(postData.toString())
                    writer.flush()
                }

                val responseCode = connection.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val response = BufferedReader(InputStreamReader(connection.inputStream, "utf-8")).use { it.readText() }
                    val json = JSONObject(response)
                    if (json.optString("status") == "success") {
                        // getJSONObject throws when "store" is missing, which the catch turns into
                        // a failure; fields inside it default to empty strings.
                        val storeObj = json.getJSONObject("store")
                        Result.success(
                            CloudStoreDto(
                                storeName = storeObj.optString("store_name"),
                                storeSlug = storeObj.optString("store_slug"),
                                licenseKey = storeObj.optString("license_key"),
                                address = storeObj.optString("address"),
                                phone = storeObj.optString("phone")
                            )
                        )
                    } else {
                        Result.failure(Exception(json.optString("message")))
                    }
                } else {
                    connection.errorStream?.close()
                    Result.failure(Exception("HTTP Error: $responseCode"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    /**
     * Sends a waiter-entered order with action "create_order", using the same item field names
     * that fetchPendingOnlineOrders parses.
     */
    suspend fun sendStaffOrder(
        storeSlug: String,
        tableNumber: String,
        customerName: String,
        waiterName: String,
        items: List<OnlineOrderItemDto>
    ): Result<String> {
        if (storeSlug.isBlank()) return Result.failure(Exception("Slug toko kosong"))
        return withContext(Dispatchers.IO) {
            try {
                val url = java.net.URL(apiUrl)
                val connection = url.openConnection() as java.net.HttpURLConnection
                connection.requestMethod = "POST"
                connection.setRequestProperty("Content-Type", "application/json; utf-8")
                connection.setRequestProperty("Accept", "application/json")
                connection.connectTimeout = 8000
                connection.readTimeout = 8000
                connection.doOutput = true

                val postData = org.json.JSONObject().apply {
                    put("action", "create_order")
                    put("store_slug", storeSlug)
                    put("table_number", tableNumber)
                    // A blank customer name is replaced by "Pelayan: " followed by the waiter's
                    // name, so the order still carries a label.
                    put("customer_name", if (customerName.isNotBlank()) customerName else "Pelayan: $waiterName")
                    // Uses the last four digits of the millisecond clock: a clock value of 1234567
                    // gives 4567, so "STAFF-4567". Leading zeros are dropped (…0042 gives
                    // "STAFF-42"), and the values repeat every 10000 ms.
                    put("reference_code", "STAFF-${System.currentTimeMillis() % 10000}")
                    
                    val itemsArray = org.json.JSONArray()
                    for (item in items) {
                        val itemObj = org.json.JSONObject().apply {
                            put("product_id", item.productId)
                            put("variant_id", item.variantId)
                            put("product_name", item.productName)
                            put("variant_name", item.variantName)
                            put("quantity", item.quantity)
                            put("price", item.price)
                            // A null note is sent as an empty string rather than left out.
                            put("note", item.note ?: "")
                        }
                        itemsArray.put(itemObj)
                    }
                    put("items", itemsArray)
                }

                java.io.OutputStreamWriter(connection.outputStream).use { writer ->
                    writer.write(postData.toString())
                    writer.flush()
                }

                val code = connection.responseCode
                if (code == java.net.HttpURLConnection.HTTP_OK) {
                    val response = java.io.BufferedReader(java.io.InputStreamReader(connection.inputStream, "utf-8")).use { it.readText() }
                    val json = org.json.JSONObject(response)
                    if (json.optString("status") == "success") {
                        // The server's order number is preferred as the result; when it is blank,
                        // the message, or a fixed text, is returned instead.
                        val orderNum = json.optString("order_number", "")
                        Result.success(if (orderNum.isNotBlank()) orderNum else json.optString("message", "Pesanan berhasil dikirim ke Kasir Cloud!"))
                    } else {
                        Result.failure(Exception(json.optString("message")))
                    }
                } else {
                    connection.errorStream?.close()
                    Result.failure(Exception("HTTP Error: $code"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    /**
     * Uploads the username, PIN and role of each given user with action "sync_staff" and returns
     * the server message on success.
     */
    suspend fun syncStaffList(storeSlug: String, staffUsers: List<User>): Result<String> {
        if (storeSlug.isBlank()) return Result.failure(Exception("Store slug kosong"))
        return withContext(Dispatchers.IO) {
            try {
                val url = java.net.URL(apiUrl)
                val connection = url.openConnection() as java.net.HttpURLConnection
                connection.requestMethod = "POST"
                connection.setRequestProperty("Content-Type", "application/json; utf-8")
                connection.setRequestProperty("Accept", "application/json")
                connection.connectTimeout = 8000
                connection.readTimeout = 8000
                connection.doOutput = true

                val postData = org.json.JSONObject().apply {
                    put("action", "sync_staff")
                    put("store_slug", storeSlug)
                    val staffArray = org.json.JSONArray()
                    // An empty user list still sends the request, with an empty staff_list array.
                    staffUsers.forEach { u ->
                        val uObj = org.json.JSONObject().apply {
                            put("username", u.username)
                            put("pin", u.pin)
                            put("role", u.role)
                        }
                        staffArray.put(uObj)
                    }
                    put("staff_list", staffArray)
                }

                java.io.OutputStreamWriter(connection.outputStream).use { writer ->
                    writer.write(postData.toString())
                    writer.flush()
                }

                val code = connection.responseCode
                if (code == java.net.HttpURLConnection.HTTP_OK) {
                    val response = java.io.BufferedReader(java.io.InputStreamReader(connection.inputStream, "utf-8")).use { it.readText() }
                    val json = org.json.JSONObject(response)
                    if (json.optString("status") == "success") {
                        Result.success(json.optString("message", "Staf berhasil disinkronkan ke Cloud"))
                    } else {
                        Result.failure(Exception(json.optString("message")))
                    }
                } else {
                    connection.errorStream?.close()
                    Result.failure(Exception("HTTP Error: $code"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    /**
     * Looks up one user's role on the server. Every problem comes back as success(null), never as
     * a failure.
     */
    suspend fun fetchStaffRole(storeSlug: String, username: String): Result<String?> {
        // A blank slug or username returns null at once with no request.
        if (storeSlug.isBlank() || username.isBlank()) return Result.success(null)
        return withContext(Dispatchers.IO) {
            try {
                val url = java.net.URL(apiUrl)
                val connection = url.openConnection() as java.net.HttpURLConnection
                connection.requestMethod = "POST"
                connection.setRequestProperty("Content-Type", "application/json; utf-8")
                connection.setRequestProperty("Accept", "application/json")
                // A 5000 ms limit for connect and read, the shortest of any call here.
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                connection.doOutput = true

                val postData = org.json.JSONObject().apply {
                    put("action", "get_staff_role")
                    put("store_slug", storeSlug)
                    put("username", username)
                }

                java.io.OutputStreamWriter(connection.outputStream).use { writer ->
                    writer.write(postData.toString())
                    writer.flush()
                }

                val code = connection.responseCode
                if (code == java.net.HttpURLConnection.HTTP_OK) {
                    val response = java.io.BufferedReader(java.io.InputStreamReader(connection.inputStream, "utf-8")).use { it.readText() }
                    val json = org.json.JSONObject(response)
                    if (json.optString("status") == "success") {
                        // The role string, which is empty if the reply has no "role" key.
                        Result.success(json.optString("role"))
                    } else {
                        Result.success(null)
                    }
                } else {
                    connection.errorStream?.close()
                    Result.success(null)
                }
            } catch (e: Exception) {
                // Exceptions are swallowed, so a caller cannot tell a network error from an
                // unknown user or a server refusal; all give null.
                Result.success(null)
            }
        }
    }

    /**
     * Asks the server to delete the store's orders with action "clear_orders" and returns its
     * message on success.
     */
    suspend fun clearCloudOrders(storeSlug: String): Result<String> {
        if (storeSlug.isBlank()) return Result.failure(Exception("Store slug kosong"))
        return withContext(Dispatchers.IO) {
            try {
                val url = java.net.URL(apiUrl)
                val connection = url.openConnection() as java.net.HttpURLConnection
                connection.requestMethod = "POST"
                connection.setRequestProperty("Content-Type", "application/json; utf-8")
                connection.setRequestProperty("Accept", "application/json")
                connection.connectTimeout = 8000
                connection.readTimeout = 8000
                connection.doOutput = true

                val postData = org.json.JSONObject().apply {
                    put("action", "clear_orders")
                    put("store_slug", storeSlug)
                }

                java.io.OutputStreamWriter(connection.outputStream).use { writer ->
                    writer.write(postData.toString())
                    writer.flush()
                }

                val code = connection.responseCode
                if (code == java.net.HttpURLConnection.HTTP_OK) {
                    val response = java.io.BufferedReader(java.io.InputStreamReader(connection.inputStream, "utf-8")).use { it.readText() }
                    val json = org.json.JSONObject(response)
                    if (json.optString("status") == "success") {
                        // Uses the fixed fallback text when the server sends no message.
                        Result.success(json.optString("message", "Semua pesanan Cloud berhasil dibersihkan!"))
                    } else {
                        Result.failure(Exception(json.optString("message")))
                    }
                } else {
                    connection.errorStream?.close()
                    Result.failure(Exception("HTTP Error: $code"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }
}
