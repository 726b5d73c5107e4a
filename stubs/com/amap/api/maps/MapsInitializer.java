// Stand-in for the AMap map SDK (com.amap.api.maps): keeps the application context the map stand-ins read
// resources from; there is no engine to start.
package com.amap.api.maps;

import android.content.Context;

public final class MapsInitializer {
    public static String sdcardDir = "";
    private static Context context;

    private MapsInitializer() {
    }

    public static void initialize(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static void updatePrivacyShow(Context ctx, boolean contains, boolean show) {
    }

    public static void updatePrivacyAgree(Context ctx, boolean agree) {
        initialize(ctx);
    }

    public static void loadWorldGridMap(boolean load) {
    }

    public static void loadWorldVectorMap(boolean load) {
    }

    /** The context given to initialize, for the stand-ins' own use. */
    public static Context getContext() {
        return context;
    }
}
