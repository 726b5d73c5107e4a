/*
 * Draws one temperature reading as a colored dot on a vertical scale of four bands divided by
 * three horizontal lines, with the value written above-left of the dot. setTempMeasure parses the
 * text, works out the dot's y, color index and shown text, then invalidates; onDraw only renders
 * those fields.
 */
package com.evdevan.xun.chartStatSummary.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.welderex.wear.TemperatureFormatter;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.DensityUtil;

public class ScatterView extends View {
    private int textColor = getContext().getResources().getColor(R.color.dlgTextColorNormal);
    private int gridColor = getContext().getResources().getColor(R.color.tempScatterStroke);
    private Paint dotPaint;
    private Paint gridPaint;
    private Paint textPaint;

    private int[] colors;
    private int colorIndex = 0;
    private int pointX = 0;
    private int pointY = 0;
    private float dotWidth = DensityUtil.dip2px(getContext(), 9);
    private int textOffsetX = DensityUtil.dip2px(getContext(),7);
    private int textOffsetY = DensityUtil.dip2px(getContext(),6);
    /**
     * range is both the row gap in dp and the dp span each band's temperatures are spread over, so
     * changing it rescales rows and dot positions together.
     */
    private int range = 40;
    private int topOffset = DensityUtil.dip2px(getContext(), 9);
    private int rowGap = DensityUtil.dip2px(getContext(), range);
    private int chartWidth = DensityUtil.dip2px(getContext(),40);
    private String tempText = "43°";

    public ScatterView(Context context) {
        this(context, null);
    }

    public ScatterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A round cap on a 9 dp stroke makes drawPoint render a filled circle of that width.
        dotPaint.setStrokeWidth(dotWidth);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(2f);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(textColor);
        textPaint.setTextSize(DensityUtil.dip2px(getContext(),6));
        // colorIndex reaches 3, so color_array needs at least four colors.
        colors = context.getResources().getIntArray(R.array.color_array);
        // setOnClickListener makes the view clickable even with a null listener.
        setOnClickListener(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        canvas.drawLine(0, rowGap + topOffset, chartWidth, rowGap + topOffset, gridPaint);
        canvas.drawLine(0, rowGap * 2 + topOffset, chartWidth, rowGap * 2 + topOffset, gridPaint);
        canvas.drawLine(0, rowGap * 3 + topOffset, chartWidth, rowGap * 3 + topOffset, gridPaint);
        dotPaint.setColor(colors[colorIndex]);
        canvas.drawPoint(pointX, pointY, dotPaint);
        // A degree sign is appended to tempText, and the text is offset up and left of the dot's
        // center.
        canvas.drawText(tempText + "°", pointX - textOffsetX, pointY - textOffsetY, textPaint);
    }

    // Places the dot in one of the four temperature bands, clamped to 34..43 degrees.
    public void setTempMeasure(String value) {
        tempText = TemperatureFormatter.format(value);
        // Float.parseFloat throws NumberFormatException if the formatted text is not a number, and
        // nothing here catches it.
        float tempValue = Float.parseFloat(tempText);
        // Each band spreads its own span over range dp: 38.6–43 over 4.4 degrees, 37.5–38.6 over
        // 1.1, 35.7–37.5 over 1.8, 34–35.7 over 1.7. Example: 40.8 gives (43-40.8)*40/4.4 = 20 dp
        // below topOffset in color 0; 37.0 gives 0.5*40/1.8 ≈ 11.1, cast to 11 dp below the second
        // line, in color 2.
        if (tempValue >= 43) {
            pointX = chartWidth / 2;
            pointY = topOffset;
            colorIndex = 0;
            tempText = "43";
        } else if (tempValue >= 38.6) {
            double dis = (43.0F - tempValue) * range / 4.4;
            pointX = chartWidth / 2;
            pointY = DensityUtil.dip2px(getContext(), (int) dis )+ topOffset;
            colorIndex = 0;
        } else if (tempValue >= 37.5) {
            double dis = (38.6 - tempValue) * range / 1.1;
            pointX = chartWidth / 2;
            pointY = DensityUtil.dip2px(getContext(), (int) dis) + rowGap + topOffset;
            colorIndex = 1;
        } else if (tempValue >= 35.7) {
            double dis = (37.5 - tempValue) * range / 1.8;
            pointX = chartWidth / 2;
            pointY = DensityUtil.dip2px(getContext(), (int) dis) + rowGap * 2 + topOffset;
            colorIndex = 2;
        } else if (tempValue >= 34) {
            double dis = (35.7 - tempValue) * range / 1.7;
            pointX = chartWidth / 2;
            pointY = DensityUtil.dip2px(getContext(), (int) dis) + rowGap * 3 + topOffset;
            colorIndex = 3;
        } else {
            // Readings under 34 are pinned one row below the last drawn line and shown as 34.
            pointX = chartWidth / 2;
            pointY = rowGap * 4 + topOffset;
            colorIndex = 3;
            tempText = "34";
        }
        invalidate();
    }
}
