package com.evdevan.xun.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * The phone's vibrator: a short buzz for a tap, a repeating pattern while a call rings.
 */
public class VibratorUtil {
    private static final long SHORT_MS = 30;
    private static final long[] RING_PATTERN = {0, 800, 800};

    private static Vibrator vibrator(Context context) {
        return context == null ? null : (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void vibrateShort(Context context) {
        Vibrator v = vibrator(context);
        if (v != null && v.hasVibrator()) v.vibrate(SHORT_MS);
    }

    /** Repeats until cancelVibrate. */
    public static void startVibrate(Context context) {
        Vibrator v = vibrator(context);
        if (v != null && v.hasVibrator()) v.vibrate(RING_PATTERN, 1);
    }

    public static void cancelVibrate(Context context) {
        Vibrator v = vibrator(context);
        if (v != null) v.cancel();
    }
}
