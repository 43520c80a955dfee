package com.evtaren.our.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Listed among AppDatabase's entities; the schema (AppDatabase_Impl) holds no table for it. */
@Entity(tableName = "product_recipes")
data class ProductRecipe(@PrimaryKey(autoGenerate = true) val id: Long = 0)
