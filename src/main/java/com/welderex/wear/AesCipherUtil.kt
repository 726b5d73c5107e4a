/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, using the UTF-8 bytes of
 * the key string directly as the AES key and Base64 text for the ciphertext. Both methods return
 * null for a null or empty input or key, and on any exception, which is logged.
 */
package com.welderex.wear

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * 通用的AES加密解密
 */
object AesCipherUtil {
    private val TAG = AesCipherUtil::class.java.simpleName
    private val CHARSET = Charsets.UTF_8
    /**
     * 加密的格式
     */
    private const val AES_MODE = "AES/ECB/PKCS5Padding"

    @JvmStatic
    fun encryptAes(input: String?, key: String?): String? {
        if (input.isNullOrEmpty()|| key.isNullOrEmpty()) {
            return null
        }
        return try {
            val cipher = Cipher.getInstance(AES_MODE)
            // The key's UTF-8 byte length must be a valid AES key size (16, 24 or 32 bytes), or
            // init throws and the method returns null.
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(CHARSET), "AES"))
            // The Base64 flag passed here must match the one decryptAes decodes with, or decoding
            // or decryption fails.
            Base64.encodeToString(cipher.doFinal(input.toByteArray(CHARSET)), 3)
        } catch (e: Exception) {
            AppLogger.error(TAG, e)
            null
        }
    }

    @JvmStatic
    fun decryptAes(input: String?, key: String?): String? {
        if (input.isNullOrEmpty()|| key.isNullOrEmpty()) {
            return null
        }
        return try {
            val decode = Base64.decode(input, 3)
            val cipher = Cipher.getInstance(AES_MODE)
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(CHARSET), "AES"))
            val decrypted = cipher.doFinal(decode)
            return String(decrypted, CHARSET)
        } catch (e: Exception) {
            AppLogger.error(TAG, e)
            null
        }
    }
}
