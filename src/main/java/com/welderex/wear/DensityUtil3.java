package com.welderex.wear;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp to px without rounding, for offsets and sizes set in code.
 */
public class DensityUtil3 {

    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
