/*
 * Signs byte data with an RSA private key and encrypts byte data with an RSA public key. Both keys
 * are given as strings that KeyCodec decodes into encoded key bytes. The signature is returned
 * KeyCodec-encoded as a string, while ciphertext is returned as raw bytes. Any failure in key
 * parsing, signing or encryption propagates to the caller.
 */
package com.evdevan.xun.utils;

import com.welderex.wear.KeyCodec;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 说明: RSA数据签名与公钥加密工具类
 * <p>RSA data signing and public key encryption.
 * <br>
 */

public abstract class RSADataCoder {

    /**
     * 定义算法名称  RSA=Rivest–Shamir–Adleman，签名算法
     */

    public static final String KEY_INFO_ALGORITHM = "RSA";
    public static final String SIGNATURE_INFO_ALGORITHM = "MD5withRSA";

    /**
     * 签名处理
     *
     * @param data       待签名数据
     * @param privateKey 密钥
     * @return String 数字签名
     */
    public static String dataSign(byte[] data, String privateKey) throws Exception {

        // 取得私钥
        byte[] keyBytes = KeyCodec.decode(privateKey.getBytes());

        // The decoded private key must be PKCS#8 bytes, or generatePrivate throws
        // InvalidKeySpecException.
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);

        // 生成私钥
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_INFO_ALGORITHM);

        //私钥对象
        PrivateKey priKey = keyFactory.generatePrivate(pkcs8KeySpec);

        // 用私钥对信息生成数字签名
        Signature signature = Signature.getInstance(SIGNATURE_INFO_ALGORITHM);
        signature.initSign(priKey);
        signature.update(data);
        return KeyCodec.encode(signature.sign()).toString();
    }

    /**
     * 加密算法，使用公钥进行加，对需要加密的数据进行加密
     *
     * @param data       待加密数据
     * @param publicKey 公钥
     * @return byte[] 加密数据
     */
    public static byte[] encryptDataByPublicKey(byte[] data, String publicKey) throws Exception {

        // 对公钥解码
        byte[] keyBytes = KeyCodec.decode(publicKey.getBytes());

        // 取得公钥
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        // The decoded public key must be X.509 SubjectPublicKeyInfo bytes.
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_INFO_ALGORITHM);
        PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);

        // 对数据加密
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");

        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        // With PKCS#1 v1.5 padding one call accepts at most the key size in bytes minus 11. A
        // 2048-bit key takes up to 245 bytes and yields 256 bytes of ciphertext; longer input
        // throws.
        return cipher.doFinal(data);
    }
}
