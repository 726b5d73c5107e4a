// Stand-in for the chart library's Utils, which the code names com.welderex.wear.ChartUtils: dp to pixels and text measuring.
package com.welderex.wear;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;

public final class ChartUtils {

    private ChartUtils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float dpToPx(float dp) {
        return convertDpToPixel(dp);
    }

    public static int calcTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text);
    }

    public static int calcTextHeight(Paint paint, String text) {
        Rect r = new Rect();
        paint.getTextBounds(text, 0, text.length(), r);
        return r.height();
    }
}
