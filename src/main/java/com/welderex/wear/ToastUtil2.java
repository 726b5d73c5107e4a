package com.welderex.wear;

import android.content.Context;

/**
 * Short toasts; the same toast as ToastUtil3 under the names these callers use.
 */
public class ToastUtil2 {

    public static void show(Context context, CharSequence text) {
        ToastUtil3.show(context, text);
    }

    public static void show(Context context, CharSequence text, int duration) {
        ToastUtil3.show(context, text, duration);
    }

    public static void showToast(Context context, CharSequence text) {
        ToastUtil3.show(context, text);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        ToastUtil3.show(context, text, duration);
    }

    public static void showTip(Context context, int resId) {
        ToastUtil3.show(context, resId);
    }

    public static void showTextToast(Context context, CharSequence text) {
        ToastUtil3.show(context, text);
    }
}
