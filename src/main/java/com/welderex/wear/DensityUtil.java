package com.welderex.wear;

import android.content.Context;

/**
 * dp to whole pixels; the same conversion as DensityUtils.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
