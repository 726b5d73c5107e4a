package com.evdevan.xun.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdevan.xun.R;
import com.evdevan.xun.beans.WarningInfo;

import java.util.ArrayList;

/**
 * A watch's warnings, one row each: an SOS, a low battery (with its level) or a family change,
 * with the warning's time.
 */
public class WarningAdapter extends BaseAdapter {
    private ArrayList<WarningInfo> warnings;
    private final Context context;

    public WarningAdapter(ArrayList<WarningInfo> warnings, Context context) {
        this.warnings = warnings;
        this.context = context;
    }

    public void setWarnings(ArrayList<WarningInfo> warnings) {
        this.warnings = warnings;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return warnings == null ? 0 : warnings.size();
    }

    @Override
    public WarningInfo getItem(int position) {
        return warnings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        WarningInfo warning = getItem(position);
        String text;
        if (warning.getmSos() != null) {
            text = context.getString(R.string.warning_item_sos);
        } else if (warning.getmPower() != null) {
            text = context.getString(R.string.warning_item_power, warning.getmPower().getmLevel());
        } else if (warning.getmFamilyChange() != null) {
            text = context.getString(R.string.warning_item_family_change);
        } else {
            text = "";
        }
        String time = warning.getmTimestamp();
        row.setText(time == null ? text : text + "  " + time);
        return row;
    }
}
