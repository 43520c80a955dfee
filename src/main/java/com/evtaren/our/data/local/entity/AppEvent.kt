package com.evtaren.our.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Listed among AppDatabase's entities; the schema (AppDatabase_Impl) holds no table for it. */
@Entity(tableName = "app_events")
data class AppEvent(@PrimaryKey(autoGenerate = true) val id: Long = 0)
