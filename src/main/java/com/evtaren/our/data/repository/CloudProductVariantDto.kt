/*
 * One variant of a cloud product: name, price and stock.
 */
package com.evtaren.our.data.repository

data class CloudProductVariantDto(
    val name: String,
    val price: Double,
    val stock: Double
)
