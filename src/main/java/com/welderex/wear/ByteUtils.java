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
}
