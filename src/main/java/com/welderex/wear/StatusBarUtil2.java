package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import com.evdevan.xun.utils.StatusBarUtil;

/**
 * The screen's width, read once (init), for views that lay themselves out on it, and the
 * immersive status bar of full-screen pages: transparent, content drawn under it.
 */
public class StatusBarUtil2 {
    /** Screen width in pixels; 0 until init has run. */
    public static int screenWidth;
    private static final StatusBarUtil2 INSTANCE = new StatusBarUtil2();

    public static StatusBarUtil2 getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /** On creation: reads the screen width and lays the page under a transparent status bar. */
    public static void initImmersive(Activity activity) {
        init(activity);
        StatusBarUtil.transparencyBar(activity);
    }

    /** Again when the page comes back, as another page may have changed the window's bar. */
    public static void applyImmersive(Activity activity) {
        StatusBarUtil.transparencyBar(activity);
    }

    public static void applyStatusBar(Activity activity) {
        StatusBarUtil.transparencyBar(activity);
    }
}
