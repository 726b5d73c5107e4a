/*
 * Static RSA helpers built on the standard java.util.Base64 codec. encryptByPublicKey encrypts
 * UTF-8 text with an X.509 public key under RSA/ECB/PKCS1Padding and returns Base64, while
 * getPublicKey and getPrivateKey turn Base64 key strings into key objects. genKeyPair creates a
 * 1024-bit pair and keeps its Base64 forms in the shared keyMap. Errors are caught and turned into
 * null results.
 */
package com.pribebex.watchface.utils;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 *
 * RSA非对称加密、解密的基础类
 *
 */
public class RSAUtils2 {

    /**
     * 算法名称
     */
    public static final String KEY_ALGORITHM = "RSA";

    /**
     * 加密数据的编码格式
     */
    public static final String ENCODING = "utf-8";

    public static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";

    public static final String X509 = "X.509";

    /**
     * Written by genKeyPair under 0 for the public key and 1 for the private key.
     */
    private static Map<Integer, String> keyMap = new HashMap<Integer, String>();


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

            // PKCS#1 v1.5 padding uses 11 bytes of each block, so a 1024-bit key of 128 bytes
            // takes at most 117 bytes of UTF-8 input; longer text throws and the method returns
            // null.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            byte[] encryModelData = cipher.doFinal(data.getBytes("utf-8"));
            // Output uses the basic Base64 alphabet with no line breaks.
            data = Base64.getEncoder().encodeToString(encryModelData);
        } catch (Exception e) {
            data = null;
            e.printStackTrace();
        }
        return data;
    }
    public static void genKeyPair() throws  NoSuchAlgorithmException {
        KeyPairGenerator  keyPairGen = KeyPairGenerator.getInstance(KEY_ALGORITHM);  //KeyPairGenerator类用于生成公钥和私钥对，基于RSA算法生成对象

        keyPairGen.initialize(1024, new SecureRandom());  //初始化密钥对生成器，密钥大小为1024位

        KeyPair keyPair = keyPairGen.generateKeyPair();   //生成密钥对
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();  //得到私钥
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic(); //得到公钥

        String publicKeyString = new String(Base64.getEncoder().encode(publicKey.getEncoded()));   //得到公钥字符串
        // 得到私钥字符串
        String privateKeyString = new String(Base64.getEncoder().encode((privateKey.getEncoded())));
        // 将公钥和私钥保存到Map

        keyMap.put(0, publicKeyString); //0表示公钥
        keyMap.put(1, privateKeyString);  //1表示私钥
    }

    public static PrivateKey getPrivateKey(String key){
        PrivateKey privateKey = null;
        try {
            // The basic decoder rejects line breaks and characters outside the Base64 alphabet, so
            // a wrapped key body throws here and the method returns null.
            byte[] keyBytes = Base64.getDecoder().decode(key.getBytes(ENCODING));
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
            byte[] keyBytes = Base64.getDecoder().decode(key);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);   //X509EncodedKeySpec用于构建公钥的规范
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            // Expects X.509 bytes, the encoding genKeyPair produces for the public key.
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return publicKey;
    }


    public static void main(String[] args) throws Exception {
    }

}
