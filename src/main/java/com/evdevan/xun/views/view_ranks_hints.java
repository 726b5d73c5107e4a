package com.evdevan.xun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of the steps ranking page: the measure's icon, the watch's own value (hint 1) and the
 * family's average (hint 2).
 */
public class view_ranks_hints extends LinearLayout {
    private final ImageView icon;
    private final TextView hint1;
    private final TextView hint2;

    public view_ranks_hints(Context context) {
        this(context, null);
    }

    public view_ranks_hints(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        icon = new ImageView(context);
        hint1 = new TextView(context);
        hint2 = new TextView(context);
        hint2.setGravity(Gravity.END);
        addView(icon);
        addView(hint1, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(hint2, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setHint1AndHint2(int iconRes, String ownValue, String averageValue) {
        icon.setImageResource(iconRes);
        hint1.setText(ownValue);
        hint2.setText(averageValue);
    }
}
