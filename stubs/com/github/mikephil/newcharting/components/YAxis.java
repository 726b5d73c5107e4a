// Stand-in for MPAndroidChart (renamed com.github.mikephil.newcharting): a value axis on the left or the right of the chart.
package com.github.mikephil.newcharting.components;

import com.welderex.wear.AxisBase;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private final AxisDependency dependency;
    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private float spacePercentTop = 10f;
    private float spacePercentBottom = 10f;
    private boolean inverted;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
        this.xOffset = 0f;
    }

    public AxisDependency getAxisDependency() {
        return dependency;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }

    public void setSpaceTop(float percent) {
        spacePercentTop = percent;
    }

    public void setSpaceBottom(float percent) {
        spacePercentBottom = percent;
    }

    public void setInverted(boolean enabled) {
        inverted = enabled;
    }

    public boolean isInverted() {
        return inverted;
    }

    /** Leaves the configured space above and below the data, as a percentage of its range. */
    @Override
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) {
            range = Math.max(1f, Math.abs(dataMax));
        }
        spaceMin = customAxisMin ? 0 : range / 100f * spacePercentBottom;
        spaceMax = customAxisMax ? 0 : range / 100f * spacePercentTop;
        super.calculate(dataMin, dataMax);
    }
}
