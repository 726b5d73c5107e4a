/*
 * Translates between the app's legacy firmware-update JSON and a compact-key OTA protocol. It
 * picks the test or release request endpoint from a shared-preferences flag and builds the request
 * body from a watch's identifiers, version and locale. It converts the response back into legacy
 * JSON carrying an rc status. Conversion never throws: blank, unparsable, non-success or
 * package-less responses all yield an object holding only rc -1.
 */
package com.evdevan.xun.update

import android.content.Context
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.LogUtil
import org.json.JSONObject
import java.util.Locale
import kotlin.jvm.JvmStatic

object HongshiOtaProtocolHelper {
    private const val TAG = "HongshiOtaProtocolHelper"

    private const val URL_UPGRADE_REQUEST_RELEASE = "https://release.example/ota/upgrade/request"
    private const val URL_UPGRADE_REQUEST_TEST = "https://test.example/ota/upgrade/request"

    const val PROTOCOL_VERSION = "T1.0"
    const val SESSION_QUERY = "s0"
    private const val VENDOR_EVDEVAN = "evdevan"
    private const val APP_CHANNEL_XINGZUO = "xingzuo"
    private const val APP_VERSION_NAME = "ASR_MS_1.0"
    const val ERROR_CODE_SUCCESS = 1500
    private const val LEGACY_RC_OK = 0
    private const val LEGACY_RC_FAIL = -1

    @JvmStatic
    fun getUpgradeRequestUrl(context: Context): String {
        // A stored flag above zero selects the test endpoint. A missing key reads as 0, so the
        // release endpoint is the default.
        val devSettings = context.getSharedPreferences("bralalor_share", 0)
        return if (devSettings.getInt("dev_server_flag", 0) > 0) {
            URL_UPGRADE_REQUEST_TEST
        } else {
            URL_UPGRADE_REQUEST_RELEASE
        }
    }

    @JvmStatic
    fun buildUpgradeRequestJson(watch: WatchData, versionName: String?): String {
        val currentVersion = versionName ?: ""
        val deviceImei = watch.imei ?: ""
        val eid = watch.eid ?: ""
        // A null or empty device type falls back to "SW615".
        val deviceType = watch.deviceType?.takeIf { it.isNotEmpty() } ?: "SW615"
        val localeValue = buildLocaleTag()

        return JSONObject().apply {
            put("d0", PROTOCOL_VERSION)
            put("d1", SESSION_QUERY)
            put("d2", "IMEI:$deviceImei")
            put("d3", eid)
            put("d4", VENDOR_EVDEVAN)
            put("d5", deviceType)
            // The same version string fills both d6 and d7, and it is empty when the caller passes
            // null.
            put("d6", currentVersion)
            put("d7", currentVersion)
            put("d8", localeValue)
            put("d9", "46000")
            put("da", "0-0-0")
            put("c0", JSONObject().apply {
                // The nested object carries the normalized app id plus fixed channel and version
                // constants.
                put("c1", buildAppUniqueId(eid))
                put("c2", APP_CHANNEL_XINGZUO)
                put("c3", APP_VERSION_NAME)
            })
        }.toString()
    }

    @JvmStatic
    fun toLegacyFirmwareInfoJson(hongshiResponse: String?, curVersion: String?): String {
        if (hongshiResponse.isNullOrBlank()) {
            return JSONObject().put("rc", LEGACY_RC_FAIL).toString()
        }
        try {
            val responseJson = JSONObject(hongshiResponse)
            // r1 is read as a string and parsed, so a numeric or string 1500 both pass. An absent
            // or non-numeric value parses to null and is treated as failure.
            if (responseJson.optString("r1").toIntOrNull() != ERROR_CODE_SUCCESS) {
                LogUtil.d("$TAG hongshi ota check failed r1=${responseJson.optString("r1")}")
                return JSONObject().put("rc", LEGACY_RC_FAIL).toString()
            }

            val packageInfo = responseJson.optJSONObject("u0")
            if (packageInfo == null) {
                LogUtil.d("$TAG hongshi ota check no package")
                return JSONObject().put("rc", LEGACY_RC_FAIL).toString()
            }

            val latestVersion = packageInfo.optString("u5")
            val latestMd5 = packageInfo.optString("u6")
            val downloadUrl = packageInfo.optString("u3")
            val latestDescription = packageInfo.optString("u8")
            // An absent ua defaults to "0", and any non-numeric value also becomes 0.
            val forceUpdate = packageInfo.optString("ua", "0").toIntOrNull() ?: 0
            val releaseDate = packageInfo.optString("u7")

            return JSONObject().apply {
                if (latestVersion.isNotEmpty()) {
                    put("ver", latestVersion)
                    // project holds the first seven characters of the version, e.g. "ABCDEFG_2.1"
                    // gives "ABCDEFG". Shorter versions get no project key.
                    if (latestVersion.length >= 7) {
                        put("project", latestVersion.substring(0, 7))
                    }
                }
                if (latestDescription.isNotEmpty()) {
                    put("description", latestDescription)
                    put("description", latestDescription)
                }
                put("force", forceUpdate)
                if (latestMd5.isNotEmpty()) {
                    put("md5", latestMd5)
                    put("md5", latestMd5)
                }
                if (downloadUrl.isNotEmpty()) {
                    put("downloadUrl", downloadUrl)
                    put("downloadUrl", downloadUrl)
                }
                if (releaseDate.isNotEmpty()) {
                    put("releaseDate", releaseDate)
                }
                // oldver echoes the caller's current version so the legacy consumer can compare it
                // with ver.
                if (!curVersion.isNullOrEmpty()) {
                    put("oldver", curVersion)
                }
            }.let {
                if (it.length() == 0) {
                    JSONObject().put("rc", LEGACY_RC_FAIL).toString()
                } else {
                    // A successful conversion adds rc 0 to the fields copied from the package.
                    it.put("rc", LEGACY_RC_OK)
                    it.toString()
                }
            }
        } catch (e: Exception) {
            LogUtil.e("$TAG toLegacyFirmwareInfoJson error: ${e.message}")
            return JSONObject().put("rc", LEGACY_RC_FAIL).toString()
        }
    }

    /**
     * The eid keeps only its hex characters, is cut or right-padded with '0' to 24 characters and
     * is lowercased. For example, "AB-12" becomes "ab12" followed by 20 zeros, and an empty eid
     * becomes 24 zeros.
     */
    private fun buildAppUniqueId(eid: String): String {
        val normalizedEid = buildString {
            for (ch in eid) {
                if (ch in '0'..'9' || ch in 'a'..'f' || ch in 'A'..'F') {
                    append(ch)
                }
            }
        }
        val fixedEid = when {
            normalizedEid.length > 24 -> normalizedEid.substring(0, 24)
            normalizedEid.length < 24 -> normalizedEid.padEnd(24, '0')
            else -> normalizedEid
        }
        return fixedEid.lowercase(Locale.US)
    }

    private fun buildLocaleTag(): String {
        // A default locale whose string form has separators, e.g. "en_US", comes back with
        // underscores.
        val locale = Locale.getDefault().toString()
        val normalized = locale.replace('_', '-')
        return if (normalized.contains("-")) {
            normalized.replace('-', '_')
        } else {
            // A bare language such as "en" takes the other branch, which appends the country only
            // when one is set.
            buildString {
                append(Locale.getDefault().language)
                val country = Locale.getDefault().country
                if (country.isNotEmpty()) {
                    append('_')
                    append(country)
                }
            }
        }
    }
}
