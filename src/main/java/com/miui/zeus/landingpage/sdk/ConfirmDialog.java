package com.miui.zeus.landingpage.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The pen screens' question: a title, a message, cancel and confirm; a button closes the dialog
 * and tells the callback. TipDialog, UnbindDialog and UpdateDialog are this dialog with their texts.
 */
public class ConfirmDialog extends Dialog {
    private final LinearLayout buttons;

    public ConfirmDialog(Context context, String title, String message, DialogCallback callback) {
        this(context, title, message, context.getString(android.R.string.cancel), context.getString(android.R.string.ok), callback);
    }

    ConfirmDialog(Context context, String title, String message, String cancelText, String confirmText, final DialogCallback callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad / 2);
        for (String text : new String[]{title, message}) {
            if (!TextUtils.isEmpty(text)) {
                TextView view = new TextView(context);
                view.setText(text);
                view.setTextSize(text == title ? 18 : 15);
                view.setGravity(Gravity.CENTER);
                view.setPadding(0, 0, 0, pad / 2);
                root.addView(view);
            }
        }
        buttons = new LinearLayout(context);
        root.addView(buttons);
        if (cancelText != null) {
            addButton(cancelText, new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
        }
        addButton(confirmText, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        setContentView(root);
    }

    private void addButton(String text, final Runnable action) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(16);
        button.setTextColor(0xFF1E88E5);
        button.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                action.run();
            }
        });
        buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
