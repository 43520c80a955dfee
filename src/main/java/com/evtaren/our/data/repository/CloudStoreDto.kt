/*
 * The store profile as the cloud API's get_store_info reply gives it.
 */
package com.evtaren.our.data.repository

data class CloudStoreDto(
    val storeName: String,
    val storeSlug: String,
    val licenseKey: String,
    val address: String,
    val phone: String
)
