/*
 * Maps a Retrofit response's status code to an HttpException: 401, 405 and 500 get dedicated
 * subclasses that callers can catch by type, and any other code gets a plain HttpException.
 */
@file:JvmName("InitialDialogRemoteDataSourceKt")

package com.cylatro.data.source.remote

import com.cylatro.data.source.remote.exception.AuthorizationException
import com.cylatro.data.source.remote.exception.MethodNotAllowedException
import com.cylatro.data.source.remote.exception.ServerErrorException
import retrofit2.HttpException
import retrofit2.Response

fun <T> Response<T>.toException(): HttpException = when (code()) {
    401 -> AuthorizationException(this)
    405 -> MethodNotAllowedException(this)
    500 -> ServerErrorException(this)
    else -> HttpException(this)
}
