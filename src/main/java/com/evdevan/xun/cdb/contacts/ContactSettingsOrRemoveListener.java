/*
 * Handles the two-entry menu for clickDialogType 1 rows that miss the call conditions. Position 1
 * opens member settings, and position 2 opens the delete-contact confirmation, which removes the
 * contact through the activity's delete path.
 */
package com.evdevan.xun.cdb.contacts;

import android.view.View;

import com.evdevan.xun.beans.GeneralMember;
import com.evdevan.xun.utils.CustomSelectDialogUtil;

class ContactSettingsOrRemoveListener implements CustomSelectDialogUtil.AdapterItemClickListener {

    final ContactItemClickListener itemListener;
    final GeneralMember member;

    ContactSettingsOrRemoveListener(ContactItemClickListener itemListener, GeneralMember member) {
        this.itemListener = itemListener;
        this.member = member;
    }

    @Override
    public void onClick(View view, int i) {
        if (i == 1) {
            itemListener.activity.openMemberSettings(member);
        } else if (i == 2) {
            itemListener.activity.showRemoveContactDialog(member);
        }
    }
}
