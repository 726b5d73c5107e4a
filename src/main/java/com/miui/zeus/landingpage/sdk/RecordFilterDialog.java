package com.miui.zeus.landingpage.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Filter of the pen records, from the bottom of the screen: all, English, Chinese, cancel.
 * The option of the current filter mode (0, 1, 2) is highlighted; a choice closes the popup and
 * runs its listener.
 */
public class RecordFilterDialog extends Dialog {

    public interface OnOptionClickListener {
        void onClick();
    }

    private static final String[] LABELS = {"全部", "英文", "中文", "取消"};

    public RecordFilterDialog(Context context, int filterMode, OnOptionClickListener all, OnOptionClickListener english, OnOptionClickListener chinese, OnOptionClickListener cancel) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        OnOptionClickListener[] listeners = {all, english, chinese, cancel};
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < LABELS.length; i++) {
            final OnOptionClickListener listener = listeners[i];
            TextView option = new TextView(context);
            option.setText(LABELS[i]);
            option.setTextSize(16);
            option.setGravity(Gravity.CENTER);
            option.setPadding(pad, pad, pad, pad);
            option.setTextColor(i == filterMode ? 0xFF1E88E5 : 0xFF333333);
            option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
            root.addView(option);
        }
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }
}
