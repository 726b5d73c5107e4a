/*
 * Decrypts successful responses according to the KEY_DECRYPT request header and swaps the body for
 * plaintext. Value 1 means the whole body is Base64 AES ciphertext, and value 2 means only the
 * JSON data field is. The key comes from the BralalorApp reached through the top activity. Any
 * failure is logged and leaves the original response in place.
 */
package com.evdevan.xun.base.interceptor

import android.util.Base64
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.welderex.wear.JsonUtils
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.utils.AESUtil
import java.io.IOException
import java.nio.charset.Charset
import kotlin.text.Charsets.UTF_8
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject

class DecryptInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Lazy, so the top activity and its application are looked up only when a body is actually
        // decrypted.
        val app by lazy { ActivityUtils.getTopActivity().application as BralalorApp }
        val request = chain.request()
        var response = chain.proceed(request)

        //通过请求头中不同的值，决定解密方式
        val state = request.header(KEY_DECRYPT)?.toIntOrNull() ?: 0

        // Non-2xx responses are returned as they are. For successful ones, a header of "abc" or no
        // header gives state 0, which returns at the else branch untouched.
        if (response.isSuccessful) {
            response.body?.let { body ->

                when (state) {
                    2 -> {//data字段加密
                        try {
                            val source = body.source()
                            source.request(Long.MAX_VALUE) // Buffer the entire body.
                            val buffer = source.buffer

                            var charset: Charset = Charset.forName("UTF-8")
                            val contentType = body.contentType()
                            contentType?.let {
                                charset = it.charset(charset) ?: charset
                            }
                            //解密
                            val mesTemp = buffer.clone().readString(charset)
                            // Reading from a clone leaves the original buffer unread, so if a
                            // later step throws, the kept response still delivers its full body.
                            // The data field's string is treated as Base64 ciphertext.
                            val decryptText = JsonUtils.getStringOrEmpty(mesTemp, "data")
                            val inputByte: ByteArray = Base64.decode(decryptText, Base64.NO_WRAP)

                            val decryptByte = AESUtil.decryptAESCBC(inputByte, app.netService.key, app.netService.key)
                            val jsonObject = JSONObject(mesTemp)
                            // The plaintext goes back in as a JSON string value, so decrypted JSON
                            // appears as an escaped string inside data, not as a nested object.
                            jsonObject.put("data", decryptByte.toString(UTF_8))
                            val decMesString = jsonObject.toString()
                            //重置返回的响应体
                            val newResponseBody = ResponseBody.create(contentType, decMesString.trim { it <= ' ' })

                            LogUtils.e("DecryptInterceptor decMesString =${request}.url  $decMesString")
                            //重置响应体
                            response = response.newBuilder().body(newResponseBody).build()

                        } catch (e: Exception) {
                            // The exception is swallowed, so callers receive the undecrypted body
                            // rather than an error.
                            LogUtils.e("解密异常====》$e")
                        }
                    }

                    1 -> {// 整个加密
                        try {
                            val source = body.source()
                            source.request(Long.MAX_VALUE) // Buffer the entire body.
                            val buffer = source.buffer

                            var charset: Charset = Charset.forName("UTF-8")
                            val contentType = body.contentType()
                            contentType?.let {
                                charset = it.charset(charset) ?: charset
                            }
                            //解密
                            val mesTemp = buffer.clone().readString(charset)
                            val inputByte: ByteArray = Base64.decode(mesTemp, Base64.NO_WRAP)

                            val decryptByte = AESUtil.decryptAESCBC(inputByte, app.netService.key, app.netService.key)

                            // The plaintext replaces the body after characters at or below space
                            // are trimmed from both ends, and the original content type is kept.
                            val decMesString = decryptByte.toString(UTF_8)

                            //重置返回的响应体
                            val newResponseBody = ResponseBody.create(contentType, decMesString.trim { it <= ' ' })

                            LogUtils.e("DecryptInterceptor decMesString =${request}.url $decMesString")
                            //重置响应体
                            response = response.newBuilder().body(newResponseBody).build()

                        } catch (e: Exception) {
                            LogUtils.e("解密异常====》$e")
                        }
                    }
                    else -> return response
                }
            } ?: LogUtils.i("响应体为空")
        }
        return response
    }

    companion object {
        /**
         * Header name that callers set on a request to choose the decryption mode.
         */
        const val KEY_DECRYPT = "KEY_DECRYPT"
    }
}
