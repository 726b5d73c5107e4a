/*
 * Handles the call-and-settings menu that ContactItemClickListener opens for clickDialogType 0
 * rows when the viewer is admin and the row has a number and is not primary. Position 1 asks to
 * confirm a call, and position 2 opens member settings.
 */
package com.evdevan.xun.cdb.contacts;

import android.view.View;

import com.evdevan.xun.beans.GeneralMember;
import com.evdevan.xun.utils.CustomSelectDialogUtil;

class ContactMenuCallAndSettingsListener implements CustomSelectDialogUtil.AdapterItemClickListener {

    final ContactItemClickListener itemListener;
    final GeneralMember member;

    ContactMenuCallAndSettingsListener(ContactItemClickListener itemListener, GeneralMember member) {
        this.itemListener = itemListener;
        this.member = member;
    }

    @Override
    public void onClick(View view, int i) {
        if (i == 1) {
            itemListener.activity.showCallConfirmDialog(member);
        } else if (i == 2) {
            itemListener.activity.openMemberSettings(member);
        }
    }
}
