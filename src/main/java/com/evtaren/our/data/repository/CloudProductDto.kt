/*
 * One product as the cloud API's get_products reply lists it, with its variants.
 */
package com.evtaren.our.data.repository

data class CloudProductDto(
    val localId: Long,
    val name: String,
    val description: String,
    val categoryName: String,
    val photoUrl: String,
    val variants: List<CloudProductVariantDto>
)
