package com.welderex.wear;

import android.content.Context;

import com.pribebex.watchface.utils.ScreenUtils;

/** The screen size in pixels, from the context's display metrics. */
public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
