// Stand-in for the JD ad SDK's core-info logger (com.jd.android.sdk.coreinfo.util): writes to the platform log.
package com.jd.android.sdk.coreinfo.util;

import android.util.Log;

public class Logger {
    public static void debugWithStackTrace(String tag, String message) {
        Log.d(tag, message, new Throwable());
    }
}
