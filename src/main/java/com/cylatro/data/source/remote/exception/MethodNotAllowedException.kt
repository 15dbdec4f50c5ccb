/*
 * A distinct HttpException subtype whose code and message come from the given Response.
 */
package com.cylatro.data.source.remote.exception

import retrofit2.HttpException
import retrofit2.Response

class MethodNotAllowedException(response: Response<*>) : HttpException(response)
