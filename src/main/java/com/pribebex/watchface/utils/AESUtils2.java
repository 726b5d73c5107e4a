/*
 * Same AES helpers as AESUtils but on java.util.Base64, so they run on a plain JVM; keys and
 * ciphertext travel as single-line Base64 text, and encrypt and decrypt return null on failure
 * instead of throwing.
 */
package com.pribebex.watchface.utils;

import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils2 {

    /**
     * 加密算法
     */
    public static final String KEY_ALGORITHM = "AES";
    public static final String ENCODING = "utf-8";


    public AESUtils2() {
    }


    /**
     * 使用AES解密
     *
     * @param ciphertext Base64编码的密文
     * @param myKey      Base64编码的key
     * @return String
     */
    public static String decrypt(String ciphertext, String myKey) {

        try {
            //传入密码【必须】，返回密钥
            byte[] myKeyBiteArray = Base64.getDecoder().decode(myKey);
            SecretKeySpec aesKey = new SecretKeySpec(myKeyBiteArray, KEY_ALGORITHM);
            Cipher aesDecrypt = Cipher.getInstance(KEY_ALGORITHM);
            aesDecrypt.init(Cipher.DECRYPT_MODE, aesKey);

            byte[] result = aesDecrypt.doFinal(Base64.getDecoder().decode(ciphertext));

            // new String uses the JVM default charset while encrypt writes UTF-8; the two agree
            // wherever that default is UTF-8.
            return new String(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 使用AES加密
     *
     * @param cleartextIn 明文
     * @param myKeyIn     Base64编码的key
     * @return String Base64编码的密文
     */
    public static String encrypt(String cleartextIn, String myKeyIn) {
        try {
            //传入密码【必须】，返回密钥
            byte[] myKeyByteArray = Base64.getDecoder().decode(myKeyIn);
            SecretKeySpec aesKey = new SecretKeySpec(myKeyByteArray, KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(KEY_ALGORITHM);
            byte[] cleartext = cleartextIn.getBytes(ENCODING);

            //设置加密模式与密钥
            cipher.init(Cipher.ENCRYPT_MODE, aesKey);
            byte[] doFinal = cipher.doFinal(cleartext);

            // encodeToString yields one line with no newline; 16 ciphertext bytes become 24
            // characters.
            return Base64.getEncoder().encodeToString(doFinal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 初始化AES key
     *
     * @return String key
     */
    public static String generateAESKey() {
        KeyGenerator kg;
        try {
            kg = KeyGenerator.getInstance("AES");
        } catch (NoSuchAlgorithmException e) {
            // null only when the runtime has no AES KeyGenerator.
            return null;
        }

        //只有128, 192和256是有效密钥长度
        kg.init(128);
        SecretKey sk = kg.generateKey();
        byte[] b = sk.getEncoded();
        // 24 characters for the 16-byte key with no trailing newline, so the string feeds straight
        // into the strict decoder.
        return Base64.getEncoder().encodeToString(b);
    }

    public static void main(String[] args) {
        String ab = "我是一个砖";
        for (int i = 0; i < 10; i++) {
            // A new key each round checks that encrypt and decrypt agree for freshly generated
            // keys.
            ab += i;
            String key = AESUtils2.generateAESKey();
            System.out.println("888888=======" + key);
            String jiami = AESUtils2.encrypt(ab, key);
            System.out.println("jiami>>>>" + jiami);
            String jiemi = AESUtils2.decrypt(jiami, key);
            System.out
                    .println("jiemi>>>>" + jiemi);


        }
    }
}
