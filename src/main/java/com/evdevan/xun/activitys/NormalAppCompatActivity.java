package com.evdevan.xun.activitys;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Base of the AppCompat screens. It behaves as NormalActivity does: font scale pinned, the
 * app-wide "connect" events (quit, unbind, area overlap, watch change failure) handled for as long
 * as the screen lives, foreground tracking and work held until the enter animation ends.
 */
public class NormalAppCompatActivity extends NormalActivity {

    /** The screen of this kind that was resumed last (the one in front while the app is). */
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static Activity getTopActivity() {
        return topActivity.get();
    }

    @Override
    protected void onResume() {
        super.onResume();
        topActivity = new WeakReference<>(this);
    }
}
