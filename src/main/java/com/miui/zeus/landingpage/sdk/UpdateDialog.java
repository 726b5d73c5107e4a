package com.miui.zeus.landingpage.sdk;

import android.content.Context;

/**
 * Offers a firmware update: the notes, a later button and an update-now button.
 */
public class UpdateDialog extends ConfirmDialog {

    public UpdateDialog(Context context, String title, String message, String cancelText, String confirmText,
                        DialogCallback callback) {
        super(context, title, message, cancelText, confirmText, callback);
    }
}
