package com.miui.zeus.landingpage.sdk;

/**
 * The two buttons of the pen dialogs.
 */
public interface DialogCallback {
    void onConfirm();

    void onCancel();
}
