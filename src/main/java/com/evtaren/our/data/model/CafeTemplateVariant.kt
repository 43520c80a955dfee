/*
 * Holds one variant's name and its Double price; equality compares both fields.
 */
package com.evtaren.our.data.model

data class CafeTemplateVariant(
    val name: String,
    val price: Double
)
