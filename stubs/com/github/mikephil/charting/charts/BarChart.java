// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), built on the newcharting stand-in: a bar chart whose x values are indexes; it reports picks through the 2.x listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.newcharting.data.Entry;
import com.welderex.wear.ChartEntry;
import com.welderex.wear.ChartHighlight;
import com.welderex.wear.Highlight;
import com.welderex.wear.ValueSelectionListener;

public class BarChart extends com.github.mikephil.newcharting.charts.BarChart {

    private ValueSelectionListener selectionListener;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected com.github.mikephil.newcharting.components.XAxis createXAxis() {
        return new XAxis();
    }

    @Override
    protected com.github.mikephil.newcharting.components.YAxis createYAxis(YAxis.AxisDependency dependency) {
        return new YAxis(dependency);
    }

    @Override
    public XAxis getXAxis() {
        return (XAxis) mXAxis;
    }

    @Override
    public YAxis getAxisLeft() {
        return (YAxis) mAxisLeft;
    }

    @Override
    public YAxis getAxisRight() {
        return (YAxis) mAxisRight;
    }

    public void setOnChartValueSelectedListener(ValueSelectionListener listener) {
        selectionListener = listener;
    }

    /** Highlights the first of the given picks (x index and data set); null clears the highlight. */
    public void highlightValues(ChartHighlight[] highs) {
        if (highs == null || highs.length == 0 || highs[0] == null) {
            highlightValue(null, false);
        } else {
            highlightValue(new Highlight(highs[0].getXIndex(), Float.NaN, highs[0].getDataSetIndex()), false);
        }
    }

    @Override
    protected void dispatchSelection(Entry e, Highlight highlight) {
        super.dispatchSelection(e, highlight);
        if (selectionListener == null) {
            return;
        }
        if (highlight == null || !(e instanceof ChartEntry)) {
            selectionListener.onNothingSelected();
        } else {
            selectionListener.onValueSelected((ChartEntry) e, highlight.getDataSetIndex(),
                    new ChartHighlight(Math.round(e.getX()), highlight.getDataSetIndex()));
        }
    }
}
