/*
 * Builds a device token from two parts of the package name, a UUID and its timestamp held through
 * PrefDelegate, and a fixed string. AppConfigApi.dcalc3 combines them, and the result is Base64
 * encoded.
 */
package com.welderex.wear

import android.content.Context
import com.welderex.wear.config.AppConfigApi
import java.util.UUID

object DeviceIdentity {
    private val tagLazy = lazy { DeviceIdentity::class.java.simpleName }
    private fun getAppEdition(context: Context): String {
        // Keeps the part of the last package segment before its last underscore, e.g.
        // com.x.demo_pro gives demo. With no underscore, the whole segment is returned.
        val app = context.packageName.substring(context.packageName.lastIndexOf(".") + 1)
        val position = app.lastIndexOf("_")
        return if (position < 0) app else app.substring(0, position)
    }

    private fun getUniqueIdParams(context: Context): String {
        val app = context.packageName.substring(context.packageName.lastIndexOf(".") + 1)
        val position = app.lastIndexOf("_")
        // Keeps the part after the last underscore, e.g. demo_pro gives pro. With none, position
        // is -1, so the whole segment is returned.
        return app.substring(position + 1)
    }

    @JvmStatic
    fun getDeviceToken(context: Context): String {
        var appEdition = ""
        var uniqueIdParams = ""
        var uniqueId: String? = null
        var uniqueIdTimestamp: String? = ""
        try {
            appEdition = getAppEdition(context)
            uniqueIdParams = getUniqueIdParams(context)
            var androidUUID: String by PrefDelegate("10003", "")
            var androidUUIDTimestamp: String by PrefDelegate("10004", "")
            // A new UUID and millisecond timestamp are assigned only when the delegate returns an
            // empty value.
            if (androidUUID.isEmpty()) {
                androidUUID = UUID.randomUUID().toString()
                androidUUIDTimestamp = System.currentTimeMillis().toString()
            }
            uniqueId = androidUUID
            uniqueIdTimestamp = androidUUIDTimestamp
        } catch (e: Exception) {
            AppLogger.error(tagLazy.value, e)
        }
        // If anything above throws, empty values reach dcalc3. A null result falls back to
        // AppConfigApi.getDataToken().
        val token = AppConfigApi.dcalc3(appEdition, uniqueIdParams, uniqueId ?: "", uniqueIdTimestamp ?: "", "dicVbtTodeioWd6kc4ZFCtzR8ALusXNcgjA")
        return EncodingUtil.base64Encode(token ?: AppConfigApi.getDataToken())
    }
}
