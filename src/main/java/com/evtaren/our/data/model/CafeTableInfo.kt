/*
 * Describes a cafe table and converts single tables and whole lists to and from JSON. Anything
 * that cannot be read yields the default eight tables instead of an error or an empty list.
 */
package com.evtaren.our.data.model

import org.json.JSONArray
import org.json.JSONObject

data class CafeTableInfo(
    val id: Int,
    val name: String,
    val capacity: Int = 4
) {
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("id", id)
            put("name", name)
            put("capacity", capacity)
        }
    }

    companion object {
        /**
         * Missing fields fall back to id 1 and "Meja 1". Capacity is clamped upward, so 0 or -3
         * becomes 1.
         */
        fun fromJson(obj: JSONObject): CafeTableInfo {
            return CafeTableInfo(
                id = obj.optInt("id", 1),
                name = obj.optString("name", "Meja 1"),
                capacity = obj.optInt("capacity", 4).coerceAtLeast(1)
            )
        }

        /**
         * Null or blank input, malformed JSON, a non-object element or "[]" all return the
         * defaults. One bad element discards the entire list.
         */
        fun listFromJson(jsonStr: String?): List<CafeTableInfo> {
            if (jsonStr.isNullOrBlank()) {
                return defaultCafeTables
            }
            return try {
                val array = JSONArray(jsonStr)
                val result = mutableListOf<CafeTableInfo>()
                for (i in 0 until array.length()) {
                    val obj = array.getJSONObject(i)
                    result.add(fromJson(obj))
                }
                if (result.isEmpty()) defaultCafeTables else result
            } catch (e: Exception) {
                defaultCafeTables
            }
        }

        fun listToJson(list: List<CafeTableInfo>): String {
            val array = JSONArray()
            for (table in list) {
                array.put(table.toJson())
            }
            return array.toString()
        }

        /**
         * Eight numbered tables seating 2 to 8 people.
         */
        val defaultCafeTables = listOf(
            CafeTableInfo(1, "Meja 1", 4),
            CafeTableInfo(2, "Meja 2", 2),
            CafeTableInfo(3, "Meja 3", 4),
            CafeTableInfo(4, "Meja 4", 6),
            CafeTableInfo(5, "Meja 5", 2),
            CafeTableInfo(6, "Meja 6", 4),
            CafeTableInfo(7, "Meja 7", 4),
            CafeTableInfo(8, "Meja 8", 8)
        )
    }
}
