package com.miui.zeus.landingpage.sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's message dialog builder under its shrunk names: f0 starts one for a context, B sets the
 * visibility of the Cancel button (View.VISIBLE shows it; otherwise the dialog is a notice with one
 * button), z the title, t the message, x whether back cancels it, I the listener of the OK button;
 * s builds the dialog.
 */
public class ex {
    private final Context context;
    private int cancelVisibility = View.VISIBLE;
    private String title;
    private String message;
    private boolean cancelable = true;
    private DialogInterface.OnClickListener confirmListener;

    private ex(Context context) {
        this.context = context;
    }

    public static ex f0(Context context) {
        return new ex(context);
    }

    public ex B(int visibility) {
        cancelVisibility = visibility;
        return this;
    }

    public ex z(String title) {
        this.title = title;
        return this;
    }

    public ex t(String message) {
        this.message = message;
        return this;
    }

    public ex x(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ex I(DialogInterface.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public ConfirmDialog s() {
        final ConfirmDialog[] dialog = new ConfirmDialog[1];
        dialog[0] = new ConfirmDialog(context, title, message,
                cancelVisibility == View.VISIBLE ? context.getString(android.R.string.cancel) : null,
                context.getString(android.R.string.ok), new DialogCallback() {
            @Override
            public void onConfirm() {
                if (confirmListener != null) {
                    confirmListener.onClick(dialog[0], DialogInterface.BUTTON_POSITIVE);
                }
            }

            @Override
            public void onCancel() {
            }
        });
        dialog[0].setCancelable(cancelable);
        return dialog[0];
    }
}
