package com.cylatro.util

/**
 * Mutable holder; a new instance starts with an empty token.
 */
data class AuthToken(var token: String = EMPTY)
