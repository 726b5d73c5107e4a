package com.tsmclient.smartcard;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Hex and number conversions of smart card data (APDUs, tags) and the digests of ids.
 */
public class Coder {

    /** Upper-case hex, two digits a byte; null for null. */
    public static String bytesToHexString(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format(Locale.ROOT, "%02X", b & 0xff));
        }
        return sb.toString();
    }

    /** Hex (either case, even length) to bytes; null for null or an odd length. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** Big-endian unsigned value of up to four bytes. */
    public static int bytesToInt(byte[] data) {
        int value = 0;
        if (data != null) {
            for (byte b : data) {
                value = (value << 8) | (b & 0xff);
            }
        }
        return value;
    }

    public static int hexStringToInt(String hex) {
        return (int) Long.parseLong(hex, 16);
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String encodeMD5(String text) {
        return digest("MD5", text);
    }

    /** Upper-case hex SHA-256 of the id, so the raw device id never leaves the phone. */
    public static String hashDeviceInfo(String deviceId) {
        return digest("SHA-256", deviceId).toUpperCase(Locale.ROOT);
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            return bytesToHexString(d).toLowerCase(Locale.ROOT);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
