/*
 * Handles the two-entry family-member menu shown when the call conditions are not met. Only
 * position 1 acts, opening the activity's remove-member dialog with the current family id; any
 * other position does nothing.
 */
package com.evdevan.xun.cdb.contacts;

import android.view.View;

import com.evdevan.xun.beans.GeneralMember;
import com.evdevan.xun.utils.CustomSelectDialogUtil;

class ContactAdminOnlyMenuListener implements CustomSelectDialogUtil.AdapterItemClickListener {

    final ContactItemClickListener itemListener;
    final GeneralMember member;

    ContactAdminOnlyMenuListener(ContactItemClickListener itemListener, GeneralMember member) {
        this.itemListener = itemListener;
        this.member = member;
    }

    @Override
    public void onClick(View view, int i) {
        if (i == 1) {
            itemListener.activity.showRemoveMemberDialog(member, itemListener.activity.family.getFamilyId());
        }
    }
}
