package com.evdevan.xun.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5 as the cloud requests use it: the session key text is the key, its first 16 bytes
 * the IV (callers pass the same text twice). The *DataStr, encrypt/decrypt and encryptFile(File)
 * forms protect data kept on the phone (database fields, cached files) with the app's local key.
 * Failures give null.
 */
public class AESUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /** Key of the data the app keeps on the phone; it never leaves the device. */
    private static final String LOCAL_KEY = "xun.local.store!";

    private static final AESUtil INSTANCE = new AESUtil();

    public static AESUtil getInstance() {
        return INSTANCE;
    }

    public static byte[] encryptAESCBC(String content, String key, String iv) {
        if (content == null) {
            return null;
        }
        return encryptAESCBC(content.getBytes(StandardCharsets.UTF_8), key, iv);
    }

    public static byte[] encryptAESCBC(byte[] content, String key, String iv) {
        return doCipher(Cipher.ENCRYPT_MODE, content, key, iv);
    }

    public static byte[] decryptAESCBC(byte[] content, String key, String iv) {
        return doCipher(Cipher.DECRYPT_MODE, content, key, iv);
    }

    public static byte[] encrypt(byte[] content) {
        return encryptAESCBC(content, LOCAL_KEY, LOCAL_KEY);
    }

    public static byte[] decrypt(byte[] content) {
        return decryptAESCBC(content, LOCAL_KEY, LOCAL_KEY);
    }

    /** Base64 of the encrypted text; null and "" stay as they are. */
    public static String encryptDataStr(String data) {
        if (data == null || data.isEmpty()) {
            return data;
        }
        byte[] enc = encryptAESCBC(data, LOCAL_KEY, LOCAL_KEY);
        return enc == null ? null : Base64.encodeToString(enc, Base64.NO_WRAP);
    }

    /** Reverse of encryptDataStr; text that isn't such a value is returned unchanged. */
    public static String decryptDataStr(String data) {
        if (data == null || data.isEmpty()) {
            return data;
        }
        byte[] raw;
        try {
            raw = Base64.decode(data, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return data;
        }
        byte[] dec = decryptAESCBC(raw, LOCAL_KEY, LOCAL_KEY);
        return dec == null ? data : new String(dec, StandardCharsets.UTF_8);
    }

    /** Encrypts the file's content in place with the local key; a file that can't be read or written stays as it is. */
    public static void encryptFile(File file) {
        try {
            byte[] enc = encrypt(readAll(file));
            if (enc == null) {
                throw new IOException("encrypt failed: " + file);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(enc);
            }
        } catch (IOException e) {
            LogUtil.e("AESUtil encryptFile " + file + ": " + e.getMessage());
        }
    }

    /** The file's content, encrypted; the file is left as it is. */
    public static byte[] encryptFile(String filePath, String key, String iv) throws IOException {
        return encryptAESCBC(readAll(new File(filePath)), key, iv);
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[(int) file.length()];
            int off = 0;
            while (off < buf.length) {
                int n = in.read(buf, off, buf.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return off == buf.length ? buf : Arrays.copyOf(buf, off);
        }
    }

    private static byte[] doCipher(int mode, byte[] content, String key, String iv) {
        if (content == null || key == null || iv == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(keyBytes(key), "AES"), new IvParameterSpec(fit(iv, 16)));
            return cipher.doFinal(content);
        } catch (Exception e) {
            LogUtil.e("AESUtil cipher failed: " + e.getMessage());
            return null;
        }
    }

    /** 16, 24 or 32 bytes are taken as they are; any other length is cut or zero-filled to 16. */
    private static byte[] keyBytes(String key) {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        if (raw.length == 16 || raw.length == 24 || raw.length == 32) {
            return raw;
        }
        return Arrays.copyOf(raw, 16);
    }

    private static byte[] fit(String text, int len) {
        return Arrays.copyOf(text.getBytes(StandardCharsets.UTF_8), len);
    }
}
