/*
 * Carries a staff invitation holding store details, server address and port, and the staff
 * member's login and role. toJson encodes it as a JSON string under short keys with a type tag,
 * and fromJson parses such a string back.
 */
package com.evtaren.our.data.model

import org.json.JSONObject

data class StaffInviteData(
    val storeName: String,
    val storeSlug: String,
    val licenseKey: String,
    val serverIp: String,
    val serverPort: Int = 8080,
    val pin: String,
    val username: String,
    val userPin: String,
    val role: String
) {
    /**
     * Writes each field under the short key that fromJson reads first, plus the tag fromJson
     * requires, so a round trip gives an equal object unless the role contains lowercase letters.
     */
    fun toJson(): String {
        return JSONObject().apply {
            put("t", "EVTAREN_INVITE")
            put("store", storeName)
            put("slug", storeSlug)
            put("key", licenseKey)
            put("ip", serverIp)
            put("port", serverPort)
            put("pin", pin)
            put("u", username)
            put("p", userPin)
            put("r", role)
        }.toString()
    }

    companion object {
        fun fromJson(raw: String): StaffInviteData? {
            return try {
                val json = JSONObject(raw.trim())
                // The longer "type" key is read only when "t" is absent. If neither is present,
                // the tag is empty and the input is rejected.
                val type = json.optString("t", json.optString("type"))
                if (type != "EVTAREN_INVITE" && type != "EVTAREN_STAFF_INVITE") return null
                
                StaffInviteData(
                    storeName = json.optString("store", json.optString("storeName", "Evtaren Store")),
                    storeSlug = json.optString("slug", json.optString("storeSlug", "")),
                    licenseKey = json.optString("key", json.optString("licenseKey", "EVTAREN-STAFF")),
                    serverIp = json.optString("ip", json.optString("serverIp", "")),
                    serverPort = json.optInt("port", json.optInt("serverPort", 8080)),
                    pin = json.optString("pin", ""),
                    username = json.optString("u", json.optString("username", "staf")),
                    userPin = json.optString("p", json.optString("userPin", "1111")),
                    role = json.optString("r", json.optString("role", "WAITER")).uppercase()
                )
            } catch (e: Exception) {
                // Malformed JSON or any other exception while parsing yields null, the same result
                // as an unrecognised tag.
                null
            }
        }
    }
}
