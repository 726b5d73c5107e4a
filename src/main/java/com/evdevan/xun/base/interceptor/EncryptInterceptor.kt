/*
 * Encrypts non-multipart request bodies according to the KEY_ENCRYPT header before they are sent.
 * The body is read as UTF-8, AES-encrypted with the app's network key and Base64-encoded, then
 * placed into POST or PUT requests. Any failure is rethrown as an IOException, so the call fails
 * instead of sending the plaintext body.
 */
package com.evdevan.xun.base.interceptor

import android.util.Base64
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.utils.AESUtil
import java.io.IOException
import java.nio.charset.Charset
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer

class EncryptInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val app by lazy { ActivityUtils.getTopActivity().application as BralalorApp }
        var request = chain.request()
        val charset: Charset = Charset.forName("UTF-8")
        var method = request.method.lowercase(Locale.ROOT).trim()
        val state = request.header(KEY_ENCRYPT)?.toIntOrNull() ?: 0
        val url = request.url

        val oldBody = request.body
        // A header of 0, a missing or non-numeric header, or a request with no body sends the
        // request unchanged.
        if (oldBody != null && state != 0) {

            val type: MediaType? = oldBody.contentType()
            type?.let {
                type.charset(charset)
                // Multipart bodies are never encrypted and go out as they are.
                if (it.type.lowercase(Locale.ROOT) == "multipart") {
                    return chain.proceed(request)
                }
            }

            try {
                val buffer = Buffer()
                oldBody.writeTo(buffer)
                val params = buffer.readUtf8()

                LogUtils.e("====请求参数=====$url $params")

                // Mode 2 appends app.token after the Base64 text. Any other non-zero value, such
                // as 1 or 5, sends the Base64 text alone. The new body keeps the original media
                // type.
                val body: RequestBody =
                    if (state == 2) {
                        val encryptStr = Base64.encodeToString(
                            AESUtil.encryptAESCBC(params, app.netService.key, app.netService.key),
                            Base64.NO_WRAP
                        )
                        RequestBody.create(type, encryptStr + app.token)
                    } else {
                        val encryptStr = Base64.encodeToString(
                            AESUtil.encryptAESCBC(params, app.netService.key, app.netService.key),
                            Base64.NO_WRAP
                        )
                        RequestBody.create(type, encryptStr)
                    }

                val requestBuilder = request.newBuilder()
                // Only POST and PUT receive the new body. For other methods the builder is left as
                // it is, so the original body is sent.
                when (method) {
                    "post" -> {
                        requestBuilder.post(body)
                    }
                    "put" -> {
                        requestBuilder.put(body)
                    }
                }
                request = requestBuilder.build()
            } catch (e: Exception) {
                LogUtils.e("加密异常====》$e")
                // Wrapping the exception in IOException lets OkHttp report the failure through the
                // call's normal error path.
                throw IOException(e)
            }
        }
        return chain.proceed(request)
    }

    companion object {
        const val KEY_ENCRYPT = "KEY_ENCRYPT"
    }
}
