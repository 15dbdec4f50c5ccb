/*
 * Suspending promotion lookup by user ID and token; the result may be null.
 */
package com.cylatro.data.source

import com.cylatro.entity.PromotionItem

interface ProfileDataSource {
    suspend fun getPromotionForProfile(userId: String, token: String): PromotionItem?
}
