/*
 * Passes each promo read and write straight through to the injected PromoDao; @Singleton keeps one
 * repository per graph.
 */
package com.evtaren.our.data.repository

import com.evtaren.our.data.local.dao.PromoDao
import com.evtaren.our.data.local.entity.Promo
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class PromoRepository @Inject constructor(
    private val promoDao: PromoDao
) {
    /**
     * Fetched once at construction, so every collector shares these Flow objects.
     */
    val allPromos: Flow<List<Promo>> = promoDao.getAllPromos()
    val activePromos: Flow<List<Promo>> = promoDao.getActivePromosFlow()

    /**
     * One-shot list instead of a stream.
     */
    suspend fun getActivePromosSync(): List<Promo> = promoDao.getActivePromos()

    suspend fun insertPromo(promo: Promo): Long = promoDao.insertPromo(promo)
    suspend fun updatePromo(promo: Promo) {
        promoDao.updatePromo(promo)
    }
    suspend fun deletePromo(promo: Promo) {
        promoDao.deletePromo(promo)
    }
}
