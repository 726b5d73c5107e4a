/*
 * Turns a throwable from a network call into either a ResponseBody carrying a numeric code and
 * message, or just a message string for the user. Both methods print the stack trace, then test
 * the throwable's type branch by branch. The first matching branch wins, and anything unmatched
 * falls to the unknown-error message.
 */
package com.evdevan.xun.base.error

import android.util.MalformedJsonException
import com.google.gson.JsonParseException
import com.welderex.wear.StringResources
import com.miui.tsmclient.platform.R
import com.evdevan.xun.base.ResponseBody
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import javax.net.ssl.SSLException
import org.json.JSONException
import retrofit2.HttpException

object ExceptionEngine {

    /**
     * An HttpException keeps its own HTTP status, so a 404 yields code 404. The other groups use
     * fixed codes 1001 to 1004, and anything else gets 1000. The timeout branch uses literal text
     * rather than a string resource.
     */
    fun <T> handleException(t: Throwable): ResponseBody<T> {
        t.printStackTrace()
        return when (t) {
            is HttpException -> { // HTTP错误
                ResponseBody(t.code(), StringResources.getString(R.string.error_network))
            }

            is JsonParseException, is JSONException, is ParseException, is MalformedJsonException -> { //解析错误
                ResponseBody(1001, StringResources.getString(R.string.error_parse))
            }

            is ConnectException -> { // 连接失败
                ResponseBody(1002, StringResources.getString(R.string.error_connect))
            }

            is SSLException -> { // SSL 错误
                ResponseBody(1003, StringResources.getString(R.string.error_ssl))
            }

            is SocketTimeoutException, is UnknownHostException -> { // 网络超时
                ResponseBody(1004, "网络超时")
            }

            else -> {  //未知错误
                ResponseBody(1000, StringResources.getString(R.string.error_unknown))
            }
        }
    }

    /**
     * 统一处理异常信息
     */
    fun xunHandleException(t: Throwable): String {
        t.printStackTrace()
        // Unlike handleException, MalformedJsonException, SSLException and UnknownHostException
        // are not listed here, so they reach the unknown-error message. SocketTimeoutException
        // shares the connect-failure message.
        return when (t) {
            is HttpException -> { // HTTP错误
                StringResources.getString(R.string.error_network)
            }

            is JsonParseException, is JSONException, is ParseException -> { //解析错误
                StringResources.getString(R.string.error_parse)
            }

            is ConnectException, is SocketTimeoutException  -> { // 连接失败
                StringResources.getString(R.string.error_connect)
            }

            else -> {  //未知错误
                StringResources.getString(R.string.error_unknown)
            }
        }
    }
}
