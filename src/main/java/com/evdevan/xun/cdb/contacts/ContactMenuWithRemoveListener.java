/*
 * Handles the three-entry menu for clickDialogType 1 rows shown to an admin when the row has a
 * number and is not primary. Position 1 confirms a call, 2 opens member settings, and 3 asks to
 * delete the contact from the device.
 */
package com.evdevan.xun.cdb.contacts;

import android.view.View;

import com.evdevan.xun.beans.GeneralMember;
import com.evdevan.xun.utils.CustomSelectDialogUtil;

class ContactMenuWithRemoveListener implements CustomSelectDialogUtil.AdapterItemClickListener {

    final ContactItemClickListener itemListener;
    final GeneralMember member;

    ContactMenuWithRemoveListener(ContactItemClickListener itemListener, GeneralMember member) {
        this.itemListener = itemListener;
        this.member = member;
    }

    @Override
    public void onClick(View view, int i) {
        if (i == 1) {
            itemListener.activity.showCallConfirmDialog(member);
        } else if (i == 2) {
            itemListener.activity.openMemberSettings(member);
        } else if (i == 3) {
            itemListener.activity.showRemoveContactDialog(member);
        }
    }
}
