/*
 * Sets the connect, read and write timeouts for each call from request headers, then passes the
 * request on.
 */
package com.evdevan.xun.base.interceptor

import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Info:  动态延长超时时间，单位：s
 */
class TimeoutInterceptor: Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Each value is in seconds. A header of "30" gives 30 s, and a missing or non-numeric
        // header gives the default of 10 s.
        val c_timeout = request.header(TimeoutInterceptor.KEY_CONNECT_TIMEOUT)?.toIntOrNull() ?: 10
        val r_timeout = request.header(TimeoutInterceptor.KEY_READ_TIMEOUT)?.toIntOrNull() ?: 10
        val w_timeout = request.header(TimeoutInterceptor.KEY_WRITE_TIMEOUT)?.toIntOrNull() ?: 10

        return chain
            .withConnectTimeout(c_timeout, TimeUnit.SECONDS)
            .withReadTimeout(r_timeout, TimeUnit.SECONDS)
            .withWriteTimeout(w_timeout, TimeUnit.SECONDS)
            .proceed(request)
    }

    companion object {
        /**
         * Header names callers set on a request to override the three timeouts for that call only.
         */
        const val KEY_CONNECT_TIMEOUT = "CONNECT_TIMEOUT"
        const val KEY_READ_TIMEOUT = "READ_TIMEOUT"
        const val KEY_WRITE_TIMEOUT = "WRITE_TIMEOUT"
    }
}
