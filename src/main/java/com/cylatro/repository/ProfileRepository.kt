/*
 * Profile data source that asks a local source first and falls back to a remote one; a lazily
 * built shared instance wires the two concrete sources together.
 */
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
        // Only NotImplementedError triggers the remote call; any other exception from the local
        // source reaches the caller.
        try {
            //Local Data
            return localDataSource.getPromotionForProfile(userId, token)
        } catch(_:NotImplementedError) {
            //Remote Data
            return remoteDataSource.getPromotionForProfile(userId, token)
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
