package com.miui.zeus.landingpage.sdk;

import android.app.Activity;
import android.graphics.Color;

import com.evdevan.xun.utils.StatusBarUtil;

/**
 * Window set-up of a full-screen pen map screen: init (on create) lays the screen under a
 * transparent status bar; onStarted (each time it comes to the front) keeps the bar's icons dark
 * over the light map.
 */
public class ActivityHelper {

    public static void init(Activity activity) {
        StatusBarUtil.transparencyBar(activity);
    }

    public static void onStarted(Activity activity) {
        StatusBarUtil.changeStatusBarbackWordColor(activity, Color.BLACK);
    }
}
