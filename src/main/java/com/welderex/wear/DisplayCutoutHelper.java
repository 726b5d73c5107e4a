package com.welderex.wear;

import android.os.Build;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

/**
 * Lets a full-screen window's content reach into the display cutout (API 28 and up).
 */
public class DisplayCutoutHelper {
    @RequiresApi(Build.VERSION_CODES.P)
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams lp, int mode) {
        lp.layoutInDisplayCutoutMode = mode;
    }
}
