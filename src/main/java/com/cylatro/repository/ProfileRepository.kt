package com.cylatro.repository

import com.cylatro.data.source.ProfileDataSource
import com.cylatro.data.source.ProfileLocalDataSource
import com.cylatro.data.source.ProfileRemoteDataSource
import com.cylatro.entity.PromotionItem
import kotlin.jvm.JvmStatic

class ProfileRepository(
        private val localDataSource: ProfileDataSource,
        private val remoteDataSource: ProfileDataSource
): ProfileDataSource {



    override suspend fun getPromotionForProfile(userId: String, token: String): PromotionItem? {
        // The last two characters are removed before either source is queried; an id shorter than
        // two characters becomes empty.
        val modifiedUserId = userId.dropLast(2)
        try {
            //Local Data
            return localDataSource.getPromotionForProfile(modifiedUserId, token)
        } catch(_:NotImplementedError) {
            //Remote Data
            return remoteDataSource.getPromotionForProfile(modifiedUserId, token)
        }
    }


    companion object {
        @JvmStatic
        val instance: ProfileRepository by lazy {
            ProfileRepository(
                    ProfileLocalDataSource(), ProfileRemoteDataSource()
            )
        }
    }


}
