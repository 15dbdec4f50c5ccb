/*
 * Sends Facebook App Events through one AppEventsLogger, created from the application context held
 * by KSApplication. Each method puts one string into a Bundle under a parameter key and logs it
 * under one event name. The custom names and keys come from FBProperties.
 */
package com.cylatro.helper

import android.os.Bundle

import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger
import com.cylatro.KSApplication

object FBEvents {
    @JvmStatic
    val logger: AppEventsLogger by lazy {
        AppEventsLogger.newLogger(KSApplication.getContext())
    }

    fun sendActivatedAppFB() {
        logger.logEvent(AppEventsConstants.EVENT_NAME_ACTIVATED_APP)
    }

    fun sendContentTypeFB(contentId: String) {
        val parameters = Bundle()
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentId)
        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, parameters);
    }

    fun sendCreateAccountFb(how: String) {
        val parameters = Bundle()
        parameters.putString(FBProperties.EVENT_PARAM_HOW, how)
        logger.logEvent(FBProperties.EVENT_NAME_CREATE_ACCOUNT, parameters);
    }

    fun sendSingApp(songName: String) {
        val parameters = Bundle()
        parameters.putString(FBProperties.EVENT_PARAM_DESCRIPTION, songName)
        logger.logEvent(FBProperties.EVENT_NAME_SING_APP, parameters);
    }

}
