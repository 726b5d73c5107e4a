/*
 * Chooses and opens the options menu for a tapped contact row. The tap position indexes
 * contactData.members, and the row's clickDialogType, set in refreshMemberList, picks the branch.
 * In menus 0, 1 and 2, an admin viewer gets an extra call entry when the row has a number and is
 * not the primary contact. Each menu gets its own listener object, which holds this listener and
 * the row's GeneralMember and calls back into CbdContactsActivity.
 */
package com.evdevan.xun.cdb.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.norrinix.loader.R;
import com.evdevan.xun.beans.GeneralMember;
import com.evdevan.xun.utils.CustomSelectDialogUtil;

import java.util.ArrayList;

/**
 * 联系人列表点击处理器。
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final CbdContactsActivity activity;

    ContactItemClickListener(CbdContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i maps straight to members.get(i), matching the order in which
        // refreshMemberList built the rows.
        GeneralMember member = activity.contactData.members.get(i);
        // Type 0: when the call conditions hold, the menu offers call and settings; otherwise a
        // settings-only menu opens, and only if isEdit is true.
        if (member.clickDialogType == 0) {
            if (activity.isCurrentUserAdmin() && member.cellnum != null && !member.isPrimaryContact) {
                ArrayList<String> itemEntries = new ArrayList<>();
                itemEntries.add(activity.getText(2131824282).toString());
                itemEntries.add(activity.getText(R.string.str_call_js7).toString());
                CustomSelectDialogUtil.CustomItemSelectDialogWithNoIndicator(
                        activity, itemEntries,
                        new ContactMenuCallAndSettingsListener(this, member)).show();
            } else {
                if (member.isEdit) {
                    ArrayList<String> itemEntries = new ArrayList<>();
                    itemEntries.add(activity.getText(R.string.str_call_js7).toString());
                    CustomSelectDialogUtil.CustomItemSelectDialogWithNoIndicator(
                            activity, itemEntries,
                            new ContactSettingsOnlyListener(this, member)).show();
                }
            }
        } else if (member.clickDialogType == 1) {
            // 管理员操作普通联系人
            if (activity.isCurrentUserAdmin() && member.cellnum != null && !member.isPrimaryContact) {
                ArrayList<String> itemEntries = new ArrayList<>();
                itemEntries.add(activity.getText(2131824282).toString());
                itemEntries.add(activity.getText(R.string.str_call_js7).toString());
                itemEntries.add(activity.getString(R.string.str_del_member));
                CustomSelectDialogUtil.CustomItemSelectDialogWithNoIndicator(
                        activity, itemEntries,
                        new ContactMenuWithRemoveListener(this, member)).show();
            } else {
                // Without the call conditions, the menu offers settings and removal, which
                // ContactSettingsOrRemoveListener maps to openMemberSettings and
                // showRemoveContactDialog.
                ArrayList<String> itemEntries = new ArrayList<>();
                itemEntries.add(activity.getText(R.string.str_call_js7).toString());
                itemEntries.add(activity.getString(2131823972));
                CustomSelectDialogUtil.CustomItemSelectDialogWithNoIndicator(
                        activity, itemEntries,
                        new ContactSettingsOrRemoveListener(this, member)).show();
            }
        } else if (member.clickDialogType == 2) {
            // 管理员操作家庭成员
            if (activity.isCurrentUserAdmin() && member.cellnum != null && !member.isPrimaryContact) {
                // The admin menu pairs a call with removal from the group through
                // AdminContactMenuListener.
                ArrayList<String> itemEntries = new ArrayList<>();
                itemEntries.add(activity.getText(2131824282).toString());
                itemEntries.add(activity.getString(R.string.str_change_member_group));
                itemEntries.add(activity.getString(R.string.str_send_hello_to_member));
                CustomSelectDialogUtil.CustomItemSelectDialogWithNoIndicator(
                        activity, itemEntries,
                        new AdminContactMenuListener(this, member)).show();
            } else {
                // A non-admin viewer, or rows without a cellnum such as family members with no
                // device contact, get this two-entry menu handled by ContactAdminOnlyMenuListener.
                ArrayList<String> itemEntries = new ArrayList<>();
                itemEntries.add(activity.getString(R.string.str_change_member_group));
                itemEntries.add(activity.getString(R.string.str_send_hello_to_member));
                CustomSelectDialogUtil.CustomItemSelectDialogWithNoIndicator(
                        activity, itemEntries,
                        new ContactAdminOnlyMenuListener(this, member)).show();
            }
        } else if (member.clickDialogType == 4) {
            // Needs an editable type-2 row; the single entry opens the device detail screen for
            // the row's eid.
            if (member.isEdit && member.type == 2) {
                ArrayList<String> itemEntries = new ArrayList<>();
                itemEntries.add(activity.getText(R.string.str_member_dadil).toString());
                CustomSelectDialogUtil.CustomItemSelectDialogWithNoIndicator(
                        activity, itemEntries,
                        new DeviceDetailMenuListener(this, member)).show();
            }
        } else if (member.clickDialogType == 5) {
            // 设备绑定联系人（可编辑）
            if (activity.isCurrentUserAdmin() && !member.isPrimaryContact) {
                // Type-5 rows are device contacts. This branch does not test cellnum, and
                // showCallConfirmDialog shows a toast when the number is empty.
                ArrayList<String> itemEntries = new ArrayList<>();
                itemEntries.add(activity.getText(2131824282).toString());
                itemEntries.add(activity.getString(2131823969));
                itemEntries.add(activity.getString(2131822814));
                CustomSelectDialogUtil.CustomItemSelectDialogWithNoIndicator(
                        activity, itemEntries,
                        new EditableContactMenuListener(this, member)).show();
            } else {
                // Non-admin viewers and primary rows get only the delete and rename entries,
                // handled by ReadOnlyContactMenuListener.
                ArrayList<String> itemEntries = new ArrayList<>();
                itemEntries.add(activity.getString(2131823969));
                itemEntries.add(activity.getString(2131822814));
                CustomSelectDialogUtil.CustomItemSelectDialogWithNoIndicator(
                        activity, itemEntries,
                        new ReadOnlyContactMenuListener(this, member)).show();
            }
        }
    }
}
