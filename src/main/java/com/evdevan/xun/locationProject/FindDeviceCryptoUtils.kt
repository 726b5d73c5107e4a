/*
 * Sets up and uses an ECDH-then-AES-GCM channel. Each side makes an EC key pair with
 * generateKeyPair and rebuilds the peer's encoded public key with restorePublicKey.
 * generateSharedSecret then yields raw ECDH bytes, which deriveAESKey turns into a 32-byte AES key
 * through the nested HKDF (extract, then expand). The two encryptData overloads and decryptData
 * use AES/GCM with a 12-byte IV that the receiver must get alongside the ciphertext. All top-level
 * methods except generateIV catch any exception, log it with TAG, and return null, so callers must
 * check for null.
 */
package com.evdevan.xun.locationProject

import com.evdevan.xun.utils.LogUtil

import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.math.min

/**
 * 查找设备加密工具类
 * 用于处理找到设备应用的密钥派生和数据加密
 */
object FindDeviceCryptoUtils {

    /**
     * Prefixed with no separator to every log message below.
     */
    private const val TAG = "FindDeviceCryptoUtils"
    private const val AES_KEY_SIZE = 256
    private const val AES_ALGORITHM = "AES/GCM/NoPadding"
    /**
     * Length in bits, so each GCM ciphertext carries a 16-byte authentication tag appended to it.
     */
    private const val GCM_TAG_LENGTH = 128
    private const val IV_LENGTH = 12
    private const val ALGORITHM = "EC"
    private const val KEY_AGREEMENT_ALGORITHM = "ECDH"

    /**
     * Calls on one instance re-init and reuse the same Mac, so extract and expand must not run at
     * the same time on a shared instance; deriveAESKey creates a fresh one per call.
     */
    class HKDF private constructor(
        private val mac: Mac,
        private val hashLength: Int
    ) {
        companion object {
            fun fromHmacSha256(): HKDF = HKDF("HmacSHA256")
        }

        private constructor(algorithm: String) : this(
            Mac.getInstance(algorithm),
            Mac.getInstance(algorithm).macLength
        )

        /**
         * Returns HMAC(salt, inputKeyMaterial), whose length is hashLength (32 for HmacSHA256). A
         * null or empty salt becomes hashLength zero bytes.
         */
        fun extract(salt: ByteArray?, inputKeyMaterial: ByteArray): ByteArray {
            val actualSalt = if (salt == null || salt.isEmpty()) {
                ByteArray(hashLength)
            } else {
                salt
            }

            // 盐值长度不等于哈希长度时截断或补零
            val fixedSalt = if (actualSalt.size != hashLength) {
                // A salt that is too short is zero-padded, and one that is too long is cut, to
                // exactly hashLength bytes: a 16-byte salt becomes those 16 bytes followed by 16
                // zeros.
                val wOut = ByteArray(hashLength)
                System.arraycopy(
                    actualSalt, 0, wOut, 0,
                    min(actualSalt.size, hashLength)
                )
                if (actualSalt.size < hashLength) {
                    wOut.fill(0, actualSalt.size, hashLength)
                }
                wOut
            } else {
                actualSalt
            }

            mac.init(SecretKeySpec(fixedSalt, mac.algorithm))
            return mac.doFinal(inputKeyMaterial)
        }

        fun expand(prk: ByteArray, info: ByteArray?, outputLength: Int): ByteArray {
            // Integer division plus one: an outputLength of 32 with a hashLength of 32 gives 2
            // rounds, and an outputLength of 40 also gives 2.
            val iterations = (outputLength.toDouble() / hashLength).toInt() + 1
            val mixin = ByteArray(0)
            val okm = ByteArray(outputLength)
            var outputOffset = 0
            var t = mixin

            mac.init(SecretKeySpec(prk, mac.algorithm))

            for (i in 0 until iterations) {
                // Each block T(n) is HMAC(prk, T(n-1) || info || n), with T(0) empty and n
                // starting at 1 as a single byte.
                mac.update(t)
                if (info != null) {
                    mac.update(info)
                }
                mac.update((i + 1).toByte())

                t = mac.doFinal()

                // Only the bytes still needed are copied, so the last block is truncated and okm
                // is never overrun.
                val bytesToCopy = min(hashLength, outputLength - outputOffset)
                System.arraycopy(t, 0, okm, outputOffset, bytesToCopy)
                outputOffset += bytesToCopy
            }

            return okm
        }
    }

