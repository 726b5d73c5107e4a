// Stand-in for MPAndroidChart (renamed com.github.mikephil.newcharting): a horizontal or vertical line drawn across the chart at one value, with an optional label.
package com.github.mikephil.newcharting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.welderex.wear.ChartUtils;
import com.welderex.wear.ComponentBase;

public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM, POS_RIGHT }

    private final float limit;
    private String label = "";
    private float lineWidth = 2f;
    private int lineColor = Color.rgb(237, 91, 91);
    private Paint.Style textStyle = Paint.Style.FILL_AND_STROKE;
    private DashPathEffect dashPathEffect;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLineWidth(float width) {
        lineWidth = ChartUtils.convertDpToPixel(Math.max(0.2f, Math.min(12f, width)));
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }

    public void setTextStyle(Paint.Style style) {
        textStyle = style;
    }

    public Paint.Style getTextStyle() {
        return textStyle;
    }

    public void setLabelPosition(LimitLabelPosition position) {
        labelPosition = position;
    }

    public LimitLabelPosition getLabelPosition() {
        return labelPosition;
    }
}
