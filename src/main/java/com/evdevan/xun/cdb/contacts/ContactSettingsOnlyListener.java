/*
 * Handles the single-entry menu that ContactItemClickListener shows for editable clickDialogType 0
 * rows that miss the call conditions. Position 1 opens the member settings screen for the row.
 */
package com.evdevan.xun.cdb.contacts;

import android.view.View;

import com.evdevan.xun.beans.GeneralMember;
import com.evdevan.xun.utils.CustomSelectDialogUtil;

class ContactSettingsOnlyListener implements CustomSelectDialogUtil.AdapterItemClickListener {

    final ContactItemClickListener itemListener;
    final GeneralMember member;

    ContactSettingsOnlyListener(ContactItemClickListener itemListener, GeneralMember member) {
        this.itemListener = itemListener;
        this.member = member;
    }

    @Override
    public void onClick(View view, int i) {
        if (i == 1) {
            itemListener.activity.openMemberSettings(member);
        }
    }
}
