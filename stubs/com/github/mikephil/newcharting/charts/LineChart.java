// Stand-in for MPAndroidChart (renamed com.github.mikephil.newcharting): a chart that draws its data sets as lines.
package com.github.mikephil.newcharting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.newcharting.renderer.DataRenderer;
import com.welderex.wear.LineChartRenderer;
import com.welderex.wear.LineData;

public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getLineData() {
        return mData;
    }

    @Override
    protected DataRenderer createDefaultRenderer() {
        return new LineChartRenderer(this, mAnimator, mViewPortHandler);
    }
}
