package com.welderex.wear;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts shown across the app. Every method ends in show(context, text, duration, gravity, x, y):
 * the text is shown on the main thread, an empty text or a null context shows nothing.
 * A duration other than Toast.LENGTH_LONG (1) is shown as Toast.LENGTH_SHORT.
 */
public class ToastUtil3 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final Context context, final CharSequence text, final int duration, final int gravity, final int xOffset, final int yOffset) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                        text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                if (gravity != 0) {
                    toast.setGravity(gravity, xOffset, yOffset);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void show(Context context, CharSequence text, int duration) {
        show(context, text, duration, 0, 0, 0);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            show(context, context.getText(resId));
        }
    }

    /** Shows the text, then runs the action (e.g. closing the screen that showed it). */
    public static void showToast(Context context, CharSequence text, int duration, Runnable after) {
        show(context, text, duration);
        if (after != null) {
            after.run();
        }
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showToastDuration(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showToastForDuration(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showTimedToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showWithDuration(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showTypedToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showCustomToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void E(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void D(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTip(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTip(Context context, int resId) {
        show(context, resId);
    }

    public static void showTips(Context context, int resId) {
        show(context, resId);
    }

    public static void showTipRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showDefaultToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showError(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTextToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToastText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void toast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showById(Context context, int resId) {
        show(context, resId);
    }

    public static void showResId(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastById(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastAtPosition(Context context, int resId, int gravity, int xOffset, int yOffset) {
        if (context != null) {
            show(context, context.getText(resId), Toast.LENGTH_SHORT, gravity == 0 ? Gravity.CENTER : gravity, xOffset, yOffset);
        }
    }

    public static void showToastAt(Context context, int resId, int gravity, int xOffset, int yOffset) {
        showToastAtPosition(context, resId, gravity, xOffset, yOffset);
    }
}
