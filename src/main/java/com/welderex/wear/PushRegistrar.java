/*
 * Throttles push re-registration: while push is enabled, refreshRegistration asks the
 * assemble-push client to register again at most once every 300000 ms (5 minutes) of
 * elapsedRealtime.
 */
package com.welderex.wear;

import android.content.Context;
import android.os.SystemClock;

public class PushRegistrar {
    private static volatile boolean pushEnabled = false;
    private static long lastRegisterTime = 0;

    private static void registerPushListener(Context ctx) {
        // When no client is returned for this push type, nothing is registered, but the timestamp
        // has already been advanced, so the next attempt still waits 5 minutes.
        AssemblePushClient reg = com.xiaomi.mipush.sdk.h.c(ctx).b(com.xiaomi.mipush.sdk.d.ASSEMBLE_PUSH_FTOS);
        if (reg != null) {
            PushLogger.log("ASSEMBLE_PUSH :  register fun touch os when network change!");
            reg.register();
        }
    }

    public static void refreshRegistration(Context ctx) {
        long currentTime = SystemClock.elapsedRealtime();
        // A lastRegisterTime of 0 means never registered, so the first enabled call always
        // proceeds. The static fields are not synchronized, so two concurrent calls can both pass
        // this check.
        if (isPushEnabled() && (lastRegisterTime <= 0 || lastRegisterTime + 300000 <= currentTime)) {
            lastRegisterTime = currentTime;
            registerPushListener(ctx);
        }
    }

    public static boolean isPushEnabled() {
        return pushEnabled;
    }
}
