/*
 * Feeds the seven weekday labels, Sunday first, into a grid header so that they line up with the
 * Sunday-based day adapters. Each getView call builds a new container holding one small TextView
 * with fixed color resources.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 日历通用固定表头星期名称  星期日 --- 星期六
 */
class WeekdayHeaderAdapter extends BaseAdapter {
    /**
     * The order must stay Sunday to Saturday, because position 0 is the column that the week
     * adapters fill with their Sunday.
     */
    final String[] weekdayNames = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
    private Context context;

    public WeekdayHeaderAdapter(Context c) {
        this.context = c;
    }

    @Override
    public int getCount() {

        return weekdayNames.length;
    }

    @Override
    public Object getItem(int position) {
        return weekdayNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int backgroundColor = this.context.getResources().getColor(2131101163);
        linearLayout.setBackgroundColor(backgroundColor);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tv = new TextView(this.context);
        // setTextSize with a plain number uses scaled pixels, so 9 follows the user's font scale.
        tv.setTextSize(9);
        // Concatenating with an empty string turns the Object item into its text.
        tv.setText(getItem(position) + "");
        tv.setTextColor(this.context.getResources().getColor(2131099962));
        tv.setBackgroundColor(this.context.getResources().getColor(2131101163));
        linearLayout.addView(tv, layoutParams);
        return linearLayout;
    }
}
