package com.miui.zeus.landingpage.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdevan.xun.beans.GeneralMember;

/**
 * The pen's contact list: one row per member of the data (row i is members.get(i)), with the
 * name and, under it, the number.
 */
public class ContactsAdapter extends BaseAdapter {
    private final ContactListData data;
    private final Context context;

    public ContactsAdapter(ContactListData data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.members == null ? 0 : data.members.size();
    }

    @Override
    public GeneralMember getItem(int position) {
        return data.members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        GeneralMember member = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(
                TextUtils.isEmpty(member.nickname) ? member.cellnum : member.nickname);
        ((TextView) row.findViewById(android.R.id.text2)).setText(member.cellnum);
        return row;
    }
}
