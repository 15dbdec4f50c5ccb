/*
 * Shared compile-time constants: defaults for microphone audio capture (64 * 1000 is 64000 bits
 * per second), two policy page addresses, and small numeric and string values used elsewhere.
 */
@file:JvmName("GlobalConstantsKt")

package com.cylatro.util

import android.media.MediaRecorder

internal const val DEFAULT_AUDIO_BIT_RATE = 64 * 1000

internal const val DEFAULT_AUDIO_MIN_BUFFER_SIZE = 1024

internal const val DEFAULT_AUDIO_SAMPLE_RATE = 8000

internal const val DEFAULT_AUDIO_CHANNEL_COUNT = 1

internal const val DEFAULT_AUDIO_RECORD_SOURCE = MediaRecorder.AudioSource.MIC
const val PRIVACY_POLICY_URL : String        = "https://app.example/privacyPolicy"

const val TERMS_CONDITIONS_URL : String = "https://www.app.example/termsAndConditions"

const val EMPTY = ""

const val NUMBER_ONE = 1

const val NUMBER_ZERO = 0

const val INF = 10000000000L
