package com.evdevan.xun.CalendarTable.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

/**
 * Week row for the calendar view. Each cell gets a selection or today circle, an optional corner
 * badge with scheme text, and a day number over a lunar or solar-term label.
 */
public class CustomWeekView extends WeekView {

    private int mRadius;
    private Paint mSchemePaint = new Paint();
    private Paint mSchemeTextPaint = new Paint();
    private Paint mDotPaint = new Paint();
    private Paint todayTextPaint = new Paint();
    private Paint mSolarTermTextPaint = new Paint();
    private float mDotRadius;
    private int mRadiusPadding;
    private float mCircleRadius;
    private float mSchemeBaseLine;
    public CustomWeekView(Context context) {
        super(context);
        mSchemeTextPaint.setTextSize(dipToPx(context, 8));
        mSchemeTextPaint.setColor(0xffffffff);
        mSchemeTextPaint.setAntiAlias(true);
        mSchemeTextPaint.setFakeBoldText(true);
        mSolarTermTextPaint.setColor(0xff489dff);
        mSolarTermTextPaint.setAntiAlias(true);
        mSolarTermTextPaint.setTextAlign(Paint.Align.CENTER);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setTextAlign(Paint.Align.CENTER);
        mSchemePaint.setFakeBoldText(true);
        mSchemePaint.setColor(Color.WHITE);
        mDotPaint.setAntiAlias(true);
        mDotPaint.setStyle(Paint.Style.FILL);
        mDotPaint.setTextAlign(Paint.Align.CENTER);
        mDotPaint.setColor(context.getResources().getColor(2131101175));
        todayTextPaint.setAntiAlias(true);
        todayTextPaint.setStyle(Paint.Style.FILL);
        todayTextPaint.setColor(context.getResources().getColor(2131099783));
        // The badge radius is 7dp and the padding 3dp. With density 2.5, dipToPx gives 18 px and 8
        // px.
        mDotRadius =  dipToPx(getContext(),7);
        mRadiusPadding = dipToPx(getContext(),3);
        mCircleRadius = dipToPx(context, 2);
        Paint.FontMetrics metrics = mSchemePaint.getFontMetrics();
        // Baseline for the badge text. It is the descent-adjusted half font height plus 1dp,
        // measured from the badge centre at mDotRadius. onDrawText adds mRadiusPadding to it, as it does to
        // the badge centre, so the text stays centred in the badge.
        mSchemeBaseLine = mDotRadius-metrics.descent+(metrics.bottom - metrics.top) / 2 + dipToPx(getContext(),1);
    }

    /**
     * Rounds to the nearest pixel. For example, 7dp at density 2.5 is 17.5 + 0.5, truncated to 18.
     */
    private static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
    @Override
    protected void onPreviewHook() {
        // The solar-term label copies its text size from mCurMonthLunarTextPaint, so it matches the other
        // lunar-line text.
        mSolarTermTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // Integer division runs before the multiply. With min(mItemWidth, mItemHeight) = 100, 100 / 11 = 9, so the
        // radius is 45 rather than 45.45.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }



    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        // mDotPaint is shared, so it is recoloured on every call. Otherwise the colour from the
        // last cell would carry over.
        if(isSelected(calendar)){
            mDotPaint.setColor(Color.WHITE);
        }else{
            mDotPaint.setColor(Color.GRAY);
        }
        // The dot is centred horizontally in the cell and sits three paddings above mItemHeight.
        canvas.drawCircle( x+mItemWidth /2  , mItemHeight- mRadiusPadding*3  ,mCircleRadius  , mDotPaint);

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        // Same centre and radius as the today circle in onDrawText, so both states occupy the same disc.
        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);

        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        final int cx = x + mItemWidth / 2;
        final int cy = mItemHeight / 2;

        final int top = -mItemHeight / 6;

        // Today's circle is skipped when the cell is selected, so it does not stack on the circle
        // drawn in onDrawSelected.
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawCircle(cx, cy, mRadius, todayTextPaint);
        }
        if (hasScheme) {

            // The badge centre is inset from the right edge by the padding plus half the radius.
            // The text is drawn left-aligned at one full radius in, so it starts half a radius
            // left of the centre.
            float circleX = x + mItemWidth - mRadiusPadding - (mDotRadius / 2);
            float circleY = mRadiusPadding + mDotRadius;

            canvas.drawCircle(circleX, circleY, mDotRadius, mSchemePaint);
            mSchemeTextPaint.setColor(calendar.getSchemeColor());
            canvas.drawText(calendar.getScheme(), x+mItemWidth-mRadiusPadding-mDotRadius, mSchemeBaseLine + mRadiusPadding, mSchemeTextPaint);
        }

        // Text colours are reset on every draw, so the palette here overrides whatever the paints
        // held before.
        mCurMonthTextPaint.setColor(0xFF333333);
        mCurMonthLunarTextPaint.setColor(0xffcfcfcf);
        super.mSchemeTextPaint.setColor(0xFF333333);
        mSchemeLunarTextPaint.setColor(0xffcfcfcf);
        mOtherMonthTextPaint.setColor(0xffe1e1e1);
        this.mOtherMonthLunarTextPaint.setColor(0xffe1e1e1);
        mSolarTermTextPaint.setColor(0xffcfcfcf);

        // The day number is drawn at mTextBaseLine - mItemHeight/6 and the lunar line at mTextBaseLine + mItemHeight/10. With mItemHeight = 120, that is
        // 20 px above mTextBaseLine and 12 px below it.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    mSelectTextPaint);

            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 10, mSelectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentMonth() ? super.mSchemeTextPaint : mOtherMonthTextPaint);

            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 10,
                    !TextUtils.isEmpty(calendar.getSolarTerm()) ? mSolarTermTextPaint :
                            mSchemeLunarTextPaint
            );

        } else {
            // The today paints are only chosen in this branch. A selected or scheme cell never
            // uses them, even when it is today.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 10,
                    calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                            !TextUtils.isEmpty(calendar.getSolarTerm()) ? mSolarTermTextPaint :
                                    calendar.isCurrentMonth() ? mCurMonthLunarTextPaint : this.mOtherMonthLunarTextPaint);
        }

    }

}
