// Stand-in for com.haibin.calendarview (CalendarView; shrunk names kept as the callers use them): one week as a row of days, each drawn by the subclass (s: scheme mark, t: selection, u: text).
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
            int x = index * q;
            boolean selected = e(calendar);
            boolean hasScheme = calendar.hasScheme();
            if (selected) {
                boolean drawSchemeToo = t(canvas, calendar, x, hasScheme);
                if (hasScheme && drawSchemeToo) {
                    s(canvas, calendar, x);
                }
            } else if (hasScheme) {
                s(canvas, calendar, x);
            }
            u(canvas, calendar, x, hasScheme, selected);
        }
    }

    /** onDrawScheme */
    protected abstract void s(Canvas canvas, Calendar calendar, int x);

    /** onDrawSelected; true lets the scheme mark be drawn over it */
    protected abstract boolean t(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    /** onDrawText */
    protected abstract void u(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}
