/*
 * Draws a filled battery-level line over 96 slots, with 0–100% rows and hour labels two hours
 * apart, and lets the user tap a block of eight slots to highlight it. setPointList takes the
 * values, where -1 means no reading, fills inner gaps and zeroes trailing ones through
 * fillAndTrim, then builds the line and whole-area paths; onDraw only draws paths already built. A
 * tap on ACTION_UP picks a block, tells the listener and rebuilds the area as three paths so that
 * block is filled in the alert color. valueToY is the single percent-to-y mapping shared by every
 * path.
 */
package com.evdevan.xun.chartStatSummary.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.welderex.wear.ItemClickListener2;
import com.welderex.wear.StatusBarUtil2;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.DensityUtil;

import java.util.Calendar;

public class PowerLineChart extends View {
    private final Path gridPath;
    private final Path linePath;
    private final Path areaPath;
    private final Path areaBefore;
    private final Path areaAlert;
    private final Path areaAfter;
    private Paint linePaint;
    private Paint highlightLinePaint;
    private Paint fillPaint;
    private Paint alertFillPaint;
    private Paint textPaint;
    private Paint gridPaint;
    private Paint axisPaint;
    /**
     * Battery values per slot, expected 0..100 with -1 for no reading; this is the caller's own
     * array, which fillAndTrim edits in place.
     */
    private int[] pointList;
    /**
     * When true, onDraw fills areaBefore, areaAlert and areaAfter instead of areaPath; set by a
     * tap, cleared by setPointList.
     */
    private boolean splitArea;
    private int selectedIndex;
    /**
     * Last slot holding a reading after fillAndTrim, or -1 if none; buildPaths stops the line
     * there.
     */
    private int lastIndex;
    private ItemClickListener2 listener;
    private final int colorHighlight = getContext().getResources().getColor(R.color.cta_highlight);
    private final int colorLine = getContext().getResources().getColor(R.color.dlgWatchListLine);
    private final int colorFill = getContext().getResources().getColor(R.color.colorNormalBG);
    private final int colorAlert = getContext().getResources().getColor(R.color.cta_alert);
    private final int colorText = getContext().getResources().getColor(R.color.cta_text_gray);
    private final int colorGrid = getContext().getResources().getColor(R.color.cta_text_gray);

    private final int topMargin = DensityUtil.dip2px(getContext(), 11);
    private final int leftMargin = DensityUtil.dip2px(getContext(), 19);
    private final int rightMargin = DensityUtil.dip2px(getContext(), 25);
    private final int pointSpacing;
    private final int labelSpacing;
    private final int rowHeight;
    private final int labelOffset;
    private final int chartWidth;
    private final int bottomMargin;

    public PowerLineChart(Context context) {
        this(context, null);
    }

    public PowerLineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gridPath = new Path();
        linePath = new Path();
        areaPath = new Path();
        areaBefore = new Path();
        areaAlert = new Path();
        areaAfter = new Path();
        splitArea = false;
        selectedIndex = -1;
        lastIndex = -1;

        StatusBarUtil2.getInstance();
        // 96 points across the screen width minus the margins
        pointSpacing = (int)(StatusBarUtil2.screenWidth - leftMargin * 2 - rightMargin ) / 96;


