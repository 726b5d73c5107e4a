package com.evdevan.xun.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as the callers use them: lower-case hex of a text, of bytes (cache file names) and
 * of a file (download checks), and the raw 16 bytes of a file (sent after a firmware image).
 */
public class MD5 {

    public static String md5_string(String text) {
        return StrUtil.md5(text);
    }

    public static String md5_bytes(byte[] data) {
        return toHex(newDigest().digest(data));
    }

    /** Hex digest of the file at path; null when it can't be read. */
    public static String md5_file(String path) {
        byte[] digest = getFileMD5(path);
        return digest == null ? null : toHex(digest);
    }

    /** The 16 digest bytes of the file at path; null when it can't be read. */
    public static byte[] getFileMD5(String path) {
        MessageDigest md = newDigest();
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            return md.digest();
        } catch (IOException e) {
            LogUtil.e("MD5 read fail " + path + " " + e);
            return null;
        }
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
