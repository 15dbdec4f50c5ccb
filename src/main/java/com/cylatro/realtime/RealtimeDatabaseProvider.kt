/*
 * Contract for fetching initial sliders by resolution, a pay-view flag, and hashtag and
 * WhatsApp-number strings per country.
 */
package com.cylatro.realtime

import com.cylatro.data.source.base.InitialSlider

/**
 * Every lookup suspends.
 */
interface RealtimeDatabaseProvider {

    suspend fun getInitialSliders(resolution:String):List<InitialSlider>

    suspend fun isPayViewEnabled():Boolean

    suspend fun getHashtags(country:String): String

    suspend fun getWhatsappNumber(country:String): String
}
