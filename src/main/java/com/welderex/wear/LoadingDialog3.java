package com.welderex.wear;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with an optional message. Once shown it stays on screen at least minShowMillis: a
 * dismiss asked for earlier is carried out when that time is up (0: dismissed at once).
 */
public class LoadingDialog3 extends Dialog {
    private final long minShowMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long shownAt;
    private final Runnable delayedDismiss = new Runnable() {
        @Override
        public void run() {
            LoadingDialog3.super.dismiss();
        }
    };

    public LoadingDialog3(Context context, String message, int minShowMillis) {
        super(context);
        this.minShowMillis = Math.max(0, minShowMillis);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        layout.addView(messageView);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        handler.removeCallbacks(delayedDismiss);
        if (!isShowing()) {
            shownAt = SystemClock.uptimeMillis();
        }
        super.show();
    }

    @Override
    public void dismiss() {
        long left = shownAt + minShowMillis - SystemClock.uptimeMillis();
        if (isShowing() && left > 0) {
            handler.removeCallbacks(delayedDismiss);
            handler.postDelayed(delayedDismiss, left);
        } else {
            super.dismiss();
        }
    }
}
