/*
 * Cancel handler for the delete confirmation opened by EditableContactMenuListener; its onClick
 * does nothing, so cancelling sends no request.
 */
package com.evdevan.xun.cdb.contacts;

import android.view.View;

import com.evdevan.xun.utils.DialogUtil;

class EditableContactCancelListener implements DialogUtil.OnCustomDialogListener {

    final EditableContactMenuListener menuListener;

    EditableContactCancelListener(EditableContactMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(View view) {
    }
}
