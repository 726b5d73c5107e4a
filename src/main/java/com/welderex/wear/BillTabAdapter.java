package com.welderex.wear;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.xun.utils.GridData;

import java.util.List;

/**
 * The rows of a bill table (DetailBillActivity): each row shows the first columnCount texts of
 * its GridData, one column under each title; a column is as wide as the header's cell when the
 * header has been laid out.
 */
public class BillTabAdapter extends BaseAdapter {
    private final Context context;
    private final int columnCount;
    private final String[] titles;
    private final List<GridData> rows;
    private final LayoutInflater inflater;
    private final LinearLayout headerLayout;

    public BillTabAdapter(Context context, int columnCount, String[] titles, List<GridData> rows,
                          LayoutInflater inflater, LinearLayout headerLayout) {
        this.context = context;
        this.columnCount = columnCount;
        this.titles = titles;
        this.rows = rows;
        this.inflater = inflater;
        this.headerLayout = headerLayout;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return rows.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == columnCount) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < columnCount; i++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setSingleLine(true);
                row.addView(cell, new LinearLayout.LayoutParams(columnWidth(i), ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        GridData data = rows.get(position);
        for (int i = 0; i < columnCount; i++) {
            String text = data.get(i);
            ((TextView) row.getChildAt(i)).setText(text == null ? "" : text);
        }
        return row;
    }

    /** The width of the header cell over this column, or 0 (an equal share) before layout. */
    private int columnWidth(int column) {
        if (headerLayout == null) {
            return 0;
        }
        int visible = 0;
        for (int i = 0; i < headerLayout.getChildCount(); i++) {
            View child = headerLayout.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (visible == column) {
                return child.getWidth();
            }
            visible++;
        }
        return 0;
    }
}
