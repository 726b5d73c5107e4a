/*
 * A seven-column GridView that fills the parent's width, with one-pixel spacing and a fixed
 * background color resource.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

class WeekHeaderGridView extends GridView {
    private Context context;
    public  WeekHeaderGridView(Context context) {
        super(context);
        this.context = context;
        setDefaultGridViewAttr();
    }
    private void setDefaultGridViewAttr(){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        
        setLayoutParams(layoutParams);
        setNumColumns(7);
        // Integer division leaves up to six pixels over, and half of that becomes left padding.
        // Example: 1080 pixels gives 154 per column and 2 left over, so the padding is 1.
        int itemWidth = context.getResources().getDisplayMetrics().widthPixels / 7;
        int diff=context.getResources().getDisplayMetrics().widthPixels-(itemWidth*7);
        setPadding(diff/2,0,0,0);
        setGravity(Gravity.CENTER_VERTICAL);
        setVerticalSpacing(1);
        setHorizontalSpacing(1);
        int color = context.getResources().getColor(2131101163);
        setBackgroundColor(color);
    }
}
