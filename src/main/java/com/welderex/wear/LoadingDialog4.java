package com.welderex.wear;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A centred dialog with a spinner and a text in the given theme, shown while work runs. cancelable
 * lets the back key close it; a cancel (back key or outside touch) is reported to the listener.
 */
public class LoadingDialog4 extends Dialog {

    public interface CancelListener {
        void cancelClick();
    }

    public LoadingDialog4(Context context, int themeResId, String message, final CancelListener listener, boolean cancelable) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) DensityUtil3.dp2px(context, 20);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xCC000000);
        root.addView(new ProgressBar(context));
        TextView messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad / 2, 0, 0);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? TextView.GONE : TextView.VISIBLE);
        root.addView(messageView);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        if (listener != null) {
            setOnCancelListener(dialog -> listener.cancelClick());
        }
    }

    public void setCancelableOption(boolean cancelable) {
        setCancelable(cancelable);
    }

    public void setCanCancel(boolean cancelable) {
        setCancelableOption(cancelable);
    }

    public void setCancelableFlag(boolean cancelable) {
        setCancelableOption(cancelable);
    }

    public void setTouchOutsideOption(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    public void setOutsideCancelable(boolean cancel) {
        setTouchOutsideOption(cancel);
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        setTouchOutsideOption(cancel);
    }
}
