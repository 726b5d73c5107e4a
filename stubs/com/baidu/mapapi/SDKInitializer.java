// Stand-in for the Baidu map SDK (com.baidu.mapapi): keeps the application context the map stand-ins read
// resources from; there is no engine to start.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private static Context context;

    private SDKInitializer() {
    }

    public static void initialize(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static void initialize(String path, Context ctx) {
        initialize(ctx);
    }

    public static void setAgreePrivacy(Context ctx, boolean agree) {
    }

    public static void setCoordType(CoordType type) {
    }

    /** The context given to initialize, for the stand-ins' own use. */
    public static Context getContext() {
        return context;
    }
}
