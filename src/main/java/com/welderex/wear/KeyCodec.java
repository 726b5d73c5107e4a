package com.welderex.wear;

import android.util.Base64;

/**
 * The text form of keys and signatures: Base64. decode takes the key text's bytes (line breaks
 * allowed), encode gives the signature as text.
 */
public class KeyCodec {

    public static byte[] decode(byte[] text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
