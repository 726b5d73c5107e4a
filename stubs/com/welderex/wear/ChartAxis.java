// Stand-in for the chart library's AxisBase (range, labels, grid, limit lines of one axis) under the name com.welderex.wear.ChartAxis;
// AxisBase is its other name. Q and t are shrunk names that MPAndroidChart 2.x's YAxis overrides.
package com.welderex.wear;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.newcharting.components.LimitLine;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartAxis extends ComponentBase {

    /** An axis formatter written as a lambda. */
    public interface LabelFormatter extends AxisValueFormatter {
        @Override
        String getFormattedValue(float value, AxisBase axis);
    }

    protected AxisValueFormatter valueFormatter;
    protected int gridColor = Color.GRAY;
    protected float gridLineWidth = 1f;
    protected int axisLineColor = Color.GRAY;
    protected float axisLineWidth = 1f;
    protected int labelCount = 6;
    protected boolean forceLabels;
    protected float granularity = 1f;
    protected boolean granularityEnabled;
    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean drawLabels = true;
    protected DashPathEffect gridDashPathEffect;
    protected final List<LimitLine> limitLines = new ArrayList<>();
    protected boolean customAxisMin;
    protected boolean customAxisMax;
    public float mAxisMinimum;
    public float mAxisMaximum;
    public float mAxisRange;
    protected float spaceMin;
    protected float spaceMax;
    /** The label values last laid out, and how many there are. */
    public float[] mEntries = new float[0];
    public int mEntryCount;

    public ChartAxis() {
        this.textSize = ChartUtils.convertDpToPixel(10f);
        this.xOffset = ChartUtils.convertDpToPixel(5f);
        this.yOffset = ChartUtils.convertDpToPixel(5f);
    }

    // ---- range ----

    public void setAxisMinimum(float min) {
        customAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public void setAxisMaximum(float max) {
        customAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - mAxisMinimum);
    }

    public void resetAxisMinimum() {
        customAxisMin = false;
    }

    public void resetAxisMaximum() {
        customAxisMax = false;
    }

    /** Back to an automatic range and no limit lines. */
    public void reset() {
        resetAxisMinimum();
        resetAxisMaximum();
        limitLines.clear();
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public boolean isAxisMaxCustom() {
        return customAxisMax;
    }

    /** Takes the data's range unless the caller fixed one; an empty range is widened so labels can be placed. */
    public void calculate(float dataMin, float dataMax) {
        float min = customAxisMin ? mAxisMinimum : dataMin - spaceMin;
        float max = customAxisMax ? mAxisMaximum : dataMax + spaceMax;
        if (Math.abs(max - min) == 0f) {
            max = max + 1f;
            min = min - 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
    }

    // ---- labels ----

    public void setLabelCount(int count) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = false;
    }

    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        this.granularityEnabled = true;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setValueFormatter(AxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    public AxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    /** The label of one value: the caller's formatter, else the value with as few decimals as it needs. */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, (AxisBase) this);
        }
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }

    /** The values where labels go: labelCount of them, evenly spaced, snapped to the granularity when it is set. */
    public float[] getLabelValues() {
        int count = Math.max(2, labelCount);
        float range = mAxisMaximum - mAxisMinimum;
        if (!forceLabels && granularityEnabled && granularity > 0) {
            float interval = Math.max(granularity, (float) Math.ceil(range / (count - 1) / granularity) * granularity);
            float first = (float) Math.ceil(mAxisMinimum / interval) * interval;
            List<Float> values = new ArrayList<>();
            for (float v = first; v <= mAxisMaximum + interval * 1e-4f && values.size() < 100; v += interval) {
                values.add(v);
            }
            float[] out = new float[values.size()];
            for (int i = 0; i < out.length; i++) {
                out[i] = values.get(i);
            }
            mEntries = out;
            mEntryCount = out.length;
            return out;
        }
        float[] out = new float[count];
        for (int i = 0; i < count; i++) {
            out[i] = mAxisMinimum + range * i / (count - 1);
        }
        mEntries = out;
        mEntryCount = out.length;
        return out;
    }

    // ---- lines ----

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setGridLineWidth(float width) {
        gridLineWidth = ChartUtils.convertDpToPixel(width);
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = ChartUtils.convertDpToPixel(width);
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void setGridDashedLine(DashPathEffect effect) {
        gridDashPathEffect = effect;
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void setSpaceMin(float space) {
        spaceMin = space;
    }

    public void setSpaceMax(float space) {
        spaceMax = space;
    }

    public void setValueFormatter(LabelFormatter formatter) {
        this.valueFormatter = formatter;
    }

    // ---- shrunk names ----

    /** setAxisMinimum */
    public void Q(float min) {
        setAxisMinimum(min);
    }

    /** getAxisMinimum */
    public float t() {
        return getAxisMinimum();
    }
}
