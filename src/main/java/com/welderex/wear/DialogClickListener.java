package com.welderex.wear;

import android.view.View;

/**
 * Click on a button of the app's dialogs (DialogUtil, PermissionUtils): the view is the button.
 */
public interface DialogClickListener {
    void onClick(View v);
}
