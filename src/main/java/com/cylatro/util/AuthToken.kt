package com.cylatro.util

/**
 * Mutable holder; a new instance starts with an empty token. [current] is the process's token:
 * the Dagger binding and the objects built with `new` share it.
 */
data class AuthToken(var token: String = EMPTY) {
    companion object {
        @JvmField
        val current = AuthToken()
    }
}
