/*
 * Parcelable value holding three resource ids (string, raw, color); @Parcelize generates the
 * Parcel writing and reading for all three.
 */
package com.cylatro.presentation.model

import android.os.Parcelable

import androidx.annotation.ColorRes
import androidx.annotation.RawRes
import androidx.annotation.StringRes

import kotlinx.android.parcel.Parcelize

@Parcelize
data class OnboardingPageModel(
    @StringRes
    val description: Int,

    @RawRes
    val animationId: Int,

    @ColorRes
    val color: Int
) : Parcelable
