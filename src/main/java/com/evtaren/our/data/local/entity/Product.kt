/*
 * Room row for a product; price and stock are held on its ProductVariant rows. categoryId is
 * nullable, so a product may have no category.
 */
package com.evtaren.our.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "products")
data class Product(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val description: String? = null,
    val photoUri: String? = null,
    val categoryId: Long? = null,
    val hasVariants: Boolean = false,
    val showOnline: Boolean = false,
    val isSynced: Boolean = false,
    val isService: Boolean = false
)
