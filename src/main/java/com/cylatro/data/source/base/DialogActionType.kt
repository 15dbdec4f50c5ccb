package com.cylatro.data.source.base

/**
 * Action of the initial dialog; the backend sends it as the integer code (field "action").
 * Codes: 0 nothing, 1 profile, 2 sing solo, 3 join a recording, 4 premium, 5 sing a duet.
 */
enum class DialogActionType(private val code: Int) {
    DO_NOTHING(0), GO_TO_PROFILE(1), GO_TO_SOLO(2), GO_TO_JOIN(3), GO_TO_PAY(4), GO_TO_DUET(5);

    fun toInt() = code

    companion object {
        /** Null for a code no action has. */
        @JvmStatic
        fun from(code: Int): DialogActionType? = values().firstOrNull { it.code == code }
    }
}
