package com.miui.zeus.landingpage.sdk;

import android.content.Context;

/**
 * A notice with one OK button (it calls onConfirm).
 */
public class TipDialog extends ConfirmDialog {

    public TipDialog(Context context, String title, String message, DialogCallback callback) {
        super(context, title, message, null, context.getString(android.R.string.ok), callback);
    }
}
