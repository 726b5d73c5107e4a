/*
 * Static helpers run RSA encryption, decryption, signing and verification on strings, carrying
 * keys and outputs as Base64 text through Base64Codec. Each operation first turns its key string
 * into a key object with getPrivateKey (PKCS#8 bytes) or getPublicKey (X.509 bytes), then drives a
 * JCA Cipher or Signature. Failures are caught inside each helper: the string methods return null
 * and verifySignByPublicKey returns false, so callers must check for those values rather than
 * catch exceptions. genKeyPair makes a new pair and stores its Base64 forms in the shared keyMap
 * under 0 and 1.
 */
package com.pribebex.watchface.utils;

import com.welderex.wear.Base64Codec;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 *
 * RSA非对称加密、解密的基础类
 *
 */
public class RSAUtils1 {

    /**
     * 算法名称
     */
    public static final String KEY_ALGORITHM = "RSA";

    /**
     * 加密数据的编码格式
     */
    public static final String ENCODING = "utf-8";

    /**
     * Used by signByPrivateKey and verifySignByPublicKey: SHA-1 digest with RSA.
     */
    public static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";

    public static final String X509 = "X.509";

    /**
     * Filled by genKeyPair: key 0 holds the Base64 public key and 1 the private key; each call
     * overwrites both.
     */
    private static Map<Integer, String> keyMap = new HashMap<Integer, String>();

    /**
     * 私钥解密
     * @param data
     *            待解密数据
     * @param key
     *            密钥
     * @return 解密数据
     */
    public static String decryptByPrivateKey(String data, String key){
        // data must be Base64 of the cipher bytes; the decrypted bytes become a String in the
        // platform default charset, while the encrypt methods take UTF-8 bytes.
        try {
            PrivateKey privateKey = getPrivateKey(key);

            // The bare name RSA leaves mode and padding to the provider's default, so the
            // encrypting and decrypting sides must share those defaults.
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);

            data = new String(cipher.doFinal(Base64Codec.decode(data)));
        } catch (Exception e) {
            data = null;
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 公钥解密
     * @param data
     *            待解密数据
     * @param key
     *            密钥
     * @return 解密数据
     */
    public static String decryptByPublicKey(String data, String key){
        // Reverses encryptByPrivateKey with the matching public key, using the same Base64 input
        // and default-charset output as decryptByPrivateKey.
        try {
            PublicKey publicKey = getPublicKey(key);

            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, publicKey);

            data = new String(cipher.doFinal(Base64Codec.decode(data)));
        } catch (Exception e) {
            data = null;
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 私钥加密
     *
     * @param data
     *            待加密数据
     * @param key
     *            密钥
     * @return 加密数据
     */
    public static String encryptByPrivateKey(String data, String key) {
        // Unlike the other helpers, a failure here returns null without printing the stack trace.
        try {
            PrivateKey privateKey = getPrivateKey(key);

            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, privateKey);
            data = Base64Codec.encodeToString(cipher.doFinal(data
                    .getBytes(ENCODING)));
        } catch (Exception e) {
            data = null;
        }
        return data;
    }

    /**
     * 公钥加密
     *
     * @param data
     *            待加密数据
     * @param key
     *            密钥
     * @return 加密数据
     */
    public static String encryptByPublicKey(String data, String key){
        try {
            PublicKey publicKey = getPublicKey(key);

            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // The result is Base64 of the cipher bytes, the form decryptByPrivateKey expects.
            data = Base64Codec.encodeToString(cipher.doFinal(data
                    .getBytes(ENCODING)));
        } catch (Exception e) {
            data = null;
            e.printStackTrace();
        }
        return data;
    }
    /**
     * Uses a new SecureRandom each time and keeps the encoded keys only in keyMap; nothing is
     * returned.
     */
    public static void genKeyPair() throws  NoSuchAlgorithmException {
        KeyPairGenerator  keyPairGen = KeyPairGenerator.getInstance(KEY_ALGORITHM);  //KeyPairGenerator类用于生成公钥和私钥对，基于RSA算法生成对象

        keyPairGen.initialize(1024, new SecureRandom());  //初始化密钥对生成器，密钥大小为1024位

        KeyPair keyPair = keyPairGen.generateKeyPair();   //生成密钥对
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();  //得到私钥
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic(); //得到公钥

        String publicKeyString = new String(Base64Codec.encode(publicKey.getEncoded()));   //得到公钥字符串
        // 得到私钥字符串
        String privateKeyString = new String(Base64Codec.encode((privateKey.getEncoded())));
        // 将公钥和私钥保存到Map

        keyMap.put(0, publicKeyString); //0表示公钥
        keyMap.put(1, privateKeyString);  //1表示私钥
    }

    public static PrivateKey getPrivateKey(String key){
        PrivateKey privateKey = null;
        try {
            // Decodes the UTF-8 bytes of the key string with decodeBytes, while getPublicKey
            // passes the string to decode; a bad key prints the stack trace and returns null, and
            // the null key then makes the caller's cipher or signature setup throw inside its own
            // try.
            byte[] keyBytes = Base64Codec.decodeBytes(key.getBytes(ENCODING));
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);  //PKCS#8格式的密钥规范
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            privateKey = keyFactory.generatePrivate(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return privateKey;
    }

    public static PublicKey getPublicKey(String key) {
        PublicKey publicKey = null;
        try {
            byte[] keyBytes = Base64Codec.decode(key);
            // Expects the X.509 encoding, the form genKeyPair stores for the public key.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);   //X509EncodedKeySpec用于构建公钥的规范
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return publicKey;
    }

    public static String signByPrivateKey(String data, String key) {
        try {
            PrivateKey privateKey = getPrivateKey(key);

            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(privateKey);
            signature.update(data.getBytes(ENCODING));
            byte[] result = signature.sign();

            // The raw signature bytes are Base64-encoded and read back as a UTF-8 string.
            return new String(Base64Codec.encodeBytes(result), ENCODING);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * param must be the same text that was signed and sign the Base64 string from
     * signByPrivateKey; any failure, such as bad Base64 or a bad key, returns false, the same as a
     * signature that does not match.
     */
    public static boolean verifySignByPublicKey(String param, String sign, String key) {
        try {
            PublicKey publicKey = getPublicKey(key);

            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initVerify(publicKey);
            signature.update(param.getBytes(ENCODING));

            return signature.verify(Base64Codec.decodeBytes(sign.getBytes(ENCODING)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    public static void main(String[] args) throws Exception {
    }
}
