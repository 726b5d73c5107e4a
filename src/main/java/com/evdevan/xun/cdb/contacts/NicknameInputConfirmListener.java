/*
 * Applies a rename entered in EditableContactMenuListener's input dialog. Empty text shows a
 * toast, unchanged text does nothing, and new text is written to the member and sent with
 * sendUpdateContactRequest.
 */
package com.evdevan.xun.cdb.contacts;

import android.view.View;

import com.norrinix.loader.R;
import com.evdevan.xun.utils.CustomSelectDialogUtil;
import com.evdevan.xun.utils.ToastUtil;

class NicknameInputConfirmListener implements CustomSelectDialogUtil.CustomDialogListener {

    final EditableContactMenuListener menuListener;

    NicknameInputConfirmListener(EditableContactMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(View view, String s) {
        if (s.length() < 1) {
            ToastUtil.showMyToast(menuListener.itemListener.activity, menuListener.itemListener.activity.getText(R.string.str_org_name_not_null).toString(), 0);
        } else if (!s.equals(menuListener.member.nickname)) {
            menuListener.member.nickname = s;
            menuListener.itemListener.activity.nicknameEditId = menuListener.member.contactId;
            // This reads member.nickname after it was set to s, so oldNickname holds the new text;
            // the 70132 success branch copies it into the PhoneNumber whose id is nicknameEditId.
            menuListener.itemListener.activity.oldNickname = menuListener.member.nickname;
            menuListener.itemListener.activity.sendUpdateContactRequest(menuListener.member);
        }
    }
}
