// Stand-in for MPAndroidChart (renamed com.github.mikephil.newcharting; its shrunk names a and c kept, as an overrider needs them): a layout shown over the chart at the selected value.
package com.github.mikephil.newcharting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.newcharting.charts.Chart;
import com.github.mikephil.newcharting.data.Entry;
import com.welderex.wear.Highlight;
import com.welderex.wear.ValueRange;

import java.lang.ref.WeakReference;

public class MarkerView extends RelativeLayout {

    private ValueRange offset = new ValueRange();
    private final ValueRange drawingOffset = new ValueRange();
    private WeakReference<Chart> chartView;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        View inflated = LayoutInflater.from(context).inflate(layoutResource, this);
        inflated.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inflated.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        inflated.layout(0, 0, inflated.getMeasuredWidth(), inflated.getMeasuredHeight());
    }

    public void setOffset(ValueRange offset) {
        this.offset = offset == null ? new ValueRange() : offset;
    }

    public ValueRange getOffset() {
        return offset;
    }

    public void setChartView(Chart chart) {
        chartView = new WeakReference<>(chart);
    }

    public Chart getChartView() {
        return chartView == null ? null : chartView.get();
    }

    /** Where to draw so the marker stays inside the chart. */
    public ValueRange getOffsetForDrawingAtPoint(float posX, float posY) {
        ValueRange o = getOffset();
        drawingOffset.x = o.x;
        drawingOffset.y = o.y;
        Chart chart = getChartView();
        float width = getWidth();
        float height = getHeight();
        if (posX + drawingOffset.x < 0) {
            drawingOffset.x = -posX;
        } else if (chart != null && posX + width + drawingOffset.x > chart.getWidth()) {
            drawingOffset.x = chart.getWidth() - posX - width;
        }
        if (posY + drawingOffset.y < 0) {
            drawingOffset.y = -posY;
        } else if (chart != null && posY + height + drawingOffset.y > chart.getHeight()) {
            drawingOffset.y = chart.getHeight() - posY - height;
        }
        return drawingOffset;
    }

    /** Fills the layout for the selected entry; subclasses set their texts here. */
    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void draw(Canvas canvas, float posX, float posY) {
        ValueRange o = getOffsetForDrawingAtPoint(posX, posY);
        int saveId = canvas.save();
        canvas.translate(posX + o.x, posY + o.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    /** draw(canvas, posX, posY) */
    public void a(Canvas canvas, float posX, float posY) {
        draw(canvas, posX, posY);
    }

    /** getOffsetForDrawingAtPoint */
    public ValueRange c(float posX, float posY) {
        return getOffsetForDrawingAtPoint(posX, posY);
    }
}
