/*
 * Shows or hides a chart's empty-state view; the count and step variants turn their number into a
 * has-data flag and pass it to updateEmptyView.
 */
package com.evdevan.xun.utils;

import android.view.View;

/**
 * 图表空数据视图统一显示/隐藏处理：
 * 空数据时显示空态提示文案，有数据时隐藏。
 */
public final class ChartEmptyViewHelper {

    private ChartEmptyViewHelper() {
    }

    public static void updateEmptyView(View emptyView, boolean hasData) {
        if (emptyView == null) {
            return;
        }
        // GONE rather than INVISIBLE, so the hidden empty view takes no layout space; zero or
        // negative counts show it.
        emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }

    public static void updateEmptyViewByCount(View emptyView, int validDataCount) {
        updateEmptyView(emptyView, validDataCount > 0);
    }

    public static void updateEmptyViewByStep(View emptyView, int totalStep) {
        updateEmptyView(emptyView, totalStep > 0);
    }
}