        // Example: with screenWidth 1080 px, leftMargin 57 px and rightMargin 75 px, pointSpacing
        // is (1080-114-75)/96 = 891/96 = 9 px, so labelSpacing is 8*9-3 = 69 px and chartWidth 864
        // px. Labels sit about eight slots apart, two hours each, so one slot spans a quarter
        // hour.
        labelSpacing = pointSpacing * 8 - 3;
        rowHeight = DensityUtil.dip2px(getContext(), 27);
        labelOffset = DensityUtil.dip2px(getContext(), 2);
        // chartWidth is the exact width of 96 slots, so the integer-division remainder is left as
        // extra space on the right.
        chartWidth = pointSpacing * 96;
        bottomMargin = DensityUtil.dip2px(getContext(), 20);
        initPaints(context);
    }

    /**
     * gridPaint's 10-on, 10-off dash makes the inner rows dashed, while axisPaint draws the solid
     * 0% line; the text size of 22 is raw pixels, not scaled by density like the margins.
     */
    private void initPaints(Context context) {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(colorLine);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(4f);
        highlightLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightLinePaint.setStyle(Paint.Style.STROKE);
        highlightLinePaint.setColor(colorHighlight);
        highlightLinePaint.setAntiAlias(true);
        highlightLinePaint.setStrokeWidth(4f);
        alertFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        alertFillPaint.setStyle(Paint.Style.FILL);
        alertFillPaint.setColor(colorAlert);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(colorFill);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(colorText);
        textPaint.setTextSize(22);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(colorGrid);
        gridPaint.setAntiAlias(true);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStyle(Paint.Style.FILL);
        axisPaint.setColor(colorGrid);
    }

    // Zeroes the trailing gaps, fills inner gaps with the previous value
    // and returns the last index that holds data (-1 if none).
    private int fillAndTrim() {
        // Example: [-1, 50, -1, 40, -1, -1] gives first 1; the second loop zeroes indices 5 and 4
        // and stops with last 3; the third turns index 2 into 50, leaving [-1, 50, 50, 40, 0, 0]
        // and returning 3. Leading -1 values are kept.
        int first = 0;
        int last = pointList.length - 1;
        int i;
        for (i = 0; i < pointList.length; i++) {
            if (pointList[i] != -1) {
                first = i;
                break;
            }
            if (i == pointList.length - 1) {
                first = -1;
            }
        }
        for (i = pointList.length - 1; i >= 0; i--) {
            if (pointList[i] != -1) {
                last = i;
                break;
            }
            // Trailing -1 slots become 0, so later code treats them as 0% readings; if every slot
            // is -1 the whole array becomes 0 and -1 is returned.
            pointList[i] = 0;
            if (i == 0) {
                last = -1;
            }
        }
        // lastRealValue is set before any gap is met, because the loop starts at first, which
        // holds a reading.
        int lastRealValue = -1;
        for (i = first; i < last; i++) {
            if (pointList[i] == -1) {
                pointList[i] = lastRealValue;
            } else {
                lastRealValue = pointList[i];
            }
        }
        return last;
    }

    /**
     * Maps a percent to y as whole 20% rows plus a fraction of a row, in integer math: 70 gives
     * overValue 30, so y = topMargin + 1*rowHeight + 10*rowHeight/20, halfway between the 80% and
     * 60% lines; 100 maps to topMargin and 0 to the axis five rows down.
     */
    private int valueToY(int value) {
        int overValue = 100 - value;
        return topMargin + overValue / 20 * rowHeight + overValue % 20 * rowHeight / 20;
    }

    /**
     * Must run after lastIndex is set. Slot i's value is placed at its right edge, x = leftMargin
     * + (i+1)*pointSpacing, and the first slot is also drawn flat across its own width so the line
     * starts at that slot's left edge.
     */
    private void buildPaths() {
        linePath.reset();
        areaPath.reset();
        int first = 0;
        for (int i = 0; i < pointList.length; i++) {
            if (pointList[i] != -1) {
                first = i;
                break;
            }
            if (i == pointList.length - 1) {
                first = -1;
            }
        }
        // After fillAndTrim an all-empty list is all zeros, so first becomes 0 and lastIndex -1 is
        // what stops the build.
        if (first == -1 || lastIndex == -1) {
            return;
        }
        for (int i = first; i <= lastIndex; i++) {
            if (i == first) {
                linePath.moveTo(leftMargin + first * pointSpacing, valueToY(pointList[i]));
                linePath.lineTo(leftMargin + (first + 1) * pointSpacing, valueToY(pointList[i]));
                areaPath.moveTo(leftMargin + first * pointSpacing, valueToY(pointList[i]));
                areaPath.lineTo(leftMargin + (first + 1) * pointSpacing, valueToY(pointList[i]));
            } else {
                // Closes the area down to the 0% line at the gap and back to the start; after
                // fillAndTrim no -1 remains between first and lastIndex.
                if (pointList[i] == -1) {
                    areaPath.lineTo(leftMargin + i * pointSpacing, valueToY(0));
                    areaPath.lineTo(leftMargin + first * pointSpacing, valueToY(0));
                    areaPath.close();
                    break;
                }
                linePath.lineTo(leftMargin + (i + 1) * pointSpacing, valueToY(pointList[i]));
                areaPath.lineTo(leftMargin + (i + 1) * pointSpacing, valueToY(pointList[i]));

                if (i == lastIndex) {
                    areaPath.lineTo(leftMargin + (i + 1) * pointSpacing, valueToY(0));
                    areaPath.lineTo(leftMargin + first * pointSpacing, valueToY(0));
                    areaPath.close();
                    break;
                }
            }
        }
    }

    // Splits the filled area into the parts before, inside and after the selected block of 8 points.
    private void buildSelectedPaths() {
        areaBefore.reset();
        areaAlert.reset();
        areaAfter.reset();
        // Block n covers slots 8n..8n+7: selectedIndex 3 gives slots 24 to 31, from x = leftMargin
        // + 24*pointSpacing to leftMargin + 32*pointSpacing.
        int selectStart = selectedIndex * 8;
        int selectEnd = (selectedIndex + 1) * 8;
        if (pointList == null) {
            return;
        }
        int first = 0;
        for (int i = 0; i < pointList.length; i++) {
            if (pointList[i] != -1) {
                first = i;
                break;
            }
            if (i == pointList.length - 1) {
                first = -1;
            }
        }
        if (first == -1) {
            return;
        }
        // If the data starts inside the block, the alert area begins at the first reading and
        // areaBefore stays empty.
        if (first > selectStart) {
            selectStart = first;
        }
        for (int i = first; i < selectStart; i++) {
            if (i == first) {
                areaBefore.moveTo(leftMargin + first * pointSpacing, valueToY(pointList[i]));
                areaBefore.lineTo(leftMargin + (first + 1) * pointSpacing, valueToY(pointList[i]));
            } else {
                areaBefore.lineTo(leftMargin + (i + 1) * pointSpacing, valueToY(pointList[i]));

                if (i == selectStart - 1) {
                    areaBefore.lineTo(leftMargin + (i + 1) * pointSpacing, valueToY(0));
                    areaBefore.lineTo(leftMargin + first * pointSpacing, valueToY(0));
                    areaBefore.close();
                    break;
                }
            }
        }
        for (int i = selectStart; i < selectEnd; i++) {
            if (pointList[i] == -1) {
                areaAlert.lineTo(leftMargin + i * pointSpacing, valueToY(0));
                areaAlert.lineTo(leftMargin + selectStart * pointSpacing, valueToY(0));
                areaAlert.close();
                break;
            }
            if (i == selectStart) {
                // Starting at the previous slot's level, when it has a reading, makes the alert
                // area's left edge meet areaBefore's last point without a step.
                if (i > 0 && pointList[i - 1] != -1) {
                    areaAlert.moveTo(leftMargin + i * pointSpacing, valueToY(pointList[i - 1]));
                } else {
                    areaAlert.moveTo(leftMargin + i * pointSpacing, valueToY(pointList[i]));
                }
            }
            areaAlert.lineTo(leftMargin + (i + 1) * pointSpacing, valueToY(pointList[i]));

            if (i == selectEnd - 1) {
                areaAlert.lineTo(leftMargin + (i + 1) * pointSpacing, valueToY(0));
                areaAlert.lineTo(leftMargin + selectStart * pointSpacing, valueToY(0));
                areaAlert.close();
                break;
            }
        }
        // areaAfter starts at slot selectEnd-1's level for the same join; for block 11 with 96
        // slots, selectEnd is 96 and this loop does not run.
        for (int i = selectEnd; i < pointList.length; i++) {
            if (pointList[i] == -1) {
                areaAfter.lineTo(leftMargin + i * pointSpacing, valueToY(0));
                areaAfter.lineTo(leftMargin + selectEnd * pointSpacing, valueToY(0));
                areaAfter.close();
                break;
            }
            if (i == selectEnd) {
                areaAfter.moveTo(leftMargin + i * pointSpacing, valueToY(pointList[i - 1]));
            }
            areaAfter.lineTo(leftMargin + (i + 1) * pointSpacing, valueToY(pointList[i]));

            // Trailing slots were zeroed rather than left at -1, so this loop normally reaches the
            // array's end and closes here.
            if (i == pointList.length - 1) {
                areaAfter.lineTo(leftMargin + (i + 1) * pointSpacing, valueToY(0));
                areaAfter.lineTo(leftMargin + selectEnd * pointSpacing, valueToY(0));
                areaAfter.close();
                break;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRGB(255, 255, 255);
        StatusBarUtil2.getInstance();
        // Percent labels sit 20 px right of the chart, one per row, each labelOffset below its
        // grid line.
        canvas.drawText("100%",  leftMargin + chartWidth + 20,
                topMargin + labelOffset, textPaint);
        StatusBarUtil2.getInstance();
        canvas.drawText("80%",  leftMargin + chartWidth + 20,
                topMargin + labelOffset + rowHeight, textPaint);
        StatusBarUtil2.getInstance();
        canvas.drawText("60%",  leftMargin + chartWidth + 20,
                topMargin + labelOffset + rowHeight * 2, textPaint);
        StatusBarUtil2.getInstance();
        canvas.drawText("40%", leftMargin + chartWidth + 20,
                topMargin + labelOffset + rowHeight * 3, textPaint);
        StatusBarUtil2.getInstance();
        canvas.drawText("20%",  leftMargin + chartWidth + 20,
                topMargin + labelOffset + rowHeight * 4, textPaint);
        StatusBarUtil2.getInstance();
        canvas.drawText("0%",  leftMargin + chartWidth + 20,
                topMargin + labelOffset + rowHeight * 5, textPaint);
        // gridPath is reset after each row so each drawPath strokes only one dashed line; the 0%
        // row is drawn solid with axisPaint instead.
        gridPath.moveTo(leftMargin, topMargin);
        gridPath.lineTo(leftMargin + chartWidth, topMargin);
        canvas.drawPath(gridPath, gridPaint);
        gridPath.reset();
        gridPath.moveTo(leftMargin, topMargin + rowHeight);
        gridPath.lineTo(leftMargin + chartWidth, topMargin + rowHeight);
        canvas.drawPath(gridPath, gridPaint);
        gridPath.reset();
        gridPath.moveTo(leftMargin, topMargin + rowHeight * 2);
        gridPath.lineTo(leftMargin + chartWidth, topMargin + rowHeight * 2);
        canvas.drawPath(gridPath, gridPaint);
        gridPath.reset();
        gridPath.moveTo(leftMargin, topMargin + rowHeight * 3);
        gridPath.lineTo(leftMargin + chartWidth, topMargin + rowHeight * 3);
        canvas.drawPath(gridPath, gridPaint);
        gridPath.reset();
        gridPath.moveTo(leftMargin, topMargin + rowHeight * 4);
        gridPath.lineTo(leftMargin + chartWidth, topMargin + rowHeight * 4);
        canvas.drawPath(gridPath, gridPaint);
        canvas.drawLine(leftMargin, topMargin + rowHeight * 5, leftMargin + chartWidth,
                topMargin + rowHeight * 5, axisPaint);
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hour labels for the last 24 hours, one every two hours
        for (int i = 0; i <= 12; i++) {
            // Example with currentHour 9: i 12 gives 9, shown "09"; i 8 gives 1, shown "01"; i 7
            // gives -1, wrapped to 23; i 0 also yields 9 but is blanked. An hour of exactly 0
            // fails hour > 0 and is shown as "24".
            int hour = currentHour - (12 - i) * 2;
            String hourShow = "";
            if (hour >= 10) {
                hourShow = String.valueOf(hour);
            } else {
                if (hour > 0) {
                    hourShow = "0" + hour;
                } else {
                    hour = hour + 24;
                    hourShow = String.valueOf(hour);
                    if (hourShow.length() == 1) {
                        hourShow = "0" + hourShow;
                    }
                }
            }
            if (i == 0) {
                hourShow = "";
            }
            canvas.drawText(hourShow, leftMargin + i * labelSpacing, topMargin + rowHeight * 5 + topMargin,
                    textPaint);
        }
        // The fill is drawn after the line, so where they overlap the fill covers part of the
        // line's stroke.
        canvas.drawPath(linePath, linePaint);
        if (splitArea) {
            canvas.drawPath(areaBefore, fillPaint);
            canvas.drawPath(areaAlert, alertFillPaint);
            canvas.drawPath(areaAfter, fillPaint);
        } else {
            canvas.drawPath(areaPath, fillPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = (float) event.getX();
            float interval = pointSpacing * 8.0f;
            // Each block is eight slots wide: with pointSpacing 9 px, x = leftMargin + 200 gives
            // 200/72 = 2, block 2. A tap exactly on the right edge gives 12, which the clamp below
            // turns into 11.
            int bar = (int) ((x - leftMargin) / interval);
            if (x < leftMargin || x > leftMargin + chartWidth) {
                return false;
            }
            if (bar < 0) {
                bar = 0;
            } else if (bar > 11) {
                bar = 11;
            }
            int i;
            // A block holding only leading -1 slots is refused, while zeroed trailing slots count
            // as data and can be selected.
            for (i = bar * 8; i < bar * 8 + 8; i++) {
                if (pointList != null && pointList[i] == -1) {
                    continue;
                }
                break;
            }
            if (i == bar * 8 + 8) {
                return false;
            } else if (selectedIndex == bar) {
                return false;
            }
            // The listener gets the block index 0..11 before the selection and paths change.
            if(listener!=null){
                listener.onItemClick(this, bar);
            }

            selectedIndex = bar;
            splitArea = true;
            buildSelectedPaths();
            invalidate();
            return true;
        }
        // Returning true for ACTION_DOWN and other actions claims the gesture, without which
        // Android would not deliver the later ACTION_UP.
        return true;
    }

    /**
     * fillAndTrim must run before buildPaths, which reads lastIndex; clearing splitArea and
     * selectedIndex returns onDraw to the whole-area fill and lets any block be picked again.
     */
    public void setPointList(int[] pointList) {
        this.pointList = pointList;
        lastIndex = fillAndTrim();
        buildPaths();
        splitArea = false;
        selectedIndex = -1;
    }

    public void setmListener(ItemClickListener2 listener) {
        this.listener = listener;
    }
}
