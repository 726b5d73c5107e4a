package com.welderex.wear;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to whole pixels; the same conversion as DensityUtils, or with the system's density where no
 * context is given.
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
