package com.welderex.wear;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.LogUtil;

/**
 * The "OCJSBridge" object the app's web pages call. A page that plays a video tells the bridge
 * which way the video runs ("transverse" for landscape) before it goes full screen; the hosting
 * screen reads it back to turn the screen.
 */
public class JsBridge {
    private final Activity activity;
    private final BralalorApp app;
    private volatile String orientation;

    public JsBridge(Activity activity, BralalorApp app) {
        this.activity = activity;
        this.app = app;
    }

    @JavascriptInterface
    public void setOrientation(String orientation) {
        LogUtil.d("JsBridge", "setOrientation: " + orientation);
        this.orientation = orientation;
    }

    @JavascriptInterface
    public String getOrientation() {
        return orientation;
    }
}
