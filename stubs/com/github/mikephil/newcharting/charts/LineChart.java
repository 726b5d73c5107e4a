// Stand-in for MPAndroidChart (renamed com.github.mikephil.newcharting; shrunk names kept as the callers use them): a chart that draws its data sets as lines.
package com.github.mikephil.newcharting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.newcharting.renderer.DataRenderer;
import com.welderex.wear.LineChartRenderer;
import com.welderex.wear.bm2;

public class LineChart extends Chart<bm2> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public bm2 getLineData() {
        return mData;
    }

    @Override
    protected DataRenderer createDefaultRenderer() {
        return new LineChartRenderer(this, mAnimator, mViewPortHandler);
    }
}
