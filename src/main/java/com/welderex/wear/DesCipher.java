package com.welderex.wear;

import com.miui.tsmclient.common.util.Coder;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES 加密 / 解密工具类。
 * <p>
 * 使用 DES/CBC/{@code PKCS5Padding}：
 * - 算法：DES
 * - 模式：CBC（需要 IV）
 * - 填充：PKCS5Padding
 * <p>
 * key 的字节既作为 DES 密钥，又作为 IV。
 */
public class DesCipher {
    /**
     * DES 解密（CBC 模式）。
     *
     * @param str Base64 编码的密文
     * @param key 密钥（同时作为 IV）
     * @return 解密后的明文字符串
     */
    public static String decrypt(String str, String key) throws NoSuchAlgorithmException, NoSuchPaddingException, UnsupportedEncodingException, InvalidKeyException, InvalidKeySpecException, InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        byte[] encrypted = Coder.decodeBase64Bytes(str);

        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

        // key 用作 DES KeySpec 与 IV parameterSpec
        DESKeySpec des = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = skf.generateSecret(des);
        IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        byte[] decrypted = cipher.doFinal(encrypted);
        return new String(decrypted);
    }

    /**
     * DES 加密（CBC 模式 + Base64 编码）。
     *
     * @param str 待加密明文
     * @param key 密钥（同时作为 IV）
     * @return Base64 编码的密文（无换行）
     */
    public static String encrypt(String str, String key) throws NoSuchAlgorithmException, NoSuchPaddingException, UnsupportedEncodingException, InvalidKeyException, InvalidKeySpecException, InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        DESKeySpec des = new DESKeySpec(key.getBytes("UTF-8"));
        SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = skf.generateSecret(des);
        IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        byte[] encrypted = cipher.doFinal(str.getBytes("UTF-8"));
        return Coder.encodeBase64NoWrap(encrypted);
    }
}
