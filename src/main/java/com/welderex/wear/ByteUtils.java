package com.welderex.wear;

import com.tsmclient.smartcard.Coder;

/**
 * Byte helpers of the digital key code.
 */
public class ByteUtils {

    /**
     * Upper-case hex of the bytes (how key ids are stored and logged); null for null.
     */
    public static String bytesToString(byte[] data) {
        return Coder.bytesToHexString(data);
    }

    public static String toHexString(byte[] data) {
        return bytesToString(data);
    }

    /** Same length and bytes; two nulls are equal. */
    public static boolean bytesEqual(byte[] a, byte[] b) {
        return java.util.Arrays.equals(a, b);
    }

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** length bytes from offset. */
    public static byte[] subArray(byte[] data, int offset, int length) {
        return java.util.Arrays.copyOfRange(data, offset, offset + length);
    }

    /** The bytes from offset to the end. */
    public static byte[] subArrayFrom(byte[] data, int offset) {
        return java.util.Arrays.copyOfRange(data, offset, data.length);
    }

    public static byte[] randomBytes(int length) {
        byte[] out = new byte[length];
        new java.security.SecureRandom().nextBytes(out);
        return out;
    }
}
