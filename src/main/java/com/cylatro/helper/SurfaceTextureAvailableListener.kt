/*
 * Leaves the size-change and frame-update callbacks empty, so subclasses implement only
 * onSurfaceTextureAvailable and onSurfaceTextureDestroyed.
 */
package com.cylatro.helper

import android.graphics.SurfaceTexture
import android.view.TextureView

abstract class SurfaceTextureAvailableListener : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) =
        Unit

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
}
