package com.evdevan.xun.healthV3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welderex.wear.BrainBean;
import com.welderex.wear.DailyVisualFatigue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The fatigue bars of the week and month brain and sight screens (and of the weekly report): one
 * slot a day (Monday to Sunday, or day 1 to the month's last day), each day a bar stacked from
 * its four levels' minutes, as high as its total against the period's largest total. Watches that
 * show the first three sight levels together draw them as one part. Tapping a sight day selects
 * it and hands it to the listener.
 */
public class HealthFatigueView extends View {

    /**
     * Told which day was tapped: its slot, the day's data, and the tapped bar's width and height
     * in pixels.
     */
    public interface FatigueItemClickListener {
        void onFatigueItemClick(int index, DailyVisualFatigue item, int width, int height);
    }

    private static final int[] LEVEL_COLORS = {0xFF5AD8A6, 0xFF5B8FF9, 0xFFF6BD16, 0xFFE8684A};
    private static final int MERGED_COLOR = 0xFF5B8FF9;
    private static final int WEEK_DAYS = 7;

    /** One day's bar: its slot, the four levels' minutes and the sight data it came from. */
    private static class Bar {
        int slot;
        int[] minutes;
        DailyVisualFatigue sight;
    }

    private final List<Bar> bars = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int slotCount = WEEK_DAYS;
    private boolean merged;
    private boolean noData;
    private int barWidthDp = 12;
    private int selectedSlot = -1;
    private FatigueItemClickListener listener;

    public HealthFatigueView(Context context) {
        this(context, null);
    }

    public HealthFatigueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaint.setColor(0xFFE5E5E5);
        basePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        textPaint.setColor(0xFF999999);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setBarWidth(int dp) {
        barWidthDp = dp;
        invalidate();
    }

    public void setOnFatigueItemClickListener(FatigueItemClickListener listener) {
        this.listener = listener;
    }

    /** Month screens: one slot for each day of the month. */
    public void setCurrentMonthMaxDay(int maxDay) {
        slotCount = maxDay > 0 ? maxDay : WEEK_DAYS;
        invalidate();
    }

    /** The week's brain fatigue days, or the month's after setCurrentMonthMaxDay. */
    public void setBrainDatas(List<BrainBean> datas) {
        bars.clear();
        noData = false;
        merged = false;
        if (datas != null) {
            for (BrainBean bean : datas) {
                addBar(bean.getDate(), null, bean.getFirstStage().getMinutes(), bean.getSecondStage().getMinutes(),
                        bean.getThirdStage().getMinutes(), bean.getFourthStage().getMinutes());
            }
        }
        invalidate();
    }

    public void setSightDatas(List<DailyVisualFatigue> datas) {
        setSightDatas(datas, false);
    }

    /** The week's sight days; special watches draw the first three levels as one part. */
    public void setSightDatas(List<DailyVisualFatigue> datas, boolean special) {
        bars.clear();
        noData = false;
        merged = special;
        if (datas != null) {
            for (DailyVisualFatigue day : datas) {
                addBar(day.getDate(), day, day.getFirstCategory().getMinutes(), day.getSecondCategory().getMinutes(),
                        day.getThirdCategory().getMinutes(), day.getFourthCategory().getMinutes());
            }
        }
        invalidate();
    }

    /** The month's sight days; month is the month shown, whose days give the slots. */
    public void setSightDatas(List<DailyVisualFatigue> datas, boolean special, int month) {
        slotCount = daysOfMonth(datas, month);
        setSightDatas(datas, special);
    }

    /** Nothing to show for the month: the slots of the month and the no-data text. */
    public void showNoData(int month) {
        bars.clear();
        selectedSlot = -1;
        slotCount = daysOfMonth(null, month);
        noData = true;
        invalidate();
    }

    public void resetSelection() {
        selectedSlot = -1;
        invalidate();
    }

    public void clearData() {
        bars.clear();
        selectedSlot = -1;
        noData = false;
        invalidate();
    }

    public void clearDatas() {
        clearData();
    }

    public void clearSightDatas() {
        clearData();
    }

    public void reset() {
        clearData();
    }

    public void b() {
        clearData();
    }

    private void addBar(String date, DailyVisualFatigue sight, int... minutes) {
        Calendar calendar = parseDay(date);
        if (calendar == null) {
            return;
        }
        Bar bar = new Bar();
        if (slotCount == WEEK_DAYS) {
            // Monday is the first slot.
            bar.slot = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        } else {
            bar.slot = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        }
        bar.minutes = minutes;
        bar.sight = sight;
        bars.add(bar);
    }

    /** The days of the given month (1 to 12) in the year of the data, or of this year. */
    private int daysOfMonth(List<DailyVisualFatigue> datas, int month) {
        Calendar calendar = null;
        if (datas != null && !datas.isEmpty()) {
            calendar = parseDay(datas.get(0).getDate());
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        if (month >= 1 && month <= 12) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, month - 1);
        }
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static Calendar parseDay(String date) {
        if (date == null || date.length() < 8) {
            return null;
        }
        try {
            Date day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(date.substring(0, 8));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(day);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    private static int total(Bar bar) {
        int sum = 0;
        for (int value : bar.minutes) {
            sum += value;
        }
        return sum;
    }

    private float slotWidth() {
        return (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / slotCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float bottom = getHeight() - getPaddingBottom();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = bottom - getPaddingTop();
        canvas.drawLine(left, bottom, left + width, bottom, basePaint);
        if (noData) {
            canvas.drawText("--", left + width / 2, bottom - height / 2, textPaint);
            return;
        }
        int max = 0;
        for (Bar bar : bars) {
            max = Math.max(max, total(bar));
        }
        if (max == 0 || width <= 0 || height <= 0) {
            return;
        }
        float slot = slotWidth();
        float barWidth = Math.min(slot * 0.8f, barWidthDp * getResources().getDisplayMetrics().density);
        for (Bar bar : bars) {
            if (bar.slot < 0 || bar.slot >= slotCount) {
                continue;
            }
            float x = left + slot * bar.slot + (slot - barWidth) / 2;
            float top = bottom;
            for (int level = 0; level < bar.minutes.length; level++) {
                float part = height * bar.minutes[level] / max;
                if (part <= 0) {
                    continue;
                }
                paint.setColor(merged && level < 3 ? MERGED_COLOR : LEVEL_COLORS[level]);
                paint.setAlpha(selectedSlot == -1 || selectedSlot == bar.slot ? 255 : 128);
                rect.set(x, top - part, x + barWidth, top);
                canvas.drawRect(rect, paint);
                top -= part;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || slotWidth() <= 0) {
            return super.onTouchEvent(event);
        }
        int slot = (int) ((event.getX() - getPaddingLeft()) / slotWidth());
        for (Bar bar : bars) {
            if (bar.slot == slot && bar.sight != null) {
                selectedSlot = slot;
                invalidate();
                if (listener != null) {
                    int max = 0;
                    for (Bar other : bars) {
                        max = Math.max(max, total(other));
                    }
                    float barHeight = max == 0 ? 0 : (getHeight() - getPaddingTop() - getPaddingBottom())
                            * (float) total(bar) / max;
                    listener.onFatigueItemClick(slot, bar.sight,
                            (int) (barWidthDp * getResources().getDisplayMetrics().density), (int) barHeight);
                }
                performClick();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
