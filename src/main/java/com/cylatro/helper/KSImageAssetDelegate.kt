/*
 * Supplies Lottie animations with bitmaps decoded from the app's drawable resources, matched by
 * each asset's file name with directory and extension removed, so images/img_0.png looks up img_0;
 * a null asset gives null.
 */
package com.cylatro.helper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieImageAsset

import java.io.File

class KSImageAssetDelegate(val context: Context): ImageAssetDelegate {
    override fun fetchBitmap(asset: LottieImageAsset?): Bitmap? {
        return asset?.let {
            val res = context.resources
            val path = File(it.fileName)
            val resId = context.resIdByName(path.nameWithoutExtension, "drawable")
            val options = BitmapFactory.Options().apply {
                // Turns off density scaling so the bitmap keeps the resource's pixel size.
                inScaled = false
                outWidth = it.width
                outHeight = it.height
            }
            BitmapFactory.decodeResource(res, resId, options)
        }
    }
}
