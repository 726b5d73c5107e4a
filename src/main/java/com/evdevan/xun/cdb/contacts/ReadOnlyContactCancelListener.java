package com.evdevan.xun.cdb.contacts;

import android.view.View;

import com.evdevan.xun.utils.DialogUtil;

/**
 * Cancel handler for the delete confirmation opened by ReadOnlyContactMenuListener; its onClick
 * does nothing, so cancelling sends no request.
 */
class ReadOnlyContactCancelListener implements DialogUtil.OnCustomDialogListener {

    final ReadOnlyContactMenuListener menuListener;

    ReadOnlyContactCancelListener(ReadOnlyContactMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(View view) {
    }
}
