// Stand-in for the card SDK's environment (com.miui.tsmclient.util): the application context the SDK's calls run with.
package com.miui.tsmclient.util;

import android.content.Context;

public class EnvironmentConfig {
    private static Context sContext;

    public static void setContext(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
