package com.miui.zeus.landingpage.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress dialog of the pen screens. initView() builds it; setState(state, text) shows state 1 (loading, with a
 * spinner) or any other state (failed: a tap calls the listener's onRetry());
 * setClosable(cancelable) sets whether back closes it.
 */
public class RetryProgressDialog extends Dialog {

    public interface OnRetryListener {
        void onRetry();
    }

    private final OnRetryListener listener;
    private ProgressBar spinner;
    private TextView text;

    public RetryProgressDialog(Context context, int theme, OnRetryListener listener) {
        super(context, theme);
        this.listener = listener;
        initView();
    }

    public void initView() {
        if (text != null) {
            return;
        }
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) (20 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        spinner = new ProgressBar(getContext());
        text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        root.addView(spinner);
        root.addView(text);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spinner.getVisibility() != View.VISIBLE && listener != null) {
                    listener.onRetry();
                }
            }
        });
        setContentView(root);
    }

    public void setState(int state, String message) {
        spinner.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        text.setText(message);
    }

    public void setClosable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }
}
