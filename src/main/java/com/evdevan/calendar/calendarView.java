package com.evdevan.calendar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welderex.wear.CalendarData;
import com.welderex.wear.DensityUtil3;

/**
 * The calendar popup of the history screens: a month title with previous/next arrows over a
 * CalendarCard whose days carry CalendarData's marks. A picked day becomes
 * CalendarData.selectedDate and goes to the screen's DateListener; the screen then hides the popup.
 */
public class calendarView extends PopupWindow implements CalendarCard.OnDateListener {
    private final Activity activity;
    private DateListener listener;
    private final TextView monthText;
    private final CalendarCard card;

    public calendarView(Activity activity, DateListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) DensityUtil3.dp2px(activity, 23.33f);
        root.setPadding(pad, pad / 2, pad, pad / 2);

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        TextView prev = new TextView(activity);
        prev.setText("<");
        TextView next = new TextView(activity);
        next.setText(">");
        monthText = new TextView(activity);
        monthText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        header.addView(prev);
        header.addView(monthText, titleParams);
        header.addView(next);
        root.addView(header);

        card = new CalendarCard(activity, this);
        root.addView(card, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) DensityUtil3.dp2px(activity, 48 * 6)));
        prev.setOnClickListener(v -> card.previousMonth());
        next.setOnClickListener(v -> card.nextMonth());

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onMonthChanged(CalendarCustomDate date) {
        if (monthText != null) {
            monthText.setText(date.year + "-" + (date.month < 10 ? "0" + date.month : String.valueOf(date.month)));
        }
    }

    @Override
    public void onDateSelected(CalendarCustomDate date, int marked, int invalid) {
        if (invalid != 0) {
            return;
        }
        CalendarData.selectedDate.setYear(date.year);
        CalendarData.selectedDate.setMonth(date.month);
        CalendarData.selectedDate.setDay(date.day);
        if (listener != null) {
            listener.getItemDate(date, marked, invalid);
        }
    }

    /** Shows the popup under the top of the screen, with the marks as they stand now. */
    public void show() {
        card.update();
        if (!isShowing() && !activity.isFinishing()) {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
    }

    public void hide() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void hideCalendar() {
        hide();
    }

    public void close() {
        hide();
    }

    /** Redraws the days after CalendarData's marks changed. */
    public void refreshCards() {
        card.update();
    }

    /** Closes the popup and lets the screen go. */
    public void release() {
        hide();
        listener = null;
    }
}
