package com.welderex.wear;

import android.content.Context;

import com.evdevan.xun.utils.DensityUtil;

/**
 * dp to whole pixels for the ui components' dialogs (rounded as DensityUtil rounds).
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }
}
