/*
 * True only for a Success whose data is not null.
 */
@file:JvmName("ResultKt")

package com.cylatro.data

val Result<*>.succeeded
    get() = this is Result.Success && data != null
