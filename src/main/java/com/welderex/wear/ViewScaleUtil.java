package com.welderex.wear;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a view from a 1080-px-wide design to the screen: width and height, then the left, top,
 * right and bottom margins, all scaled by screen width / 1080.
 */
public class ViewScaleUtil {
    private static final float DESIGN_WIDTH = 1080f;

    public static void scaleView(View view, int width, int height, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        float scale = view.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = Math.round(width * scale);
        params.height = Math.round(height * scale);
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(Math.round(left * scale), Math.round(top * scale),
                    Math.round(right * scale), Math.round(bottom * scale));
        }
        view.setLayoutParams(params);
    }
}
