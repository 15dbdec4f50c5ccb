/*
 * Adds an end-of-animation callback to a Lottie view by registering a listener whose other
 * callbacks do nothing.
 */
package com.cylatro.helper

import android.animation.Animator

import com.airbnb.lottie.LottieAnimationView

fun LottieAnimationView.onAnimationEnd(onEnd: (LottieAnimationView) -> Unit) =
    addAnimatorListener(object: Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) { }
    override fun onAnimationEnd(animation: Animator) {
        // this@onAnimationEnd is the view, not the anonymous listener.
        onEnd(this@onAnimationEnd)
    }
    override fun onAnimationCancel(animation: Animator) { }
    override fun onAnimationStart(animation: Animator) { }
})
