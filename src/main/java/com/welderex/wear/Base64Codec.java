package com.welderex.wear;

import java.util.Base64;

/** Plain Base64 (no line breaks) of bytes and text, as the RSA helpers exchange keys and ciphertext. */
public class Base64Codec {

    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    public static byte[] encodeBytes(byte[] data) {
        return encode(data);
    }

    public static String encodeToString(byte[] data) {
        return new String(encode(data));
    }

    public static byte[] decodeBytes(byte[] data) {
        return Base64.getDecoder().decode(data);
    }

    public static byte[] decode(String data) {
        return decodeBytes(data.getBytes());
    }
}
