/*
 * Draws each day cell of a month grid as a subclass of MonthView, whose base class calls the three
 * drawing hooks for every cell with that cell's top-left corner in x and y. The cell size and text
 * baseline come from the base class as mItemWidth, mItemHeight and mTextBaseLine. A selected cell
 * gets a filled circle behind its text. Today's cell shows the character 今 in place of its number,
 * with a small dot under it. Scheme days get the same dot. setSelectDate only stores values that
 * the selection hook logs.
 */
package com.evdevan.xun.miCustomViews.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.welderex.wear.DensityUtil2;
import com.kwad.sdk.R;
import com.evdevan.xun.utils.LogUtil;

public class CustomMonthView extends MonthView {

    /**
     * Paints the numbers of unselected days that are not today but lie in the current month.
     */
    Paint textPaint = new Paint();
    Paint circlePaint = new Paint();
    Paint dotPaint = new Paint();
    /**
     * Paints the text of the selected cell, whether or not that cell is today.
     */
    Paint todayTextPaint = new Paint();

    /**
     * Both stay at -1 until setSelectDate is called, and they are only read by the log line in
     * onDrawSelected.
     */
    int selectedDay = -1;
    int selectedMonth = -1;

    private float markRadius;

    private int markOffset;

    public CustomMonthView(Context context) {
        super(context);
        // 日期单元格内部文字
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(DensityUtil2.dpToPx(16));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(context.getResources().getColor(2131101124));
        // 日期选中背景圆圈
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setColor(context.getResources().getColor(2131101175));//选中的圆圈背景色
        // 标记圆点
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(context.getResources().getColor(2131101175));

        // 选中日期文字
        todayTextPaint.setAntiAlias(true);
        todayTextPaint.setTextAlign(Paint.Align.CENTER);
        todayTextPaint.setFakeBoldText(true);
        todayTextPaint.setColor(context.getResources().getColor(R.color.white));
        todayTextPaint.setTextSize(dp2px(context, 14f));

        markOffset = dp2px(context, 3f);
        markRadius = dp2px(context, 2f);
    }

    /**
     * Converts dp to whole pixels, rounding to the nearest pixel by adding 0.5 before truncating.
     * For example, 3dp at density 2.75 gives 3 * 2.75 + 0.5 = 8.75, which becomes 8.
     */
    private static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        //计算绘制标记圆点的位置
        float baseLine = (y + mTextBaseLine) - dp2px(getContext(), 1);

        // The dot is centred horizontally in the cell, 15dp below a baseline raised by 1dp, with a
        // 2dp radius. At density 3 that is 45px below and 6px wide in radius, since 2 * 3 + 0.5
        // truncates to 6.
        canvas.drawCircle(x + mItemWidth / 2, (float) (baseLine + dp2px(getContext(),15)), dp2px(getContext(), 2), circlePaint);

    }

    /**
     * Stores the day and month for logging only; drawing does not read them.
     */
    public void setSelectDate(int day, int month){
        selectedDay = day;
        selectedMonth = month;

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // 选中日期的背景色
            LogUtil.e("onDrawSelected : day = " + selectedDay + " | month = " + selectedMonth);
            // The circle is centred in the cell with radius mItemWidth / 2, so it is mItemWidth wide. selectedDay
            // and selectedMonth are only logged here; the circle does not depend on them.
            float centerX = mItemWidth / 2f;
            float centerY = mItemHeight / 2f;
            float radius = mItemWidth / 2f; // 圆形背景半径
            canvas.drawCircle(x + centerX, y + centerY, radius, circlePaint);

        return false;
    }

    /**
     * The baseline is raised by 1dp here as it is in onDrawScheme, so today's dot and the scheme
     * dot land at the same height.
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // 计算绘制文本的基准线
        float baseLine =  (y + mTextBaseLine) - dp2px(getContext(),1);
        int centerX = x + mItemWidth / 2;

        // Only today's cell shows 今; every other cell shows its day number, including days that
        // belong to the adjacent months.
        String dayText = calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay());


        // Selection wins over every other case, so a selected day from another month is still
        // drawn with todayTextPaint.
        if (isSelected) {
            canvas.drawText( dayText, centerX, baseLine, todayTextPaint);
        } else {
            // mCurDayTextPaint is recoloured on every draw before use, so today's unselected text always takes
            // this colour.
            mCurDayTextPaint.setColor(getResources().getColor(2131101175));
            // Other days use textPaint in the current month and mOtherMonthTextPaint otherwise.
            canvas.drawText(dayText, centerX, baseLine, calendar.isCurrentDay() ?
                    mCurDayTextPaint
                    : calendar.isCurrentMonth() ? textPaint : mOtherMonthTextPaint);
        }

        //标记
        if (calendar.isCurrentDay()) {
            // Draws today's dot whether or not the cell is selected, using the same offsets and
            // radius as onDrawScheme.
            canvas.drawCircle(centerX, (float) (baseLine + dp2px(getContext(),15)),dp2px(getContext(), 2), circlePaint);
        }
    }
}
