// Stand-in for the chart library's BarDataSet (bars, one per entry) under the name com.welderex.wear.BarDataSet; BarDataSet2 and BarChartDataSet are its other names.
package com.welderex.wear;

import android.graphics.Color;

import com.github.mikephil.newcharting.data.BarEntry;
import com.github.mikephil.newcharting.data.DataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private int barShadowColor = Color.rgb(215, 215, 215);
    private int highLightAlpha = 120;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    @Override
    protected float entryLow(BarEntry e) {
        return Math.min(0f, e.getY());
    }

    @Override
    protected float entryHigh(BarEntry e) {
        return Math.max(0f, e.getY());
    }

    public int getBarShadowColor() {
        return barShadowColor;
    }

    public void setBarShadowColor(int color) {
        barShadowColor = color;
    }

    public int getHighLightAlpha() {
        return highLightAlpha;
    }

    public void setHighLightAlpha(int alpha) {
        highLightAlpha = alpha;
    }

    public boolean isStacked() {
        return false;
    }

    public int getStackSize() {
        return 1;
    }
}
