package com.evdevan.xun.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evdevan.xun.beans.WatchData;
import com.welderex.wear.ToastUtil3;

/**
 * Toasts of the app's screens: the same toast as ToastUtil3, plus one that a screen can take
 * back (showMyToast / cancelMyToast) and one for a feature the watch's version lacks.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast myToast;

    public static void show(Context context, CharSequence text) {
        ToastUtil3.show(context, text);
    }

    public static void show(Context context, CharSequence text, int duration) {
        ToastUtil3.show(context, text, duration);
    }

    /** Gravity and offsets as Toast.setGravity. */
    public static void show(Context context, CharSequence text, int duration, int gravity) {
        ToastUtil3.show(context, text, duration, gravity, 0, 0);
    }

    public static void showShort(Context context, CharSequence text) {
        ToastUtil3.show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, CharSequence text) {
        ToastUtil3.show(context, text);
    }

    public static void showToast(Context context, int resId) {
        ToastUtil3.show(context, resId);
    }

    public static void showToast(Context context, CharSequence text) {
        ToastUtil3.show(context, text);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        ToastUtil3.show(context, text, duration);
    }

    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        ToastUtil3.show(context, text, duration);
    }

    /** From any thread: the toast is shown on the main thread. */
    public static void showInThread(final Context context, final CharSequence text) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ToastUtil3.show(context, text);
            }
        });
    }

    /** A toast that replaces the previous one of this kind and that cancelMyToast takes back. */
    public static void showMyToast(final Context context, final CharSequence text, final int duration) {
        if (context == null || text == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                cancelMyToast();
                myToast = Toast.makeText(context.getApplicationContext(), text,
                        duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                myToast.show();
            }
        });
    }

    public static void cancelMyToast() {
        if (myToast != null) {
            myToast.cancel();
            myToast = null;
        }
    }

    /** Tells that the watch needs a newer version (of the given model) for this feature. */
    public static void showNewVerToast(Context context, WatchData watch, String model) {
        String name = watch == null || watch.getNickname() == null ? "" : watch.getNickname();
        ToastUtil3.show(context, name + "的手表版本过低，请升级到最新" + model + "版本后使用", Toast.LENGTH_LONG);
    }
}
