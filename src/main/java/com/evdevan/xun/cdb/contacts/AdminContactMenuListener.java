/*
 * Handles the three-entry menu that ContactItemClickListener opens for an admin on family-member
 * rows that have a number. Position 1 opens the call confirmation, position 2 opens the
 * remove-member dialog for the current family, and other positions do nothing.
 */
package com.evdevan.xun.cdb.contacts;

import android.view.View;

import com.evdevan.xun.beans.GeneralMember;
import com.evdevan.xun.utils.CustomSelectDialogUtil;

class AdminContactMenuListener implements CustomSelectDialogUtil.AdapterItemClickListener {

    final ContactItemClickListener itemListener;
    final GeneralMember member;

    AdminContactMenuListener(ContactItemClickListener itemListener, GeneralMember member) {
        this.itemListener = itemListener;
        this.member = member;
    }

    @Override
    public void onClick(View view, int i) {
        if (i == 1) {
            itemListener.activity.showCallConfirmDialog(member);
        } else if (i == 2) {
            itemListener.activity.showRemoveMemberDialog(member, itemListener.activity.family.getFamilyId());
        }
    }
}
