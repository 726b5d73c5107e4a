/*
 * Runtime exception with an optional numeric code, which only its toString output shows.
 */
package com.evdevan.xun.base.error

class ServiceException(private val code: Int? = null, message: String? = null, cause: Throwable? = null) : RuntimeException(message, cause) {

    override fun toString(): String {
        return "code = $code, message = $message}"
    }
}
