// Stand-in for MPAndroidChart (renamed com.github.mikephil.newcharting): a chart that draws its entries as bars.
package com.github.mikephil.newcharting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.newcharting.renderer.DataRenderer;
import com.welderex.wear.BarChartRenderer;
import com.welderex.wear.BarData;

public class BarChart extends Chart<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return mData;
    }

    /** Leaves half a bar of room at both ends of the x axis. */
    @Override
    protected void calcMinMax() {
        float half = mData.getBarWidth() / 2f;
        mXAxis.setSpaceMin(half);
        mXAxis.setSpaceMax(half);
        super.calcMinMax();
    }

    @Override
    protected DataRenderer createDefaultRenderer() {
        return new BarChartRenderer(this, mAnimator, mViewPortHandler);
    }
}
