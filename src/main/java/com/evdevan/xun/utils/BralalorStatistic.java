package com.evdevan.xun.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Places a guide overlay on a screen: the view's top-left corner goes to the given point of its
 * parent (through its margins).
 */
public class BralalorStatistic {
    public static void setLayout(View view, int x, int y) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.leftMargin = x;
            margins.topMargin = y;
            view.setLayoutParams(margins);
        } else {
            view.setX(x);
            view.setY(y);
        }
    }
}
