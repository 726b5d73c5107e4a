package com.welderex.wear;

import android.content.Context;
import android.content.res.Resources;

import com.evdevan.xun.utils.DensityUtil;

/**
 * dp to whole pixels for the calendar month view and the card stack: with a context as DensityUtil
 * rounds it, without one by the system's display density.
 */
public class DensityUtil2 {

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
