// Stand-in for com.haibin.calendarview (CalendarView): one week as a row of days, each drawn by the subclass.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    @Override
    protected int rows() {
        return 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        computeCell();
        for (int index = 0; index < items.size() && index < 7; index++) {
            Calendar calendar = items.get(index);
            int x = index * mItemWidth;
            boolean selected = isSelected(calendar);
            boolean hasScheme = calendar.hasScheme();
            if (selected) {
                boolean drawSchemeToo = onDrawSelected(canvas, calendar, x, hasScheme);
                if (hasScheme && drawSchemeToo) {
                    onDrawScheme(canvas, calendar, x);
                }
            } else if (hasScheme) {
                onDrawScheme(canvas, calendar, x);
            }
            onDrawText(canvas, calendar, x, hasScheme, selected);
        }
    }

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    /** True lets the scheme mark be drawn over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}
