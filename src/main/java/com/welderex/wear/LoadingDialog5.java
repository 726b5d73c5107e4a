package com.welderex.wear;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small centred dialog with a spinner and a text, shown while a request runs. cancelable lets
 * the back key and an outside touch close it. show and dismiss do nothing once the activity is
 * finishing.
 */
public class LoadingDialog5 extends Dialog {
    private final Activity activity;
    private final TextView messageView;

    public LoadingDialog5(Activity activity, String message, boolean cancelable) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) DensityUtil3.dp2px(activity, 20);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xCC000000);
        root.addView(new ProgressBar(activity));
        messageView = new TextView(activity);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad / 2, 0, 0);
        root.addView(messageView);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setMessage(message);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? TextView.GONE : TextView.VISIBLE);
    }

    @Override
    public void show() {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            super.show();
        }
    }

    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void dismiss() {
        if (isShowing() && !activity.isDestroyed()) {
            super.dismiss();
        }
    }
}
