package com.welderex.wear;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * The game's start count-down: shows the whole seconds left in a text view, one step each interval,
 * then hides it and runs the finish action.
 */
public class CountDownAnimHelper {
    private final Activity activity;
    private final long totalTime;
    private final long interval;
    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable onFinish;
    private long left;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (left <= 0) {
                textView.setVisibility(View.GONE);
                if (onFinish != null) {
                    onFinish.run();
                }
                return;
            }
            textView.setText(String.valueOf((left + 999) / 1000));
            left -= interval;
            handler.postDelayed(this, interval);
        }
    };

    public CountDownAnimHelper(Activity activity, long totalTime, long interval, TextView textView) {
        this.activity = activity;
        this.totalTime = totalTime;
        this.interval = interval;
        this.textView = textView;
    }

    public void setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    public void start() {
        handler.removeCallbacks(tick);
        left = totalTime;
        textView.setVisibility(View.VISIBLE);
        tick.run();
    }
}
