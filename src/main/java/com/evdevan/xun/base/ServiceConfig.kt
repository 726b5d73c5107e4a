/*
 * Shared network setup: a plain client that logs full request and response bodies, and a lazily
 * built main client with URL rewriting, timeout, encrypt and decrypt interceptors, a disk cache
 * and 10-second timeouts. Lazy Gson and Flow adapter factories for Retrofit complete it.
 */
package com.evdevan.xun.base

import com.welderex.wear.StorageDirs
import com.evdevan.xun.base.adapter.FlowCallAdapterFactory
import com.evdevan.xun.base.interceptor.DecryptInterceptor
import com.evdevan.xun.base.interceptor.EncryptInterceptor
import com.evdevan.xun.base.interceptor.TimeoutInterceptor
import com.evdevan.xun.utils.LogUtil
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.converter.gson.GsonConverterFactory

const val CONN_TIMEOUT = 10L
const val READ_TIMEOUT = 10L
const val WRITE_TIMEOUT = 10L

const val ENCRYPT: Int = 0

val okHttpClientNormal: OkHttpClient = OkHttpClient.Builder()
    .addInterceptor(
        HttpLoggingInterceptor { message -> LogUtil.i("OkHttpClientNormal", message) }
            .setLevel(HttpLoggingInterceptor.Level.BODY)
    )
    .build()

val okHttpClient: OkHttpClient by lazy {
    OkHttpClient.Builder().apply {
        addInterceptor {
            val original = it.request()
            val originalUrl = original.url.toString()
            LogUtil.e("okhttp -- originalUrl: $originalUrl")
            val baseUrl =
                originalUrl.substring(0, originalUrl.indexOf("/", 8))
            LogUtil.e("okhttp -- baseUrl: $baseUrl")
            LogUtil.e("okhttp -- baseUrl + original.url.encodedPath: $baseUrl${original.url.encodedPath}")
            // Rebuild the URL from base URL, encoded path and encoded query
            val query = original.url.encodedQuery
            val requestBuilder = original.newBuilder().url("$baseUrl${original.url.encodedPath}" + (if (query != null) "?$query" else ""))
            val request = requestBuilder.build()
            it.proceed(request)
        }

        // Application interceptors see the request in the order they were added and the response
        // in reverse, so the decrypt step handles responses first.
        addInterceptor(TimeoutInterceptor())
        addInterceptor(EncryptInterceptor())
        addInterceptor(DecryptInterceptor())
        // 120 × 1024 × 1024 = 125,829,120 bytes; the cache directory is resolved only when the
        // client is first used.
        cache(Cache(File(StorageDirs.cacheDir(), "smart_xun_cache"), (120*1024*1024).toLong()))
        connectTimeout(CONN_TIMEOUT, TimeUnit.SECONDS)
        readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
        writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
    }.build()
}

val gsonConverterFactory: GsonConverterFactory by lazy {
    GsonConverterFactory.create()
}

val flowCallAdapterFactory: FlowCallAdapterFactory by lazy {
    FlowCallAdapterFactory.create()
}
