package com.welderex.wear;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdevan.xun.R;

import java.util.Calendar;

/**
 * The month picker of the SIM bill screens, dropped from the title: the current month and the two
 * before it (position 0, 1, 2). A pick tells the listener the position and the calendar month
 * (1-12), then the popup closes.
 */
public class MonthPickerPopup extends PopupWindow {
    private static final int MONTHS = 3;

    private final Context context;
    private final PositionListener listener;
    private final TextView[] rows = new TextView[MONTHS];
    private int selected;

    public MonthPickerPopup(Context context, int selected, PositionListener listener) {
        super(context);
        this.context = context;
        this.selected = selected;
        this.listener = listener;
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < MONTHS; i++) {
            final int position = i;
            final int month = monthAt(i);
            TextView row = new TextView(context);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setText(i == 0 ? context.getString(R.string.Label_IDS_CURRENT_MONTH)
                    : month + context.getString(R.string.Label_setup_008_Month));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MonthPickerPopup.this.selected = position;
                    if (MonthPickerPopup.this.listener != null) {
                        MonthPickerPopup.this.listener.onPositionChanged(position, month);
                    }
                    dismiss();
                }
            });
            rows[i] = row;
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** The calendar month (1-12) of position: 0 this month, 1 the one before, ... */
    private static int monthAt(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -position);
        return calendar.get(Calendar.MONTH) + 1;
    }

    /** Marks the picked month once the popup shows. */
    public void onShow() {
        for (int i = 0; i < MONTHS; i++) {
            rows[i].setTextColor(i == selected ? 0xFFDF5600 : 0xFF333333);
        }
    }

    public void onShown() {
        onShow();
    }
}
