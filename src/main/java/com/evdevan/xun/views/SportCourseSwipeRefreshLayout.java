/*
 * Lets the pull-to-refresh gesture start only when the first child cannot scroll further up. An
 * app bar and a web view get their own checks, and any other child uses the stock check.
 */
package com.evdevan.xun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 重写SwipeRefreshLayout的canChildScrollUp方法
 */
public class SportCourseSwipeRefreshLayout extends SwipeRefreshLayout {

    public SportCourseSwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public SportCourseSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        View firstChild = getChildAt(0); //获取SwipeRefreshLayout的第一个子view
        if (firstChild instanceof AppBarLayout) {
            // A true result blocks the refresh. The result is false only when the bar's total
            // scroll range plus its scrollY is zero or less, for example range 0 and scrollY 0.
            return ((AppBarLayout) firstChild).getTotalScrollRange() + firstChild.getScrollY() > 0;
        } else if (firstChild instanceof WebView) {
            return ((WebView) firstChild).canScrollVertically(-1);
        } else {
            return super.canChildScrollUp();
        }
    }
}
