// Stand-in for the Ximalaya audio SDK (com.ximalaya): Base64 text of bytes.
package com.ximalaya.ting.android.opensdk.httputil.util;

import java.util.Base64;

public class BASE64Encoder {
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
