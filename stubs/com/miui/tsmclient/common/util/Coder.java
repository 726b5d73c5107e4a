// Stand-in for the card SDK's coder (com.miui.tsmclient.common.util): Base64 through the platform.
package com.miui.tsmclient.common.util;

import android.util.Base64;

public class Coder {
    public static byte[] decodeBase64Bytes(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }

    public static String encodeBase64NoWrap(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
