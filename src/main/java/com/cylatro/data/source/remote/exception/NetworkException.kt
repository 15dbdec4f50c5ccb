/*
 * A plain Exception with one fixed message and no cause or response attached.
 */
package com.cylatro.data.source.remote.exception

class NetworkException : Exception("Something happened")
