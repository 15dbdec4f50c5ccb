/*
 * Gives Lottie a Typeface for each font family an animation names. From API 26 on, it loads the
 * font resource matched by the lowercased name. Earlier versions get the regular app typeface for
 * the two Montserrat names and the bold one for any other name. A null family yields the regular
 * typeface.
 */
package com.cylatro.helper

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import com.airbnb.lottie.FontAssetDelegate

class KSFontAssetDelegate(val context: Context): FontAssetDelegate() {
    override fun fetchFont(fontFamily: String?): Typeface {
        if(fontFamily != null){
            val fontName = fontFamily.lowercase()
            val resId = context.resIdByName(
                fontName, "font")
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                context.resources.getFont(resId)
            }else {
                when (fontName) {
                    "montserrat-light", "montserrat" -> {
                        Utils.getAppFontTypeFace()
                    }
                    else -> {
                        Utils.getAppFontBoldTypeFace()
                    }
                }
            }
        }
        return Utils.getAppFontTypeFace()
    }
}
