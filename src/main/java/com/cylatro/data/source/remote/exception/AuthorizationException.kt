/*
 * Subclass of Retrofit's HttpException; the wrapped Response supplies the status code and message.
 */
package com.cylatro.data.source.remote.exception

import retrofit2.HttpException
import retrofit2.Response

class AuthorizationException(response: Response<*>) : HttpException(response)
