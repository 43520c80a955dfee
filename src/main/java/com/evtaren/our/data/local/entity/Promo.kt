/*
 * Room row for a promotion. Every rule field is nullable, covering buy and free variant
 * quantities, a minimum transaction amount, and a special price for one variant; isActive defaults
 * to true.
 */
package com.evtaren.our.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "promos")
data class Promo(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val type: String,
    val isActive: Boolean = true,
    val buyVariantId: Long? = null,
    val buyQty: Double? = null,
    val freeVariantId: Long? = null,
    val freeQty: Double? = null,
    val minTransactionAmount: Double? = null,
    val promoVariantId: Long? = null,
    val promoPrice: Double? = null
)
