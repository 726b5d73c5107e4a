// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): its log helper, written to the Android log.
package com.tencent.mm.opensdk.utils;

public final class Log {
    private Log() {
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
