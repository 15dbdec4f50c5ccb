/*
 * On each broadcast, reports the stored language tag and the current default locale tag to
 * MPEvents, then stores the new tag.
 */
package com.cylatro.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.cylatro.data.AppPreferences

import java.util.Locale

class LanguageBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, data: Intent?) {
        val appPrefs = AppPreferences(context)
        val oldLanguage = appPrefs.getValue("language")
        val newLanguage = Locale.getDefault().toLanguageTag()
        MPEvents.getInstance().sendLanguageChanged(oldLanguage, newLanguage)
        // Saving after reporting means the next broadcast reports this tag as the old one.
        appPrefs.saveValue("language", newLanguage)
    }
}
