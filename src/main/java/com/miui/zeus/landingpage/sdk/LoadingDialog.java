package com.miui.zeus.landingpage.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The pen screens' waiting dialog: a spinner and a text. Made with a time-out it closes itself when
 * the time runs out and tells the OnTimeoutListener; cancelling it tells the Listener /
 * DialogListener.
 */
public class LoadingDialog extends Dialog {

    public interface OnTimeoutListener {
        void onTimeout();
    }

    public interface DialogListener {
        void onDialogCallback();
    }

    public interface Listener {
        void onCancel();
    }

    private static final long DEFAULT_TIMEOUT = 30000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long timeout;
    private OnTimeoutListener timeoutListener;
    private String message;
    private TextView messageView;
    private boolean built;
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
                if (timeoutListener != null) {
                    timeoutListener.onTimeout();
                }
            }
        }
    };

    public LoadingDialog(Context context, int theme, OnTimeoutListener listener) {
        super(context, theme);
        this.timeoutListener = listener;
        this.timeout = DEFAULT_TIMEOUT;
    }

    public LoadingDialog(Context context, int theme, final DialogListener listener) {
        super(context, theme);
        this.timeout = DEFAULT_TIMEOUT;
        setOnCancelListener(d -> listener.onDialogCallback());
    }

    public LoadingDialog(Context context, int theme, final Listener listener) {
        super(context, theme);
        this.timeout = DEFAULT_TIMEOUT;
        setOnCancelListener(d -> listener.onCancel());
    }

    /** title and message shown, closed after timeoutMillis. */
    public LoadingDialog(Context context, String title, String message, int timeoutMillis) {
        super(context);
        this.timeout = timeoutMillis;
        this.message = TextUtils.isEmpty(message) ? title : title + "\n" + message;
    }

    public void init() {
        if (built) {
            return;
        }
        built = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) (20 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(getContext()));
        messageView = new TextView(getContext());
        messageView.setText(message);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView);
        setContentView(root);
    }

    /** Puts content in place of the message (type 1: the waiting spinner, which is always shown). */
    public void setContent(int type, String content) {
        message = content;
        if (messageView != null) {
            messageView.setText(content);
        }
    }

    public void setMessage(int type, String content) {
        setContent(type, content);
    }

    public void initView() {
        init();
    }

    @Override
    public void show() {
        init();
        super.show();
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, timeout);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(timeoutTask);
        super.dismiss();
    }
}
