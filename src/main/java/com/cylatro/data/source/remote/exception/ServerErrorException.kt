/*
 * An HttpException subtype; the wrapped Response supplies the status code, message and error body.
 */
package com.cylatro.data.source.remote.exception

import retrofit2.HttpException
import retrofit2.Response

class ServerErrorException(response: Response<*>) : HttpException(response)
