package com.evdevan.xun.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status bar colour and the space screens keep for it. A light bar colour gets dark status bar
 * icons, a dark one light icons.
 */
public class StatusBarUtil {

    public static void changeStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        setDarkIcons(window, isLight(color));
    }

    /** Status bar in statusColor, navigation bar in navigationColor. */
    public static void changeStatusBarColor(Activity activity, int statusColor, int navigationColor) {
        changeStatusBarColor(activity, statusColor);
        if (activity != null) {
            activity.getWindow().setNavigationBarColor(navigationColor);
        }
    }

    /** The bar takes the colour resource colorRes. */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (activity != null) {
            changeStatusBarColor(activity, ContextCompat.getColor(activity, colorRes));
        }
    }

    /** Keeps the bar colour and sets its icons dark on a light wordColor's contrast, as for a white page. */
    public static void changeStatusBarbackWordColor(Activity activity, int wordColor) {
        if (activity != null) {
            setDarkIcons(activity.getWindow(), !isLight(wordColor));
        }
    }

    /** Lays the content under a transparent status bar. */
    public static void transparencyBar(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Content under a transparent bar; topView moves down by the bar's height. */
    public static void setFullScreenWithStatusbar(Window window, View topView) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
        if (topView != null) {
            topView.setPadding(topView.getPaddingLeft(), topView.getPaddingTop() + getStatusBarHeight(window.getContext()),
                    topView.getPaddingRight(), topView.getPaddingBottom());
        }
    }

    /** seatView takes the status bar's height and colour (a colour of 0 keeps the bar transparent). */
    public static void setStatusbarSeatHeight(Activity activity, View seatView, int color) {
        if (activity == null || seatView == null) {
            return;
        }
        transparencyBar(activity);
        ViewGroup.LayoutParams params = seatView.getLayoutParams();
        if (params != null) {
            params.height = getStatusBarHeight(activity);
            seatView.setLayoutParams(params);
        }
        seatView.setBackgroundColor(color);
        if (color != 0) {
            setDarkIcons(activity.getWindow(), isLight(color));
        }
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    private static boolean isLight(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return Color.alpha(color) > 0 && luminance > 0.5;
    }

    private static void setDarkIcons(Window window, boolean dark) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
