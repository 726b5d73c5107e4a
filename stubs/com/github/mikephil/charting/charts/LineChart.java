// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), built on the newcharting stand-in: a line chart whose x values are indexes into its data's x labels; it reports gestures and picks through the 2.x listeners.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.newcharting.data.DataSet;
import com.github.mikephil.newcharting.data.Entry;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.ChartEntry;
import com.welderex.wear.ChartGestureListener;
import com.welderex.wear.ChartHighlight;
import com.welderex.wear.Highlight;
import com.welderex.wear.StepsLineData;
import com.welderex.wear.ValueSelectionListener;
import com.welderex.wear.LineData;

import java.util.List;

public class LineChart extends com.github.mikephil.newcharting.charts.LineChart {

    private MarkerView markerView;
    private ChartGestureListener gestureListener;
    private ValueSelectionListener selectionListener;
    private boolean dragEnabled = true;
    private GestureDetector gestures;

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mDescription.setText("");
        gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onChartSingleTapped(e);
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onChartDoubleTapped(e);
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onChartLongPressed(e);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (gestureListener != null && dragEnabled) {
                    gestureListener.onChartTranslate(e2, -dx, -dy);
                }
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (gestureListener != null) {
                    gestureListener.onChartFling(e1, e2, vx, vy);
                }
                return false;
            }
        });
        // x values are indexes: the labels come from the data's x values
        getXAxis().setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.welderex.wear.AxisBase axis) {
                List<String> xVals = mData instanceof StepsLineData ? ((StepsLineData) mData).getXVals() : null;
                int index = Math.round(value);
                if (xVals == null || index < 0 || index >= xVals.size() || index % (getXAxis().getLabelsToSkip() + 1) != 0) {
                    return xVals == null ? String.valueOf(index) : "";
                }
                return xVals.get(index);
            }
        });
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

    /** One label per x value: the x range runs over the data's x labels. */
    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        if (mData instanceof StepsLineData) {
            int count = ((StepsLineData) mData).getXVals().size();
            if (count > 0 && !mXAxis.isAxisMinCustom() && !mXAxis.isAxisMaxCustom()) {
                mXAxis.calculate(0f, count - 1);
                mXAxis.setLabelCount(Math.min(25, Math.max(2, count)), true);
            }
        }
    }

    public void setDescription(String description) {
        mDescription.setText(description);
    }

    public void setNoDataTextDescription(String text) {
        setNoDataText(text);
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        setHighlightPerTapEnabled(enabled);
        setHighlightPerDragEnabled(enabled);
    }

    public void setMarkerView(MarkerView view) {
        markerView = view;
    }

    public MarkerView getMarkerView() {
        return markerView;
    }

    public void setOnChartGestureListener(ChartGestureListener listener) {
        gestureListener = listener;
    }

    public void setOnChartValueSelectedListener(ValueSelectionListener listener) {
        selectionListener = listener;
    }

    /** animateY with an easing */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        animateY(durationMillis);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchEnabled) {
            gestures.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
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

    @Override
    protected void drawMarker(Canvas canvas) {
        super.drawMarker(canvas);
        Highlight h = getHighlighted();
        Entry e = getEntryForHighlight(h);
        if (markerView == null || h == null || !(e instanceof ChartEntry)) {
            return;
        }
        DataSet<?> set = (DataSet<?>) mData.getDataSetByIndex(h.getDataSetIndex());
        markerView.refreshContent((ChartEntry) e, h.getDataSetIndex());
        markerView.draw(canvas, pixelX(e.getX()), pixelY(e.getY(), set.getAxisDependency()));
    }
}
