/*
 * Cancel handler for the rename input opened by EditableContactMenuListener. It ignores the
 * entered text and sends nothing, so the nickname stays unchanged.
 */
package com.evdevan.xun.cdb.contacts;

import android.view.View;

import com.evdevan.xun.utils.CustomSelectDialogUtil;

class NicknameInputCancelListener implements CustomSelectDialogUtil.CustomDialogListener {

    final EditableContactMenuListener menuListener;

    NicknameInputCancelListener(EditableContactMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(View view, String s) {
    }
}
