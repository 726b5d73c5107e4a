/*
 * Logs the prefixed message with a stack trace under the tag. A null message appears as null.
 */
package com.welderex.wear;

import com.jd.android.sdk.coreinfo.util.Logger;

public final class DebugLogger {

    public static void debugWithStack(String message, String prefix, String tag) {
        Logger.debugWithStackTrace(tag, prefix.concat(String.valueOf(message)));
    }
}
