package com.miui.zeus.landingpage.sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's message dialog builder: with starts one for a context, setCancelVisibility sets the
 * visibility of the Cancel button (View.VISIBLE shows it; otherwise the dialog is a notice with one
 * button), setTitle the title, setMessage the message, setCancelable whether back cancels it, setOnConfirmListener the listener of the OK button;
 * build builds the dialog.
 */
public class MessageDialogBuilder {
    private final Context context;
    private int cancelVisibility = View.VISIBLE;
    private String title;
    private String message;
    private boolean cancelable = true;
    private DialogInterface.OnClickListener confirmListener;

    private MessageDialogBuilder(Context context) {
        this.context = context;
    }

    public static MessageDialogBuilder with(Context context) {
        return new MessageDialogBuilder(context);
    }

    public MessageDialogBuilder setCancelVisibility(int visibility) {
        cancelVisibility = visibility;
        return this;
    }

    public MessageDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public MessageDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public MessageDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MessageDialogBuilder setOnConfirmListener(DialogInterface.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public ConfirmDialog build() {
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
