/*
 * Asks the remote API for one user's role in one store with a single GET, and wraps the outcome in
 * a Result. Exceptions from the network or JSON parsing, and any code other than 200, become
 * failures. A 200 reply whose status is not "success" becomes a successful null, so callers can
 * tell "no role" apart from an error.
 */
package com.evtaren.our.data.repository

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

import org.json.JSONObject

class FetchStaffRoleRequest(private val username: String, private val repository: SyncRepository, private val storeSlug: String) {
    operator fun invoke(): Result<String?> {
        var conn: HttpURLConnection? = null
        return try {
            // Both values are URL-encoded so that spaces or ampersands in a username or slug
            // cannot break the query string.
            val encUser = URLEncoder.encode(username, "UTF-8")
            val encSlug = URLEncoder.encode(storeSlug, "UTF-8")
            val request = URL("${repository.apiUrl}?action=get_staff_role&store_slug=$encSlug&username=$encUser")
            conn = request.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 5000
            conn.readTimeout = 5000

            val code = conn.responseCode
            if (code == 200) {
                val res = conn.inputStream.bufferedReader().use { it.readText() }
                val jsonObj = JSONObject(res)
                if (jsonObj.optString("status") == "success") {
                    Result.success(jsonObj.optString("role"))
                } else {
                    Result.success(null)
                }
            } else {
                conn.errorStream?.close()
                Result.failure(Exception("HTTP Error: $code"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        } finally {
            conn?.disconnect()
        }
    }
}
