// Stand-in for com.haibin.calendarview (CalendarView): what month and week views share: the paints and cell size they draw with, and which day is selected.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {

    protected Paint mCurMonthTextPaint = textPaint(0xFF111111);
    protected Paint mOtherMonthTextPaint = textPaint(0xFFE1E1E1);
    protected Paint mCurMonthLunarTextPaint = textPaint(0xFF666666);
    protected Paint mSelectedLunarTextPaint = textPaint(Color.WHITE);
    protected Paint mOtherMonthLunarTextPaint = textPaint(0xFFE1E1E1);
    protected Paint mSchemeLunarTextPaint = textPaint(0xFF666666);
    protected Paint mSchemePaint = fillPaint(0xFF3D7EFF);
    protected Paint mSelectedPaint = fillPaint(0x503D7EFF);
    protected Paint mSchemeTextPaint = textPaint(0xFF111111);
    protected Paint mSelectTextPaint = textPaint(Color.WHITE);
    protected Paint mCurDayTextPaint = textPaint(0xFFE53935);
    protected Paint mCurDayLunarTextPaint = textPaint(0xFFE53935);
    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;

    CalendarView calendarView;
    protected final List<Calendar> items = new ArrayList<>();

    public BaseView(Context context) {
        super(context);
        float size = 14 * context.getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mSelectTextPaint, mCurDayTextPaint}) {
            paint.setTextSize(size);
        }
        for (Paint paint : new Paint[]{mCurMonthLunarTextPaint, mSelectedLunarTextPaint, mOtherMonthLunarTextPaint, mSchemeLunarTextPaint, mCurDayLunarTextPaint}) {
            paint.setTextSize(size * 0.7f);
        }
    }

    private static Paint textPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        return paint;
    }

    private static Paint fillPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        return paint;
    }

    /** Called once the cell size is known, before drawing. */
    protected void onPreviewHook() {
    }

    protected boolean isSelected(Calendar calendar) {
        return calendarView != null && calendar.equals(calendarView.getSelectedCalendar());
    }

    void setup(CalendarView view, List<Calendar> days, int rows) {
        calendarView = view;
        items.clear();
        items.addAll(days);
        requestLayout();
        invalidate();
    }

    protected int rows() {
        return Math.max(1, (items.size() + 6) / 7);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, cell * rows());
    }

    protected void computeCell() {
        mItemWidth = Math.max(1, getWidth() / 7);
        mItemHeight = Math.max(1, getHeight() / rows());
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2f;
        onPreviewHook();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && calendarView != null && getWidth() > 0 && getHeight() > 0) {
            computeCell();
            int index = (int) (event.getY() / mItemHeight) * 7 + (int) (event.getX() / mItemWidth);
            if (index >= 0 && index < items.size()) {
                calendarView.onDayClicked(items.get(index));
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
