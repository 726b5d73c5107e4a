package com.evdevan.xun.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdevan.xun.beans.FamilyData;

import java.util.ArrayList;

/**
 * The user's families, one row each showing the family's name.
 */
public class FamilyChatAdapter extends BaseAdapter {
    private final ArrayList<FamilyData> families;
    private final Context context;

    public FamilyChatAdapter(ArrayList<FamilyData> families, Context context) {
        this.families = families;
        this.context = context;
    }

    @Override
    public int getCount() {
        return families == null ? 0 : families.size();
    }

    @Override
    public FamilyData getItem(int position) {
        return families.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setText(getItem(position).getFamilyName());
        return row;
    }
}
