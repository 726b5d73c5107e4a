// Stand-in for MPAndroidChart (renamed com.github.mikephil.newcharting): the x axis, labelled at the top or the bottom of the chart.
package com.github.mikephil.newcharting.components;

import com.welderex.wear.AxisBase;

public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean avoidFirstLastClipping;
    private float labelRotationAngle;

    public XAxis() {
        this.yOffset = com.welderex.wear.ChartUtils.convertDpToPixel(4f);
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    public void setLabelRotationAngle(float angle) {
        labelRotationAngle = angle;
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }
}
