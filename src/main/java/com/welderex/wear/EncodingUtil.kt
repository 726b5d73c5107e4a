/*
 * Stateless string helpers. md5Hex gives the MD5 digest of a string's UTF-8 bytes as lowercase
 * hex, and base64Encode gives Base64 without padding or line breaks. For null or empty input,
 * md5Hex returns null and base64Encode returns an empty string.
 */
package com.welderex.wear

import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object EncodingUtil {
    @JvmStatic
    fun md5Hex(src: String?): String? {
        if (src.isNullOrEmpty()) {
            return null
        }
        val bytes = src.toByteArray(Charsets.UTF_8)
        return try {
            val md = MessageDigest.getInstance("MD5")
            md.update(bytes)
            val d: ByteArray = md.digest()
            val result = StringBuilder()
            for (item in d) {
                val num = item.toInt()
                // Masking turns a negative byte such as -1 into 255, so the hex is "ff" and not
                // sign-extended.
                val opt = num and 0xFF
                var hex = Integer.toHexString(opt)
                // A leading zero pads single digits, e.g. 10 becomes "0a", keeping the hex 32
                // characters long.
                if (hex.length == 1) {
                    result.append(0)
                }
                result.append(hex)
            }
            result.toString()
        } catch (e: NoSuchAlgorithmException) {
            AppLogger.error("", e)
            null
        }
    }

    @JvmStatic
    fun base64Encode(src: String?): String {
        val ret: String
        if (src.isNullOrEmpty()) {
            ret = ""
            return ret
        }
        val b: ByteArray = Base64.encode(src.toByteArray(Charsets.UTF_8), Base64.NO_PADDING or Base64.NO_WRAP)
        ret = String(b, Charsets.UTF_8)
        return ret
    }
}
