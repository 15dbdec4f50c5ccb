package com.cylatro.entity

import java.io.Serializable

/**
 * The top result of a search; no search fills it yet.
 */
class Top : Serializable
