package com.evdevan.xun.views;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The plain page of the health and motion screens whose own layouts are not in the tree: a title
 * bar (back arrow closes the screen, then the title) and a text under it.
 */
public class TitledPage {

    public static View create(Activity activity, CharSequence title, CharSequence text) {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.WHITE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                activity.getResources().getDisplayMetrics());

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        TextView back = new TextView(activity);
        back.setText("<");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        back.setPadding(0, 0, pad, 0);
        back.setOnClickListener(v -> activity.finish());
        bar.addView(back);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        bar.addView(titleView);
        page.addView(bar);

        TextView body = new TextView(activity);
        body.setText(text);
        body.setPadding(pad, pad, pad, pad);
        page.addView(body);
        return page;
    }
}
