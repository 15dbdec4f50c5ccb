package com.cylatro.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import com.cylatro.helper.ImagePicker
import java.io.File
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.future.future

object BitmapUtils {

    /**
     * Builds a bitmap from a URI pointing to a file
     */
    @JvmStatic
    fun buildFromUri(context : Context, uri : Uri) : Bitmap {
        val bmRaw = ImagePicker.getImageResized(context, uri)
        val m = buildOrientationMatrix(context, uri)
        var raw = Bitmap.createScaledBitmap(bmRaw, bmRaw.width, bmRaw.height, false)
        // Rotating by 90 or 270 degrees swaps the width and height of the returned bitmap.
        return Bitmap.createBitmap(raw, 0, 0, raw.width, raw.height, m, false)
    }

    /**
     * Asynchronously builds a bitmap from a URI pointing to a file
     * @param scope : a custom coroutine scope used to run this task
     * @return a future that will resolve to the bitmap, or to an error
     */
    @JvmStatic
    @JvmOverloads
    fun buildFromUriAsync(
        context : Context,
        uri : Uri,
        scope: CoroutineScope = GlobalScope
    ): CompletableFuture<Bitmap> = scope.future { buildFromUri(context, uri) }


    /**
     * Only the plain rotations are handled; flipped or transposed EXIF orientations fall through
     * to no rotation.
     */
    private fun buildOrientationMatrix(context: Context, uri: Uri) : Matrix {
        val m = Matrix()
        // Throws if the URI has no path, and the path is read as a filesystem path.
        val file = File(uri.path!!)
        var exifInterface: ExifInterface? = null
        try {
            // A missing file or unreadable EXIF leaves exifInterface null, which leads to no
            // rotation below.
            if (file.exists()) {
                exifInterface = ExifInterface(file.absolutePath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (exifInterface == null) {
            // Without EXIF data the image is left unrotated
            m.postRotate(0f)
            return m
        }
        // A file without the tag reads as ORIENTATION_NORMAL and gets no rotation, like a
        // missing file.
        val orientation = exifInterface.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                m.postRotate(90f)
            }
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                m.postRotate(180f)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                m.postRotate(270f)
            }
            else -> {
                m.postRotate(0f)
            }
        }

        return m
    }
}
