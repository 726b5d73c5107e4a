/*
 * Keeps a single current CustomToast shown from any thread. showToast picks short or long display
 * by text length, computes a 92dp bottom offset and timings, and posts the work to the main
 * thread, where a newer request replaces one still pending. On the main thread, showToastNow holds
 * the lock while it drops empty text and repeats of the current message inside the duplicate
 * window. It then dismisses the current toast, shows a new one and schedules its removal. All the
 * static fields form one shared state guarded by lock.
 */
package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    protected static CustomToast currentToast = null;
    private static Runnable pendingShowTask = null;
    private static Runnable pendingCancelTask = null;
    private static final Object lock = new Object();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static String currentMessage = null;
    /**
     * lastShowTime and currentMessage feed the duplicate check; the scheduled cancel resets them
     * when it removes the current toast.
     */
    private static long lastShowTime = 0;

    public ToastUtils() {
    }

    /**
     * Called with lock held from showToastNow. It removes the pending timer first so the old
     * cancel cannot run later, and clears currentToast even if dismiss throws.
     */
    private static void cancelCurrentToast() {
        if (pendingCancelTask != null) {
            mainHandler.removeCallbacks(pendingCancelTask);
            pendingCancelTask = null;
        }

        if (currentToast != null) {
            try {
                currentToast.dismiss();
            } catch (RuntimeException ignored) {
            }

            currentToast = null;
        }

    }

    /**
     * Runs from the scheduled timer and acts only if this toast is still current, so a timer for a
     * replaced toast changes nothing. Resetting the message and time lets the same text show again
     * at once.
     */
    private static void cancelToastIfCurrent(CustomToast toast) {
        synchronized (lock) {
            pendingCancelTask = null;
            if (currentToast == toast) {
                try {
                    currentToast.hide();
                } catch (RuntimeException ignored) {
                }

                currentToast = null;
                currentMessage = null;
                lastShowTime = 0;
            }

        }
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The pending marker is cleared before running, so a later postToMain has nothing stale to
     * remove.
     */
    private static void runPendingShow(Runnable runnable) {
        synchronized (lock) {
            pendingShowTask = null;
        }
        runnable.run();
    }

    private static void cancelToastCallback(CustomToast toast) {
        cancelToastIfCurrent(toast);
    }

    private static void showToastInternal(Context context, String text, int length, int yOffsetDp, int duplicateWindowMs, int cancelDelayMs) {
        Context resolvedContext = resolveContext(context);
        showToastNow(resolvedContext, text, length, Gravity.BOTTOM, 0, yOffsetDp, duplicateWindowMs, cancelDelayMs);
    }

    private static Context getAppContext(Context context) {
        Context appContext = context.getApplicationContext();
        return appContext != null ? appContext : context;
    }

    /**
     * Prefers the tracker's current activity, then the given context if it is a non-finishing
     * Activity, and otherwise the application context.
     */
    private static Context resolveContext(Context context) {
        ActivityTracker.track(context);
        Activity current = ActivityTracker.currentActivity();
        if (current != null) {
            return current;
        } else if (context instanceof Activity && !((Activity) context).isFinishing()) {
            return context;
        } else {
            return getAppContext(context);
        }
    }

    /**
     * On the main thread the show runs at once; from other threads only the latest request still
     * waiting in the queue is kept.
     */
    private static void postToMain(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            synchronized (lock) {
                // 如果有待执行的任务，取消它（只显示最新的Toast）
                if (pendingShowTask != null) {
                    mainHandler.removeCallbacks(pendingShowTask);
                }
                pendingShowTask = () -> runPendingShow(runnable);
                mainHandler.post(pendingShowTask);
            }
        }
    }

    /**
     * Only one cancel timer exists at a time; scheduling a new one removes the old.
     */
    private static void scheduleCancel(CustomToast toast, int delayMs) {
        if (pendingCancelTask != null) {
            mainHandler.removeCallbacks(pendingCancelTask);
        }
        pendingCancelTask = () -> cancelToastCallback(toast);
        mainHandler.postDelayed(pendingCancelTask, delayMs);
    }

    private static boolean isDuplicate(String text, int duplicateWindowMs) {
        // Needs a current toast, equal text and a gap under the window. For example, the same
        // short text at 0 ms and 1500 ms is skipped (1500 < 2000), while at 2100 ms it replaces
        // the toast.
        return currentToast != null && text.equals(currentMessage) && System.currentTimeMillis() - lastShowTime < duplicateWindowMs;
    }

    private static boolean isLongText(String text) {
        // Text over 20 characters counts as long; null counts as short and is later dropped as
        // empty.
        return text != null && text.length() > 20;
    }

    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        boolean isLong = isLongText(text);
        showWithLength(context, text, isLong);
    }

    public static void showToastWithDuration(Context context, String msg, int duration) {
        if (context == null) {
            return;
        }
        // Delegates to showToast, so display length follows the same 20-character rule.
        showToast(context, msg);
    }

    private static void showToastNow(Context context, String text, int length, int gravity, int xOffset, int yOffset, int duplicateWindowMs, int cancelDelayMs) {
        synchronized (lock) {
            // Null or empty text shows nothing; this check runs before isDuplicate, so text.equals
            // never sees null.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            if (isDuplicate(text, duplicateWindowMs)) {
                return;
            }

            cancelCurrentToast();

            currentToast = new CustomToast(context);
            currentToast.setText(text);
            currentToast.setDuration(length);
            currentToast.setGravity(gravity, xOffset, yOffset);
            currentToast.show();

            currentMessage = text;
            lastShowTime = System.currentTimeMillis();
            // The timer removes this toast after cancelDelayMs and resets the state that
            // isDuplicate reads.
            scheduleCancel(currentToast, cancelDelayMs);
        }
    }

    private static void showWithLength(Context context, String text, boolean alignByActivity) {
        Context appContext = ToastUtils.getAppContext(context);
        int yOffset = DensityUtil.dp2px(appContext, 92.0f);
        // Long text gets LENGTH_LONG, a 3500 ms duplicate window and removal after 4000 ms; short
        // text gets LENGTH_SHORT, 2000 ms and 2500 ms.
        int window = alignByActivity ? 3500 : 2000;
        int cancelDelay = alignByActivity ? 4000 : 2500;
        postToMain(() -> ToastUtils.showToastInternal(appContext, text, alignByActivity ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, yOffset, window, cancelDelay));
    }
}
