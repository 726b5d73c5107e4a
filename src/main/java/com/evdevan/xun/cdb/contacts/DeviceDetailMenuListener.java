/*
 * Handles the single-entry menu for editable type-2 rows with clickDialogType 4. Position 1 starts
 * DeviceDetailActivity with the row's eid as pen_id, launched from the contacts activity; other
 * positions do nothing.
 */
package com.evdevan.xun.cdb.contacts;

import android.content.Intent;
import android.view.View;

import com.evdevan.xun.activitys.DeviceDetailActivity;
import com.evdevan.xun.beans.GeneralMember;
import com.evdevan.xun.utils.CustomSelectDialogUtil;

class DeviceDetailMenuListener implements CustomSelectDialogUtil.AdapterItemClickListener {

    final ContactItemClickListener itemListener;
    final GeneralMember member;

    DeviceDetailMenuListener(ContactItemClickListener itemListener, GeneralMember member) {
        this.itemListener = itemListener;
        this.member = member;
    }

    @Override
    public void onClick(View view, int i) {
        if (i == 1) {
            Intent intent = new Intent(itemListener.activity, DeviceDetailActivity.class);
            intent.putExtra("pen_id", member.eid);
            itemListener.activity.startActivity(intent);
        }
    }
}
