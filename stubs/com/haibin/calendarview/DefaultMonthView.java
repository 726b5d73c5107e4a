// Stand-in for com.haibin.calendarview (CalendarView; shrunk names kept as the callers use them): the month view used when the layout names none: a filled circle for the selected day, a dot for a marked one.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public class DefaultMonthView extends MonthView {

    public DefaultMonthView(Context context) {
        super(context);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + q / 2f, y + p / 2f, Math.min(p, q) / 2f - 2, h);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        canvas.drawCircle(x + q / 2f, y + p - p / 6f, Math.max(2f, p / 20f), i);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        canvas.drawText(String.valueOf(calendar.getDay()), x + q / 2f, y + r,
                isSelected ? k : calendar.isCurrentDay() ? l : calendar.isCurrentMonth() ? b : c);
    }
}
