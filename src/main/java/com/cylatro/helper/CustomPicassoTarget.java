/*
 * Gives Picasso Target subclasses empty onPrepareLoad and onBitmapFailed bodies, leaving
 * onBitmapLoaded to implement; overrides of the two must call super.
 */
package com.cylatro.helper;

import android.graphics.drawable.Drawable;

import androidx.annotation.CallSuper;

import com.squareup.picasso.Target;

public abstract class CustomPicassoTarget implements Target {

    @Override
    @CallSuper
    public void onPrepareLoad(Drawable placeHolderDrawable) { }

    @CallSuper
    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) { }
}
