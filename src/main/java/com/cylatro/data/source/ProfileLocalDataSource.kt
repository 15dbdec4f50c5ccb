/*
 * Local ProfileDataSource implementation that narrows the promotion lookup's return type to a
 * non-null PromotionItem.
 */
package com.cylatro.data.source

import com.cylatro.entity.PromotionItem

class ProfileLocalDataSource : ProfileDataSource {

    override suspend fun getPromotionForProfile(userId: String, token: String): PromotionItem {
        TODO("not implemented")
    }
}