    /**
     * 生成椭圆曲线密钥对
     * @return 密钥对
     */
    fun generateKeyPair(): KeyPair? {
        return try {
            val keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM)
            // Requests a 256-bit curve, and the provider chooses which one.
            keyPairGenerator.initialize(AES_KEY_SIZE)
            keyPairGenerator.generateKeyPair()
        } catch (e: Exception) {
            LogUtil.e("${TAG}生成密钥对失败", e)
            null
        }
    }

    /**
     * 使用HKDF从共享密钥派生AES密钥
     * @param sharedSecret 共享密钥
     * @param salt 盐值
     * @return AES密钥
     */
    fun deriveAESKey(sharedSecret: ByteArray, salt: ByteArray): SecretKey? {
        return try {
            val hkdf = HKDF.fromHmacSha256()
            val prk = hkdf.extract(salt, sharedSecret)
            // 256 / 8 = 32 bytes with no info, giving an AES-256 key.
            val derivedKey = hkdf.expand(prk, null, AES_KEY_SIZE / 8)
            SecretKeySpec(derivedKey, "AES")
        } catch (e: Exception) {
            LogUtil.e("${TAG}派生AES密钥失败", e)
            null
        }
    }

    /**
     * AES加密
     * @param data 待加密数据
     * @param key AES密钥
     * @return 加密结果（IV + 加密数据）
     */
    fun encryptData(data: ByteArray, key: SecretKey): EncryptionResult? {
        return try {
            val cipher = Cipher.getInstance(AES_ALGORITHM)
            // A new random IV is made on every call and returned in EncryptionResult, because
            // decryptData needs the same IV.
            val iv = generateIV()
            val gcmParameterSpec = GCMParameterSpec(GCM_TAG_LENGTH, iv)

            cipher.init(Cipher.ENCRYPT_MODE, key, gcmParameterSpec)
            val encryptedData = cipher.doFinal(data)

            EncryptionResult(encryptedData, iv)
        } catch (e: Exception) {
            LogUtil.e("${TAG}加密数据失败", e)
            null
        }
    }

    /**
     * AES解密
     * @param encryptedData 加密数据
     * @param iv 初始化向量
     * @param key AES密钥
     * @return 解密后的数据
     */
    fun decryptData(encryptedData: ByteArray, iv: ByteArray, key: SecretKey): ByteArray? {
        return try {
            val cipher = Cipher.getInstance(AES_ALGORITHM)
            val gcmParameterSpec = GCMParameterSpec(GCM_TAG_LENGTH, iv)

            cipher.init(Cipher.DECRYPT_MODE, key, gcmParameterSpec)
            // A wrong key, a wrong IV or altered data fails the tag check and throws, which makes
            // this method return null.
            cipher.doFinal(encryptedData)
        } catch (e: Exception) {
            LogUtil.e("${TAG}解密数据失败", e)
            null
        }
    }

    /**
     * 生成初始化向量
     * @return IV
     */
    fun generateIV(): ByteArray {
        val iv = ByteArray(IV_LENGTH)
        SecureRandom().nextBytes(iv)
        return iv
    }

    /**
     * 加密结果
     */
    data class EncryptionResult(
        val encryptedData: ByteArray,
        val iv: ByteArray
    )

    /**
     * The raw ECDH agreement output is meant as inputKeyMaterial for deriveAESKey, not as a key in
     * its own right.
     */
    fun generateSharedSecret(privateKey: PrivateKey, publicKey: PublicKey): ByteArray? {
        return try {
            val keyAgreement = KeyAgreement.getInstance(KEY_AGREEMENT_ALGORITHM)
            keyAgreement.init(privateKey)
            keyAgreement.doPhase(publicKey, true)
            keyAgreement.generateSecret()
        } catch (e: Exception) {
            LogUtil.e("${TAG}生成共享密钥失败", e)
            null
        }
    }

    /**
     * Expects X.509 SubjectPublicKeyInfo bytes, the form PublicKey.getEncoded() produces for EC
     * keys.
     */
    fun restorePublicKey(publicKeyBytes: ByteArray): PublicKey? {
        return try {
            val keyFactory = KeyFactory.getInstance(ALGORITHM)
            val keySpec = X509EncodedKeySpec(publicKeyBytes)
            keyFactory.generatePublic(keySpec)
        } catch (e: Exception) {
            LogUtil.e("${TAG}还原公钥失败", e)
            null
        }
    }

    /**
     * Unlike the other overload, the caller supplies the IV. GCM requires that an IV is never used
     * twice with the same key.
     */
    fun encryptData(key: SecretKey, iv: ByteArray, data: ByteArray): ByteArray? {
        return try {
            val cipher = Cipher.getInstance(AES_ALGORITHM)
            val gcmParameterSpec = GCMParameterSpec(GCM_TAG_LENGTH, iv)

            cipher.init(Cipher.ENCRYPT_MODE, key, gcmParameterSpec)
            cipher.doFinal(data)

        } catch (e: Exception) {
            LogUtil.e("${TAG}加密数据失败", e)
            null
        }
    }
}
